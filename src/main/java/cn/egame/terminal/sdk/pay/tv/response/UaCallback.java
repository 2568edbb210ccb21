package cn.egame.terminal.sdk.pay.tv.response;

/**
 * Answer of the terminal (UA) request; onResponseError is called when no answer arrives.
 */
public interface UaCallback extends ResultCallback {
    void onResponseError();
}
