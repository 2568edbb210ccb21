/*
 * Stores and reads the set-top-box account code, user token and box type in one private shared
 * preferences file. It also has small helpers: one finds the device's first IPv4 address, two
 * check and mask mobile numbers, and one shows a delayed remaining-time toast. The getters read
 * through the application context from AppContextProvider, while the savers use the context passed
 * in. Both sides open the same file by name, so they see the same values. A getter called before
 * any save returns an empty string.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HardwareIds")
public class AccountUtils {
    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * IPv4 address as dotted text. Returns null when no such address exists or the interface list
     * cannot be read.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // 排除 IP v6
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStbAccount() {
        String userAccount = AppContextProvider.getContext().getSharedPreferences("egame_user", Context.MODE_PRIVATE).getString("stbcode", "");
        Logger7.log("account-----" + userAccount);
        return userAccount;
    }

    public static String getUserToken() {
        String userToken = AppContextProvider.getContext().getSharedPreferences("egame_user", Context.MODE_PRIVATE).getString("usertoken", "");
        // The log shows only whether a token is present; a non-empty token is printed as
        // asterisks.
        Logger7.log("token-----" + (userToken == null || userToken.isEmpty() ? "" : "***"));
        return userToken;
    }

    public static String getStbType() {
        String stbType = AppContextProvider.getContext().getSharedPreferences("egame_user", Context.MODE_PRIVATE).getString("stbType", "");
        Logger7.log("stbType-----" + stbType);
        return stbType;
    }

    /**
     * For a number that isMobileNumber accepts, keeps the first three and last four digits:
     * "13812345678" becomes "138****5678". Any other string comes back unchanged. A null argument
     * throws from the matcher instead of being returned.
     */
    public static String maskPhoneNumber(String mobiles) {
        if (!isMobileNumber(mobiles)) {
            return mobiles;
        }
        return mobiles.substring(0, 3) + "****" + mobiles.substring(7);
    }

    /**
     * Accepts exactly eleven digits whose first digit is 1. The pattern is compiled again on every
     * call.
     */
    public static boolean isMobileNumber(String mobiles) {
        Pattern pattern = Pattern.compile("^((1[0-9]))\\d{9}$");
        Matcher m = pattern.matcher(mobiles);
        return m.matches();
    }

    /**
     * The "*" allows zero digits, so an empty string counts as numeric. Signs and decimal points
     * do not.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static void scheduleRemainTimeTip(Context context, int userId, long delayMillis) {
        scheduleRemainTimeTip(context, String.valueOf(userId), delayMillis);
    }

    /**
     * Does nothing unless a user is logged in. Otherwise a new thread sleeps for delayMillis, then
     * shows the tip with the stored remaining time formatted into the string resource.
     */
    public static void scheduleRemainTimeTip(final Context context, String account, final long delayMillis) {
        if (!LoginChecker.isLoggedIn()) {
            return;
        }
        new Thread() {
            @Override
            @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
            public void run() {
                try {
                    // A background thread needs its own Looper before a toast can be shown from
                    // it; loop() then processes that thread's messages.
                    Looper.prepare();
                    Thread.sleep(delayMillis);
                    ToastUtil.show(String.format(context.getResources().getString(R.string.remain_time_tip), PreferenceUtil.getRemainTime()), false);
                    Looper.loop();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void saveStbAccount(Context context, String userAccount) {
        SharedPreferences.Editor editor = context.getSharedPreferences("egame_user", Context.MODE_PRIVATE).edit();
        editor.putString("stbcode", userAccount);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // getStbAccount sees the new value straight away.
        editor.apply();
    }

    public static void saveUserToken(Context context, String userToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences("egame_user", Context.MODE_PRIVATE).edit();
        editor.putString("usertoken", userToken);
        editor.apply();
    }

    public static void saveStbType(Context context, String stbType) {
        SharedPreferences.Editor editor = context.getSharedPreferences("egame_user", Context.MODE_PRIVATE).edit();
        editor.putString("stbType", stbType);
        editor.apply();
    }
}
