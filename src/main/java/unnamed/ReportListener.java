/*
 * Receives timed frame statistics snapshots; onReport forwards to onFrameStats, the one method
 * implementers must write.
 */
package unnamed;

/**
 * StreamMonitor每个周期把帧统计快照交给监听者
 */
public interface ReportListener {
    void onFrameStats(long currentTime, FrameSnapshot frameStats);

    default void onReport(long currentTime, FrameSnapshot frameStats) {
        onFrameStats(currentTime, frameStats);
    }
}
