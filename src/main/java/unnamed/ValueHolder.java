/*
 * Declares a mutable holder of one untyped value, read with get and replaced with set.
 */
package unnamed;

public interface ValueHolder {

    Object get();

    void set(Object obj);
}
