package unnamed;

/**
 * Names and periods of the SDK's timeouts (TimeoutManager) and request options.
 */
public class CacheKeys {
    /** The flow manager's tick. */
    public static final String EVENT_TIMEOUT = "timer_game_flow_tick";
    public static final long EVENT_TIME_GAP = 1000L;
    /** The wait for a resource to be allocated after the launch request. */
    public static final String allocateTimeoutKey = "timer_allocate_resource";
    public static final long allocateTimeoutMs = 60 * 1000L;
    public static final String RECONNECT_TIMEOUT_KEY = "timer_reconnect";
    public static final long RECONNECT_TIMEOUT_MS = 30 * 1000L;
    public static final String STATS_TIMER_ID = "timer_stream_stats";
    public static final long STATS_PERIOD_MS = 1000L;
    /** Period of a held stick or key repeating its input. */
    public static final long TIMER_KEY = 50L;
    /** First wait and repeats of the cloud config request. */
    public static final long CONFIG_REQUEST_DELAY = 3 * 1000L;
    public static final int CONFIG_REQUEST_PERIOD = 3;
    /** Reply timeouts (ms) of the pad requests. */
    public static final int REQUEST_KEY = 10 * 1000;
    public static final int VPAD_ALLOC_KEY = 10 * 1000;

    /** The timeout name of an owner (usually a class name plus a purpose). */
    public static String keyOf(String owner) {
        return "timer_" + owner;
    }

    public static String buildKey(String owner) {
        return keyOf(owner);
    }

    public static String forName(String owner) {
        return keyOf(owner);
    }

    public static String toKey(String owner) {
        return keyOf(owner);
    }
}
