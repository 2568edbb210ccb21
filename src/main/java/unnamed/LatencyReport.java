/*
 * Collects per-video-level latency samples in insertion order; callers add VideoLevelLatency pairs
 * and read the same live list back.
 */
package unnamed;

import com.draletro.estimate.VideoLevel;

import java.util.ArrayList;
import java.util.List;

public class LatencyReport {
    public List<VideoLevelLatency> latencies = new ArrayList<>();

    public void addLatency(VideoLevelLatency latency) {
        this.latencies.add(latency);
    }

    /**
     * Returns the backing list itself, so changes made through it show up in the report.
     */
    public List<VideoLevelLatency> getLatencies() {
        return latencies;
    }

    public static class VideoLevelLatency {
        public int latencyMs;
        public VideoLevel level;

        public VideoLevelLatency(VideoLevel level, int latencyMs) {
            this.level = level;
            this.latencyMs = latencyMs;
        }

        public int getLatencyMs() {
            return latencyMs;
        }

        public VideoLevel getLevel() {
            return level;
        }

        @Override
        public String toString() {
            // Formats as e.g. "videoLevel:X, latency: 40", using the level's name().
            return "videoLevel:" + level.name() + ", latency: " + latencyMs;
        }
    }

}
