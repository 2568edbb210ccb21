/*
 * Forwards messages to Logger3 under tag "Lime": error at level 6, info 4, fatal 8, warn 5.
 */
package unnamed;

public class LimeLog {
    public static void error(String message) {
        Logger3.log(6, "Lime", message);
    }

    public static void info(String message) {
        Logger3.log(4, "Lime", message);
    }

    public static void fatal(String message) {
        Logger3.log(8, "Lime", message);
    }

    public static void warn(String message) {
        Logger3.log(5, "Lime", message);
    }
}
