/*
 * Wraps LoginHelper.login for one account and password, passing each of its three outcomes
 * unchanged to the matching AuthCallback method.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

/**
 * Logs in with an account and password (after a new password was set) and reports through an
 * AuthCallback.
 */
public class OauthLoginTask {

    private final Context context;
    private final String account;
    private final String password;

    public OauthLoginTask(Context context, String appId, String appKey, String account, String password) {
        this.context = context;
        this.account = account;
        this.password = password;
    }

    public void login(final AuthCallback callback) {
        // Each LoginCallback method forwards to its AuthCallback counterpart with the same
        // arguments, so codes, messages and captcha data reach the caller exactly as LoginHelper
        // produced them.
        LoginHelper.login(false, null, null, context, account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess(Oauth2AccessToken token) {
                callback.onSuccess(token);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }

            @Override
            public void onGraphCode(cn.egame.terminal.sdk.openapi.validatecode.GraphCode.CaptchaAttach attach) {
                callback.onGraphCode(attach);
            }
        });
    }
}
