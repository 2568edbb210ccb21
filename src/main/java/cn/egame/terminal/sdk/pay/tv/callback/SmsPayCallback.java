package cn.egame.terminal.sdk.pay.tv.callback;

/**
 * Progress of an SMS payment: the message is being sent, failed to send, or was sent.
 */
public interface SmsPayCallback {
    void onStart();

    void onError(String error);

    void onSuccess();
}
