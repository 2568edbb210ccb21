/*
 * Receives the server's tool price during payCheck2's price check. On success it overwrites the
 * current fee point's price and opens the pay view. Otherwise it dismisses the wait dialog, shows
 * the code and message in a toast, and reports -106 to the listener.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.response.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import java.util.ArrayList;

final class ToolsMoneyCallback implements ResultCallback {
    private final Context context;

    ToolsMoneyCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(ArrayList<ResultItem> results, int resultCode,
                  Object... objs) throws Exception {
        if (resultCode == 0) {
            // On success objs[0] is the price as text; for example, 500 becomes toolsMoney 500. A
            // non-number throws out of onResponse.
            String toolsMoney = (String) objs[0];
            EgameTvPayCore.storageManager.feePoint.toolsMoney = Integer
                    .valueOf(toolsMoney);
            // 开始启动支付界面
            EgameTvPayCore.startPayView(context);

        } else {
            if (EgameTvPayCore.progressDialog != null) {
                EgameTvPayCore.progressDialog.dismiss();
            }

            // On failure objs[0] holds the server message instead of a price.
            String message = (String) objs[0];
            ToastUtil.showMyToast(context, resultCode + " : " + message);

            Logger.lazy("EgameTvpay pay error,reason:getFeePointByToolsMoneyFaild");
            EgameTvPayCore.storageManager
                    .listener
                    .payFailed(
                            EgameTvPayCore.storageManager
                                    .payParams,
                            -106);
        }
    }
}
