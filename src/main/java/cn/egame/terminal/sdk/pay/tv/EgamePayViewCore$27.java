package cn.egame.terminal.sdk.pay.tv;

import android.text.Html;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class EgamePayViewCore$27 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$27(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * The balance is shown only on code 0, where 0 is View.VISIBLE. On other codes the text keeps
     * its current state.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        if (i == 0) {
            String balance = (String) objArr[0];
            Logger.lazy("balance =" + balance);
            this.core.aidouBalanceText.setVisibility(0);
            this.core.aidouBalanceText.setText(Html.fromHtml("爱豆余额：<font color=#ff642e>" + balance + "</font>"));
        }
    }
}
