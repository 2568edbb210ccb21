/*
 * Receives speed-test results: running decode stats as numbers, then the per-level latencies as
 * one JSON string.
 */
package unnamed;

/**
 * 解码测速的结果监听
 */
public interface EstimatorListener {
    void onStats(int latency, int rtFps, int fps, int width, int height);

    /**
     * @param result 各档位的解码时延，JSON数组 [{"level":..,"latencyMs":..}]
     */
    void onEstimateResult(String result);
}
