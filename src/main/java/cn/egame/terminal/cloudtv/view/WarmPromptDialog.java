/*
 * Shows a non-cancelable prompt with confirm and cancel buttons and two underlined links to
 * agreement pages. onCreate inflates the layout, sets up the window, wires the buttons to
 * caller-supplied listeners and the links to an in-app browser, then sizes the button text and
 * focuses confirm. The click handlers call the listeners directly, so both must be set before a
 * button is pressed, and the dialog never dismisses itself.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import unnamed.TextAutoSizer;

public class WarmPromptDialog extends Dialog {
    private Button confirmButton;
    private Button cancelButton;

    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    /**
     * Set only by the public constructor; the link handlers pass it to the browser activity.
     */
    private Context context;

    public interface ConfirmListener {
        void onConfirm();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface CancelListener {
        void onCancel();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public WarmPromptDialog(@NonNull Context context) {
        // Uses a dialog theme chosen by its name for no padding and no margin.
        super(context, R.style.Dialog_NoPaddingNoMargin);
        this.context = context;
    }

    protected WarmPromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_warm_prompt_dialog);
        // Runs after setContentView and is also what makes the dialog non-cancelable, so the
        // buttons are the only way out.
        setupWindow();
        TextView messageText = findViewById(R.id.warm_prompt_message);
        confirmButton = findViewById(R.id.warm_prompt_confirm);
        cancelButton = findViewById(R.id.warm_prompt_cancel);

        //加下划线
        TextView uaText = findViewById(R.id.user_agreement_text);
        TextView upaText = findViewById(R.id.user_privacy_agreement_text);
        uaText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        upaText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss happens here; closing the dialog is left to the listener.
                confirmListener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
        uaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user agreement page in the in-app browser with the context given to
                // the constructor.
                EgameBrowserActivity.start(context, "http://docs.example/support/cloudgaming/ua");
            }
        });
        upaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as above for the privacy agreement page.
                EgameBrowserActivity.start(context, "http://docs.example/support/cloudgaming/upa");
            }
        });
        CharSequence charSequence = getContext().getResources().getString(R.string.warmPromptMessage);
        SpannableString spannableString = new SpannableString(charSequence);
        // A transparent highlight color keeps any highlight drawn over the message invisible.
        messageText.setHighlightColor(getContext().getResources().getColor(com.cloud.cybersdk.R.color.transparent));
        messageText.setText(spannableString);

        setupFocus();
    }

    private void setupFocus() {
        // Both buttons are auto-sized before focus is placed.
        TextAutoSizer.getInstance().autoSize(confirmButton);
        TextAutoSizer.getInstance().autoSize(cancelButton);
        // Focus starts on confirm, so key navigation from a remote begins there.
        confirmButton.requestFocus();
    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            window.setAttributes(params);
            //不能按return键或点击窗口之外的部分关闭窗口
            setCancelable(false);
        }
    }
}
