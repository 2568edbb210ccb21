package unnamed;

import android.content.Context;

/**
 * The logged-in user's stored profile fields.
 */
public class UserUtil {

    public static String getNickName(Context context) {
        return TokenStore.getNickname(context);
    }

    public static String getPhoneNumber(Context context) {
        return TokenStore.getPhone(context);
    }

    /** How the user logged in, as stored at the login. */
    public static String getUserType(Context context) {
        return String.valueOf(TokenStore.getLoginType(context));
    }
}
