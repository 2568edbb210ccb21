package cn.egame.terminal.sdk.pay.tv;

import unnamed.ToastUtil;
import cn.egame.terminal.sdk.pay.tv.verify.PayVerifyCallback;

final class EgamePayViewCore$18 implements PayVerifyCallback.VerifyResultListener {
    final EgamePayViewCore core;

    EgamePayViewCore$18(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Both paths clear the processing flag first. On failure, 8 is View.GONE and 0 is
     * View.VISIBLE. Failure is reported only when feeLayout exists and is not visible.
     */
    @Override
    public final void onSuccess() {
        EgamePayViewCore.setPayProcessing(this.core, false);
        this.core.onPaySuccess();
    }

    @Override
    public final void onFailure() {
        EgamePayViewCore.setPayProcessing(this.core, false);
        this.core.loadingView.setLoadingVisibility(8);
        ToastUtil.showMyToast(this.core.activity, "支付失败,请再次尝试");
        if (this.core.feeLayout != null && this.core.feeLayout.getVisibility() != 0) {
            EgamePayViewCore.notifyPayFailed(this.core, -1);
        }
    }
}
