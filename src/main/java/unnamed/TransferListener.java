/*
 * Listener that receives log messages with a code, and bare codes through onCode.
 */
package unnamed;

public interface TransferListener {
    void onLog(int code, String message);

    void onCode(int code);
}
