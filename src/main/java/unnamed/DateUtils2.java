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
        Calendar now = Calendar.getInstance();
        now.setTime(currentDate);
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        // Whole years between the dates, less one if this year's birthday has not come yet.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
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
        // The day of year is compared, and gaps into the previous year wrap by the length of ts's
        // year. For example, today day 3 and ts day 364 of a 365-day previous year give 4, which
        // is within the week.
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int currDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int currYear = CALENDAR.get(Calendar.YEAR);
        CALENDAR.setTimeInMillis(ts);
        int day = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int year = CALENDAR.get(Calendar.YEAR);
        int maxDay = CALENDAR.getActualMaximum(Calendar.DAY_OF_YEAR);
        int diff = currDay - day;
        if (year != currYear && year != currYear - 1) {
            return false;
        }
        if (diff < 0 || year < currYear) {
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
        int year1 = CALENDAR.get(Calendar.YEAR);
        CALENDAR.setTimeInMillis(ts);
        int day2 = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int year2 = CALENDAR.get(Calendar.YEAR);
        // Compares year, then day of year. It is true when ts falls on the same or an earlier
        // day than prev.
        return year2 < year1 || (year2 == year1 && day2 - day1 < 1);
    }

    /**
     * 是否在今天
     */
    public static boolean isToday(long ts) {
        // Both the day of year and the year must match.
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        int currDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int currYear = CALENDAR.get(Calendar.YEAR);
        CALENDAR.setTimeInMillis(ts);
        return currDay == CALENDAR.get(Calendar.DAY_OF_YEAR) && currYear == CALENDAR.get(Calendar.YEAR);
    }

    /**
     * 是否在昨天
     */
    public static boolean isYesterday(long ts) {
        CALENDAR.setTimeInMillis(System.currentTimeMillis());
        CALENDAR.add(Calendar.DAY_OF_YEAR, -1);
        int prevDay = CALENDAR.get(Calendar.DAY_OF_YEAR);
        int prevYear = CALENDAR.get(Calendar.YEAR);
        CALENDAR.setTimeInMillis(ts);
        // Compares day of year and year against the day before today.
        return (prevDay == CALENDAR.get(Calendar.DAY_OF_YEAR) && prevYear == CALENDAR.get(Calendar.YEAR));
    }

    /**
     * 转换成 XXXX-XX-XX 格式
     */
    public static String formatDate(long ts) {
        CALENDAR.setTimeInMillis(ts);
        return DASH_DATE_FORMATTER.format(CALENDAR.getTime());
    }
}
