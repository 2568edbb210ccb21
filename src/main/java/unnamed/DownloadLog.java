/*
 * Sends download messages to Logger3, info and error each at its own level.
 */
package unnamed;

/**
 * 下载日志
 */
public class DownloadLog {
    public static void info(String tag, String msg) {
        Logger3.log(4, tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger3.log(6, tag, msg);
    }
}
