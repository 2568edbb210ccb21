package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class EgamePayViewCore$15 implements ResultCallback {
    final EgamePayViewCore core;

    EgamePayViewCore$15(EgamePayViewCore egamePayViewCore) {
        this.core = egamePayViewCore;
    }

    /**
     * Both outcomes are only logged, so this check never changes payment state.
     */
    @Override
    public final void onResult(ArrayList<ResultItem> arrayList, int i, Object... objArr) throws Exception {
        if (i == 0) {
            Logger.lazy("request hebei check success");
        } else {
            Logger.lazy("request hebei check failed");
        }
    }
}
