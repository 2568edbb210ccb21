/*
 * Reads boolean switches from the same "egame_app" preferences file as AppInfo, and builds the
 * remote-control scan parameters from device, account and channel values.
 */
package unnamed;

import android.content.Context;

/**
 * 账号与渠道相关的开关：本地账号登录、定制会员页、购买时长入口，及遥控器扫码参数。
 */
public class AppInfo2 {
    private static final String PREFS = "egame_app";

    private static boolean flag(String key) {
        // A key that was never written reads as false, so every switch is off by default.
        return AppContextProvider.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** 当前账号名，未登录时为 def。 */
    public static String getAccount(String def) {
        String name = TokenStore.getUserName(AppContextProvider.getContext());
        return name.isEmpty() ? def : name;
    }

    /** 遥控器扫码参数：设备号、MAC、用户 id 与渠道号。 */
    public static String getBarcodeParam(Context context) {
        // The four values are joined as key=value pairs with & in a fixed order, each value
        // inserted as returned.
        return "device_id=" + DeviceUtil.getDeviceId(context)
                + "&mac=" + DeviceUtil.getMacAddress(context)
                + "&user_id=" + TokenStore.getUserId(context)
                + "&channel_code=" + AppInfo.getChannelCode();
    }

    public static String getMacAddress(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    public static boolean isBuyTimeDisabled() {
        return flag("buy_time_disabled");
    }

    public static boolean isCustomMemberChannel() {
        return flag("custom_member_channel");
    }

    public static boolean isLocalAccount() {
        return flag("local_account");
    }

    public static boolean isLocalLogin() {
        return flag("local_login");
    }
}
