/*
 * Bottom-anchored, full-width dialog hosting a KeyboardLayoutView built for a NewKeyboardEntry.
 * The constructor inflates the layout and replaces the root's children with the keyboard view. It
 * wires the cancel button to the listener's onReset and the apply button to the listener's onSave
 * with the view's save map, each after dismissing. The dialog also implements KeyboardCallback,
 * relaying onReset and onSave to the listener after dismissing. Both buttons do nothing until
 * setListener has been called.
 */
package com.controller.newkeyboard;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.controller.gamepad.GamepadResources;
import com.controller.input.virtualController.entity.NewKeyboardEntry;

import java.util.HashMap;
import java.util.Map;

public class KeyboardDialog extends Dialog implements KeyboardLayoutView.KeyboardCallback {
    private RelativeLayout rootLayout;
    private KeyboardLayoutView keyboardView;
    private KeyboardBinder presenter;
    private KeyboardLayoutView.KeyboardCallback listener;

    public KeyboardDialog(@NonNull Context context, NewKeyboardEntry newKeyboardEntry) {
        super(context, GamepadResources.StyleIds.LPKeyboardStyle);
        // Tapping outside or pressing back closes the dialog without going through the cancel
        // button handler, so onReset is not called that way.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The display's pixel width is handed to the keyboard view to size its keys.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        View view = View.inflate(context, GamepadResources.LayoutIds.lp_keyboard_layout, null);

        rootLayout =(RelativeLayout) view.findViewById(GamepadResources.ViewIds.keyboard_root_view);
        keyboardView = new KeyboardLayoutView(context, null);
        keyboardView.setScreenSize(outMetrics.widthPixels);
        keyboardView.setNewKeyEnty(newKeyboardEntry);
        // Fields have no initializer, so presenter is always null here and a binder is always
        // created.
        if (presenter == null) {
            presenter = KeyboardBinder.create(keyboardView);
        }
        keyboardView.refresh();
        // Clears whatever the inflated layout placed in the root, so the keyboard view is the only
        // child.
        rootLayout.removeAllViews();
        rootLayout.addView(keyboardView);

        cancelButton = (Button)view.findViewById(GamepadResources.ViewIds.btn_cancel_keyboard); applyButton = (Button)view.findViewById(GamepadResources.ViewIds.btn_aply_keyboard);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the cancel button neither resets nor dismisses.
                if (listener != null) {
                    listener.onReset();
                    dismiss();
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && keyboardView != null) {
                    // The dialog is dismissed before the save map is handed to the listener.
                    dismiss();
                    listener.onSave(keyboardView.getSaveDataMap());
                }
            }
        });

        this.setContentView(view);
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Zero dim and a transparent background leave content behind the dialog undimmed and
            // uncovered.
            window.setDimAmount(0.0F);
            window.setBackgroundDrawable(new ColorDrawable(0));
            params.gravity = Gravity.BOTTOM;
            // Gravity BOTTOM plus the display width pins the keyboard across the bottom edge.
            params.width = window.getWindowManager().getDefaultDisplay().getWidth();
            window.setAttributes(params);
        }
    }

    private Button cancelButton;
    private Button applyButton;

    @Override
    public void onReset() {
        this.dismiss();
        listener.onReset();
    }

    @Override
    public void onSave(HashMap<Integer, Map<Integer, Integer>> datas) {
        this.dismiss();
        listener.onSave(datas);
    }

    public void setListener(KeyboardLayoutView.KeyboardCallback listener) {
        this.listener = listener;
    }
}
