/*
 * Shows a non-cancelable terms prompt with agree and disagree buttons and underlined links to the
 * user and privacy agreements. onCreate inflates the layout and finds the views. It wires agree
 * and disagree to their own listeners and each link to open its agreement URL in
 * EgameBrowserActivity. It then sets the body text, styles both buttons and focuses agree. Both
 * listeners must be set before the buttons are pressed, since they are called without null checks.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.egame.terminal.cloudtv.webview.EgameBrowserActivity;

import com.cloud.cybersdk.R;

import unnamed.LoginUrlBuilder;
import unnamed.SkinManager;

public class WarmPromptDialog extends Dialog {
    /**
     * Set only by the one-argument constructor; it is the context the agreement links launch the
     * browser with.
     */
    private Context context;
    private Button agreeButton;
    private Button disagreeButton;

    private AgreeListener agreeListener;
    private NotAgreeListener notAgreeListener;


    public WarmPromptDialog(@NonNull Context context) {
        super(context, R.style.egame_protocol_style);
        this.context = context;
    }

    public WarmPromptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Writes the window's current attributes back unchanged; the dialog is made non-cancelable
     * only when a window exists.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowAttrs = window.getAttributes();
            window.setAttributes(windowAttrs);
            setCancelable(false);
        }
    }

    /**
     * Both buttons get the skin's focus background before agree takes focus. This runs at the end
     * of onCreate, after the buttons are found.
     */
    private void setupButtonFocus() {
        // 「同意」按钮获得焦点
        SkinManager.getInstance().setFocusButtonBackground(agreeButton);
        SkinManager.getInstance().setFocusButtonBackground(disagreeButton);
        agreeButton.requestFocus();
    }

    public void setAgreeListener(AgreeListener listener) {
        this.agreeListener = listener;
    }

    public void setNotAgreeListener(NotAgreeListener listener) {
        this.notAgreeListener = listener;
    }

    /**
     * Static accessors through which the anonymous click listeners read the two listeners and the
     * host context.
     */
    public static AgreeListener getAgreeListener(WarmPromptDialog dialog) {
        return dialog.agreeListener;
    }

    public static NotAgreeListener getNotAgreeListener(WarmPromptDialog dialog) {
        return dialog.notAgreeListener;
    }

    public static Context getHostContext(WarmPromptDialog dialog) {
        return dialog.context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_warm_prompt_dialog);
        configureWindow();
        TextView txtWarmBody = (TextView) findViewById(R.id.txt_warm_body);
        agreeButton = (Button) findViewById(R.id.btn_dialog_agree);
        disagreeButton = (Button) findViewById(R.id.btn_dialog_disagree);
        TextView tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        TextView tvPrivacyAgreement = (TextView) findViewById(R.id.tv_privacy_agreement);
        // setFlags replaces the paint's whole flag set with the underline flag, so underlining is
        // the only flag left on these two links.
        tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacyAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAgreeListener(WarmPromptDialog.this).onAgree();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNotAgreeListener(WarmPromptDialog.this).onNotAgree();
            }
        });
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EgameBrowserActivity.launchWithUrl(getHostContext(WarmPromptDialog.this), LoginUrlBuilder.USER_AGREEMENT_URL);
            }
        });

        tvPrivacyAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EgameBrowserActivity.launchWithUrl(getHostContext(WarmPromptDialog.this), LoginUrlBuilder.PRIVACY_AGREEMENT_URL);
            }
        });

        // The body string is wrapped in a SpannableString, and the highlight color is made
        // transparent so that pressing inside the text draws no visible highlight.
        SpannableString str = new SpannableString(getContext().getResources().getString(R.string.warm_tips3));
        txtWarmBody.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        txtWarmBody.setText(str);
        setupButtonFocus();
    }

    /**
     * Two separate one-method callbacks, so agree and disagree handlers are set independently.
     */
    public interface AgreeListener {
        void onAgree();
    }

    public interface NotAgreeListener {
        public void onNotAgree();
    }
}
