package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device's region: the network's country when the phone service knows it, else the locale's.
 */
public class RegionInfo {
    public String name;

    public RegionInfo(String name) {
        this.name = name;
    }

    /** Null when no region can be told. */
    public static RegionInfo of(Context context) {
        String country = null;
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return TextUtils.isEmpty(country) ? null : new RegionInfo(country.toUpperCase(Locale.ROOT));
    }
}
