package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.user.bean.UserBean;
import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;
import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;

import java.util.Map;

import org.json.JSONObject;

/**
 * Logins of the login dialog: with the set-top box's account, with a one-click (operator) token,
 * and the profile fetch that follows a login. A login stores the token it gets, then loads the
 * profile; the callback is told on the main thread.
 */
public class UserLoginHelper {

    public interface UserInfoListener {
        void onUserLoaded(UserBean user);

        void onError(int type);
    }

    /** Result of a login: the token (or user id) and the profile, or a failure. */
    public abstract static class LoginCallback {
        public abstract void onLoginSuccess(String id, UserBean user);

        public abstract void onLoginFailed();
    }

    /**
     * Loads the profile of the stored login. Without a session known to be valid a stored token is
     * required first; without one the listener gets {@link UserInfoLoader#NO_TOKEN}.
     */
    public static void checkSessionAndFetch(Context context, boolean sessionValid, final UserInfoListener listener) {
        if (!sessionValid && !LoginChecker.isLoggedIn()) {
            listener.onError(UserInfoLoader.NO_TOKEN);
            return;
        }
        UserInfoLoader.load(context, new UserInfoLoader.Callback() {
            @Override
            public void onSuccess(UserUserInfoBean info, int loginType) {
                listener.onUserLoaded(info);
            }

            @Override
            public void onFailed(int code) {
                listener.onError(code);
            }
        });
    }

    /** Logs in with the set-top box's account; the callback gets the access token and the profile. */
    public static void loginWithDevice(Context context, String account, String type, LoginCallback callback) {
        Params params = new Params();
        params.put("account", account);
        params.put("type", type);
        login(context, OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.SDK_LOGIN)
                + params.toString(), false, callback);
    }

    /** Logs in with an operator's one-click token; the callback gets the user id and the profile. */
    public static void loginOneClick(Context context, Map<String, String> map, LoginCallback callback) {
        Params params = new Params();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        login(context, OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.TOKEN_LOGIN)
                + params.toString(), true, callback);
    }

    private static void login(final Context context, String url, final boolean reportUserId, final LoginCallback callback) {
        HttpClient2.requestJson(context, url, null, new RequestCallback() {
            @Override
            public Object doInBackground(Object result) throws Exception {
                JSONObject json = (JSONObject) result;
                Oauth2AccessToken token = json.optInt("code") == 0 ? Oauth2AccessToken.parseAccessToken(json.optJSONObject("ext")) : null;
                if (token == null) {
                    throw new TubeException(json.toString(), json.optInt("code", -1));
                }
                return token;
            }

            @Override
            public void onSuccess(Object result) {
                final Oauth2AccessToken token = (Oauth2AccessToken) result;
                Prefs.saveAccessToken(context, token);
                UserInfoLoader.load(context, new UserInfoLoader.Callback() {
                    @Override
                    public void onSuccess(UserUserInfoBean info, int loginType) {
                        callback.onLoginSuccess(reportUserId ? String.valueOf(info.getId()) : token.getToken(), info);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onLoginFailed();
                    }
                });
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onLoginFailed();
            }
        });
    }
}
