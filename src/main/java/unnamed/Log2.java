/*
 * Tagged logging shortcuts that pass Logcat priorities to Logger3: 4 (INFO) for info and i, 3
 * (DEBUG) for log, and 6 (ERROR) for error and e.
 */
package unnamed;

/**
 * 带标签的日志（info/i为信息，error/e为错误，log为调试）
 */
public class Log2 {

    public static void info(String tag, String msg) {
        Logger3.log(4, tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger3.log(4, tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger3.log(3, tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger3.log(6, tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger3.log(6, tag, msg);
    }
}
