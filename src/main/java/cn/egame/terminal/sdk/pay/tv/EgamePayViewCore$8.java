package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EgamePayViewCore$8 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$8(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Code 0 needs at least one AuthResultBean in arrayList, or get(0) throws out of onResult. A
     * nonzero code is toasted and passed on unchanged as the failure code.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        if (i == 0) {
            AuthResultBean authResultBean = (AuthResultBean) arrayList.get(0);
            EgamePayViewCore.startAnhuiPay(this.core, this.core.activity, authResultBean);
        } else {
            ToastUtil.showMyToast(this.core.activity, "安徽支付失败，请稍后再试。");
            EgamePayViewCore.notifyPayFailed(this.core, i);
        }
    }
}
