/*
 * Creates toasts by passing text or a string resource straight to Toast.makeText, and callers
 * still have to call show on the returned toast.
 */
package com.selnolix.logincenter.uinew;

import android.content.Context;
import android.widget.Toast;

/**
 * The login centre's toast.
 */
public class UINewToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
