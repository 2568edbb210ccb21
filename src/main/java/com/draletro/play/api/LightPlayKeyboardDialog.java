/*
 * Builds a dialog anchored to the bottom of the screen that hosts a keyboard view with a helper
 * attached. It optionally registers a listener and opens in the English letter mode. The window is
 * as wide as the screen, and its height is computed from a spacing drawable's width and the screen
 * width. The helper must exist after construction, and both the constructor and hide check this.
 */
package com.draletro.play.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.draletro.play.R;
import com.draletro.play.keyboard.view.KeyboardView;
import com.draletro.play.ui.keyboard.KeyboardMode;

import java.lang.ref.WeakReference;

import unnamed.KeyboardHelper;
import unnamed.KeyboardListener;

/**
 * Simple implementation for Light Play SDK built-in cloudKeyboardView
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class LightPlayKeyboardDialog extends Dialog {

    /*
    WeakReference of context
     */
    private WeakReference<Context> wcontext = new WeakReference<>(null);

    /*
    cloudKeyboardView
     */
    private KeyboardView keyboardView;

    /*
    Helper attached to the keyboard view
     */
    private KeyboardHelper keyboardHelper;

    // Builds the keyboard with no listener attached.
    public LightPlayKeyboardDialog(Context context) {
        this(context, (KeyboardListener) null);
    }

    // Builds the keyboard with no listener attached; attrs and defStyleAttr are unused.
    public LightPlayKeyboardDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, (KeyboardListener) null);
    }

    // The keyboard view is created, given its helper and listener, and set to letter mode before
    // it becomes the content view.
    public LightPlayKeyboardDialog(Context context, KeyboardListener mFullKeyBoardListener) {
        super(context, R.style.LPKeyboardStyle);
        wcontext = new WeakReference<>(context);

        keyboardView = new KeyboardView(context, null);
        if (keyboardHelper == null) {
            keyboardHelper = KeyboardHelper.attach(keyboardView);
        }

        if (null != mFullKeyBoardListener) {
            keyboardView.addListener(mFullKeyBoardListener);
        }

        // Used only as a check: it throws IllegalStateException when KeyboardHelper.attach gave
        // back null.
        requireKeyboardHelper();

        if (null != keyboardView) {
            keyboardView.showKeyboard(KeyboardMode.EY_BOARD_LETTER_EN);
        }

        // size the keyboard from the spacing drawable and the screen width
        Drawable spaceV = ContextCompat.getDrawable(getContext(), R.drawable.lp_space_horizontal_narrow);
        int sH = spaceV.getIntrinsicWidth();

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division runs before the multiply by 3. With sH 10 and a screen width of 1080,
        // (1080 - 120) / 13 = 73, times 3 is 219, plus 40 gives a height of 259.
        params.height = sH * 4 + (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() - sH * 12) / 13 * 3;
        // Replaces the MATCH_PARENT width with the display width in pixels.
        params.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth();

        //set as content view
        setContentView(keyboardView, params);
    }

    // Returns the helper, or throws when none is attached.
    private KeyboardHelper requireKeyboardHelper() {
        KeyboardHelper helper = keyboardHelper;
        if (null == helper)
            throw new IllegalStateException("Try attach() first");
        else
            return helper;
    }

    public void resetKeyboard() {
        if (null != keyboardView) {
            // Does nothing when there is no view; otherwise it calls switchMode with both flags
            // false.
            keyboardView.switchMode(false, false);
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Checks after hiding; throws if the helper is missing.
        requireKeyboardHelper();
    }

    @Override
    public void show() {
        super.show();
    }
}
