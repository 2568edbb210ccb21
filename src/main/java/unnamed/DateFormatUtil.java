/*
 * Formats timestamps with a pattern in the China locale and turns counts of seconds into hour,
 * minute and second text for the screens.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the screens show them.
 */
public class DateFormatUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on every call, so callers on different threads never
        // share formatter state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String format(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /** A duration in seconds as hours, minutes and seconds, e.g. 3725 is "1小时2分5秒". */
    public static String formatDuration(long seconds) {
        // Negative input is clamped, so -5 prints as "0秒".
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        // Minutes appear whenever hours do, so 3600 gives "1小时0分0秒", while 65 gives "1分5秒" and 5
        // gives "5秒".
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append("分");
        }
        sb.append(rest).append("秒");
        return sb.toString();
    }
}
