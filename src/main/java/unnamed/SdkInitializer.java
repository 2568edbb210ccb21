/*
 * Static entry points that configure the SDK: init stores app id, secret and channel through
 * DeviceInfo and restores a saved account into AccountManager2 when none is loaded, while the URL
 * and parameter setters forward to OpenApi and HttpClient. ApiPathRouter maps integer api keys to
 * request paths in one static table shared by the whole process; a router collects override paths
 * and applyPendingPaths copies them into that table, so getPath reflects them from then on.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Map;

/**
 * 初始化类
 */
public class SdkInitializer {

    /**
     * 初始化SDK
     *
     * @param context   context
     * @param appId     应用id
     * @param appSecret 应用安全码
     */
    public static void init(Context context, String appId, String appSecret) {
        // Same as initWithChannel with a null channel.
        initWithChannel(context, appId, appSecret, null);
    }

    /**
     * 初始化SDK
     *
     * @param context   context
     * @param appId     应用id
     * @param appSecret 应用安全码
     * @param channel   渠道号
     */
    public static void initWithChannel(Context context, String appId, String appSecret, String channel) {
        // Stored before the account check so they are set even when accounts already exist and the
        // method returns early.
        DeviceInfo.setAppSecret(context, appSecret);
        DeviceInfo.setAppId(context, appId);
        DeviceInfo.setChannel(context, channel);
        AccountManager2 manager2 = AccountManager2.getInstance(context);
        // Accounts already present are kept; the saved one is only restored into an empty manager.
        if (manager2.hasAccounts()) {
            return;
        }
        // May be null when nothing was saved, in which case no account is added.
        AccountManager2.AccountInfo account = Prefs.getSavedAccount(context);
        if (account != null) {
            manager2.addAccount(account);
        }
    }

    /**
     * Each call returns a new router with its own empty pending set; the path table it writes to
     * is shared.
     */
    public static ApiPathRouter newBuilder() {
        return new ApiPathRouter();
    }

    /**
     * 设置服务地址
     *
     * @param url 服务地址
     */
    public static void setServerUrl(String url) {
        // Passes the url as given, unlike setEncodedServerUrl, which first reduces it to host and
        // port.
        OpenApi.setScheme(url);
    }

    public static void setCommonParams(Map<String, String> params) {
        HttpClient.setCommonParams(params);
    }

    /**
     * 设置服务地址
     *
     * @param url 服务地址
     */
    public static void setEncodedServerUrl(String url) {
        // Only the host-and-port part that NetworkUtils extracts from the url is handed to
        // OpenApi.
        OpenApi.setHost(NetworkUtils.getHostAndPort(url));
    }

    /**
     * Key constants: the 10x and 11x keys map to /oauth paths, the 2xx keys to /api/v1/user paths.
     */
    public static class ApiPathRouter {
        /**
         * 路由
         **/
        public static final int ACCESS_TOKEN = 101;
        public static final int SDK_LOGIN = 102;
        public static final int TOKEN_LOGIN = 103;
        public static final int ESURFING_OAUTH_TOKEN = 111;
        public static final int WX_LOGIN = 112;
        public static final int WX_TOKEN = 113;
        public static final int ALIPAY_LOGIN = 114;
        public static final int ALIPAY_TOKEN = 115;
        public static final int PASSWORD = 201;
        public static final int PASSWORD_FORMAT = 202;
        public static final int USER_INFO = 210;
        public static final int FIND_PASSWORD_BY_PHONE = 211;
        public static final int CHECK_ACCOUNT = 221;
        public static final int UPDATE_INFO = 231;
        public static final int UPLOAD_IMAGE = 232;
        public static final int REGISTER = 240;
        public static final int REGISTER_SMS_CHANNEL = 241;
        public static final int REGISTER_SMS_SEARCH = 242;
        public static final int UPGRADE_BIND = 251;
        public static final int ACCOUNT_BIND = 252;
        public static final int CAPTCHA_KEY_GET = 261;
        public static final int CAPTCHA_NUMBER_GET = 262;
        public static final int CAPTCHA_GET = 263;
        public static final int CAPTCHA_KEY_CHECK = 264;
        public static final int VALID_GET_CODE = 271;
        public static final int VALID_VERIFY_CODE = 272;
        public static final int ALIPAY_LOGIN_CONSTANT = 273;
        public static final int DISPOSABLE_REAL_AUTH = 281;
        public static final int DISPOSABLE_IS_REAL_AUTH = 282;
        public static final int DISPOSABLE_LOGIN = 283;

        /**
         * Default paths for every key constant above, filled once by the static block; being
         * static, all routers and getPath share it.
         */
        private static final SparseArray<String> endpointPaths = new SparseArray<>();

        static {
            endpointPaths.put(ACCESS_TOKEN, "/oauth/access_token");
            endpointPaths.put(SDK_LOGIN, "/oauth/sdk_login");
            endpointPaths.put(ESURFING_OAUTH_TOKEN, "/oauth/third/esurfing_oauth_token");
            endpointPaths.put(WX_LOGIN, "/oauth/third/wx_login");
            endpointPaths.put(WX_TOKEN, "/oauth/third/wx_token");
            endpointPaths.put(ALIPAY_LOGIN, "/oauth/third/alipay_login");
            endpointPaths.put(ALIPAY_TOKEN, "/oauth/third/alipay_token");
            endpointPaths.put(ApiPathRouter.TOKEN_LOGIN , "/oauth/token/login");

            endpointPaths.put(PASSWORD, "/api/v1/user/password.json");
            endpointPaths.put(CHECK_ACCOUNT, "/api/v1/user/check_account.json");

            endpointPaths.put(USER_INFO, "/api/v1/user/info.json");
            endpointPaths.put(FIND_PASSWORD_BY_PHONE, "/api/v1/user/info/find_password_by_phone.json");
            endpointPaths.put(UPDATE_INFO, "/api/v1/user/update_info.json");
            endpointPaths.put(UPLOAD_IMAGE, "/api/v1/user/image/upload.json");

            endpointPaths.put(REGISTER, "/api/v1/user/register.json");
            endpointPaths.put(REGISTER_SMS_CHANNEL, "/api/v1/user/register/sms/channel.json");
            endpointPaths.put(REGISTER_SMS_SEARCH, "/api/v1/user/register/sms/search.json");

            endpointPaths.put(UPGRADE_BIND, "/api/v1/user/upgrade/bind.json");
            endpointPaths.put(ACCOUNT_BIND, "/api/v1/user/account/bind.json");

            endpointPaths.put(CAPTCHA_KEY_GET, "/api/v1/user/captcha/key/get.json");
            endpointPaths.put(CAPTCHA_NUMBER_GET, "/api/v1/user/captcha/get_number");
            endpointPaths.put(CAPTCHA_GET, "/api/v1/user/captcha/get");
            endpointPaths.put(CAPTCHA_KEY_CHECK, "/api/v1/user/captcha/key/check.json");

            endpointPaths.put(VALID_GET_CODE, "/api/v1/user/valid/get_code.json");
            endpointPaths.put(VALID_VERIFY_CODE, "/api/v1/user/valid/verify_code.json");
            endpointPaths.put(ALIPAY_LOGIN_CONSTANT, "/api/v1/user/valid/phone/format.json");

            endpointPaths.put(DISPOSABLE_REAL_AUTH, "/api/v1/user/disposable/user_real_auth.json");
            endpointPaths.put(DISPOSABLE_IS_REAL_AUTH, "/api/v1/user/disposable/is_real_auth.json");
            endpointPaths.put(DISPOSABLE_LOGIN, "/api/v1/user/disposable/user_login.json");

            endpointPaths.put(PASSWORD_FORMAT, "/api/v1/user/valid/passwd/format.json");
        }

        /**
         * Per-router overrides, held until applyPendingPaths copies them into the shared table.
         */
        private SparseArray<String> pendingPaths = new SparseArray<>();

        /**
         * Appends "?" for a query string: getPath(USER_INFO) gives "/api/v1/user/info.json?". An
         * unknown key yields "null?".
         */
        public static String getPath(int apiKey) {
            return endpointPaths.get(apiKey) + "?";
        }

        /**
         * Overrides defaults for the same keys and adds new ones, process-wide; the pending set is
         * then emptied so a second call changes nothing.
         */
        public void applyPendingPaths() {
            // The count is read once; the loop only reads pendingPaths, so its size stays fixed.
            for (int i = 0, count = pendingPaths.size(); i < count; ++i) {
                endpointPaths.put(pendingPaths.keyAt(i), pendingPaths.valueAt(i));
            }
            pendingPaths.clear();
        }

        /**
         * 提前配置路径
         *
         * @param apiKey   需要配置的apiKey，可以新增和覆盖系统的 apiKey
         * @param apiValue 路径
         * @return router
         */
        public ApiPathRouter addPendingPath(int apiKey, String apiValue) {
            // An empty or null result from getRawPath is logged and ignored, leaving any earlier
            // pending path for that key in place.
            String path = NetworkUtils.getRawPath(apiValue);
            if (TextUtils.isEmpty(path)) {
                AppLog2.debug("open", "The format of interface path is wrong. -->" + apiValue);
                return this;
            }
            // A later call with the same key replaces the earlier pending path; returning this
            // allows chained calls before applyPendingPaths.
            pendingPaths.put(apiKey, path);
            AppLog2.debug("open", "The pre config path: " + path);
            return this;
        }

    }
}
