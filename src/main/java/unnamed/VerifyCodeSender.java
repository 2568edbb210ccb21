package unnamed;

/**
 * Result of asking the server to send an SMS verify code.
 */
public interface VerifyCodeSender {

    interface SendCallback {
        /** The code was sent; sendTime is the wait in seconds before another may be asked. */
        void onSent(int sendTime);

        void onFailed(int code, String msg);
    }
}
