package com.caltetix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import unnamed.AppContextProvider;

/**
 * Toasts and confirm dialogs of the virtual device editor.
 */
public class CloudDialogUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shown on the main thread, with the application context.
     */
    public static void showToast(final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextProvider.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks msg; "确定" calls sureListener, "取消" only closes the dialog.
     */
    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener sureListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", sureListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
