/*
 * Stand-in for the Tianjin Unicom operator platform SDK (com.sdk.commplatform), which is not
 * here. Billing is not rebuilt: init succeeds, no user is logged in, and every permission check
 * and subscription answers "not paid" (RESULT_NOT_PAID).
 */
package com.sdk.commplatform;

import android.app.Activity;

import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.CyclePayment;
import com.sdk.commplatform.listener.CallbackListener;

public class Commplatform {
    public static final int RESULT_NOT_PAID = -18000;

    private static final Commplatform INSTANCE = new Commplatform();

    public static Commplatform getInstance() {
        return INSTANCE;
    }

    public void Init(int mode, AppInfo appInfo, CallbackListener<Object> listener) {
        listener.callback(0, null);
    }

    public String getLoginUin() {
        return "";
    }

    public void authPermission(String productId, String type, CallbackListener<Object> listener) {
        listener.callback(RESULT_NOT_PAID, null);
    }

    public int subsPay(CyclePayment payment, Activity activity, CallbackListener<Object> listener) {
        listener.callback(RESULT_NOT_PAID, null);
        return 0;
    }
}
