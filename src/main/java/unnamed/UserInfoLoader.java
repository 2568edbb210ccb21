package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;
import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Loads the logged-in user's profile from the account server with the stored token. The callback
 * gets the profile and its login type on the main thread, or a failure code: {@link #NO_TOKEN}
 * without a stored token, the server's code, or the request's {@link TubeException} code.
 */
public class UserInfoLoader {
    /** No token is stored: the user has to log in again. */
    public static final int NO_TOKEN = -261;

    /**
     * Result of {@link #load}. The screens name the outcomes in two ways each (onSuccess/onLoaded,
     * onFailure/onFailed); the loader calls both, so override one of each.
     */
    public abstract static class Callback {
        public void onSuccess(UserUserInfoBean info, int loginType) {
        }

        public void onLoaded(UserUserInfoBean info, int loginType) {
        }

        public void onFailure(int code) {
        }

        public void onFailed(int code) {
        }
    }

    static String buildUrl() {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.USER_INFO);
    }

    public static void load(Context context, final Callback callback) {
        String token = TokenStore.getToken(context);
        if (TextUtils.isEmpty(token)) {
            callback.onFailure(NO_TOKEN);
            callback.onFailed(NO_TOKEN);
            return;
        }
        Params params = new Params();
        params.put("access_token", token);
        HttpClient2.requestJson(context, buildUrl() + params.toString(), null, new RequestCallback() {
            @Override
            public Object doInBackground(Object result) throws Exception {
                JSONObject json = (JSONObject) result;
                int code = json.optInt("code");
                JSONObject ext = json.optJSONObject("ext");
                if (code != 0 || ext == null) {
                    throw new TubeException(json.optString("msg", "no user info"), code != 0 ? code : -1);
                }
                return new Gson().fromJson(ext.toString(), UserUserInfoBean.class);
            }

            @Override
            public void onSuccess(Object result) {
                UserUserInfoBean info = (UserUserInfoBean) result;
                callback.onSuccess(info, info.getLogin_type());
                callback.onLoaded(info, info.getLogin_type());
            }

            @Override
            public void onFailed(TubeException e) {
                callback.onFailure(e.getCode());
                callback.onFailed(e.getCode());
            }
        });
    }
}
