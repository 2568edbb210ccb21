package unnamed;

/**
 * Collects the stream's statistics while a session runs; stop() ends the collection and clears the
 * figures shown in the stats overlay.
 */
public class StatsCollector {
    private static final StatsCollector INSTANCE = new StatsCollector();
    private volatile boolean running;

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        SdkState.StreamStats stats = AppConfig.getInstance().getStreamStats();
        stats.receiveFps = 0;
        stats.renderFps = 0;
        stats.bitRate = 0;
        stats.lostPacketRate = 0;
    }
}
