/*
 * Resolves one address and pings it a set number of times with InetAddress.isReachable, each round
 * blocking for up to the timeout. Every round goes to the listener, and a summary follows with the
 * count, the losses, the total time and the fastest and slowest reply. A failed lookup calls only
 * onError and returns.
 */
package unnamed;

import java.net.InetAddress;

/**
 * 对一个地址连续ping若干次（InetAddress.isReachable），逐次回调结果，结束时回调统计
 */
public class PingTool {
    private final String address;
    private int timeoutMillis = 1000;
    private int times = 1;

    public interface PingListener {
        void onResult(PingResult result);

        void onFinished(PingStats2 stats);

        void onError(Exception e);
    }

    private PingTool(String address) {
        this.address = address;
    }

    public static PingTool onAddress(String address) {
        return new PingTool(address);
    }

    public PingTool setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public PingTool setTimes(int times) {
        this.times = times;
        return this;
    }

    /**
     * 在调用线程上同步执行
     */
    public void doPing(PingListener listener) {
        InetAddress target;
        try {
            target = InetAddress.getByName(address);
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        long lost = 0;
        float total = 0f, min = 0f, max = 0f;
        int received = 0;
        for (int i = 0; i < times; i++) {
            PingResult result = new PingResult(target);
            // The round is timed around isReachable in nanoseconds and kept in milliseconds, so a
            // lost round still reports how long it waited.
            long start = System.nanoTime();
            try {
                result.reachable = target.isReachable(timeoutMillis);
            } catch (Exception e) {
                // The exception is kept as text, and the round is then counted by whatever
                // reachable already holds.
                result.error = e.toString();
            }
            result.timeTaken = (System.nanoTime() - start) / 1000000f;
            if (result.reachable) {
                received++;
                total += result.timeTaken;
                // The first reply sets min, because its start value of 0 would otherwise never be
                // beaten. max can start at 0 because a measured round time is not below 0.
                min = received == 1 ? result.timeTaken : Math.min(min, result.timeTaken);
                max = Math.max(max, result.timeTaken);
            } else {
                lost++;
            }
            listener.onResult(result);
        }
        listener.onFinished(new PingStats2(target, times, lost, total, min, max));
    }
}
