/*
 * Registers itself with the StreamMonitor singleton in onCreate and unregisters in onDestroy; in
 * between, each frame snapshot it receives becomes one log line with fps, dropped, cpu and lagged
 * values.
 */
package unnamed;

/**
 * 串流监控日志：每个周期把帧快照写入日志
 */
public class MonitorReporter implements ReportLifecycle, ReportListener {

    @Override
    public void onCreate() {
        StreamMonitor.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        StreamMonitor.getInstance().removeListener(this);
    }

    @Override
    public boolean shouldReport() {
        return true;
    }

    @Override
    public void onFrameStats(long currentTime, FrameSnapshot frameStats) {
        Logger3.log(3, "StreamMonitor", "fps:" + frameStats.lastFrameCount + ", dropped:" + frameStats.droppedFrames
                + ", cpu:" + frameStats.cpuUsage + ", lagged:" + frameStats.laggedFrames);
    }
}
