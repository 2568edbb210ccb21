package unnamed;

/**
 * Numbers read from server text.
 */
public class NumberUtil {

    /** The text as an int, or fallback when it is empty or no number. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The text as a long id, or fallback when it is empty or no number. */
    public static long parseId(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
