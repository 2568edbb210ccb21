/*
 * Reads the new password from the view that the on-screen keyboard types into and checks it
 * locally. It then sends the password, with the phone from the launching intent and the stored
 * access token, to the find-password-by-phone path. Only a JSON answer whose code is 0 counts as
 * success: the screen finishes, and it first sets result 1 when the caller asked to go on into the
 * user center. Empty or badly formed input is stopped with a toast before any request goes out.
 */
package cn.egame.terminal.cloudtv.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

import unnamed.HttpClient;
import unnamed.InputValidator;
import unnamed.OpenApi;
import unnamed.Params;
import unnamed.Prefs;
import unnamed.ResponseCallback2;
import unnamed.SdkInitializer;
import unnamed.ToastUtil2;

/**
 * Sets a new password for the phone just bound (the find-password flow): extras "phone",
 * "is_from_reg" and "is_into_user_center".
 */
public class UserSetPassword extends BaseActivity implements View.OnClickListener {

    private TextView passwordView;
    private KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_set_password);
        passwordView = (TextView) findViewById(R.id.et_set_password);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard);
        // The keyboard writes into passwordView, so onClick reads the typed password from that
        // view rather than from the keyboard.
        keyboardView.setTargetView(passwordView);
        findViewById(R.id.tv_set_password_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so a password made only of spaces counts as empty and gets the first
        // toast.
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtil2.show("请输入新密码");
            return;
        }
        // The toast tells the user the rules, but the check itself is whatever
        // InputValidator.isNewPasswordValid decides.
        if (!InputValidator.isNewPasswordValid(password)) {
            ToastUtil2.show("请设置正确的新密码（密码长度8-20位，必须包含数字大写字母和小写字母）");
            return;
        }
        Params params = new Params();
        params.put("phone", getIntent().getStringExtra("phone"));
        params.put("password", password);
        params.put("access_token", Prefs.getAccessToken(this));
        // The URL is the base URL, then the routed path, then params.toString() appended directly
        // with nothing in between.
        HttpClient.request(OpenApi.getBaseUrl()
                + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.FIND_PASSWORD_BY_PHONE)
                + params.toString(), new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String response) throws Exception {
                // Turns the raw body into a JSONObject; a body that is not JSON makes this
                // constructor throw.
                return new JSONObject(response);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A missing code reads as -1, so an answer without one is treated as a failure.
                if (json.optInt("code", -1) == 0) {
                    ToastUtil2.show("密码设置成功");
                    // Without this extra the screen still finishes, but no result is set here.
                    if (getIntent().getBooleanExtra("is_into_user_center", false)) {
                        _setResult(1);
                    }
                    finish();
                } else {
                    ToastUtil2.show("密码设置失败");
                }
            }

            @Override
            public void onFailed(TubeException e) {
                // Every request failure gets the same network toast, and the screen stays open for
                // another try.
                ToastUtil2.show("网络异常，请稍后重试");
            }
        });
    }
}
