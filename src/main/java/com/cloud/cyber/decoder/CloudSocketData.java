package com.cloud.cyber.decoder;

/**
 * Frame timing of the running video: between startVideo and stopVideo it counts the decoded
 * frames and keeps the last presentation time.
 */
public class CloudSocketData {
    private volatile boolean running;
    private long frameCount;
    private long lastPts;

    public void startVideo() {
        running = true;
        frameCount = 0;
    }

    public void stopVideo() {
        running = false;
    }

    public void insertData(long pts) {
        if (running) {
            frameCount++;
            lastPts = pts;
        }
    }

}
