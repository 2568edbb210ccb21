package com.caltetix.utils;

/**
 * One ping run for {@link PingNet}: the address, how many echoes to send, the time limit, the
 * collected output and the result (the last reply's time, e.g. "12.3 ms").
 */
public class PingNetEntity {
    private String ip;
    private int pingCount;
    private int timeOut;
    private StringBuffer resultBuffer;
    private String pingTime;
    private boolean result;

    public PingNetEntity(String ip, int pingCount, int timeOut, StringBuffer resultBuffer) {
        this.ip = ip;
        this.pingCount = pingCount;
        this.timeOut = timeOut;
        this.resultBuffer = resultBuffer;
    }

    public String getIp() {
        return ip;
    }

    public int getPingCount() {
        return pingCount;
    }

    public StringBuffer getResultBuffer() {
        return resultBuffer;
    }

    public String getPingTime() {
        return pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
