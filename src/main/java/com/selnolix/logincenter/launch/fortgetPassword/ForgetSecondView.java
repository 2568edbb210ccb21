/*
 * Runs the second step of password recovery: the user chooses a new password and submits it
 * together with the key saved by the code check. A text watcher selects the finish button while
 * the length is within range. The click listener checks that flag before calling
 * ForgetPasswordPresenter.resetPassword, and the reset callbacks either show an error or switch to
 * ForgetSuccessView. Back navigation is refused at this step.
 */
package com.selnolix.logincenter.launch.fortgetPassword;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.launch.ViewFactory;
import com.selnolix.logincenter.uinew.UINewToast;
import com.selnolix.logincenter.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入密码
 *
 */
public class ForgetSecondView extends BaseView implements ForgetPasswordContract.NextStepView {

    /**
     * Bundle key under which ForgetFirstView passes its jump type.
     */
    public static final String MSG_JUMP_TYPE_STRING = "JumpType";

    private ViewGroup mLinearLayout;

    private EditText password_edit;

    private Button finish_btn;

    private FrameLayout password_frame;

    private TextView password_error;

    private TextView show_password;

    private boolean isShowPassword = false;

    public ForgetSecondView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    public void afterLoadPerform() {

        // init keeps the same widgets across visits, so on each load the field, the error label
        // and the finish button are reset here.
        password_edit.setText("");

        password_error.setVisibility(View.INVISIBLE);

        finish_btn.setEnabled(true);
    }

    @Override
    public void clearData() {
        super.clearData();
        LogUtil.vChen("_forget_second", "清除注册界面数据。");
        password_edit.setText("");
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getBackFocusView() {
        return null;
    }

    @Override
    public View getEnterFocusView() {
        return password_edit;
    }

    @Override
    public View getView() {
        return mLinearLayout;
    }

    @Override
    public void init() {
        if (mLinearLayout != null) {
            return;
        }

        mLinearLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.forget2, mRootView, false);

        password_edit = (EditText) mLinearLayout.findViewById(R.id.password_edit);

        finish_btn = (Button) mLinearLayout.findViewById(R.id.finish);

        password_frame = (FrameLayout) mLinearLayout.findViewById(R.id.password_frame);

        password_error = (TextView) mLinearLayout.findViewById(R.id.password_error);

        show_password = (TextView) mLinearLayout.findViewById(R.id.show_password);

        ClickListener click = new ClickListener();
        finish_btn.setOnClickListener(click);
        show_password.setOnClickListener(click);

        // 编辑监听
        password_edit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

                int length = s.length();
                // Lengths from 8 to 20 inclusive are accepted: 7 characters leaves finish
                // unselected, 8 or 20 select it, and 21 clears it again.
                if (length >= 8 && length <= 20) {
                    finish_btn.setSelected(true);
                    password_error.setVisibility(View.INVISIBLE);
                } else {
                    finish_btn.setSelected(false);
                }

            }
        });

    }

    @Override
    public Boolean isAllowBack() {
        return false;
    }

    public class ClickListener implements android.view.View.OnClickListener {

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isNetworkConnected(mActivity)) {
                UINewToast.makeText(mActivity, R.string.network_unconnected, Toast.LENGTH_SHORT).show();
                return;
            }

            int id = v.getId();
            if (id == R.id.show_password) {
                // Toggles between masked and plain text; the label and selected state of
                // show_password follow the current mode.
                if (show_password.isSelected()) {
                    show_password.setText(R.string.show_password);

                    show_password.setSelected(false);

                    // The two constants occupy separate bits, so adding them gives the same result
                    // as combining them with OR.
                    password_edit.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);

                } else {
                    show_password.setText(R.string.hide_password);
                    show_password.setSelected(true);
                    password_edit.setInputType(InputType.TYPE_CLASS_TEXT);
                }


            } else if (id == R.id.finish) {

                // An unselected finish button means the length rule fails, so the invalid-password
                // text is shown instead of sending.
                if (!finish_btn.isSelected()) {

                    password_error.setText(mActivity.getResources().getString(R.string.invalid_password));

                    password_error.setVisibility(View.VISIBLE);

                    password_edit.requestFocus();

                    return;
                }

                Map<String, String> m = new HashMap<>();
                String password = password_edit.getText().toString();
                m.put("password", password);
                // This is the key stored by ForgetPasswordPresenter.checkVCode.
                String key = ForgetPasswordPresenter.getKey();
                m.put("key", key);

                ForgetPasswordPresenter.resetPassword(v.getContext(), m, ForgetSecondView.this);

                // The button stays disabled until a failure response re-enables it, so a second
                // click cannot send again while a request is pending.
                finish_btn.setEnabled(false);


            }

        }
    }

    @Override
    public void onResetFailure(Msg msg) {
        // The button is re-enabled before the null check, so the user can retry even when msg is
        // null.
        finish_btn.setEnabled(true);

        if (msg == null) {

            return;
        }

        // Codes -1000 and 321 map to local strings; other codes show the message from the
        // response.
        switch (msg.getCode()) {

            case -1000:
                password_error.setText(mActivity.getResources().getString(R.string.system_error));
                break;

            case 321:

                password_error.setText(mActivity.getResources().getString(R.string.invalid_password));
                break;


            default:

                password_error.setText(msg.getMessage());
                break;
        }

        password_error.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResetSuccess(Msg msg) {
        ViewFactory.getInstance().setCurrentView(ForgetSuccessView.class);
    }
}
