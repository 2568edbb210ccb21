package unnamed;

/**
 * Result of asking for an SMS verify code.
 */
public interface SmsCodeSender {

    interface SendCodeListener {
        void onSuccess(int expiresSeconds);

        void onFailed(int code, String msg);
    }
}
