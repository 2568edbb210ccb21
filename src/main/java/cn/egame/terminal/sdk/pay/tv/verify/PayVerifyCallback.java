package cn.egame.terminal.sdk.pay.tv.verify;

/**
 * Verification of a finished payment with the pay server.
 */
public class PayVerifyCallback {
    public interface VerifyResultListener {
        void onSuccess();

        void onFailure();
    }
}
