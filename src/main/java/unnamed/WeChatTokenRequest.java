/*
 * Exchanges an authorization code for a WXAccessToken over HTTP. The constructor captures the
 * client credentials, the code and a source value from DeviceInfo. requestAccessToken builds a GET
 * URL from the OpenApi base URL, a routed path and the query parameters, then parses the response
 * as JSON in the background. It reports to the callback either the token, stamped with the
 * original code, or a numeric failure code.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.thirdpart.WXAccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatTokenRequest {
    private Context context = null;
    private String clientId = null;
    private String clientSecret = null;
    private String code = null;
    private String source = null;

    public WeChatTokenRequest(Context context, String cliendId, String clientSecret, String code) {
        this.context = context;
        this.clientId = cliendId;
        this.clientSecret = clientSecret;
        this.code = code;
        this.source = DeviceInfo.getSource(context);
    }

    private String buildUrl() {
        String baseUrl = OpenApi.getBaseUrl();
        String path = SdkInitializer.ApiPathRouter.getPath(113);

        // The URL is the base and the routed path joined with nothing in between.
        String url = baseUrl + path;

        return url;
    }

    public void requestAccessToken(final ResultCallback2<WXAccessToken> callback) {
        // The check runs before any network work, so a null callback fails at the call rather than
        // inside a response handler.
        if (callback == null) {
            throw new IllegalArgumentException("The listener is null.");
        }

        Params p = new Params();
        p.put("client_id", this.clientId);
        p.put("client_secret", this.clientSecret);
        p.put("code", this.code);
        p.put("fromer", this.source);

        String url = buildUrl();
        // The query string is whatever Params.toString returns, appended to the URL as is.
        url += p.toString();

        HttpClient.get(url, new ResponseCallback2<JSONObject>() {
            @Override
            public JSONObject doInBackground(String response) throws Exception {
                // A body that is not valid JSON makes this throw a JSONException.
                return new JSONObject(response);
            }

            @Override
            public void onFailed(TubeException exception) {
                // Transport errors map to two local codes: exception code 2 gives -200001 and any
                // other code gives -200002, each with the exception message.
                if (exception.getCode() == 2) {
                    callback.onFailure(-200001, exception.getLocalizedMessage());
                } else {
                    callback.onFailure(-200002, exception.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A missing code field counts as 0, meaning success; any other value is passed to
                // onFailure unchanged, together with the whole response text.
                int result = jsonObject.optInt("code", 0);
                try {
                    if (result == 0) {
                        // getJSONObject throws when ext is missing or is not an object, which the
                        // catch below reports as -200012.
                        JSONObject ext = jsonObject.getJSONObject("ext");
                        WXAccessToken accessToken = WXAccessToken.parseAccessToken(ext);
                        // A null parse result is reported as -200011 with the raw response.
                        if (accessToken == null) {
                            callback.onFailure(-200011, jsonObject.toString());
                        } else {
                            // The token carries the code this request was made with, read through
                            // the static accessor.
                            accessToken.wxCode = getCode(WeChatTokenRequest.this);
                            callback.onSuccess(accessToken);
                        }
                    } else {
                        callback.onFailure(result, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    callback.onFailure(-200012, e.getLocalizedMessage());
                }
            }
        });
    }

    public static String getCode(WeChatTokenRequest request) {
        return request.code;
    }
}
