package cn.egame.terminal.sdk.pay.tv.callback;

/**
 * Outcome of an operator payment.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayCancel();

    void onPayFailed(int code);
}
