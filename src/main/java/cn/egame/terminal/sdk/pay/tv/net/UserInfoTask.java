/*
 * Fetches the user info with its own GET on a new thread, builds a UserInfoBean from the answer,
 * and reports either that bean or a failure on the main thread. The url is built when execute is
 * called, so it carries the user id and token stored at that moment. The callback's methods are
 * chained, so a subclass that overrides any one level still receives the event.
 */
package cn.egame.terminal.sdk.pay.tv.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Loads the signed-in user's info from the pay server, {"code":0,"ext":{"user":{...}}}, off the
 * main thread; the callback runs on the main thread. With fromSdk the user and token are the ones
 * the SDK stored.
 */
public class UserInfoTask {
    private static final String TAG = "UserInfoTask";

    /**
     * Outcome of the load. The core overrides onFinished/onException, the screens
     * onUserInfoLoaded/onUserInfoFailed or onSuccess/onFailed (onError); each by default calls the next.
     */
    public static abstract class UserInfoCallback {
        /**
         * Success runs onFinished, then onUserInfoLoaded, then onSuccess, which does nothing by
         * default. An override that does not call super stops the chain at that point.
         */
        public void onFinished(UserInfoBean user) {
            onUserInfoLoaded(user);
        }

        /**
         * Failure runs onException, then onUserInfoFailed, onFailed and onError, which ends as a
         * no-op.
         */
        public void onException() {
            onUserInfoFailed();
        }

        public void onUserInfoLoaded(UserInfoBean user) {
            onSuccess(user);
        }

        public void onUserInfoFailed() {
            onFailed();
        }

        public void onSuccess(UserInfoBean user) {
        }

        public void onFailed() {
            onError();
        }

        public void onError() {
        }
    }

    private final Context context;
    private final boolean fromSdk;
    private final UserInfoCallback callback;

    public UserInfoTask(Context context, boolean fromSdk, UserInfoCallback callback) {
        this.context = context;
        this.fromSdk = fromSdk;
        this.callback = callback;
    }

    public void execute(String... params) {
        final String url = ApiParams.getUserInfoUrl(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // user stays null on any failure: a non-zero or missing code, no usable "ext", or
                // an exception from the network or the parser. A null user selects onException
                // below.
                UserInfoBean user = null;
                try {
                    JSONObject json = new JSONObject(get(url));
                    if (json.optInt("code", -1) == 0) {
                        JSONObject ext = json.optJSONObject("ext");
                        // Accepts both {"ext":{"user":{...}}} and a flat {"ext":{...}}; when
                        // "user" is absent, ext itself is read as the user.
                        JSONObject detail = ext == null ? null : ext.optJSONObject("user");
                        if (detail == null) {
                            detail = ext;
                        }
                        if (detail != null) {
                            user = new UserInfoBean(detail, context);
                            // The answer's token takes precedence; without one, the bean gets the
                            // token the SDK stored.
                            String token = detail.optString("access_token", ClientInfo.getAccessToken(context));
                            user.setAccess_token(token);
                        }
                    }
                } catch (Exception e) {
                    Logger.d(TAG, "user info failed " + e);
                }
                final UserInfoBean result = user;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onFinished(result);
                        } else {
                            callback.onException();
                        }
                    }
                });
            }
        }, "pay-user-info").start();
    }

    /**
     * No status check here: HttpURLConnection.getInputStream throws for error statuses such as
     * 404, and that lands in execute's catch.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            // Runs both after a successful read and when the read throws.
            conn.disconnect();
        }
    }
}
