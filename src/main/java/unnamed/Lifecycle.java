/*
 * Declares a start action and a close action that returns a boolean.
 */
package unnamed;

public abstract interface Lifecycle {

    public abstract void start();

    public abstract boolean close();
}
