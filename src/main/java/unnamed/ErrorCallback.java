/*
 * Callback with one method that receives the Throwable an operation failed with.
 */
package unnamed;

public interface ErrorCallback {
    void onError(Throwable e);
}
