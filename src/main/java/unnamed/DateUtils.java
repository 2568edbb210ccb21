/*
 * Date helpers that share one static yyyy-MM-dd SimpleDateFormat: one gets the epoch millis of
 * local midnight for today, the other formats a timestamp as a date string.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

   public static long getTodayStartMillis() {
      long currentTime = System.currentTimeMillis();

      long startOfDay;
      try {
         // Formatting to yyyy-MM-dd and parsing back drops the time of day. For example, 14:30 on
         // some day becomes 00:00 of that day in the default time zone. If parsing fails, the
         // method returns 0.
         startOfDay = DATE_FORMAT.parse(DATE_FORMAT.format(new Date(currentTime))).getTime();
      } catch (Exception e) {
         e.printStackTrace();
         startOfDay = 0L;
      }

      return startOfDay;
   }

   public static String formatDate(long timestamp) {
      return DATE_FORMAT.format(new Date(timestamp));
   }
}
