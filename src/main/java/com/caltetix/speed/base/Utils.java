/*
 * Static helpers for pausing the current thread, UTF-8 URL encoding and choosing a query-string
 * separator.
 */
package com.caltetix.speed.base;

import java.net.URLEncoder;

public class Utils {
    public static void sleep(long millis) {
        // Any Throwable, including an interrupt, is swallowed, so the pause may end early with no
        // signal to the caller.
        try {
            Thread.sleep(millis);
        } catch (Throwable e) {
        }
    }

    public static String urlEncode(String s) {
        try {
            s = URLEncoder.encode(s, "utf-8");
            return s;
        } catch (Throwable e) {
        }
        // Reached only when encoding throws, so callers must handle null.
        return null;
    }

    public static String url_sep(String url) {
        // For "/p?a=1" this yields "&"; for "/p" it yields "?".
        if (url.contains("?")) {
            return "&";
        }
        return "?";
    }

    public static void sleep(long millis, int nanos) {
        try {
            Thread.sleep(millis, nanos);
        } catch (Throwable e) {
        }
    }
}
