package unnamed;

import android.content.Context;

/**
 * Addresses of the login requests (open API) and of the agreement pages.
 */
public class LoginUrlBuilder {
    public static final String USER_AGREEMENT_URL = "http://open.portal.example/support/cloudgaming/ua";
    public static final String PRIVACY_POLICY_URL = "http://open.portal.example/support/cloudgaming/upa";
    public static final String AGREEMENT_URL = USER_AGREEMENT_URL;
    public static final String PRIVACY_URL = PRIVACY_POLICY_URL;
    public static final String PRIVACY_AGREEMENT_URL = PRIVACY_POLICY_URL;

    private static String url(int api, Params params) {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(api) + params.toString();
    }

    private static Params deviceParams(Context context) {
        Params params = new Params();
        params.put("client_id", DeviceInfo.getClientId(context));
        params.put("uuid", DeviceUtil.getUuid(context));
        return params;
    }

    /** Login with the code a smart-home (third party) app gave, signed by the caller. */
    public static String buildLoginUrl(Context context, String code, String openId, String sign) {
        Params params = deviceParams(context);
        params.put("code", code);
        params.put("open_id", openId);
        params.put("sign", sign);
        return url(SdkInitializer.ApiPathRouter.TOKEN_LOGIN, params);
    }

    /** One-click login with the operator's token, signed by the caller. */
    public static String buildOneClickUrl(Context context, String token, String accountId, String sign) {
        Params params = deviceParams(context);
        params.put("esurfing_token", token);
        params.put("account_id", accountId);
        params.put("sign", sign);
        return url(SdkInitializer.ApiPathRouter.ESURFING_OAUTH_TOKEN, params);
    }

    /** The WeChat login QR code of this device (an image). */
    public static String getWeixinQrUrl(Context context) {
        return url(SdkInitializer.ApiPathRouter.WX_LOGIN, deviceParams(context));
    }

    /** Whether this device's WeChat QR code has been scanned and confirmed (polled). */
    public static String getWeixinCheckUrl(Context context) {
        return url(SdkInitializer.ApiPathRouter.WX_TOKEN, deviceParams(context));
    }
}
