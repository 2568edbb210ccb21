package cn.egame.terminal.cloudtv.bean;

import com.caltetix.speed.NetTestResultBean;

import unnamed.DeviceMetrics;

/**
 * Result of the last network / performance test: downlink speed (Mbps), ping, jitter (ms), packet
 * loss (%), decode delay (ms), and the frame rate and resolution the test chose.
 */
public class QualityBean {
    private float downNet;
    private float ping;
    private float jitter;
    private int lost;
    private int decodeDelay;
    private String frame;
    private String resolution;
    private String zone;

    public QualityBean() {
    }

    public QualityBean(NetTestResultBean info) {
        this.downNet = info.getNet();
        this.ping = info.getPing();
        this.jitter = info.getJitter();
        this.lost = info.getLost();
        this.zone = info.getZone();
    }

    /** From the second SDK's network estimate. */
    public QualityBean(DeviceMetrics info) {
        this.downNet = info.getBandwidth();
        this.ping = info.getLatency();
        this.jitter = info.getJitterMs();
        this.lost = (int) info.getLossRate();
    }

    public float getDownNet() {
        return downNet;
    }

    public float getPing() {
        return ping;
    }

    public float getJitter() {
        return jitter;
    }

    public int getLost() {
        return lost;
    }

    public int getDecodeDelay() {
        return decodeDelay;
    }

    public String getFrame() {
        return frame;
    }

    public String getResolution() {
        return resolution;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
