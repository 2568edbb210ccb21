/*
 * Toolbar view that inflates its layout into itself and forwards clicks on its four buttons
 * (recover, apply, cancel and add) to one EditHandleListener. Clicks are ignored while no listener
 * is set. onAdd receives the add button itself.
 */
package com.controller.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.controller.gamepad.GamepadResources;

public class EditHandleView extends LinearLayout {
    private Context context;
    private Button recoverButton, applyButton, cancelButton, addButton;

    private EditHandleListener listener;

    public EditHandleView(Context context) {
        // Constructor for creation from code, with null attributes.
        this(context, null);
    }

    public EditHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindButtons();
    }

    private void bindButtons() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // lookups below search inside it.
        View contentView = inflater.inflate(GamepadResources.layout.lp_edithandle, this);
        recoverButton = (Button) contentView.findViewById(GamepadResources.id.img_recover);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecover();
                }
            }
        });
        applyButton = (Button) contentView.findViewById(GamepadResources.id.img_aply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply();
                }
            }
        });
        cancelButton = (Button) contentView.findViewById(GamepadResources.id.img_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        addButton = (Button) contentView.findViewById(GamepadResources.id.img_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdd(addButton);
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; null silences all four buttons.
     */
    public void setOnActionClickListener(EditHandleListener listener) {
        this.listener = listener;
    }


    public interface EditHandleListener {
        void onRecover();

        void onApply();

        void onCancel();

        void onAdd(Button addButton);
    }
}
