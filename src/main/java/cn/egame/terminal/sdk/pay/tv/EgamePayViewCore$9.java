package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EgamePayViewCore$9 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$9(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * On code 0 a null or empty list returns with neither a payment start nor a failure notice. A
     * nonzero code is toasted and passed on unchanged.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        if (i == 0) {
            if (arrayList != null && arrayList.size() > 0) {
                AuthResultBean authResultBean = (AuthResultBean) arrayList.get(0);
                EgamePayViewCore.startAnhuiPay(this.core, this.core.activity, authResultBean);
            }
            return;
        }
        ToastUtil.showMyToast(this.core.activity, "安徽支付失败，请稍后再试。");
        EgamePayViewCore.notifyPayFailed(this.core, i);
    }
}
