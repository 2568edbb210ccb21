/*
 * Shows a two-button question dialog built from texts set through the setters and reports each
 * click to one listener. The texts are kept in fields and copied into the views only in onCreate,
 * so they must be set before the dialog is first shown. Setter calls after that do not change
 * views already created. A click on either button closes the dialog and then passes the clicked
 * view to the listener, which tells the buttons apart by id.
 */
package com.selnolix.logincenter.uinew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnolix.logincenter.R;

/**
 * The login centre's question dialog: a title, a message and two buttons (ids dialog_button_ok
 * and dialog_button_cancel); a click closes it and tells the listener which button it was.
 */
public class UINewDialog extends Dialog implements View.OnClickListener {

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(UINewDialog dialog, View view);
    }

    private String titleStr;
    private String msgStr;
    private String yesStr;
    private String noStr;
    private OnCenterItemClickListener listener;

    public UINewDialog(Context context) {
        super(context);
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    public void setYesStr(String yesStr) {
        this.yesStr = yesStr;
    }

    public void setNoStr(String noStr) {
        this.noStr = noStr;
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uinew_dialog);
        ((TextView) findViewById(R.id.dialog_title)).setText(titleStr);
        ((TextView) findViewById(R.id.dialog_message)).setText(msgStr);
        Button ok = findViewById(R.id.dialog_button_ok);
        Button cancel = findViewById(R.id.dialog_button_cancel);
        ok.setText(yesStr);
        cancel.setText(noStr);
        // A null or empty noStr hides the cancel button, leaving a one-button notice dialog.
        cancel.setVisibility(TextUtils.isEmpty(noStr) ? View.GONE : View.VISIBLE);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Key navigation starts on the ok button.
        ok.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // The dialog closes first even when no listener is set, so the listener receives an
        // already-dismissed dialog together with the clicked view.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }
}
