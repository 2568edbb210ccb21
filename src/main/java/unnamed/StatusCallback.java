/*
 * Receives one result made of a source, an operation type and a name.
 */
package unnamed;

public interface StatusCallback {

    public void onResult(int source, int opType, String name);
}
