/*
 * Process-wide singleton that collects settings for an AlertDialog through chained setters and
 * builds and shows it in show. State lasts between uses: reset clears context, builder and
 * listeners but keeps texts and message. The context set before show must be an Activity, because
 * show casts it.
 */
package com.controller.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog {
    public static volatile ConfirmDialog instance;
    private AlertDialog.Builder builder;

    private ConfirmListener positiveListener;
    private ConfirmListener negativeListener;
    private Context context;

    private String positiveText;
    private String negativeText;
    private String message;

    /**
     * Double-checked locking on the volatile field creates a single instance even with concurrent
     * callers.
     */
    public static ConfirmDialog getInstance() {
        if (instance == null) {
            synchronized (ConfirmDialog.class) {
                if (instance == null) {
                    instance = new ConfirmDialog();
                }
            }
        }
        return instance;
    }


    public ConfirmDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public ConfirmDialog setNegativeListener(ConfirmListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public ConfirmDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    /**
     * Texts and message survive this, so the next dialog shows the old ones unless they are set
     * again.
     */
    public void reset() {
        this.context = null;
        this.builder = null;
        this.positiveListener = null;
        this.negativeListener = null;
    }

    public ConfirmDialog setPositiveListener(ConfirmListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * Each call builds a new dialog. The listener fields are read at click time, so setting a
     * listener after show affects a dialog that is already open. A null listener leaves only the
     * button's default dismissal.
     */
    public void show() {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, which);
                }
            }
        });
        // A context that is not an Activity throws ClassCastException here. A finishing Activity
        // gets no dialog.
        if (!((Activity) context).isFinishing()) {
            builder.show();
        }
    }


    public ConfirmDialog setMessage2(String message) {
        this.message = message;
        return this;
    }


    public interface ConfirmListener {
        void onClick(DialogInterface dialog, int which);
    }

}
