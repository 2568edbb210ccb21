/*
 * Fills the title and description passed at construction into its layout in onCreate and puts
 * focus on the confirm button. Confirm calls the set listener or, if there is none, dismisses.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

/**
 * 错误说明对话框：标题、错误描述和一个确定按钮。
 */
public class ErrorDescDialog extends Dialog {

    private final String title;
    private final String desc;
    private ClickListener clickListener;

    public ErrorDescDialog(Context context, String title, String desc) {
        super(context, R.style.dialog_theme);
        this.title = title;
        this.desc = desc;
    }

    /**
     * The click reads this field when it fires, so it may be set before or after show().
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_desc);
        ((TextView) findViewById(R.id.tv_error_title)).setText(title);
        ((TextView) findViewById(R.id.tv_error_desc)).setText(desc);
        View confirm = findViewById(R.id.tv_error_confirm);
        // With a listener set, the dialog does not dismiss itself; it stays up unless the listener
        // closes it.
        confirm.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick();
            } else {
                dismiss();
            }
        });
        // Focus goes to confirm so that a remote's OK key presses it at once.
        confirm.requestFocus();
    }

    public interface ClickListener {
        void onClick();
    }
}
