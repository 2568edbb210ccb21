package unnamed;

import android.content.Context;

/**
 * The login screen may skip straight to the user centre when an account is already signed in.
 */
public class AutoLoginChecker {

    public static boolean canAutoLogin(Context context) {
        return AccountManager2.getInstance(context).hasAccounts();
    }
}
