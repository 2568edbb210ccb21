/*
 * Holds one network speed test result; setters take raw values and getters return them, with
 * bandwidth converted from Kbps to Mbps.
 */
package unnamed;

/**
 * 网络测速结果：下载速率（Kbps）、丢包率、抖动与延迟（毫秒）。
 */
public class DeviceMetrics {
    private float downloadSpeed;
    private float lossRate;
    private int jitterMs;
    private int latencyMs;

    public void setDownloadSpeed(float kbps) {
        this.downloadSpeed = kbps;
    }

    /** 带宽，Mbps（下载速率 / 1024）。 */
    public float getBandwidth() {
        // Divides by 1024, so 2048 Kbps reads as 2.0 Mbps.
        return downloadSpeed / 1024f;
    }

    public void setLossRate(float lossRate) {
        this.lossRate = lossRate;
    }

    /** 丢包率，%。 */
    public float getLossRate() {
        return lossRate;
    }

    public void setJitterMs(int jitterMs) {
        this.jitterMs = jitterMs;
    }

    public int getJitterMs() {
        return jitterMs;
    }

    public void setLatencyMs(int latencyMs) {
        this.latencyMs = latencyMs;
    }

    /** 延迟，毫秒。 */
    public float getLatency() {
        // Latency is stored as whole milliseconds and widened to float.
        return latencyMs;
    }
}
