/*
 * Registration screen driven by an on-screen KeyboardView: tapping one of the three fields points
 * the keyboard at it, the code button asks the server to text a code to the phone, and submit
 * checks the inputs locally before sending phone, code and password to RegisterApi. A successful
 * registration closes the screen.
 */
package cn.egame.terminal.cloudtv.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.view.KeyboardView;

import unnamed.BaseRequest;
import unnamed.InputValidator;
import unnamed.PasswordCallback;
import unnamed.RegisterApi;
import unnamed.RegisterInfo;
import unnamed.ToastUtil2;
import unnamed.ValidateCodeRequest;

/**
 * Registers a new account with a phone, the SMS code sent to it and a password; opened from
 * UserLogin's register button.
 */
public class UserRegister extends BaseActivity implements View.OnClickListener {

    /**
     * Sent as the request type when asking for the code.
     */
    private static final int SMS_TYPE_REGISTER = 101;

    private TextView phoneView;
    private TextView codeView;
    private TextView passwordView;
    private KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        phoneView = (TextView) findViewById(R.id.et_register_phone);
        codeView = (TextView) findViewById(R.id.et_register_code);
        passwordView = (TextView) findViewById(R.id.et_register_password);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard);
        // The keyboard types into the phone field until another field is tapped.
        keyboardView.setTargetView(phoneView);
        phoneView.setOnClickListener(this);
        codeView.setOnClickListener(this);
        passwordView.setOnClickListener(this);
        findViewById(R.id.tv_register_get_code).setOnClickListener(this);
        findViewById(R.id.tv_register_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three fields and the two buttons get this listener, so any other id is a field,
        // which becomes the keyboard's target.
        if (id != R.id.tv_register_get_code && id != R.id.tv_register_submit) {
            keyboardView.setTargetView((TextView) v);
            return;
        }
        // Both buttons need the phone, so it is checked first; only emptiness is tested here, not
        // the number's form.
        String phone = phoneView.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil2.show("请输入手机号");
            return;
        }
        if (id == R.id.tv_register_get_code) {
            new ValidateCodeRequest(this, phone, "", SMS_TYPE_REGISTER).send(new BaseRequest.Callback() {
                @Override
                public void onSuccess(int resultCode) {
                    ToastUtil2.show(getString(R.string.reg_send_code));
                }

                @Override
                public void onError(int errorCode, String errorDesc) {
                    ToastUtil2.show(getString(R.string.reg_error_get_validecode));
                }
            });
            // Stops here so asking for a code never also submits the registration.
            return;
        }
        // Trimmed like the phone, so spaces at either end of the password are dropped before it is
        // validated and sent.
        String code = codeView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil2.show("请输入验证码");
            return;
        }
        // The toast states the rule; the check itself is InputValidator's.
        if (!InputValidator.isNewPasswordValid(password)) {
            ToastUtil2.show("请设置正确的密码（密码长度8-20位，必须包含数字大写字母和小写字母）");
            return;
        }
        RegisterInfo info = new RegisterInfo();
        info.phone = phone;
        info.password = password;
        info.checkCode = code;
        // A failure only shows its code and keeps the screen open for another try; success shows a
        // prompt to log in and finishes this activity.
        RegisterApi.register(this, info, new PasswordCallback() {
            @Override
            public void onLog(int errorCode, String message) {
                ToastUtil2.show("注册失败 code:" + errorCode);
            }

            @Override
            public void onCode(int response) {
                ToastUtil2.show("注册成功，请登录");
                finish();
            }
        });
    }
}
