/*
 * Places a text entry bar over an activity's decor view and keeps it just above the soft keyboard.
 * The constructor adds the bar hidden; addListener opens a zero-width, full-height popup whose
 * visible frame the keyboard shrinks, and the global layout listener turns those size changes into
 * the bar's bottom margin and the reserved height. show and hide toggle the bar with the keyboard,
 * typed text and deletes reach the CloudKeyBoardCallBack, and release detaches the popup and
 * clears the activity so later calls return early.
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

import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cybersdk.R;

import java.util.List;

import unnamed.ExceptionReporter;

public class CyberInputKeyBoard {
    private Activity mAty;
    private View view;
    private EditText edit_input;
    private LinearLayout ll_input;
    /**
     * Last visible height of the popup frame; 0 until the first layout, which only stores it as
     * the baseline.
     */
    private int rootViewHeight;
    private ViewGroup rootView;
    /**
     * Bottom space taken by bar and keyboard, subtracted in getSafeHeight; 0 while the bar is
     * hidden.
     */
    private int safe_height;
    private int default_height;
    private int screen_height;
    /**
     * The bar's own params object, changed in place and reapplied, so the cutout left margin and
     * the keyboard bottom margin live together.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private PopupWindow popupWindow;
    private View popView;
    /**
     * One sixth of the screen height, e.g. 320 px on 1920; smaller frame changes are not treated
     * as the keyboard.
     */
    private int limit;
    private String TAG = "CyberInput";
    private boolean isPortrait;
    private boolean hasListener;
    private CloudKeyBoardCallBack mListener;
    /**
     * Reacts to layouts of the popup: a frame drop of more than limit means the keyboard opened, a
     * rise of more than limit that it closed, and after the first layout the baseline only moves
     * in those two cases.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            CyberLogUtil.i(TAG, "onGlobalLayout");
            if (mAty == null||edit_input==null){
                return;
            }

            Rect rect = new Rect();
            popView.getWindowVisibleDisplayFrame(rect);
            CyberLogUtil.i(TAG, "size:" + rect.toString());
            int what = rect.height();
            if (rootViewHeight == 0) {
                rootViewHeight = rect.height();
                CyberLogUtil.i(TAG, "rootViewHeight = " + rootViewHeight);
                return;
            }
            if (rootViewHeight == what) {
                CyberLogUtil.i(TAG, "无变化");
                return;
            }
            // E.g. screen 1920, frame top 0, height 1100: bottomMargin is 820, lifting the bar to
            // the keyboard's top, and safe_height becomes 60dp plus 820.
            if (rootViewHeight - what > limit) {
                rootViewHeight = what;
                CyberLogUtil.i(TAG, " show rootViewHeight = " + rootViewHeight + ";screenHeight:" + screen_height);
                layoutParams.bottomMargin = screen_height - rootViewHeight - rect.top;
                ll_input.setLayoutParams(layoutParams);
                safe_height = default_height + layoutParams.bottomMargin;
                edit_input.requestFocus();
            } else if (what - rootViewHeight > limit) {
                rootViewHeight = what;
                CyberLogUtil.i(TAG, " hide rootViewHeight = " + rootViewHeight);
                layoutParams.bottomMargin = 0;
                ll_input.setLayoutParams(layoutParams);
                // Once the keyboard closes, the bar reserves only its own 60dp, or nothing if it
                // is hidden.
                if (view.getVisibility() == View.GONE) {
                    safe_height = 0;
                } else {
                    safe_height = default_height;
                }

            }

        }
    };
    public CyberInputKeyBoard(Activity aty) {
        mAty = aty;
        screen_height = ScreenUtils.getScreenHeight(mAty);
        isPortrait = false;
        if (ScreenUtils.getScreenWidth(mAty) < screen_height) {
            isPortrait = true;
        }
        limit = screen_height / 6;
        view = LayoutInflater.from(mAty).inflate(R.layout.cyber_input_layout, null, false);
        edit_input = view.findViewById(R.id.edit_input);
        ll_input = view.findViewById(R.id.ll_input);
        Button mBtnSend = view.findViewById(R.id.btn_send);
        safe_height = default_height;
        // 60dp in pixels, e.g. 180 at density 3.
        default_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                60f, mAty.getResources().getDisplayMetrics());
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit_input.getText() == null) {
                    return;
                }
                hideAndSend();
            }
        });

        layoutParams = (RelativeLayout.LayoutParams) ll_input.getLayoutParams();
        // Stops the editor switching to the full-screen extract view in landscape, so the bar
        // stays in view.
        edit_input.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        edit_input.setText("");
        edit_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                CyberLogUtil.i(TAG, "onEditorAction:actionId"+actionId + ":event:");
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    hideAndSend();
                }
                return false;
            }
        });
        view.setVisibility(View.GONE);
        rootView = (ViewGroup) mAty.getWindow().getDecorView();

        rootView.addView(view);
        // On API 28+ in landscape the insets are read from a posted runnable, after the decor view
        // has had a chance to attach; null insets or no cutout leave the margin as it is.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !isPortrait){
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = rootView.getRootWindowInsets();
                     DisplayCutout displayCutout;
                    if (windowInsets != null) {
                        displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            List<Rect> rectList = displayCutout.getBoundingRects();
                            // A first cutout rectangle whose right edge is under 200 px is taken
                            // as lying on the left edge, and that edge becomes the bar's left
                            // margin.
                            if (rectList.get(0).right<200){
                                layoutParams.leftMargin = rectList.get(0).right;
                                CyberLogUtil.i(TAG,"刘海宽度为:"+ layoutParams.leftMargin);
                                ll_input.setLayoutParams(layoutParams);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Transparent, zero wide, -1 (match parent) high and not focusable, so it covers no area and
     * takes no focus; INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the keyboard resize it, which
     * the layout listener measures.
     */
    private void initPopWindow(){
        popupWindow = new PopupWindow(mAty);
        popView = LayoutInflater.from(mAty).inflate(R.layout.cyber_pop,null,false);
        popupWindow.setContentView(popView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setWidth(0);

        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setHeight(-1);
    }
    private void showOrHide(View et, boolean show) {
        if (mAty == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) mAty.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }
    /**
     * Registers at most once per instance; the popup is shown from a posted runnable, and a
     * failure there is logged and reported instead of thrown.
     */
    public void addListener() {
        if (hasListener){
            return;
        }
        initPopWindow();
        hasListener = true;
        popView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.showAtLocation((View) mAty.findViewById(android.R.id.content), Gravity.NO_GRAVITY, 0, 0);

                } catch (Exception e) {
                    CyberLogUtil.e(TAG,"pop show error :"+e.getMessage());
                    ExceptionReporter.report(e);
                }
            }
        });
    }

    /**
     * Does nothing while the bar is hidden. When the field is empty, "del" with code 102 goes to
     * the callback; otherwise the last character is removed and the cursor kept at the end, e.g.
     * "abc" becomes "ab" with selection 2.
     */
    public synchronized void del() {
        if (view.getVisibility() == View.VISIBLE) {
            if (edit_input.getText() == null || edit_input.getText().toString().length() == 0) {
                if (mListener != null) {
                    mListener.editValue("del", 102);
                }
                return;
            }
            String text = edit_input.getText().toString();
            edit_input.setText(text.substring(0, text.length() - 1));
            edit_input.setSelection(text.length() - 1);
        }
    }

    /**
     * With the bar hidden safe_height is 0, so this is the full screen height.
     */
    public int getSafeHeight() {
        return screen_height - safe_height;
    }

    public synchronized void hide() {
        if (mAty == null||edit_input==null){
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
     * The text is read and passed with code 101 before hide(), which clears it; empty text only
     * hides.
     */
    public synchronized void hideAndSend() {
        if (edit_input.getText() == null) {
            hide();
            return;
        }
        if (!TextUtils.isEmpty(edit_input.getText().toString())) {
            String msg = edit_input.getText().toString();
            if (mListener != null) {
                mListener.editValue(msg, 101);
            }

        }
        hide();
    }

    public boolean isShow() {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Clearing mAty makes show, hide and the layout listener return early afterwards; the listener
     * is only removed if addListener registered it.
     */
    public void release() {
        hide();
        if (Build.VERSION.SDK_INT >= 19) {
            if (view.isAttachedToWindow()) {
                view.setVisibility(View.GONE);
            }
        }
        if (hasListener){
            popView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow =null;
        }
        hide();
        mAty = null;
    }

    public void setInputCallBack(CloudKeyBoardCallBack back) {
        mListener = back;
    }

    /**
     * Reserves 60dp for the bar now; the layout listener adds the keyboard's height once the frame
     * shrinks.
     */
    public void show() {
        if (mAty == null||edit_input==null){
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        safe_height = default_height;
        edit_input.requestFocus();
        edit_input.setText("");
        showOrHide(edit_input, true);
    }
}
