/*
 * Reads the application's manifest meta-data bundle through the package manager and pulls out two
 * string entries, logging each value with Logger3. Both getters return an empty string when the
 * bundle can't be obtained, so callers never get null from them.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataUtils {
    private static final String TAG = "MetaDataUtils";

    /**
     * Returns null after logging if the package lookup fails. It also returns null when the
     * application declares no meta-data at all.
     */
    public static Bundle getMetaData() {
        try {
            ApplicationInfo appInfo = AppContext.getContext()
                    .getApplicationContext().getPackageManager()
                    .getApplicationInfo(AppContext.getContext().getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);

            return appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger3.log(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    public static String getChannel() {
        Bundle bundle = getMetaData();
        String channel = "";
        if (bundle != null) {
            // String.valueOf turns a missing key into the text "null", not "", so callers may see
            // that literal value.
            channel = String.valueOf(bundle.get("EGAME_CHANNEL_NUM"));
            Logger3.log(TAG, "channel = " + channel);
        }
        return channel;
    }

    public static String getUserHost() {
        Bundle bundle = getMetaData();
        String userHost = "";
        if (bundle != null) {
            userHost = String.valueOf(bundle.get("EGAME_NET_USER_HOST"));
            Logger3.log(TAG, "userHost = " + userHost);
        }
        return userHost;
    }
}
