package unnamed;

import android.content.Context;

/**
 * The signed-in user's stored data.
 */
public class UserDataUtil {

    /** The nickname of the account on this device (a visitor's too). */
    public static String getNickname(Context context) {
        return AccountManager.getInstance().getNickname();
    }
}
