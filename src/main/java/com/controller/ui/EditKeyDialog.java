/*
 * Full-screen dialog for editing one key: a description field, a size seek bar, and delete, cancel
 * and apply buttons. Each button calls the listener and then dismisses. With no listener set, the
 * buttons do nothing and the dialog stays open. Apply passes the current text and the last
 * seek-bar value. showWithText shows the dialog first, then fills the field and puts the cursor at
 * the end.
 */
package com.controller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.controller.gamepad.GamepadResources;

public class EditKeyDialog extends Dialog {

    private View contentView;
    public Button deleteButton, cancelButton, applyButton;

    public EditText descInput;

    private SeekBar sizeBar;

    /**
     * Stays 50 until the seek bar reports a change; the bar's starting progress is never read.
     */
    private int size = 50;

    public EditKeyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public static EditKeyDialog create(Context context) {
        return new EditKeyDialog(context, GamepadResources.style.LPKeyboardStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    private void initView(Context context) {
        this.contentView = View.inflate(context, GamepadResources.layout.delete_edit_key_layout, null);
        descInput = (EditText) contentView.findViewById(GamepadResources.id.et_desc);
        applyButton = (Button) contentView.findViewById(GamepadResources.id.btn_apply);
        cancelButton = (Button) contentView.findViewById(GamepadResources.id.btn_cancel);
        deleteButton = (Button) contentView.findViewById(GamepadResources.id.btn_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so without a listener this button leaves the
                // dialog open.
                if (listener != null) {
                    listener.onDelete();
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply(descInput.getText().toString(), size);
                    dismiss();
                }
            }
        });
        sizeBar = (SeekBar) this.contentView.findViewById(GamepadResources.id.sk_size);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is recorded, whether it comes from the user or from code, since
                // fromUser is not checked.
                size = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setContentView(contentView);
    }


    public EditKeyListener listener;

    public EditKeyDialog setListener(EditKeyListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The field is filled after show. A null text clears the field and skips setting the cursor.
     */
    public void showWithText(String text) {
        super.show();
        descInput.setText(text);
        if (text != null) {
            descInput.setSelection(text.length());
        }
    }


    public interface EditKeyListener {
        void onApply(String title, int size);

        void onDelete();

        void onCancel();
    }

}
