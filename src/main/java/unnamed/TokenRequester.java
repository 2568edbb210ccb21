/*
 * Exchanges a user's esurfing token for an OAuth2 access token over HTTP. The constructor captures
 * the identity values and reads the client id from DeviceInfo. requestToken builds query
 * parameters from these values and issues a GET, then parses the JSON reply. A valid token is
 * stored in Prefs and then reported to the LoginCallback, while every failure is routed to the
 * callback's onError.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRequester {
    private Context context = null;
    private String clientId = null;
    private String userId = null;
    private String esurfingToken = null;
    private String openId = null;
    
    public TokenRequester(Context context, String userId, String esurfingToken, String openId) {
        this.context = context;
        this.clientId = DeviceInfo.getClientId(context);
        this.userId = userId;
        this.esurfingToken = esurfingToken;
        this.openId = openId;
    }
    
    private String buildBaseUrl() {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(111);
    }
    
    public void requestToken(final LoginCallback callback) {
        // A null callback is rejected up front, because every outcome, success or error, is
        // delivered only through it.
        if (callback == null) {
            throw new IllegalArgumentException("The listener is null.");
        } else {
            Params params = new Params();
            params.put("client_id", this.clientId);
            // A non-empty userId takes precedence; openid is sent only when userId is null or
            // empty.
            if (TextUtils.isEmpty(this.userId)) {
                params.put("openid", this.openId);
            } else {
                params.put("user_id", this.userId);
            }
            
            params.put("esurfing_token", this.esurfingToken);
            String requestUrl = this.buildBaseUrl() + params.toString();
            HttpClient.get(requestUrl, new ResponseCallback2<JSONObject>() {
                @Override
                public JSONObject doInBackground(String responseStr) throws Exception {
                    return new JSONObject(responseStr);
                }
                
                @Override
                public void onSuccess(JSONObject response) {
                    // A reply without a "code" field defaults to 0 and is treated as success.
                    int code = response.optInt("code", 0);
                    
                    try {
                        if (code == 0) {
                            JSONObject ext = response.getJSONObject("ext");
                            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(ext);
                            if (token == null) {
                                this.onFailed(new TubeException(response.toString()));
                                return;
                            }
                            
                            // The token is persisted before the callback fires, so code run from
                            // onTokenReceived can already read it from Prefs.
                            Prefs.saveAccessToken(TokenRequester.this.context, token);
                            callback.onTokenReceived(token);
                        } else {
                            this.onFailed(new TubeException(response.toString(), code));
                        }
                    } catch (JSONException x) {
                        // A missing or malformed "ext" object is reported with code 2, which
                        // onFailed translates to -262 for the caller. Every other code is passed
                        // through unchanged.
                        this.onFailed(new TubeException(x.getLocalizedMessage(), 2));
                    }
                    
                }
                
                @Override
                public void onFailed(TubeException e) {
                    if (e.getCode() == 2) {
                        callback.onError(-262, e.getMessage());
                    } else {
                        callback.onError(e.getCode(), e.getMessage());
                    }
                }
            });
        }
    }
}
