package unnamed;

/**
 * Outcome of a register / reset-password request: onCode with the server's result code when it
 * succeeded, onLog with a code and text when it failed.
 */
public interface PasswordCallback {

    void onLog(int code, String info);

    void onCode(int response);

    default void onError(int code, String info) {
        onLog(code, info);
    }

    default void onComplete(int response) {
        onCode(response);
    }
}
