/*
 * Floats a one-line text entry bar over the host activity's decor view and reports what was typed
 * or deleted through a CloudKeyBoardCallBack. A hidden zero-width, full-height PopupWindow resizes
 * with the soft keyboard, and a global layout listener watches its visible frame. When that frame
 * shrinks or grows by more than a sixth of the screen height, the bar's bottom margin is moved to
 * sit above the keyboard, or is reset. addListener starts this tracking, onLayoutChange must run
 * again after rotation, and release ends it.
 */
package com.caltetix.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;

import java.util.List;

/**
 * 使用云输入法需要在项目rootview中
 */
public class CloudInputKeyBoard {
    private String TAG = "CloudInput";
    private ViewGroup rootView;
    /**
     * Baseline visible-frame height of the popup; 0 means not yet measured, so the next layout
     * event only records it.
     */
    private int rootViewHeight = 0;
    private LinearLayout ll_input;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Bar height: 60dp in pixels, e.g. 180 px at density 3.
     */
    private int default_height;
    private EditText edit_input;
    private Activity mAty;
    private View view, popView;
    private PopupWindow popupWindow;
    private boolean hasListener;
    /**
     * Pixels at the bottom of the screen covered by the bar plus any keyboard under it; 0 while
     * the bar is hidden.
     */
    private int safe_height;
    private int screen_height;
    /**
     * Smallest change in visible height, a sixth of screen_height, that counts as the keyboard
     * opening or closing.
     */
    private int limit;
    private boolean isPortrait;
    private CloudKeyBoardCallBack mListener;


    public CloudInputKeyBoard(final Activity activity) {
        mAty = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.cyber_input_layout, null, false);
        edit_input = view.findViewById(R.id.edit_input);
        ll_input = view.findViewById(R.id.ll_input);
        Button btn_send = view.findViewById(R.id.btn_send);
        // Changed in place by the layout listener and the cutout code, then reapplied with
        // setLayoutParams so the new margins take effect.
        layoutParams = (RelativeLayout.LayoutParams) ll_input.getLayoutParams();
        default_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mAty.getResources().getDisplayMetrics());
        safe_height = default_height;
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_input.getText() != null) {
                    hideAndSend();
                }
            }
        });
        edit_input.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        edit_input.setText("");
        edit_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CloudLogUtil.i(TAG, "onEditorAction:actionId" + actionId + ":event:");
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {//完成键&  发送键
                    hideAndSend();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });
        view.setVisibility(View.GONE);
        // Adding the bar to the decor view lets it overlay the whole window, whatever the content
        // layout is.
        rootView = (ViewGroup) mAty.getWindow().getDecorView();
        rootView.addView(view);
        // Sets screen height, orientation and threshold before the listener measures anything.
        onLayoutChange();
    }

    /**
     * Zero width keeps the popup from covering content. Full height plus ADJUST_RESIZE makes its
     * visible frame shrink by the keyboard height. Not focusable, so input stays with the bar.
     */
    private void initPopWindow() {
        popupWindow = new PopupWindow(mAty);
        popView = LayoutInflater.from(mAty).inflate(R.layout.cyber_pop, null, false);
        popupWindow.setContentView(popView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(0);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * 注意context中软键盘的交互
     */
    private void showOrHide(View view, boolean isShow) {
        if (mAty == null) return;
        InputMethodManager imm = (InputMethodManager) mAty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public void addListener() {
        if (hasListener) {
            return;
        }
        // Because of the hasListener guard, a second call creates no second popup or listener.
        initPopWindow();
        hasListener = true;
        popView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Showing is posted so it runs once the content view is attached; a failure is only logged
        // and leaves tracking off.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation((View) mAty.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);
                } catch (Exception e) {
                    CloudLogUtil.e(TAG, "pop show error :" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            CloudLogUtil.i(TAG, "onGlobalLayout");
            if (mAty == null || edit_input == null) {
                return;
            }
            final Rect r = new Rect();
            //获取当前界面可视部分
            popView.getWindowVisibleDisplayFrame(r);
            CloudLogUtil.i(TAG, "size:" + r.toString());
            int screenHeight = r.height();
            // The first event after a reset only records a baseline, so a keyboard already open
            // then counts as the normal height.
            if (rootViewHeight == 0) {
                rootViewHeight = r.height();
                CloudLogUtil.i(TAG, "rootViewHeight = " + rootViewHeight);
                return;
            }
            if (rootViewHeight == screenHeight) {
                CloudLogUtil.i(TAG, "无变化");
                return;
            }
            // Example: screen_height 1920, limit 320, baseline 1860, visible height 1100 with top
            // 60. The shrink of 760 exceeds 320, so the baseline becomes 1100.
            if ((rootViewHeight - screenHeight) > limit) {//键盘显示
                rootViewHeight = screenHeight;
                CloudLogUtil.i(TAG, " show rootViewHeight = " + rootViewHeight + ";screenHeight:" + screen_height);
                // The margin is applied 100 ms later, using r from this event.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This is the keyboard height: 1920 - 1100 - 60 = 760 px in the example,
                        // which lifts the bar above the keyboard.
                        layoutParams.bottomMargin = screen_height - rootViewHeight - r.top;
                        ll_input.setLayoutParams(layoutParams);
                        // With a 180 px bar this gives 940, so getSafeHeight returns 980.
                        safe_height = layoutParams.bottomMargin + default_height;
                        edit_input.requestFocus();
                    }
                }, 100);
            } else if ((screenHeight - rootViewHeight) > limit) {//隐藏键盘
                rootViewHeight = screenHeight;
                CloudLogUtil.i(TAG, " hide rootViewHeight = " + rootViewHeight);
                layoutParams.bottomMargin = 0;
                ll_input.setLayoutParams(layoutParams);
                safe_height = view.getVisibility() == View.GONE ? 0 : default_height;
            }
        }
    };

    public void setInputCallBack(CloudKeyBoardCallBack mListener) {
        this.mListener = mListener;
    }

    public boolean isShow() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Works only while the bar is visible. An empty field passes the key to the callback as DEL.
     * Otherwise the last character is dropped and the cursor goes to the end, e.g. "abc" becomes
     * "ab" with selection 2.
     */
    public synchronized void del() {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (edit_input.getText() == null || edit_input.getText().toString().length() == 0) {
            if (mListener != null) {
                mListener.editValue("del", CloudKeyBoardCallBack.DEL);
            }
        } else {
            String text_str = edit_input.getText().toString();
            edit_input.setText(text_str.substring(0, text_str.length() - 1));
            edit_input.setSelection(text_str.length() - 1);
        }
    }

    /**
     * Reports TXT with the text when there is any, otherwise EMPTY, skipping the callback when
     * none is set. hide then clears the field.
     */
    public synchronized void hideAndSend() {
        if (edit_input.getText() == null) {
            if (mListener != null) {
                mListener.editValue("", CloudKeyBoardCallBack.EMPTY);
            }
            hide();
            return;
        }
        if (!TextUtils.isEmpty(edit_input.getText().toString())) {
            String text_str = edit_input.getText().toString();
            if (mListener != null) {
                mListener.editValue(text_str, CloudKeyBoardCallBack.TXT);
            }
        } else {
            if (mListener != null) {
                mListener.editValue("", CloudKeyBoardCallBack.EMPTY);
            }
        }
        hide();
    }

    /**
     * 获取安全区域高度
     */
    public int getSafeHeight() {
        // Equals screen_height while safe_height is 0, as after hide.
        return screen_height - safe_height;
    }

    /**
     * Always reports EMPTY, discarding any typed text, before hiding.
     */
    public synchronized void hideByOther() {
        if (mListener != null) {
            mListener.editValue("", CloudKeyBoardCallBack.EMPTY);
        }
        hide();
    }

    /**
     * Does nothing once hidden or after release. Otherwise it zeroes safe_height, closes the soft
     * keyboard and clears the field so the next show starts empty.
     */
    public synchronized void hide() {
        CloudLogUtil.i(TAG, "hideSoft");
        if (mAty == null || edit_input == null) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.setVisibility(View.GONE);
        safe_height = 0;
        showOrHide(edit_input, false);
        edit_input.setText("");
    }


    /**
     * Reserves the bar height, then clears and focuses the field and forces the keyboard open; the
     * layout listener lifts the bar once the keyboard appears.
     */
    public void show() {
        CloudLogUtil.i(TAG, "showSoft");
        if (mAty == null || edit_input == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        safe_height = default_height;
        edit_input.setText("");
        edit_input.requestFocus();
        showOrHide(edit_input, true);
    }

    public void onLayoutChange() {
        screen_height = ScreenUtils.getScreenHeight(mAty);
        // Resetting the baseline makes the next layout event re-measure, so a rotation is not read
        // as a keyboard change.
        rootViewHeight = 0;
        isPortrait = false;
        //横竖屏判断，竖屏判断标准为宽度小于高度，横屏判断标准正相反
        int screen_w = ScreenUtils.getScreenWidth(mAty);
        if (screen_w < screen_height) {
            isPortrait = true;
        }
        // E.g. a 1080 px landscape height gives a threshold of 180.
        limit = screen_height / 6;
        // The task is posted because the root window insets are only available once the decor view
        // is attached.
        if (Build.VERSION.SDK_INT >= 28 && !isPortrait) {//横屏模式刘海屏切边适配
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = rootView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rects = displayCutout.getBoundingRects();
                            // Only the first cutout rectangle is used. Its right edge becomes the
                            // bar's left margin, keeping the field clear of a left-side cutout.
                            if (rects.get(0).right < 200) {//刘海宽度小于200时留出左边距
                                layoutParams.leftMargin = rects.get(0).right;
                                CloudLogUtil.i(TAG, "刘海宽度为:" + layoutParams.leftMargin);
                                ll_input.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Hides the bar, removes the listener and dismisses the popup. It then clears mAty, so later
     * show, hide and keyboard calls return early. Exceptions are only printed.
     */
    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // isAttachedToWindow needs API 19, hence the version check.
            if (view.isAttachedToWindow()) {
                hide();
                view.setVisibility(View.GONE);
            }
        }
        try {
            if (hasListener) {
                popView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAty = null;
    }

}
