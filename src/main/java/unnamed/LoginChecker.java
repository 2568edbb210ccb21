package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Login checks over the stored account: a user is logged in while a token is stored.
 */
public class LoginChecker {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private static Context context() {
        return AppContextProvider.getContext();
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(TokenStore.getToken(context()));
    }

    /** The stored login is still usable: a token is stored. */
    public static boolean isSessionValid() {
        return isLoggedIn();
    }

    /** True when the account has no bound phone number to show beside its id. */
    public static boolean check() {
        return TextUtils.isEmpty(TokenStore.getPreNumber(context()));
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }
}
