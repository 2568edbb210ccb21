/*
 * Shows a bottom-anchored dialog whose content is a KeyboardView2 loaded with the English letter
 * layout and wired to a KeyboardPresenter. The constructor does all setup in order: it builds the
 * view, creates the presenter from it, attaches the caller's listener and loads the layout. It
 * then sizes both the content view and the window from the display width. hideKeyboard and
 * resetKeyboard act on that same view after construction.
 */
package com.controller.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.controller.gamepad.GamepadResources;
import com.controller.keyboard.KeyboardPresenter;
import com.controller.keyboard.engine.KeyboardType;
import com.controller.keyboard.view.KeyboardListener;
import com.controller.keyboard.view.KeyboardView2;

import java.lang.ref.WeakReference;

public class KeyboardDialog extends Dialog {

    private KeyboardPresenter keyboardManager;
    private KeyboardView2 keyboardView;

    public KeyboardDialog(Context context, KeyboardListener listener) {
        super(context, GamepadResources.StyleIds.LPKeyboardStyle);

        new WeakReference<>(null);
        new WeakReference<>(context);

        keyboardView = new KeyboardView2(context, null);

        // keyboardManager has not been assigned yet at this point in the constructor, so this
        // always creates the presenter from the view just built.
        if (keyboardManager == null) {
            keyboardManager = KeyboardPresenter.create(keyboardView);
        }

        if (listener != null) {
            keyboardView.addListener(listener);
        }

        // Throws IllegalStateException if KeyboardPresenter.create returned null, before any
        // layout work is done.
        requireKeyboardManager();

        if (keyboardView != null) {
            keyboardView.loadKeyboard(KeyboardType.EY_BOARD_LETTER_EN);
        }

        // The spacer drawable's intrinsic width serves as the gap unit in both height formulas
        // below.
        int space = ContextCompat.getDrawable(getContext(), GamepadResources.DrawableRes.lp_space_horizontal_narrow).getIntrinsicWidth();
        Window keyboardPanel = getWindow();
        keyboardPanel.setGravity(Gravity.BOTTOM);

        //setContentView配合LayoutParams使用
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ((keyboardPanel).getWindowManager().getDefaultDisplay().getWidth() - 12 * space) / 13 * 3 + 4 * space);

        setContentView(keyboardView, params);

        WindowManager.LayoutParams attributes = keyboardPanel.getAttributes();
        attributes.width = keyboardPanel.getWindowManager().getDefaultDisplay().getWidth();

        // This is the same formula as the content height, using integer division. A display width
        // of 1080 and a space of 10 give (1080 - 120) / 13 = 73, times 3 = 219, plus 40 = 259
        // pixels.
        attributes.height = (keyboardPanel.getWindowManager().getDefaultDisplay().getWidth() - 12 * space) / 13 * 3 + space * 4;

        keyboardPanel.setAttributes(attributes);
    }

    private KeyboardPresenter requireKeyboardManager() {
        if (null == keyboardManager) throw new IllegalStateException("Try attach() first");
        return keyboardManager;
    }

    public void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.switchMode(false, false);
        }
    }

    public void resetKeyboard() {
        keyboardView.requestFirstKeyFocus();
    }

    @Override
    public void hide() {
        super.hide();
        requireKeyboardManager();
    }

    @Override
    public void show() {
        super.show();
    }
}
