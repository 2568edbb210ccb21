/*
 * Static helpers shared by the launch screens: thread checks, a phone-number check, a flashing
 * selection animation, lazily created handlers and a two-button dialog builder. There is one
 * handler for the main thread and one for a single low-priority background thread. Each handler is
 * created once under a lock on the class and then reused. runOnUiThread and requestFocus post
 * through the main handler. showKKDialog must run on the main thread, and its buttons call the
 * caller's runnables.
 */
package com.selnolix.logincenter.launch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.uinew.UINewDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 这是Launch 本项目中的必要项目。
 */
public class Utils {
    public static boolean isDebug;
    private static boolean mIsFirstSource = true;
    private static Toast mToast = null;
    private static Handler sCommonSubHandler;
    private static HandlerThread sCommonSubThread;
    public static Handler sUiHandler;

    private static Runnable sSourceRunnable;

    public static void checkMain() {
        if (!isMain()) {
            // Callers such as showKKDialog fail fast here instead of touching views from a worker
            // thread.
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
    }

    public static boolean checkPhoneNumber(String number) {
        // Exactly eleven digits with a leading 1. For example, 12345678901 passes, while
        // 22345678901 and 123456789012 fail. A null number throws from matcher.
        String str = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    public static void flash(View v) {
        flash(v, 1000);
    }

    /**
     * 闪烁间隔
     */
    private static int FLASH_INTERVAL = 150;

    /**
     * 每隔FLASH_INTERVAL毫秒切换选中状态，最后FLASH_INTERVAL毫秒保持选中
     * @param v 闪烁的控件
     * @param duration 闪烁总时长
     */
    public static void flash(final View v, final int duration) {
        // The animated value runs from 0 to duration in milliseconds. With duration 1000 and
        // interval 150, times 0 to 149 are selected and 150 to 299 unselected, alternating each
        // step. From 851 on, the first branch keeps the view selected, so the flash always ends
        // selected.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, duration);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int time = (int) animation.getAnimatedValue();
                if (duration - time < FLASH_INTERVAL) {
                    v.setSelected(true);
                } else if ((time / FLASH_INTERVAL) % 2 == 0) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
        });
        valueAnimator.start();
    }

    public static Handler getCommonSubHandler() {
        if (sCommonSubHandler == null) {
            synchronized (Utils.class) {
                if (sCommonSubHandler == null) {
                    sCommonSubThread = new HandlerThread("KK-CommonSubThread");
                    sCommonSubThread.setPriority(Thread.MIN_PRIORITY);
                    // The thread must be started before its looper is read; getLooper waits until
                    // the looper exists.
                    sCommonSubThread.start();
                    sCommonSubHandler = new Handler(sCommonSubThread.getLooper());
                }
            }
        }
        return sCommonSubHandler;
    }

    public static Handler getsUiHandler() {
        if (sUiHandler == null) {
            synchronized (Utils.class) {
                if (sUiHandler == null) {
                    sUiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sUiHandler;
    }

    public static boolean isMain() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    public static void requestFocus(final View v) {
        // Posts even when already on the main thread, so focus moves after the current message
        // finishes rather than at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v.requestFocus();
            }
        });
    }

    public static void runOnUiThread(Runnable r) {
        getsUiHandler().post(r);
    }

    public static void showKKDialog(final Context context,
                                    final String msgStr,
                                    final String titleStr,
                                    final String okStr,
                                    final String cancleStr,
                                    final Runnable operation1run,
                                    final Runnable operation2run,
                                    final int type) {
        // Throws IllegalStateException off the main thread before any dialog is built.
        checkMain();
        final UINewDialog dialog = new UINewDialog(context);
        dialog.setTitleStr(titleStr);
        dialog.setMsgStr(msgStr);
        dialog.setYesStr(okStr);
        dialog.setNoStr(cancleStr);
        dialog.setOnCenterItemClickListener(new UINewDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(UINewDialog dialog, View view) {
                int id = view.getId();
                // The ok button runs the first runnable and the cancel button the second. A null
                // runnable, or a click on any other view id, does nothing.
                if (id == R.id.dialog_button_ok) {
                    if (operation1run != null) {
                        operation1run.run();
                    }
                } else if (id == R.id.dialog_button_cancel) {
                    if (operation2run != null) {
                        operation2run.run();
                    }
                }
            }
        });
        dialog.show();
    }

}
