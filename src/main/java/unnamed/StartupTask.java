package unnamed;

/**
 * Work run once at the end of the SDK's init: starts the statistics collection.
 */
public class StartupTask {
    public static void run() {
        StatsCollector.getInstance().start();
    }
}
