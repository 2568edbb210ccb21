/*
 * Toggle key for the SDK's built-in keyboard, labelled from its key code. Each click flips the
 * checked state, swaps the background and reports the new state to the listener. reSet clears the
 * state silently. onMeasure ignores the parent's constraints and uses the scaled width and the
 * fixed height.
 */
package com.caltetix.remote.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;

/**
 * SDK自带键盘上的按键，点击切换选中状态
 */
public class CloudSdkKbBtn extends Button {

    public int keyCode;

    public boolean isChecked;

    private OnCheckedListener mCheckedListener;

    /**
     * Default size in pixels, derived from the configured screen density; only the width is
     * multiplied by the constructor's scale.
     */
    public final int DEF_WIDTH = (int) (33 * CyberConfig.SCREEN_DPI);

    public final int DEF_HEIGHT = (int) (25 * CyberConfig.SCREEN_DPI);

    public int width = 0, height = 0;

    public CloudSdkKbBtn(Context context,float scale, String text, int code) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setPadding(0, 0, 0, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        // The label comes from the key code, not from the text argument.
        setText(CloudVirtualDeviceCode.getNameByKeyBoard(code));
        setAllCaps(false);
        // Sets the unchecked background before any click can occur.
        reSet();
        width = (int) (DEF_WIDTH*scale);
        keyCode=code;
        height=DEF_HEIGHT;
        isChecked=false;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                changeChecked();
            }
        });
    }

    /**
     * Runs on every click; the listener is notified after the background has changed, in both
     * directions.
     */
    private void changeChecked() {
        if (isChecked) {
            reSet();
        } else {
            isChecked = true;

            setBackgroundResource(R.color.cloudsdk_kb_select);
        }
        if (mCheckedListener != null) {
            mCheckedListener.onCheck(isChecked,this);
        }
    }

    public int getCode(){
        return keyCode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, height);
    }

    /**
     * Clears the state without notifying the listener, so outside callers can reset keys without
     * triggering callbacks.
     */
    public void reSet() {
        isChecked = false;
        setBackgroundResource(R.drawable.cloudsdk_kb_btn_bg);
    }

    public interface OnCheckedListener{
        void onCheck(boolean isCheck,CloudSdkKbBtn btn);
    }

    public void setCheckedListener(OnCheckedListener checkedListener) {
        mCheckedListener = checkedListener;
    }

    /**
     * Private, so the button cannot be inflated from XML and must be built with a key code.
     */
    private CloudSdkKbBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CloudSdkKbBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
