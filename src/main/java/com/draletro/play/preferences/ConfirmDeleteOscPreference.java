/*
 * Provides a dialog preference whose button handler does nothing, so pressing either dialog button
 * runs no action of its own; the constructors only forward to the platform base class.
 */
package com.draletro.play.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ConfirmDeleteOscPreference extends DialogPreference {

    /**
     * The single-argument base constructor needs API 21.
     */
    @TargetApi(21)
    public ConfirmDeleteOscPreference(Context context) {
        super(context);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public ConfirmDeleteOscPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ConfirmDeleteOscPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
