package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.SmsPayCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

/**
 * On success the SMS dialog closes before polling for the result. On error it only toasts and
 * logs, leaving the dialog open.
 */
final class EgamePayViewCore$11 implements SmsPayCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$11(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(String erro) {
        ToastUtil.showMyToast(this.core.activity, erro);
        Logger.lazy("sms pay erro = " + erro);
    }

    @Override
    public final void onSuccess() {
        this.core.smsPayDialog.dismiss();
        this.core.startPayResultCheck();
    }
}
