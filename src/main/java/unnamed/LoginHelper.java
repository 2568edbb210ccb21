package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import org.json.JSONObject;

/**
 * Account and password login against the open API's access-token endpoint. A failure reaches
 * onLoginFailed with the server's code and message in the text ("-220 密码错误"), which the login
 * screen reads (-275 asks for a captcha, -276 means too many wrong tries).
 */
public class LoginHelper {

    /** True when a signed-in account with a token is stored. */
    public static boolean isTokenValid(Context context) {
        return AutoLoginChecker.canAutoLogin(context) || !android.text.TextUtils.isEmpty(Prefs.getAccessToken(context));
    }

    public static void login(boolean needValidCode, GraphCode graphCode, String validCode, final Context context,
                             String account, String password, final LoginCallback callback) {
        Params params = new Params();
        params.put("grant_type", "password");
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("username", account);
        params.put("password", password);
        if (needValidCode && graphCode != null) {
            params.put("ck", graphCode.getCaptchaKey());
            params.put("captcha", validCode);
        }
        String url = OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.ACCESS_TOKEN)
                + params.toString();
        HttpClient.request(url, new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String response) throws Exception {
                return new JSONObject(response);
            }

            @Override
            public void onSuccess(JSONObject json) {
                int code = json.optInt("code", -200001);
                Oauth2AccessToken token = code == 0 ? Oauth2AccessToken.parseAccessToken(json.optJSONObject("ext")) : null;
                if (token == null) {
                    callback.onLoginFailed(code, code + " " + json.optString("msg"));
                    return;
                }
                Prefs.saveAccessToken(context, token);
                callback.onLoginSuccess(token);
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onLoginFailed(-200002, "network " + e.getMessage());
            }
        });
    }
}
