package unnamed;

/**
 * Addresses of the requests the channel and account screens send.
 */
public class ApiUrls {
    /** Content of a channel page (channel_id, current_page). */
    public static final String CHANNEL_CONTENT = "http://api.example/api/v2/tv/cloud/channel/details.json";

    /** Changes the password of the account the token belongs to. */
    public static String getChangePasswordUrl(String oldPassword, String newPassword, cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken accessToken) {
        Params params = new Params();
        params.put("access_token", accessToken == null ? "" : accessToken.getToken());
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.PASSWORD)
                + params.toString();
    }

    /** Binds a phone number (check_code, username) to the logged-in account. */
    public static String getBindPhoneUrl() {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.ACCOUNT_BIND);
    }
}
