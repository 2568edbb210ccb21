package unnamed;

/**
 * One named timeout of TimeoutManager: its interval, the repeats left (negative: endless), the time
 * gathered so far and the callback to fire.
 */
public class TimeoutEntry {
    public String key;
    public long interval;
    public int repeat;
    public long elapsed;
    public boolean paused;
    public TimeoutCallback callback;

    public TimeoutEntry(String key, long interval, int repeat, TimeoutCallback callback) {
        this.key = key;
        this.interval = interval;
        this.repeat = repeat;
        this.callback = callback;
    }

    public void resetElapsed() {
        elapsed = 0;
    }

    /** Starts over with a new interval. */
    public void restart(long interval) {
        this.interval = interval;
        elapsed = 0;
    }
}
