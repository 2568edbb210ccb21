package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class EgamePayViewCore$14 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$14(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Only code 0 with status "120" counts as success. Any other status or code reports -302. On
     * code 0, objArr must hold three Strings: the status, a result string and a time.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        Logger.d("EgamePayViewCore", "获取支付结果 " + i);
        if (i == 0) {
            String pay_result = (String) objArr[0];
            Logger.d("EgamePayViewCore", "支付结果 " + ((String) objArr[1]) + " time=" + ((String) objArr[2]));
            if (pay_result.equals("120")) {
                this.core.onPaySuccess();
            } else {
                EgamePayViewCore.notifyPayFailed(this.core, -302);
            }
        } else {
            Logger.d("EgamePayViewCore", "支付失败");
            EgamePayViewCore.notifyPayFailed(this.core, -302);
        }
        Logger.d("EgamePayViewCore", "支付结束");
    }
}
