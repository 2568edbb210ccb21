package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class EgamePayViewCore$16 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$16(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Only code 0 with "1" counts as success. A pending payTask is cancelled and cleared before
     * onPaySuccess runs. Any other outcome logs and then notifies failure with -1.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        String fail;
        if (i == 0) {
            String purchase_result = (String) objArr[0];
            Logger.d("EgamePayViewCore", "广东单次检测结果 = " + purchase_result);
            if (purchase_result.equals("1")) {
                Logger.d("EgamePayViewCore", "广东支付成功");
                if (this.core.payTask != null) {
                    this.core.payTask.cancel(true);
                    EgamePayViewCore.setPayTask(this.core, null);
                }
                this.core.onPaySuccess();
                return;
            }
            fail = "广东支付失败";
        } else {
            fail = "支付失败";
        }
        Logger.d("EgamePayViewCore", fail);
        EgamePayViewCore.notifyPayFailed(this.core, -1);
    }
}
