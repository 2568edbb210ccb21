package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */
public class DateUtils2 {

    private static final String DATE_FORMAT_SLASH = "yyyy/MM/dd";
    private static final String DATE_FORMAT_DASH = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm";
    private static final String WEEKDAY_FORMAT = "EEEE";

    /**
     * SimpleDateFormat and Calendar are not thread-safe, and every method here changes these
     * shared instances. Calls from several threads can corrupt results.
     */
    private static final SimpleDateFormat SLASH_DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT_SLASH);
    private static final SimpleDateFormat DASH_DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT_DASH);
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(TIME_FORMAT);
    private static final SimpleDateFormat WEEKDAY_FORMATTER = new SimpleDateFormat(WEEKDAY_FORMAT);

    private static final Calendar CALENDAR = Calendar.getInstance();

    /**
     * 标签
     */
    public static class Labels {
        public static final String YESTERDAY = "昨天";
    }

    /***
     * 获取年龄
     * @return 年龄
     */
    public static int getAgeInYears(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return 0;
        }
        Date currentDate = new Date();
        Date birthDate;
        try {
            birthDate = DASH_DATE_FORMATTER.parse(birthday);
        } catch (ParseException e) {
            return 0;
        }
        long diff = currentDate.getTime() - birthDate.getTime();
        // This is approximate. It adds one day and ignores leap days; for example, 730 days gives
        // 731/365 = 2. A birthday a few days ahead gives 0.
        long days = diff / (1000 * 60 * 60 * 24) + 1;
        return (int) (days / 365);
    }

    /**
     * 格式化为相对时间
     */
    public static String formatRelativeDate(long ts) {
        if (ts <= 0) {
            return "";
        }
        if (isToday(ts)) {
            CALENDAR.setTimeInMillis(ts);
            return TIME_FORMATTER.format(CALENDAR.getTime());
        } else if (isYesterday(ts)) {
            return Labels.YESTERDAY;
        } else if (isWithinLastWeek(ts)) {
            // This relies on isWithinLastWeek leaving CALENDAR set to ts. Reordering the checks
            // would format the wrong time.
            return WEEKDAY_FORMATTER.format(CALENDAR.getTime());
        } else {
            // isWithinLastWeek ran last, so CALENDAR still holds ts here.
            return SLASH_DATE_FORMATTER.format(CALENDAR.getTime());
        }
    }

    /**
     * 将日期转换成时间戳
     */
    public static long parseDateToMillis(String date) {
        try {
            // Unparseable text returns 0, but a null date is not caught.
            return DASH_DATE_FORMATTER.parse(date).getTime();
        } catch (ParseException ex) {
            return 0;
        }
    }

    /**
     * 判断ts所在的小时是否在 [start, end) 范围内
     */
    public static boolean isHourInRange(long ts, int start, int end) {
        CALENDAR.setTimeInMillis(ts);
        int hour = CALENDAR.get(Calendar.HOUR_OF_DAY);
        // When start equals end, only that single hour matches. When start is greater, the range
        // wraps past midnight; for example, 22 to 6 matches 23 and 5 but not 6.
        if (start == end) {
            return start == hour;
        } else if (start > end) {
            return hour >= start || hour < end;
        } else if (start < end) {
            return hour >= start && hour < end;
        } else {
            return false;
        }
    }

    /**
     * 判断ts是否在最近一周之内 （包括今天）
     */
    public static boolean isWithinLastWeek(long ts) {
        // Only the day of year is compared, and negative gaps wrap by the length of ts's year. For
        // example, today day 3 and ts day 364 of a 365-day year give 4, which is within the week.
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int currDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        CALENDAR.setTimeInMillis(ts);
        int day = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int maxDay = CALENDAR.getActualMaximum(Calendar.DAY_OF_YEAR);
        int diff = currDay - day;
        if (diff < 0) {
            diff = diff + maxDay;
        }
        return diff < 7;
    }

    /**
     * 判断ts所在的日期是否不晚于prev所在的日期
     */
    public static boolean isNotAfterDay(long ts, long prev) {
        CALENDAR.setTimeInMillis(prev);
        int day1 = CALENDAR.get(Calendar.DAY_OF_YEAR);
        CALENDAR.setTimeInMillis(ts);
        int day2 = CALENDAR.get(Calendar.DAY_OF_YEAR);
        // Compares day of year only. It is true when ts falls on the same or an earlier day of
        // year than prev, in any year.
        return day2 - day1 < 1;
    }

    /**
     * 是否在今天
     */
    public static boolean isToday(long ts) {
        // The year is ignored, so the same date in another year also counts as today.
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int currDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        CALENDAR.setTimeInMillis(ts);
        return currDay == CALENDAR.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 是否在昨天
     */
    public static boolean isYesterday(long ts) {
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int currDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        CALENDAR.setTimeInMillis(ts);
        // Compares day of year only, and the year is not checked.
        return (currDay == CALENDAR.get(Calendar.DAY_OF_YEAR) + 1);
    }

    /**
     * 转换成 XXXX-XX-XX 格式
     */
    public static String formatDate(long ts) {
        CALENDAR.setTimeInMillis(ts);
        return DASH_DATE_FORMATTER.format(CALENDAR.getTime());
    }
}
