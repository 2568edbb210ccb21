/*
 * Static helpers turn epoch milliseconds and second counts into display strings and parse strings
 * back, in the JVM's default time zone. The methods share no state and build their formatters per
 * call; formatDate and parseDate print exceptions and return a fallback.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    private static final String TAG = "TimeUtil";

    public TimeUtil() {
    }

    public static int daysUntil(String endTime) {
        Date endDate = new Date(Long.parseLong(endTime));
        Date currentTime = new Date(System.currentTimeMillis());
        Logger7.log("TimeUtil", "endDate = " + endDate + " currentTime = " + currentTime);
        // 86400000 is milliseconds per day, and the division truncates toward zero, so 36 hours
        // left gives 1. A non-numeric endTime makes parseLong throw.
        long daysLeft = (endDate.getTime() - currentTime.getTime()) / 86400000L;
        return (int)daysLeft;
    }

    public static Long getNextMidnightMillis() {
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date());
        // 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; hour 24 on the lenient default
        // calendar rolls over to midnight of the next day.
        ca.set(11, 24);
        ca.set(12, 0);
        ca.set(13, 0);
        ca.set(Calendar.MILLISECOND, 0);
        Date date = ca.getTime();
        return date.getTime();
    }

    public static String getCurrentTimestamp() {
        Date time = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(time);
    }

    public static String formatDurationCn(int runTime) {
        // Integer division splits 3725 into 1, 2 and 5, giving "1小时2分钟5秒". Zero parts are dropped,
        // as in "1小时5秒", except that under a minute 0 still gives "0秒".
        int hours = Math.round(runTime / 3600);
        runTime -= hours * 3600;
        int minutes = Math.round(runTime / 60);
        int seconds = runTime % 60;
        String hourStr = hours == 0?"":hours + "小时";
        String minuteStr = minutes == 0?"":minutes + "分钟";
        String secondStr = seconds == 0?"":seconds + "秒";
        if(hours == 0 && minutes == 0) {
            hourStr = "";
            minuteStr = "";
            secondStr = seconds + "秒";
        }

        return hourStr + minuteStr + secondStr;
    }

    public static String formatMinutesLabel(int runTime) {
        String minuteStr = "0";
        // Positive values under 60 read "<1", 600000 or more read "9999+", and others give whole
        // minutes, such as 125 → "2"; -1 stays "-1" and other non-positive values give "0".
        if(runTime > 0) {
            if(runTime < 60) {
                minuteStr = "<1";
            } else {
                int minutes = runTime / 60;
                if(minutes > 9999) {
                    minuteStr = "9999+";
                } else if(minutes != 0) {
                    minuteStr = minutes + "";
                }
            }
        } else if(runTime == -1) {
            minuteStr = runTime + "";
        }

        return minuteStr;
    }

    public static String formatDurationClock(int runTime) {
        int hours = Math.round(runTime / 3600);
        runTime -= hours * 3600;
        int minutes = Math.round(runTime / 60);
        int seconds = runTime % 60;
        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";
        // Hours appear only when non-zero and unpadded, while minutes and seconds always take two
        // digits, e.g. 3725 → "1:02:05" and 65 → "01:05".
        hourStr = hours == 0?"":hours + ":";
        if(minutes <= 9) {
            minuteStr = "0" + minutes + ":";
        } else {
            minuteStr = minutes + ":";
        }

        if(seconds <= 9) {
            secondStr = "0" + seconds;
        } else {
            secondStr = seconds + "";
        }

        return hourStr + minuteStr + secondStr;
    }

    public static String formatDate(Long time, String format) {
        String result = "";

        try {
            SimpleDateFormat e = new SimpleDateFormat(format);
            result = e.format(new Date(time.longValue()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static Long parseDate(String time, String format) {
        Long result = Long.valueOf(0L);

        try {
            SimpleDateFormat e = new SimpleDateFormat(format);
            result = Long.valueOf((e.parse(time)).getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static String formatMinutes(int runTime) {
        String minuteStr = "0";
        // Zero, negative and under-60 values give "0".
        if(runTime > 0) {
            int minutes = runTime / 60;
            if(minutes != 0) {
                minuteStr = minutes + "";
            }
        }

        return minuteStr;
    }

    public static String formatDateYmd(long timestamp) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        return fmt.format(new Date(timestamp));
    }

    public static String formatDeadline(long start, long deadline) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        String str = fmt.format(new Date(deadline)).replace("-", ".");
        return str + "截止";
    }

    public static boolean isToday(long when) throws ParseException {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back truncates both times to local midnight; a
        // difference under one day, including a negative one for a later date, returns true.
        Date start = fmt.parse(fmt.format(new Date(when)));
        Date end = fmt.parse(fmt.format(new Date()));
        long day = (end.getTime() - start.getTime()) / 86400000L;
        return day < 1L;
    }
}
