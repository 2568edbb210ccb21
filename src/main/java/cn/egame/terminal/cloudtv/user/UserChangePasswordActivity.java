/*
 * Changes the account password on a screen where an on-screen keyboard types into the old- and
 * new-password fields. Clicking a field retargets the keyboard, and the confirm button validates
 * both inputs in order. If both pass, it requests the change-password URL built from the trimmed
 * passwords and the stored access token. On response code 0 the token parsed from the response is
 * saved and the screen finishes. Code -220 reports a wrong old password; any other result reports
 * a generic failure.
 */
package cn.egame.terminal.cloudtv.user;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.view.KeyboardView;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.DeviceUtil;
import unnamed.DrawableFactory;
import unnamed.HttpClient2;
import unnamed.InputValidator;
import unnamed.RequestCallback;
import unnamed.ToastUtil2;

/**
 * Description:修改密码 <br>
 */
public class UserChangePasswordActivity extends BaseActivity implements
        View.OnClickListener {

    @Bind(R.id.tv_old_pwd)
    TextView mTvOldPwd;

    @Bind(R.id.et_new_pwd)
    TextView  mNewPwd;
    @Bind(R.id.tv_btn_confirm)
    TextView mBtnConfirm;

    @Bind(R.id.keyboard)
    KeyboardView keyboardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_password_layout);
        // Views must be bound before initListeners and initBackgrounds, because both dereference
        // the bound fields.
        ButterKnife.bind(this);
        initListeners();
        initBackgrounds();

    }



    /**
     * 处理 事件
     */
    public void initListeners() {

        // The keyboard starts by typing into the old-password field.
        keyboardView.setTargetView(mTvOldPwd);

        // Uses the same tag key that the bind screen sets on its code field.
        mNewPwd.setTag(2130903040, true);

        mBtnConfirm.setOnClickListener(this);

        // Clicking either field makes the keyboard type into it.
        mTvOldPwd.setOnClickListener(this);
        mNewPwd.setOnClickListener(this);
    }

    /**
     * 处理 背景
     */
    public void initBackgrounds() {
        ViewCompat.setBackground(mTvOldPwd,
                DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(mNewPwd,
                DrawableFactory.createInputBackground(this));
        ViewCompat.setBackground(mBtnConfirm,
                DrawableFactory.createButtonBackground(this));

    }


    @Override
    public void onClick(View v) {
        // Checks run in order: old password empty, old password format, new password empty, new
        // password format. The first failure shows its hint and stops without a request.
        if (mBtnConfirm == v) {
            String oldPwd = mTvOldPwd.getText().toString().trim();
            String newPwd = mNewPwd.getText().toString().trim();
            String hint = "请输入原密码";
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtil2.show(hint);
                return;
            }

            if (!InputValidator.isOldPasswordValid(mTvOldPwd.getText()
                    .toString().trim())) {
                hint = "原密码格式不对";
                ToastUtil2.show(hint);
                return;
            }


            hint = "请输入新密码";
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtil2.show(hint);
                return;
            }
            if(!InputValidator.isNewPasswordValid(mNewPwd.getText()
                    .toString().trim())){
                hint = "请设置正确的新密码（密码长度8-20位，必须包含数字大写字母和小写字母）";
                ToastUtil2.show(hint);
                return;
            }
            // Both passwords and the access token go into the URL built by ApiUrls; no parameter
            // map is sent.
            HttpClient2.requestJson(this, ApiUrls.getChangePasswordUrl(mTvOldPwd
                            .getText().toString().trim(),
                    mNewPwd.getText().toString().trim(), DeviceUtil.getAccessToken(this)),
                    null, new RequestCallback() {

                        @Override
                        public Object doInBackground(Object result)
                                throws Exception {
                            // The result is returned unchanged, and onSuccess casts it to
                            // JSONObject.
                            return result;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            // This default message is shown when the JSON is null or when the code
                            // is neither 0 nor -220.
                            String str = "修改密码失败";
                            JSONObject json = (JSONObject) result;
                            if (json != null) {
                                int code = json.optInt("code");
                                if (code == 0) {
                                    ToastUtil2.show("修改密码成功");
                                    // Before finishing, replaces the saved access token with one
                                    // parsed from the whole response JSON.
                                    DeviceUtil.saveAccessToken(
                                            _getApplication(),
                                            Oauth2AccessToken
                                                    .parseAccessToken(json.toString()));
                                    finish();
                                    return;
                                } else if (code == -220) {// 原密码错误
                                    str = "原密码错误";
                                }
                            }
                            ToastUtil2.show(str);
                        }

                        @Override
                        public void onFailed(TubeException e) {
                            ToastUtil2.show("网络异常，请稍后重试");
                        }

                    });
        }else if(mTvOldPwd == v){
            // The keyboard now types into whichever field was clicked.
            keyboardView.setTargetView((TextView) v);
        }else if (mNewPwd == v){
            keyboardView.setTargetView((TextView) v);
        }
    }
}
