package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Format checks of the account screens' input: passwords and phone numbers.
 */
public class InputValidator {

    /** An existing password: 6 to 20 characters without blanks. */
    public static boolean isOldPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.matches("\\S{6,20}");
    }

    /** A new password: 8 to 20 characters holding a digit, an upper-case and a lower-case letter. */
    public static boolean isNewPasswordValid(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 8 && password.length() <= 20
                && password.matches(".*\\d.*") && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*");
    }

    /** Tells the listener whether phone is a mainland mobile number (11 digits starting with 1). */
    public static void checkPhone(Context context, String phone, PhoneCheckListener listener) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            listener.onFormatError();
        } else {
            listener.onValid();
        }
    }

    public interface PhoneCheckListener {
        void onValid();

        void onFormatError();

        void onCheckFailed();
    }
}
