/*
 * Runs the ping stage of a speed test through PingTool on the calling thread, reporting running
 * progress after each round and then a final loss rate, jitter and average latency. getInstance
 * hands out a shared instance, and the round count set by setTimes applies to every later ping on
 * it. Reply times go into one list that feeds both the average and the jitter; lost rounds add
 * nothing to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 测速的ping阶段：对主机ping若干次，回报进度（0~100）和当前丢包率、平均时延，结束时回报丢包率、抖动和时延
 */
public class PingTester {
    private static PingTester instance;
    private int times = 20;
    private int timeoutMillis = 1000;

    public interface PingCallback {
        void onPingProgress(int progress, float lostRate, float averageTime);

        void onPingResult(float lossRate, float jitterMs, float latencyMs);
    }

    public interface Callback extends PingCallback {
    }

    public static synchronized PingTester getInstance() {
        if (instance == null) {
            instance = new PingTester();
        }
        return instance;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * 在调用线程上同步执行
     */
    public void ping(String host, final PingCallback callback) {
        final List<Float> rtts = new ArrayList<>();
        // The tallies are held in an array because the anonymous listener can change captured
        // state only through it.
        final int[] count = new int[2]; // 已ping次数，丢失次数
        PingTool.onAddress(host).setTimeoutMillis(timeoutMillis).setTimes(times).doPing(new PingTool.PingListener() {
            @Override
            public void onResult(PingResult result) {
                count[0]++;
                if (result.reachable) {
                    rtts.add(result.getTimeTaken());
                } else {
                    count[1]++;
                }
                // Example with times 20: after 5 rounds with 2 lost, progress is 25, the loss rate
                // is 40.0 and the average covers the 3 replies.
                callback.onPingProgress(count[0] * 100 / times, count[1] * 100f / count[0], average(rtts));
            }

            @Override
            public void onFinished(PingStats2 stats) {
                // With no rounds at all, as with times 0, the result is full loss instead of a
                // division by zero.
                callback.onPingResult(count[0] == 0 ? 100f : count[1] * 100f / count[0], jitter(rtts), average(rtts));
            }

            @Override
            public void onError(Exception e) {
                Logger3.log(6, "PingTester", "ping " + host + " error:" + e);
                // A failed host lookup still ends in one onPingResult, reported as total loss.
                callback.onPingResult(100f, 0f, 0f);
            }
        });
    }

    private static float average(List<Float> values) {
        if (values.isEmpty()) return 0f;
        float sum = 0f;
        for (float v : values) sum += v;
        return sum / values.size();
    }

    /** 相邻两次时延之差的平均值 */
    private static float jitter(List<Float> values) {
        // Example: replies of 10, 14 and 11 ms give (4 + 3) / 2 = 3.5 ms, and fewer than two
        // replies give 0.
        if (values.size() < 2) return 0f;
        float sum = 0f;
        for (int i = 1; i < values.size(); i++) sum += Math.abs(values.get(i) - values.get(i - 1));
        return sum / (values.size() - 1);
    }
}
