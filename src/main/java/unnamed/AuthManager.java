package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.user.beans.UserUserInfoBean;

/**
 * User authentication before the member and pay pages: the stored login is checked against the
 * account server (its profile must load). The listener gets {@link #AUTH_OK} or {@link #AUTH_FAILED}
 * on the main thread.
 */
public class AuthManager {
    public static final int AUTH_OK = 100;
    public static final int AUTH_FAILED = -101;

    public static void authorize(Context context, String type, DSFrom from, AuthCallback.AuthResultListener listener) {
        authenticate(context, type, from, listener);
    }

    public static void authenticate(Context context, String type, DSFrom from, final AuthCallback.AuthResultListener listener) {
        UserInfoLoader.load(context, new UserInfoLoader.Callback() {
            @Override
            public void onSuccess(UserUserInfoBean info, int loginType) {
                listener.onAuthResult(AUTH_OK, String.valueOf(info.getId()));
            }

            @Override
            public void onFailed(int code) {
                listener.onAuthResult(AUTH_FAILED, String.valueOf(code));
            }
        });
    }
}
