package unnamed;

import android.content.Context;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * After a login, checks the new token by asking the open API for the user's information. The raw
 * answer reaches onMessage when the server's code is 0; any other code (or a failed request)
 * reaches onValue.
 */
public class AuthRequest {

    private final Context context;
    private final String token;

    public AuthRequest(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public void request(final ValueListener listener) {
        String url = OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.USER_INFO)
                + new Params().put("client_id", DeviceInfo.getClientId(context)).put("access_token", token);
        HttpClient.request(url, new ResponseCallback2<String>() {
            @Override
            public String doInBackground(String response) {
                return response;
            }

            @Override
            public void onSuccess(String response) {
                int code = -200012;
                try {
                    code = new JSONObject(response).optInt("code", -200012);
                } catch (JSONException e) {
                    // stays -200012
                }
                if (code == 0) {
                    listener.onMessage(response);
                } else {
                    listener.onValue(code, response);
                }
            }

            @Override
            public void onFailed(TubeException e) {
                listener.onValue(-200002, e.getMessage());
            }
        });
    }

    /** The user information ("ext") of an answer; info is null when there is none. */
    public static AuthResponse parse(String response) {
        AuthResponse result = new AuthResponse();
        try {
            JSONObject ext = new JSONObject(response).optJSONObject("ext");
            result.info = ext != null ? ext.toString() : null;
        } catch (JSONException e) {
            result.info = null;
        }
        return result;
    }
}
