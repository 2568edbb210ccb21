package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class EgamePayViewCore$13 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$13(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * The progress dialog closes on every outcome. Code 0 needs a String in objArr[0]; any other
     * code shows a network error.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        this.core.progressDialog.dismiss();
        if (i == 0) {
            EgamePayViewCore.extractPurchaseText(this.core, (String) objArr[0]);
        } else {
            ToastUtil.showMyToast(this.core.activity, "网络错误");
        }
    }
}
