/*
 * Sends a password change for an access token and reports the result through an AuthCallback.
 * Empty passwords and a lack of network are rejected locally, and otherwise the credentials are
 * sent as the query of the request URL. The response is parsed in doInBackground, and its code is
 * kept for onSuccess. A returned token is saved both to preferences and to the account store
 * before onComplete is called. Every failure is reported through onError, with -5 for password
 * problems and -200001 or -200002 for the others.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import org.json.JSONObject;

public class PasswordChanger {

    private Context context = null;
    private String token = null;
    private String oldPassword = null;
    private String newPassword = null;

    public PasswordChanger(Context context, String token, String oldPassword, String newPassword) {
        this.context = context;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * A static accessor that the anonymous response callback below uses to reach the outer
     * context.
     */
    public static Context getContext(PasswordChanger changer) {
        return changer.context;
    }

    private String buildRequestUrl() {
        // Joins the base URL with the path registered for id 201, and changePassword appends the
        // parameters.
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(201);
    }

    public void changePassword(final AuthCallback callback) {
        // This check runs before the network check, so empty input always yields -5.
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            callback.onError(-5, "The password is null or empty.");
            return;
        }

        // No network is reported as -200002, the same code used for transport failures.
        if (!NetworkUtils.isAvailable(context)) {
            callback.onError(-200002, "Security error.");
            return;
        }

        Params params = new Params();
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("access_token", token);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);

        // The URL is the path followed directly by params.toString(), so both passwords and the
        // token travel in the URL.
        HttpClient.request(buildRequestUrl() + params.toString(), new ResponseCallback2<Oauth2AccessToken>() {

            // Set in doInBackground and read in onSuccess, and each request gets a new anonymous
            // instance, so codes never mix between calls.
            private int resultCode = 0;

            @Override
            public Oauth2AccessToken doInBackground(String s) throws Exception {
                JSONObject obj = new JSONObject(s);
                // A response without a code counts as -200001 and so as failure.
                resultCode = obj.optInt("code", -200001);
                if (resultCode == 0) {
                    // With code 0, a missing ext object makes getJSONObject throw JSONException.
                    JSONObject ext = obj.getJSONObject("ext");
                    return Oauth2AccessToken.parseAccessToken(ext);
                }
                return null;
            }

            @Override
            public void onSuccess(Oauth2AccessToken accessToken) {
                // A null token means the server code was not 0, so -5 gets the format message and
                // any other code gets the generic one.
                if (accessToken == null) {
                    if (resultCode == -5) {
                        callback.onError(-5, "Password format is wrong. Please check it again.");
                    } else {
                        callback.onError(-200001, "Modify password failed.");
                    }
                    return;
                }

                // The token is saved to preferences first, then to the account manager under the
                // user name already stored for this uid, and only then is onComplete called.
                Prefs.saveAccessToken(getContext(PasswordChanger.this), accessToken);
                AccountManager2 accountManager = AccountManager2.getInstance(getContext(PasswordChanger.this));
                AccountManager2.AccountInfo accountInfo = accountManager.getAccount(accessToken.getUid());
                accountManager.saveToken(accessToken, DeviceInfo.getChannelId(getContext(PasswordChanger.this)), accountInfo.getUserName());
                callback.onComplete(accessToken);
            }

            @Override
            public void onFailed(TubeException e) {
                // Transport failures pass on the exception's message with code -200002.
                callback.onError(-200002, e.getLocalizedMessage());
            }
        });
    }
}
