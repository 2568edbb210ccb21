/*
 * Holds one speed-test result in four plain fields with getters and setters; each field is zero
 * until it is set.
 */
package unnamed;

/**
 * 网络测速结果：丢包率、抖动、延时（ms）、下载速度
 */
public class PacketData {
    private float lossRate;
    private int jitter;
    private int latency;
    private int downloadSpeed;

    public float getLossRate() {
        return lossRate;
    }

    public void setLossRate(float lossRate) {
        this.lossRate = lossRate;
    }

    public int getJitter() {
        return jitter;
    }

    public void setJitter(int jitter) {
        this.jitter = jitter;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(int downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    @Override
    public String toString() {
        // Gives a one-line dump, for example "lossRate:0.5, jitter:3, latency:20,
        // downloadSpeed:1024", with the loss rate printed as a float.
        return "lossRate:" + lossRate + ", jitter:" + jitter + ", latency:" + latency + ", downloadSpeed:" + downloadSpeed;
    }
}
