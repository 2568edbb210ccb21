/*
 * Pings one address on a repeating timer and stores the latest statistics in the session info.
 * start creates a Timer whose task runs after a 5 s delay and then every pingInterval ms, each
 * time sending five pings with a 1 s timeout. Per-ping times collect in results. When a run
 * finishes, the lost-packet count and the min and max times are stored and results is cleared.
 * stop cancels the timer so that start can schedule a new one.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class PingManager {
    private static PingManager instance;

    private Timer timer;

    private String tag = "PingManager";
    /**
     * Defaults to 60000 ms and is read only when start schedules the task, so changing it later
     * has no effect on a running timer.
     */
    public int pingInterval = 1000 * 60;

    private CopyOnWriteArrayList<String> results = new CopyOnWriteArrayList();

    public static PingManager getInstance() {
        // Creates the instance lazily on the first call, without locking.
        instance = instance == null ? new PingManager() : instance;
        return instance;
    }

    public static abstract class PingTask extends TimerTask {
        /**
         * The private constructor limits subclasses to code nested in PingManager, such as the
         * anonymous task in start.
         */
        private PingTask() {
        }
    }

    public void stop() {
        try {
            if (timer != null) {
                timer.cancel();
                // Nulling the timer lets a later start create a new one, because a cancelled Timer
                // cannot take new tasks.
                timer = null;
            }
        } catch (Exception ex) {

        }
    }

    public void start(final String address) {
        try {
            // While a timer exists, further start calls are ignored, including calls with a
            // different address.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new PingTask() {
                    @Override
                    public void run() {
                        PingTool.onAddress(address)
                                .setTimeoutMillis(1000)
                                .setTimes(5)
                                .doPing(new PingTool.PingListener() {
                                    @Override
                                    public void onError(Exception e) {
                                        // A failed run discards any times gathered so far.
                                        results.clear();
                                        Logger2.log(8, tag, "ping exception:" + e.toString());
                                    }
                                    @Override
                                    public void onResult(PingResult ijkPingResult) {
                                        try {
                                            // Formats each ping time to two decimals, for example
                                            // 12.3 becomes "12.30ms"; if formatting fails, only
                                            // that entry is skipped.
                                            results.add(String.format("%.2fms", ijkPingResult.getTimeTaken()));
                                        } catch (Exception ex) {

                                        }
                                    }

                                    @Override
                                    public void onFinished(PingStats2 pingStats) {
                                        Logger2.log(8, tag, String.format("ping finished,times:%d,lost:%d Min/Avg/Max Time: %.2fms/%.2fms/%.2fms",
                                                pingStats.getNoPings(), pingStats.getPacketsLost(), pingStats.getMinTimeTaken(),
                                                pingStats.getAverageTimeTaken(), pingStats.getMaxTimeTaken()));
                                        // Only packets lost and the min and max times reach the
                                        // session info; the ping count and the average are only
                                        // logged.
                                        AppContext.getInstance().getSessionInfo().pingPacketsLost = pingStats.getPacketsLost();
                                        AppContext.getInstance().getSessionInfo().pingMinTime = pingStats.getMinTimeTaken();
                                        AppContext.getInstance().getSessionInfo().pingMaxTime = pingStats.getMaxTimeTaken();

                                        results.clear();
                                    }
                                });
                    }
                }, 5000, pingInterval);
            }

        } catch (Exception ex) {

        }
    }
}
