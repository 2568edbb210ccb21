/*
 * Draws a list of GDrawable items on a transparent surface placed above the window and routes
 * touch events to them. Once the surface is created, a loop handed to CyberThreadUtils.executeTask
 * redraws the items about every 10 ms while flag is set and the loop is still the current
 * runnable; surfaceDestroyed clears both so the loop ends. Three static switches, shared by every
 * instance, decide what is drawn and which items get touches: joy panel, menu panel and exit
 * dialog. initData must supply the item list before drawing or touch handling does anything.
 */
package com.caltetix.remote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cloud.cyber.utils.CyberLogUtil;
import com.caltetix.network.CyberThreadUtils;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class GSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public Context context;

    private SurfaceHolder mHolder;

    private Canvas mCanvas;
    private volatile Runnable mRunnable;


    private static String tag = "GSurfaceView";

    /**
     * Static, so one value applies to every instance; while false, draw() renders nothing and
     * touches skip all items except ids 1000 to 1002.
     */
    private static boolean showJoyPanel = true;

    private static boolean showMenuPanel = false;

    /**
     * While true, onTouchEvent forwards touches only to the exit-window items, ids 1003 to 1005.
     */
    private static boolean showExitDialog = false;

    public static void setShowJoyPanel(boolean showJoyPanel) {
        CyberLogUtil.i(tag, "PlayerActivity: setShowJoyPanel:" + showJoyPanel);
        GSurfaceView.showJoyPanel = showJoyPanel;
    }

    public static boolean getShowJoyPanel() {
        return showJoyPanel;
    }

    public static void setMenuPanel(boolean showMenuPanel){
        CyberLogUtil.i(tag, "showMenuPanel:" + showMenuPanel);
        GSurfaceView.showMenuPanel = showMenuPanel;
    }

    public static boolean getShowMenuPanel() {
        return showMenuPanel;
    }

    public static void setShowExitDialog(boolean showExitDialog){
        CyberLogUtil.i(tag, "showMenuPanel:" + showExitDialog);
        GSurfaceView.showExitDialog = showExitDialog;
    }

    public static boolean getShowExitDialog() {
        return showExitDialog;
    }

    /**
     * 判断绘制线程的标识位
     */
    protected volatile boolean flag;

    public GSurfaceView(Context context) {
        super(context);
        this.context = context;
        setKeepScreenOn(true);
        mHolder = getHolder();
        mHolder.addCallback(this);
        setFocusable(true);
        // With the TRANSLUCENT format below and the CLEAR fill in draw(), only the drawn items
        // show over what lies beneath.
        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);

        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        this.setFocusableInTouchMode(true);
    }

    /**
     * Holds the caller's list by reference. While it is null the draw loop exits at once and
     * onTouchEvent returns false.
     */
    ArrayList<GDrawable> mDrawables;


    public void initData(ArrayList<GDrawable> stickys) {
        mDrawables = stickys;
    }

    /**
     * Requires initData first; with a null list the for-each loop throws a NullPointerException.
     */
    protected void updateStickTranslate(int translate) {
        for (GDrawable gsticky : mDrawables) {
            gsticky.updateTranslate(translate);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CyberLogUtil.i("PlayerActivity", "手柄 surfaceCreated");
        // Starts a loop only if none is registered, so a surface created again while a loop still
        // runs does not get a second one.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The identity check makes a loop exit once surfaceDestroyed nulls mRunnable
                    // or a newer runnable replaces it, even if flag is true again by then.
                    while (flag && mRunnable == this) {
                        if (mDrawables != null) {
                            draw();
                            try {
                                // A 10 ms pause between frames caps redraws near 100 per second;
                                // an interrupt is ignored.
                                Thread.sleep(10);

                            } catch (Exception e) {
                            }
                        } else {
                            break;
                        }
                    }

                }
            };
            // flag is set before the task is submitted so the loop's first check sees it true.
            flag = true;
            CyberThreadUtils.executeTask(mRunnable);
        }

    }


    private OnSurfaceViewBlankCallback blankCallback;


    public interface OnSurfaceViewBlankCallback {
        void OnTouchBlank();
    }

    public void setOnSurfaceViewBlankCallback(OnSurfaceViewBlankCallback blankCallback) {
        this.blankCallback = blankCallback;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on every touch, before the item check, so it runs even when no items are loaded.
        if (blankCallback != null) {
            blankCallback.OnTouchBlank();
        }
        if (mDrawables == null) {
            CyberLogUtil.e("CyberSDK", "未加载到虚拟手柄按键");
            return false;
        }
        // Example: exit dialog hidden, menu hidden, joy panel shown gives the event to id 1000 and
        // to every item outside 1001 and 1002; true is returned whatever the items do.
        for (GDrawable gsticky : mDrawables) {
            //退出弹窗显示时只响应弹窗按钮
            if (getShowExitDialog()) {
                if (isExitWindow(gsticky)) {
                    gsticky.onTouchEvent(event);
                }
            } else {
                // Id 1000 is tested before isMenu so it keeps receiving touches while the menu
                // panel is hidden.
                if (1000 == gsticky.getId()) {
                    gsticky.onTouchEvent(event);
                } else {
                    if (isMenu(gsticky)) {
                        if (getShowMenuPanel()) {
                            gsticky.onTouchEvent(event);
                        }
                    } else {
                        if (getShowJoyPanel()) {
                            gsticky.onTouchEvent(event);
                        }
                    }

                }
            }

        }
        return true;
    }

    /**
     * Ids 1000 to 1002 form the menu group; isExitWindow uses 1003 to 1005.
     */
    private boolean isMenu(GDrawable gsticky) {
        return 1000 == gsticky.getId() ||
                1001 == gsticky.getId() ||
                1002 == gsticky.getId();
    }

    private boolean isExitWindow(GDrawable gsticky) {
        return 1003 == gsticky.getId() ||
                1004 == gsticky.getId() ||
                1005 == gsticky.getId();
    }

    /**
     * Synchronized so overlapping calls on one instance do not share mCanvas at once. The whole
     * surface is cleared first, so a hidden joy panel posts an empty frame.
     */
    public synchronized void draw() {
        try {
            // lockCanvas returns null when no surface is ready; drawColor then throws, the catch
            // logs it, and finally skips unlocking.
            mCanvas = mHolder.lockCanvas();
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (GDrawable gsticky : mDrawables) {
                if (showJoyPanel) {
                    gsticky.draw(mCanvas);
                }
            }

        } catch (Exception e) {
            CyberLogUtil.e("PlayerActivity", "Custic draw error:" + e.getMessage());
        } finally {
            try {
                if (mCanvas != null) {
                    // Posting in finally returns the frame even when an item's draw throws; errors
                    // here are swallowed.
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CyberLogUtil.i("PlayerActivity", "手柄 surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CyberLogUtil.i("PlayerActivity", "手柄 surfaceDestroyed");
        // The loop sees this at its next condition check, after any frame in progress finishes.
        flag = false;
        if (mRunnable != null) {
            mRunnable = null;
        }
    }


}
