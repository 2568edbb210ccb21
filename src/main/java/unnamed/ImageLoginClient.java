/*
 * Performs a password login against a token endpoint and stores the result. The constructor fills
 * a LoginConfig from its arguments and from Prefs and DeviceInfo. setCaptcha can add captcha data
 * before login or loginKeepSession builds a query from that config and sends it through
 * HttpClient. A LoginCallback parses the reply and keeps the last error code and captcha data for
 * failure reports. On success it saves the token; when credentials were given and the session is
 * not kept, it first fetches profile details through AuthRequest and only then reports success to
 * the LoginListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import cn.egame.terminal.sdk.openapi.validatecode.GraphCode;

import org.json.JSONObject;

public class ImageLoginClient {
    /**
     * context and config are set once in the constructor; the nested callbacks reach them through
     * getContextFrom and getConfigFrom.
     */
    private Context context = null;
    private LoginConfig config = null;

    /**
     * Passes null username and password, so onSuccess never saves to AccountManager2 and never
     * fetches a profile; with keepSession only the uid is saved.
     */
    public ImageLoginClient(Context context, String clientId, String clientSecret) {
        this(context, clientId, clientSecret, null, null);
    }

    public LoginConfig getConfig() {
        return config;
    }

    /**
     * Puts the typed captcha and the value from code.h() into the shared config, where
     * loginWithPassword sends them as captcha and ck; code must not be null, and both values stay
     * for every later login until set again.
     */
    public void setCaptcha(GraphCode code, String captcha) {
        if (null != config) {
            config.captchaCode = captcha;
            config.ck = code.h();
        }
    }

    /**
     * Shared by login and loginKeepSession; a request is sent only after the listener and network
     * checks pass, and its reply goes to a new LoginCallback that carries keepSession.
     */
    private void loginWithPassword(final LoginListener listener, boolean keepSession) {
        if (listener == null) {
            throw new IllegalArgumentException("The listener is null.");
        }

        // With no network the listener gets -200002 and no request is sent.
        if (!NetworkUtils.isAvailable(context)) {
            listener.onLoginFailed(-200002, "Security error.");
            return;
        }

        // A fresh login clears the stored session, passing clientSecret to DeviceInfo, before
        // requesting; loginKeepSession skips this.
        if (!keepSession) {
            DeviceInfo.clearSession(context, config.clientSecret);
        }

        // Every config field is sent, including empty ones; username and password keep whatever
        // the constructor received, possibly null.
        Params params = new Params();
        params.put("grant_type", "password");
        params.put("client_id", config.clientId);
        params.put("client_secret", config.clientSecret);
        params.put("username", config.username);
        params.put("password", config.password);
        params.put("imsi", config.imsi);
        params.put("fromer", config.fromer);
        params.put("device_no", config.deviceNo);
        params.put("ck", config.ck);
        params.put("captcha", config.captchaCode);
        params.put("tv_mac", config.tvMac);

        // The parameter string from Params.toString is appended directly to the login URL.
        final String url = getLoginUrl() + params.toString();
        HttpClient.request(url, new LoginCallback(this, keepSession, listener));
    }

    /**
     * 获取登陆 URL
     *
     * @return login url
     */
    private String getLoginUrl() {
        // Base URL plus the path routed for key 101.
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(101);
    }

    /**
     * 使用用户名密码登录
     *
     * @param listener 回调
     */
    public void login(LoginListener listener) {
        loginWithPassword(listener, false);
    }

    /**
     * 使用用户名密码登录, 保持原有 Session
     *
     * @param listener 回调
     */
    public void loginKeepSession(LoginListener listener) {
        loginWithPassword(listener, true);
    }

    /**
     * Constructor.
     *
     * @param context      used to store info.
     * @param clientId     用于登录的 Client ID.
     * @param clientSecret 用于登录的 Client Secret.
     * @param username     用户名.
     * @param password     用户密码.
     */
    public ImageLoginClient(Context context, String clientId, String clientSecret, String username, String password) {
        // Only context, clientId and clientSecret are required; a null or empty one throws before
        // any state is set.
        if (context == null || TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientSecret)) {
            throw new IllegalArgumentException("Context or clientId/clientSecret is null or empty.");
        }
        this.context = context;

        config = new LoginConfig();
        config.clientId = clientId;
        config.clientSecret = clientSecret;
        // imsi, fromer and deviceNo are read once here, so later changes in Prefs or DeviceInfo
        // are not picked up by this client.
        config.imsi = Prefs.getImsi(context);
        // username and password can be empty.
        config.username = username;
        config.password = password;
        config.fromer = DeviceInfo.getFromer(this.context);
        config.deviceNo = Prefs.getDeviceNo(context);
    }

    /**
     * login config.
     */
    public static class LoginConfig {
        /**
         * Every field starts as an empty string; tvMac is never set in this class, so it is sent
         * empty unless a caller sets it through getConfig.
         */
        public String clientId = "";
        public String clientSecret = "";
        public String imsi = "";
        public String deviceNo = "";
        public String tvMac = "";
        public String username = "";
        public String password = "";
        public String fromer = "";
        public String captchaCode = "";
        public String ck = "";
    }

    /**
     * 登录返回.
     */
    public class LoginCallback implements ResponseCallback2<Oauth2AccessToken> {
        public final ImageLoginClient client;
        public final boolean keepSession;
        public final LoginListener listener;
        /**
         * Filled by doInBackground from the reply and read by onFailed; until a reply is parsed
         * the code stays at -200002 and the captcha info at null.
         */
        private GraphCode.CaptchaAttach lastErrorInfo;
        private int lastErrorCode;

        public LoginCallback(ImageLoginClient client, boolean keepSession, LoginListener listener) {
            this.client = client;
            this.keepSession = keepSession;
            this.listener = listener;
            lastErrorInfo = null;
            lastErrorCode = -200002;
        }

        @Override
        public Oauth2AccessToken doInBackground(String jsonStr) throws Exception {
            JSONObject object = new JSONObject(jsonStr);
            // Captcha data is taken before the token is checked, so a failed login can still tell
            // the listener a captcha is needed.
            lastErrorInfo = GraphCode.CaptchaAttach.fromJson(object);

            // get error code from json object.
            lastErrorCode = object.optInt("code", -200001);

            // E.g. a reply with code 0 but no token gets -200012, so the failure is not reported
            // as code 0; a reply with no code field already holds -200001.
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(jsonStr);
            if (token == null) {
                if (lastErrorCode == 0) {
                    lastErrorCode = -200012;
                }
                // No token is returned; the code and captcha data recorded above remain for
                // onFailed.
                throw new Exception("The token is null. \n" + jsonStr);
            }
            return token;
        }

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            // only save token info when username and password are not empty.
            if (!TextUtils.isEmpty(getConfigFrom(client).username) && !TextUtils.isEmpty(getConfigFrom(client).password)) {
                // Saves with the account type from DeviceInfo and the configured username.
                AccountManager2.getInstance(ImageLoginClient.getContextFrom(client)).saveToken(token, DeviceInfo.getAccountType(ImageLoginClient.getContextFrom(client)), getConfigFrom(client).username);
            }
            // With keepSession only the uid is stored and success is reported at once, with no
            // Prefs token or profile fetch.
            if (keepSession) {
                // save uid
                Prefs.saveUid(ImageLoginClient.getContextFrom(client), token.getUid());
                this.listener.onLoginSuccess(token);
            } else {
                // Reached when keepSession is false; e.g. username "a" with an empty password
                // skips the AccountManager2 save above but still takes the else branch, which
                // saves to Prefs and fetches the profile.
                if (TextUtils.isEmpty(getConfigFrom(client).username) && TextUtils.isEmpty(getConfigFrom(client).password)) {
                    // both username and password are empty: return the token directly.
                    this.listener.onLoginSuccess(token);
                } else {
                    // The AuthRequest below is built from Prefs.getAccessToken, read after this
                    // save.
                    Prefs.saveToken(ImageLoginClient.getContextFrom(client), token);
                    Prefs.saveUsername(ImageLoginClient.getContextFrom(client), getConfigFrom(client).username);
                    // Success is reported only from SaveCallback, once the profile request
                    // answers.
                    new AuthRequest(ImageLoginClient.getContextFrom(client), Prefs.getAccessToken(ImageLoginClient.getContextFrom(client)))
                            .send(new SaveCallback(this, token));
                }
            }
        }

        @Override
        public void onFailed(TubeException ex) {
            // When the reply carried captcha data, the captcha prompt comes before the failure
            // report to the same listener.
            if (lastErrorInfo != null) {
                listener.onCaptchaRequired(lastErrorInfo);
            }
            listener.onLoginFailed(lastErrorCode, ex.getMessage());
        }

        /**
         * Finishes a non-keepSession login when the profile request answers, passing on the token
         * from the login reply.
         */
        public class SaveCallback implements ValueListener {
            public final LoginCallback loginCallback;
            public final Oauth2AccessToken token;

            public SaveCallback(LoginCallback loginCallback, Oauth2AccessToken token) {
                this.loginCallback = loginCallback;
                this.token = token;
            }

            @Override
            public void onValue(int errorCode, String errorMsg) {
                loginCallback.listener.onLoginFailed(errorCode, errorMsg);
            }

            @Override
            public void onMessage(String jsonStr) {
                // Nickname, avatar and phone are saved before success is reported, so they are
                // already in Prefs when the listener runs.
                AuthResponse response = AuthRequest.parse(jsonStr);

                Prefs.saveNickname(ImageLoginClient.getContextFrom(loginCallback.client), response.nickname);
                Prefs.saveAvatar(ImageLoginClient.getContextFrom(loginCallback.client), response.avatar);
                Prefs.savePhone(ImageLoginClient.getContextFrom(loginCallback.client), response.phone);
                loginCallback.listener.onLoginSuccess(token);
            }
        }
    }


    /**
     *
     * Get config value.
     *
     * @param client ImageLoginClient
     * @return config
     */
    public static LoginConfig getConfigFrom(ImageLoginClient client) {
        // Static accessors let the nested callbacks reach the client's private state through the
        // client reference they hold.
        return client.config;
    }

    /**
     *
     * Get context.
     *
     * @param client ImageLoginClient
     * @return context
     */
    public static Context getContextFrom(ImageLoginClient client) {
        return client.context;
    }
}
