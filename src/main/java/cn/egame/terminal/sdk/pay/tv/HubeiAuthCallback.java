/*
 * Handles a hubei user lookup response. On success it stores the user id in the shared fee maps
 * and also the account when the user type is 06. When the enclosing call asked for payment, it
 * then reruns EgameTvPayCore.pay with the stored params and listener.
 */
package cn.egame.terminal.sdk.pay.tv;

import cn.egame.terminal.sdk.pay.tv.response.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;

final class HubeiAuthCallback implements ResultCallback {
    /**
     * Enclosing callback that supplies the isPay flag and the context used for pay.
     */
    final EgameTvPayCore$2 outer;

    private HubeiAuthCallback(EgameTvPayCore$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(ArrayList<ResultItem> results, int resultCode, Object... objs) throws Exception {
        Logger.lazy(" hubei resultCode = " + resultCode);
        if (resultCode == 0) {
            String userId = (String) objs[0];
            String userType = (String) objs[1];
            String userAccount = (String) objs[2];
            EgameTvPayCore.storageManager.setFeeMaps("hubei_user_id", userId);

            if (userType.equals("06")) {
                //手机
                Logger.lazy(" hubei account is phone !!!!");
                EgameTvPayCore.storageManager.setFeeMaps("hubei_user_account", userAccount);
            }
            Logger.lazy(" hubei userid = " + userId + " usertype = " + userType + " hubeiaccount = " + userAccount);
        }

        // pay runs even after a failed lookup; the hubei fields are simply not stored.
        if (outer.val$isPay) {
            EgameTvPayCore.pay(outer.val$context, EgameTvPayCore.storageManager.payParams, EgameTvPayCore.storageManager.listener);
        }
    }
}
