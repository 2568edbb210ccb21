/*
 * Runs an OAuth2 authorization from an AsyncTask. doInBackground hands its parameters to login,
 * which starts an Oauth2Authorizer with an AuthListener and returns false, and onPostExecute
 * passes that Boolean on to handleResult. The listener logs errors with the class tag and ignores
 * graph-code callbacks. On success it calls showLoginInfo, which builds login text from DeviceUtil
 * and UserUtil.
 */
package cn.egame.terminal.cloudtv.user.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import java.util.Date;

import unnamed.Oauth2Authorizer;
import unnamed.AuthListener;
import unnamed.DeviceUtil;
import unnamed.UserUtil;

public class GetUserInfoByIptvAccountTask extends AsyncTask<String, Integer, Boolean> {
    private static String TAG = GetUserInfoByIptvAccountTask.class.getSimpleName();
    private Context context;

    public GetUserInfoByIptvAccountTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    /**
     * Returns false no matter which callback the listener gets, so the authorization outcome
     * reaches only the listener and never the Boolean that onPostExecute receives.
     */
    protected Boolean login(String... params) {
        authorize(context, new AuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                showLoginInfo(context);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e(TAG, "authorize error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void onGraphCode(GraphCode.CaptchaAttach graphCode) {
            }
        });


        return false;
    }

    public void authorize(Context context, AuthListener listener) {
        new Oauth2Authorizer(context, "YOUR_APP_ID", "YOUR_APP_SECRET").start(listener);
    }

    /**
     * Reads the stored access token twice, once for the token string and once for the expiry,
     * which Date takes as epoch milliseconds.
     */
    private static void showLoginInfo(Context context) {

        StringBuilder sb = new StringBuilder();
        sb.append("登录成功.\n")
                .append("令牌: " + DeviceUtil.getAccessToken(context).getToken() + "\n")
                .append("过期时间: " + new Date(DeviceUtil.getAccessToken(context).getExpiresTime()).toLocaleString() + "\n")
                .append("用户类型: " + UserUtil.getUserType(context) + "\n ")
                .append("手机号: " + UserUtil.getPhoneNumber(context) + "\n")
                .append("uuid:" + DeviceUtil.getUuid(context));
    }

    protected void handleResult(Boolean result) {
        // Calls AsyncTask's base onPostExecute, not this class's override, so it does not loop
        // back into handleResult.
        super.onPostExecute(result);

    }
}
