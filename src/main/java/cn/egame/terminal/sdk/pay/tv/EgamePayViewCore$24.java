package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class EgamePayViewCore$24 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$24(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Code 0 passes objArr[0] and objArr[1] to startVoiceFee. Any other code logs and shows the
     * product code error.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        if (i == 0) {
            String account = (String) objArr[0];
            this.core.startVoiceFee(account, (String) objArr[1]);
            return;
        }
        Logger.lazy("获取电话验证码失败");
        this.core.showProductCodeError(this.core.activity);
    }
}
