/*
 * Picks a video quality level from device measurements and a latency report. levelFromMetrics maps
 * bandwidth and latency to currentLevel. applyUsageTable stores a report and sets fallbackLevel to
 * the first level whose latency qualifies. selectMinLevel then reads the stored report and returns
 * the lowest-ordinal qualifying level at or above currentLevel. applyUsageTable must run before
 * selectMinLevel, which reads usageTable.
 */
package unnamed;

import com.draletro.estimate.VideoLevel;

import java.util.ArrayList;
import java.util.List;

public class VideoLevelSelector {
    public VideoLevel currentLevel;
    public VideoLevel fallbackLevel;
    public LatencyReport usageTable;

    public static String levelName(VideoLevel level) {
        // Returns a fixed placeholder label for null, otherwise the enum constant's name.
        return level == null ? "该项未评测" : level.name();
    }
    
    public static boolean contains(int[] array, int target) {
        for (int value : array) {
            if (value == target) return true;
        }
        return false;
    }

    /**
     * Each value is followed by a semicolon and no closing bracket is added, so {1,2} gives
     * "[1;2;".
     */
    public static String arrayToString(int[] array) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int value : array) {
            sb.append(value).append(";");
        }
        return sb.toString();
    }

    public VideoLevel selectMinLevel() {
        // With no current level the ordinal counts as 0, so ordinals 0 to 3 are allowed.
        int curLevelId = currentLevel != null ? currentLevel.ordinal() : 0;
        // Allowed ordinals run from the current one up to 3: ordinal 1 gives len 3 and the array
        // [1,2,3]; an ordinal above 4 gives a negative length and throws
        // NegativeArraySizeException.
        int len = 4 - curLevelId;
        int[] normalLevelArray = new int[len];
        for (int i = 0; i < len; ++i) {
            normalLevelArray[i] = curLevelId + i;
        }
        List<VideoLevel> minLevels = new ArrayList<>();
        for (int i = 0; i < usageTable.getLatencies().size(); ++i) {
            // Only latencies in (0, 100] ms qualify, so zero or negative readings are skipped.
            if (usageTable.getLatencies().get(i).getLatencyMs() > 0 && usageTable.getLatencies().get(i).getLatencyMs() <= 100) {
                if (contains(normalLevelArray, usageTable.getLatencies().get(i).getLevel().ordinal())) {

                    minLevels.add(usageTable.getLatencies().get(i).getLevel());
                }
            }
        }
        // The lowest ordinal among qualifying levels wins; if none qualify, NOT_ALLOWED is
        // returned.
        VideoLevel min = null;
        for (VideoLevel level : minLevels) {
            if (min == null || min.ordinal() > level.ordinal()) {
                min = level;
            }
        }
        return min == null ? VideoLevel.NOT_ALLOWED : min;
    }

    public VideoLevel applyUsageTable(LatencyReport usageTable) {
        List<LatencyReport.VideoLevelLatency> latencies = usageTable.getLatencies();
        VideoLevel matchedLevel = null;
        for (int i = 0; i < latencies.size(); ++i) {
            if (latencies.get(i).getLatencyMs() > 0 && latencies.get(i).getLatencyMs() <= 100) {
                // The level comes from the list position through fromIndex, not from the entry's
                // getLevel. The first qualifying entry ends the scan.
                matchedLevel = VideoLevel.fromIndex(i);
                break;
            }
        }
        // fallbackLevel stays null when no entry qualifies; the report is kept for selectMinLevel.
        fallbackLevel = matchedLevel;
        this.usageTable = usageTable;
        return matchedLevel;
    }

    public VideoLevel levelFromMetrics(DeviceMetrics metrics) {
        // Bandwidth is multiplied by 1024 and truncated to int, so 50.0 becomes 51200.
        int bandwidth = (int)(metrics.getBandwidth() * 1024.0F);
        // Tiers: 5000 or less is never allowed, up to 40000 allows at most P720_30, up to 80000
        // P720_60, up to 100000 P1080_30, and above that P1080_60. Higher latency steps down
        // within a tier, and above 5.0 gives NOT_ALLOWED; for example, 90000 with latency 3.5
        // gives P720_60.
        if (bandwidth > 5000) {
            if (bandwidth > 40000) {
                if (bandwidth > 80000) {
                    if (bandwidth <= 100000) {
                        if (metrics.getLatency() <= 3.0F) {
                            this.currentLevel = VideoLevel.P1080_30;
                        } else if (metrics.getLatency() <= 4.0F) {
                            this.currentLevel = VideoLevel.P720_60;
                        } else if (metrics.getLatency() <= 5.0F) {
                            this.currentLevel = VideoLevel.P720_30;
                        } else {
                            this.currentLevel = VideoLevel.NOT_ALLOWED;
                        }
                    } else if (metrics.getLatency() <= 2.5F) {
                        this.currentLevel = VideoLevel.P1080_60;
                    } else if (metrics.getLatency() <= 3.0F) {
                        this.currentLevel = VideoLevel.P1080_30;
                    } else if (metrics.getLatency() <= 4.0F) {
                        this.currentLevel = VideoLevel.P720_60;
                    } else if (metrics.getLatency() <= 5.0F) {
                        this.currentLevel = VideoLevel.P720_30;
                    } else {
                        this.currentLevel = VideoLevel.NOT_ALLOWED;
                    }
                } else if (metrics.getLatency() <= 4.0F) {
                    this.currentLevel = VideoLevel.P720_60;
                } else if (metrics.getLatency() <= 5.0F) {
                    this.currentLevel = VideoLevel.P720_30;
                } else {
                    this.currentLevel = VideoLevel.NOT_ALLOWED;
                }
            } else if (metrics.getLatency() <= 5.0F) {
                this.currentLevel = VideoLevel.P720_30;
            } else {
                this.currentLevel = VideoLevel.NOT_ALLOWED;
            }
        } else {
            this.currentLevel = VideoLevel.NOT_ALLOWED;
        }
        // The result is also kept in currentLevel, which selectMinLevel uses as its lower bound.
        return this.currentLevel;
    }
}
