/*
 * Enumerates four video levels plus a disallowed level; ALL_LABEL holds display labels in ordinal
 * order.
 */
package com.draletro.estimate;

public enum VideoLevel {
    P1080_60,
    P1080_30,
    P720_60,
    P720_30,
    NOT_ALLOWED;
    public static final String[] ALL_LABEL = {
            "1080p60",
            "1080p30",
            "720p60",
            "720p30",
            "NO"
    };

    /**
     * The index must be 0 to 4, since it indexes values() directly.
     */
    public static VideoLevel fromIndex(int index) {
        VideoLevel[] videoLevels = values();
        return videoLevels[index];
    }
}
