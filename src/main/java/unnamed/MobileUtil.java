package unnamed;

import java.util.regex.Pattern;

/**
 * Checks of mobile phone numbers.
 */
public class MobileUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An 11-digit mainland mobile number starting with 13-19. */
    public static boolean isValid(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
