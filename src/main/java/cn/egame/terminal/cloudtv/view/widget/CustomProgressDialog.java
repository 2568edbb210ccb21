/*
 * Keeps one shared progress dialog: create dismisses any earlier instance before making a new one,
 * showMessage shows the dialog unless it is already visible or its activity is finishing, and
 * dismissInstance closes the current one if visible.
 */
package cn.egame.terminal.cloudtv.view.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class CustomProgressDialog extends ProgressDialog {
    /**
     * Holds only the dialog from the latest create; ones built with the public constructor are not
     * tracked.
     */
    private static CustomProgressDialog instance;

    public static CustomProgressDialog create(Context context) {
        if (instance != null) {
            // Dismissed so a replaced dialog does not stay on screen with no reference left to
            // close it.
            instance.dismiss();
        }
        instance = new CustomProgressDialog(context);
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    public CustomProgressDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Works on this dialog. It does nothing while this dialog is showing,
     * and skips show when the host activity is finishing.
     */
    public void showMessage(String message) {
        if (isShowing()) {
            return;
        }
        setMessage(message);
        // Non-activity contexts skip the finishing check and show directly.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
            show();
        } else {
            show();
        }
    }

    public static void dismissInstance() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
        }
    }
}
