/*
 * Requests a client-credentials access token with a GET whose query carries the app id, secret and
 * device number. The answer is parsed into JSON in doInBackground and then routed to one of three
 * listener calls: captcha required, error, or success after the token is saved to preferences.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import org.json.JSONObject;

/**
 * Gets an access token for this device from the open API (client credentials: app id and secret
 * plus the device number) and stores it.
 */
public class Oauth2Authorizer {

    private final Context context;
    private final String appId;
    private final String appSecret;

    public Oauth2Authorizer(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void start(final AuthListener listener) {
        Params params = new Params();
        params.put("grant_type", "client_credentials");
        params.put("client_id", appId);
        params.put("client_secret", appSecret);
        params.put("device_no", DeviceInfo.getDeviceNumber());
        HttpClient.request(OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.ACCESS_TOKEN)
                + params.toString(), new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String response) throws Exception {
                return new JSONObject(response);
            }

            @Override
            public void onSuccess(JSONObject json) {
                // -200001 stands in for an answer with no code field, so such an answer is never
                // taken as success (0).
                int code = json.optInt("code", -200001);
                // A captcha demand wins over the code: the listener gets onGraphCode and neither
                // an error nor a success.
                GraphCode.CaptchaAttach attach = GraphCode.CaptchaAttach.fromJson(json);
                if (attach != null) {
                    listener.onGraphCode(attach);
                    return;
                }
                // A zero code with a missing or unparsable "ext" object still ends in onError,
                // carrying the server's code.
                Oauth2AccessToken token = code == 0 ? Oauth2AccessToken.parseAccessToken(json.optJSONObject("ext")) : null;
                if (token == null) {
                    listener.onError(code, json.optString("msg"));
                    return;
                }
                // The token is saved before onSuccess, so a listener that reads preferences
                // already finds it.
                Prefs.saveAccessToken(context, token);
                listener.onSuccess(token);
            }

            @Override
            public void onFailed(TubeException e) {
                // -200002 marks a transport failure and is kept apart from any code the server
                // sends.
                listener.onError(-200002, e.getMessage());
            }
        });
    }
}
