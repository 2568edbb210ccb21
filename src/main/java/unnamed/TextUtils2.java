package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

/**
 * Null-tolerant text helpers: an emptiness test, equality by characters across any CharSequence
 * types, and stack-trace formatting that returns an empty string for a null throwable or any
 * network host-lookup failure.
 */
public final class TextUtils2 {
    private TextUtils2() { }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean areEqual(final CharSequence a, final CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        final int length = a.length();
        if (length != b.length()) return false;

        // Two Strings use String.equals. Mixed types, such as a String and a StringBuilder with
        // the same text, fall through to the char loop and still compare equal.
        if (a instanceof String && b instanceof String) {
            return a.equals(b);
        } else {
            for (int i = 0; i < length; i++) {
                if (a.charAt(i) != b.charAt(i)) return false;
            }
            return true;
        }
    }

    public static String stackTraceOf(Throwable tr) {
        if (tr == null) {
            return "";
        }

        // No stack trace when an UnknownHostException is anywhere in the cause chain.
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
