/*
 * Sends a login request built from client credentials, a WeChat token, device identifiers and, for
 * non-token logins, a username and password, then reports the outcome to a callback. login checks
 * its inputs, packs every field into Params appended to the URL from buildUrl, and issues an HTTP
 * GET. The response is parsed to JSON off the main path; on success the access token from "ext" is
 * stored with Prefs and a LoginResult carrying login type and bind status is returned. Server,
 * parse and transport failures reach the callback as negative or server-supplied codes.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.auth.thirdpart.WXAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {

    public static final int LOGIN_TYPE_TOKEN = 1;
    public static final int LOGIN_TYPE_PASSWORD = 2;
    public static final int LOGIN_TYPE_SMS = 3;

    private Context context = null;
    private String clientId = null;
    private String clientSecret = null;
    private WXAccessToken wxToken = null;
    private int loginType;
    private String username = null;
    private String password = null;
    private String imsi = null;
    private String deviceNo = null;

    public LoginRequest(Context context, String clientId, String clientSecret, WXAccessToken wxToken, int loginType, String imsi, String deviceNo) {
        // Leaves username and password null, so a request built this way only gets past the check
        // in login when loginType is LOGIN_TYPE_TOKEN.
        this(context, clientId, clientSecret, wxToken, loginType, null, null, imsi, deviceNo);
    }

    public LoginRequest(Context context, String clientId, String clientSecret, WXAccessToken wxToken, int loginType, String username, String password, String imsi, String deviceNo) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.wxToken = wxToken;
        this.loginType = loginType;
        this.username = username;
        this.password = password;
        this.imsi = imsi;
        this.deviceNo = deviceNo;
    }

    /**
     * Lets the anonymous response callback in login reach the stored context for saving the token.
     */
    public static Context getContext(LoginRequest request) {
        return request.context;
    }

    private String buildUrl() {
        // Only the base URL plus routed path; login appends the query string produced by Params.
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(112);
    }

    public void login(final ResultCallback2<LoginResult> callback) {

        if (callback == null) {
            throw new IllegalArgumentException("The listener is null.");
        }

        // Every login type except the token one needs a username and password
        if (loginType != LOGIN_TYPE_TOKEN &&
                (TextUtils.isEmpty(username) ||
                TextUtils.isEmpty(password))) {
            // Reported synchronously with code -5 and no request sent, e.g. LOGIN_TYPE_SMS with an
            // empty password.
            callback.onFailure(-5, "The username/password is null or empty.");
            return;
        }

        Params params = new Params();
        params.putString("client_id", clientId);
        params.putString("client_secret", clientSecret);
        // wxToken must be non-null, because its fields are read here and below for every login
        // type.
        params.putString("wx_access_token", wxToken.accessToken);
        params.putString("openid", wxToken.openId);
        params.putInt("type", loginType);

        params.putString("username", username);
        params.putString("password", password);

        params.putString("imsi", imsi);
        params.putString("device_no", deviceNo);
        params.putString("code", wxToken.wxCode);

        HttpClient.get(buildUrl() + params.toString(), new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String res) throws Exception {
                return new JSONObject(res);
            }

            @Override
            public void onSuccess(JSONObject res) {
                // A response without "code" counts as 0 and is treated as success.
                int resultCode = res.optInt("code", 0);
                try {
                    if (resultCode == 0) {
                        // Throws JSONException when "ext" is missing, which the catch turns into
                        // -200012.
                        JSONObject acsJson = res.getJSONObject("ext");
                        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(acsJson);
                        if (token == null) {
                            callback.onFailure(-200011, res.toString());
                            return;
                        }
                        // The token is stored before onSuccess runs, so the caller can read it
                        // from Prefs inside its callback.
                        Prefs.saveAccessToken(getContext(LoginRequest.this), token);

                        LoginResult result = new LoginResult();
                        result.loginType = acsJson.optInt("login_type");
                        // optInt yields 0 when "is_binded" is absent, which matches
                        // BIND_STATUS_FIRST_LOGIN.
                        result.bindStatus = acsJson.optInt("is_binded");
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(resultCode, res.toString());
                    }
                } catch (JSONException ex) {
                    callback.onFailure(-200012, ex.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(TubeException ex) {
                // Transport error code 2 maps to -200001; every other code maps to -200002.
                if (ex.getCode() == 2) {
                    callback.onFailure(-200001, ex.getLocalizedMessage());
                } else {
                    callback.onFailure(-200002, ex.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Holds the values read from "ext"; bindStatus is expected to be one of the BIND_STATUS
     * constants below.
     */
    public static class LoginResult {
        public static final int BIND_STATUS_FIRST_LOGIN = 0;
        public static final int BIND_STATUS_NORMAL_NO_BINDED = 1;
        public static final int BIND_STATUS_NORMAL_BINDED = 2;
        public static final int BIND_STATUS_EGAME_NO_BINDED_PHONE = 3;
        public static final int BIND_STATUS_EGAME_BINDED_PHONE = 4;

        public int loginType;
        public int bindStatus;
    }
}
