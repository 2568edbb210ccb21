/*
 * Keeps one shared instance; setAppId passes the app id straight to DeviceInfo, and
 * isReportEnabled answers true in every case.
 */
package unnamed;

import android.content.Context;

/**
 * SDK 配置：开放平台的应用 id（见 DeviceInfo.setAppId），及是否上报串流信息。
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static void setAppId(Context context, String appId) {
        DeviceInfo.setAppId(context, appId);
    }

    public boolean isReportEnabled() {
        return true;
    }
}
