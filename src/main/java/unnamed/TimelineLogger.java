/*
 * Logs elapsed times on one shared static timeline. log reports the milliseconds since the
 * previous log call. logSpendTime reports the time since its own previous call, and logTotalTime
 * the time since the timeline start. The three timestamps are static, so all callers share them.
 * Whichever method runs first on a zero timestamp sets all three to now, which makes that first
 * delta 0. reset and getInstance restart all three timestamps.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * 记录打印时间轴 每次耗时时间 和 总共的耗时时间
 */
public class TimelineLogger {

    public static long lastTimestamp = 0;
    public static long spendStart = 0;
    public static long totalStart = 0;

    /**
     * Formats local minutes, seconds and milliseconds with no hour and a trailing space; for
     * example 7 min, 3 s and 45 ms gives "07:03.045 ".
     */
    private static String formatClock() {
        final Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int millis = c.get(Calendar.MILLISECOND);
        return String.format("%02d:%02d.%03d ", minute, second, millis);
    }


    public static void log(String event) {

        if (lastTimestamp == 0) {
            totalStart = spendStart = lastTimestamp = new Date().getTime();

        }
        long now = new Date().getTime();
        // Example: a previous stamp of 1000 and now of 1250 gives the message "( 250ms) event".
        // The int cast truncates gaps beyond about 24 days.
        int delta = (int) (now - lastTimestamp);
        lastTimestamp = now;
        String message = String.format("(%4dms) %s", delta, event);
        Logger3.log(9, "viu_timeline", message);
        // Only this method prefixes the recorded line with the wall-clock time; the spend and
        // total messages are recorded without it.
        AppConfig.getInstance().getLogRecorder().record(formatClock() + message);
    }

    /**
     * Carries no instance state, since every field is static; getInstance exists to reset and
     * return it.
     */
    private static final TimelineLogger INSTANCE = new TimelineLogger();

    /** 重新开始计时并返回实例 */
    public static TimelineLogger getInstance() {
        reset();
        return INSTANCE;
    }

    public static void reset() {
        // Also makes lastTimestamp non-zero, so the lazy first-call setup in the logging methods
        // is skipped afterwards.
        totalStart = spendStart = lastTimestamp = new Date().getTime();
    }

    /**
     * 打印从第一次有调用到当前同一总耗时
     */
    public static void logTotalTime() {
        if (lastTimestamp == 0) {
            totalStart = spendStart = lastTimestamp = new Date().getTime();
        }

        long now = new Date().getTime();
        // Measured from totalStart, which only the first-call setup, reset and getInstance change,
        // so repeated calls report a growing total.
        int total = (int) (now - totalStart);
        String message = String.format("-- total times:%4dms", total);
        Logger3.log(9, "viu_timeline", message);
        AppConfig.getInstance().getLogRecorder().record(message);
    }

    /**
     * 打印从上一次调用到当前的耗时
     */
    public static void logSpendTime() {
        if (lastTimestamp == 0) {
            totalStart = spendStart = lastTimestamp = new Date().getTime();
        }
        long now = new Date().getTime();
        int total = (int) (now - spendStart);
        // Advancing spendStart makes consecutive calls report separate intervals; log does not
        // touch spendStart.
        spendStart = now;
        String message = String.format("-- spend times:%4dms", total);
        Logger3.log(9, "viu_timeline", message);
        AppConfig.getInstance().getLogRecorder().record(message);
    }
}
