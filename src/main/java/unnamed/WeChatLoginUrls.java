package unnamed;

import android.content.Context;

import java.util.UUID;

/**
 * Addresses of the WeChat scan login: the QR image for a login key, and the status of that key
 * (polled until the phone has scanned and confirmed). A new key is made for each QR image.
 */
public class WeChatLoginUrls {

    private static String loginKey = UUID.randomUUID().toString();

    public static String getQrCodeUrl(Context context) {
        loginKey = UUID.randomUUID().toString();
        return OpenApi.getBaseUrl() + "/oauth/third/wx_qrcode?" + query(context);
    }

    public static String getLoginStatusUrl(Context context) {
        return OpenApi.getBaseUrl() + SdkInitializer.ApiPathRouter.getPath(SdkInitializer.ApiPathRouter.WX_TOKEN)
                + query(context);
    }

    private static String query(Context context) {
        return new Params().put("client_id", DeviceInfo.getClientId(context)).put("login_key", loginKey).toString();
    }
}
