/*
 * Extends Callback3 with a status code and message callback, and a retry callback that carries a
 * code.
 */
package unnamed;

public interface ProgressListener2 extends Callback3 {
    void onStatus(int code, String message);

    void onRetry(int code);
}
