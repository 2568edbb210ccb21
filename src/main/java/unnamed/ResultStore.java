/*
 * Holds the latest network and codec measurement results behind one lock, so threads that write
 * and read them see whole values.
 */
package unnamed;

/**
 * 最近一次测速（网络测速、解码测速）的结果
 */
public class ResultStore {
    private DeviceMetrics networkResult;
    private LatencyReport codecResult;

    /**
     * Clears only the network result; the codec result stays until the next save.
     */
    public synchronized void reset() {
        networkResult = null;
    }

    public synchronized void record(DeviceMetrics metrics) {
        networkResult = metrics;
    }

    public synchronized DeviceMetrics getNetworkResult() {
        return networkResult;
    }

    public synchronized void save(LatencyReport report) {
        codecResult = report;
    }

    public synchronized LatencyReport getCodecResult() {
        return codecResult;
    }
}
