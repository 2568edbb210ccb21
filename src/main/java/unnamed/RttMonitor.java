/*
 * Collects probe outcomes from RttSender through callbacks that count sends, count timeouts and
 * record delays under the object's lock. start clears the counters and starts the sender with the
 * configured period and timeout; getStats turns the counts into a loss rate and a percentile
 * delay, then clears them, so each call covers the window since the previous one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通过RttSender周期探测往返时延，统计丢包率和按百分位取的RTT
 */
public class RttMonitor implements RttSender.Callback2 {
    private static RttMonitor instance;
    private int periodMs = 500;
    private int timeoutMs = 450;
    private float percent = 0.99f;
    private int sent;
    private int lost;
    private final List<Integer> delays = new ArrayList<>();

    public static class RttStats {
        /** 丢包率，百分比 */
        public int lossRate;
        public int rtt;
    }

    public static synchronized RttMonitor getInstance() {
        if (instance == null) {
            instance = new RttMonitor();
        }
        return instance;
    }

    /**
     * Read only by start, so a change takes effect at the next start.
     */
    public synchronized void configure(int periodMs, int timeoutMs, float percent) {
        this.periodMs = periodMs;
        this.timeoutMs = timeoutMs;
        this.percent = percent;
    }

    public void start() {
        synchronized (this) {
            sent = 0;
            lost = 0;
            delays.clear();
        }
        RttSender.getInstance().start(periodMs, timeoutMs, this);
    }

    public void stop() {
        RttSender.getInstance().stop();
    }

    /**
     * 取上次调用以来的统计并清零
     */
    public synchronized RttStats getStats() {
        RttStats stats = new RttStats();
        if (sent > 0) {
            // Integer percent, rounded down: 1 lost of 3 sent gives 33.
            stats.lossRate = lost * 100 / sent;
        }
        if (!delays.isEmpty()) {
            List<Integer> sorted = new ArrayList<>(delays);
            Collections.sort(sorted);
            // Nearest-rank percentile: with delays 10, 20, 30, 40 and percent 0.5, ceil(2.0) - 1 =
            // 1 picks 20; percent 0 gives -1, which the max below raises to the smallest delay.
            int index = Math.min(sorted.size() - 1, (int) Math.ceil(sorted.size() * percent) - 1);
            stats.rtt = sorted.get(Math.max(0, index));
        }
        sent = 0;
        lost = 0;
        delays.clear();
        return stats;
    }

    @Override
    public synchronized void onTimeout() {
        lost++;
    }

    @Override
    public synchronized void onSend(long sendTime) {
        sent++;
    }

    @Override
    public synchronized void onRtt(long sendTime, int delay) {
        delays.add(delay);
    }
}
