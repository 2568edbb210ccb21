package com.limelight;

/**
 * Receives LimeLog's messages (with their level) and its water report entries.
 */
public interface OnLogBackListener {
    void onLogBack(int level, String message);

    void onWaterReportBack(int key, String value);
}
