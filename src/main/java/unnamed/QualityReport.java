/*
 * Collects stream quality counts into a QualityReportData_platform and passes each finished period
 * to QualityReportSender. start opens a period, onTick closes it once the configured interval has
 * passed, and stop flushes the last one. All public methods lock the object, and the private send
 * runs only inside them.
 */
package unnamed;

import android.os.SystemClock;

import com.draletro.core.datacenter.entity.QualityReportConfigInfo;
import com.draletro.core.datacenter.entity.QualityReportData_platform;

import org.json.JSONObject;

/**
 * 平台画质上报：串流连接且未暂停时累计卡顿事件，每PLATFORM_REPORT_FREQ_SEC秒发送一次，停止时补发最后一段
 */
public class QualityReport {
    private static final String TAG = "QualityReport";
    private QualityReportData_platform data = new QualityReportData_platform();
    private boolean running;
    private boolean connected;
    private boolean paused;
    private int currentState;
    private long periodStart;
    private long opDelaySum;
    private int opDelayCount;

    public synchronized void start() {
        running = true;
        data = new QualityReportData_platform();
        periodStart = SystemClock.elapsedRealtime();
    }

    public synchronized void stop() {
        // Without a prior start there is nothing to flush, and a second stop sends nothing.
        if (!running) return;
        running = false;
        send();
    }

    public synchronized void onTick() {
        if (!running || !connected || paused) return;
        QualityReportConfigInfo config = ConfigHolder.getInstance().getConfig();
        if (!config.isPlatformEnabledSystem() || config.PLATFORM_REPORT_FREQ_SEC <= 0) return;
        // Interval example: with PLATFORM_REPORT_FREQ_SEC set to 30, a report goes out once 30000
        // ms of elapsedRealtime have passed since the period began. The long multiplier keeps
        // large settings from overflowing int.
        if (SystemClock.elapsedRealtime() - periodStart >= config.PLATFORM_REPORT_FREQ_SEC * 1000L) {
            send();
        }
    }

    private void send() {
        QualityReportConfigInfo config = ConfigHolder.getInstance().getConfig();
        JSONObject json = data.composeJSON();
        // Data, period start and delay totals are reset before the enabled check, so a period
        // collected while platform reporting is off is thrown away rather than carried over.
        data = new QualityReportData_platform();
        periodStart = SystemClock.elapsedRealtime();
        opDelaySum = 0;
        opDelayCount = 0;
        if (json == null || !config.isPlatformEnabledSystem()) return;
        QualityReportSender.getInstance().report(ConfigHolder.getInstance().getPlatformReportUrl(), json, false,
                config.PLATFORM_SENDER_FAIL_MAXCOUNT);
    }

    public synchronized void setCurrentState(int state) {
        currentState = state;
    }

    public synchronized int getCurrentState() {
        return currentState;
    }

    /**
     * 记录串流状态事件：4为掉帧卡顿，5为帧率次低卡顿
     */
    public synchronized void recordState(int state, int kind) {
        if (!running || paused) return;
        // Any other kind is only logged.
        if (kind == 4) {
            data.fps_drop_count++;
        } else if (kind == 5) {
            data.fps_low_count++;
        }
        Logger3.log(3, TAG, "state:" + state + ", kind:" + kind);
    }

    /** 收到一帧：计入总帧数，received为串流库统计的收帧数 */
    public synchronized void onFrameReceived(int index, Integer received) {
        if (!running || paused) return;
        data.fps_total++;
        if (received != null) data.fps_receive_total = received;
    }

    /** 操作延时（ms），记录平均值和高水位 */
    public synchronized void onVideoOpDelay(Long delay) {
        if (!running || paused || delay == null) return;
        opDelayCount++;
        opDelaySum += delay;
        // Integer average over the period: delays 10, 20 and 25 give 55 / 3 = 18.
        // video_op_delay_99 keeps the largest delay seen.
        data.video_op_delay_avg = opDelaySum / opDelayCount;
        data.video_op_delay_99 = Math.max(data.video_op_delay_99, delay);
    }

    public synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
}
