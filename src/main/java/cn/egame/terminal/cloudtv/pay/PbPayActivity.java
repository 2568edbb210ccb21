/*
 * Sets up a pay activity that reuses the parent's dialog as a DefaultPayStatusDialog and does
 * nothing with orders passed to handleOrder. On destroy it dismisses that dialog if it is still
 * showing, before the parent's own teardown runs.
 */
package cn.egame.terminal.cloudtv.pay;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.bean.IPTVOrderBean;

import unnamed.DefaultPayStatusDialog;

public class PbPayActivity extends OnePixelPayActivity {

    private static final String TAG2 = "PbPayActivity";
    private DefaultPayStatusDialog payDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires super.onCreate to have set dialog to a DefaultPayStatusDialog instance, otherwise creation
        // throws ClassCastException.
        payDialog = (DefaultPayStatusDialog) dialog;
    }


    @Override
    public void handleOrder(IPTVOrderBean orderBean) {
    }

    @Override
    public void onDestroy() {
        // This runs before super.onDestroy so the dialog closes first. payDialog is still null if
        // onCreate never reached the assignment.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        super.onDestroy();
    }
}
