/*
 * Gathers delay and packet-loss samples while a game is playing and posts them as one report.
 * createInstance subscribes the single instance to the SDK event bus. A playing state registers a
 * timeout whose callback appends a timestamped stats entry each time it fires. A releasing state
 * removes that timeout, then posts and clears the buffer. NetworkSimulationConfig events update
 * stats in between. The running flag makes start and stop each take effect once per cycle, and
 * lock guards the buffer shared by the timer callback and stopReporting.
 */
package unnamed;

import android.util.Log;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 丢包+延时上报。每两分钟一次
 */
public class LossDelayReporter {
    /**
     * Null until createInstance runs and again after releaseInstance.
     */
    private static LossDelayReporter instance;

    /**
     * Report text; entries are separated by single spaces, and it is emptied after each post.
     */
    private StringBuilder buffer = new StringBuilder();
    private final Object lock = new Object();

    // 网络状态信息
    public NetStatusInfo stats = new NetStatusInfo();
    // 上报消息时间间隔
    public long intervalMs = 2 * 60 * 1000L;
    // 是否正在上报
    private AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Does nothing when an instance already exists, so handlers are registered at most once per
     * instance.
     */
    public static void createInstance() {
        if (instance == null) {
            Logger3.log(Log.DEBUG, "NetworkReport", "API-> createInstance");
            instance = new LossDelayReporter();
            SdkEventBusImpl.getInstance().registerHandler(StateChangeEvent.class, instance);
            SdkEventBusImpl.getInstance().registerHandler(NetworkSimulationConfig.class, instance);
        }
    }

    /**
     * Only unregisters both handlers and drops the reference; the running flag and any buffered
     * text are left as they are.
     */
    public static void releaseInstance() {
        if (instance != null) {
            Logger3.log(Log.DEBUG, "NetworkReport", "API-> releaseInstance");
            SdkEventBusImpl.getInstance().unregisterHandler(StateChangeEvent.class, instance);
            SdkEventBusImpl.getInstance().unregisterHandler(NetworkSimulationConfig.class, instance);
            instance = null;
        }
    }

    private void stopReporting() {
        // A second releasing event finds running already false and does nothing.
        if (running.compareAndSet(true, false)) {
            TimeoutManager.getInstance().removeTimeout(getReportKey());
            synchronized (lock) {
                // Posting and clearing happen under the same lock, so the timer cannot append
                // between them and lose an entry.
                if (buffer.length() > 0) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_DELAY_LOSS_REPORT, DeviceInfoUtils.stripLineBreaksSafe(buffer.toString()));
                    buffer.setLength(0);
                }
            }
        }
    }

    private void startReporting() {
        if (running.compareAndSet(false, true)) {
            // Keyed by getReportKey() so stopReporting removes the same entry; intervalMs defaults
            // to 2 * 60 * 1000 = 120000 ms.
            TimeoutManager.getInstance().addTimeout(getReportKey(), intervalMs, -1, new TimeoutCallback() {
                @Override
                public void onTimeout(String msgType, long gameCode) {
                    Date time = new Date();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    String date = formatter.format(time);
                    // Re-checked because a firing can still run after stopReporting has cleared
                    // the flag; such a sample is dropped.
                    if (running.get()) {
                        synchronized (lock) {
                            if (buffer.length() > 0) {
                                buffer.append(" ");
                            }
                            // E.g. a delay of 80 and a loss rate of 2 append the date followed by
                            // "延迟: 80ms , 丢包率: 2%%", since StringBuilder copies the %% literally.
                            buffer.append(date).append(" ")
                                    .append("延迟: ").append(stats.delay).append("ms")
                                    .append(" , ")
                                    .append("丢包率: ").append(stats.packetLossRate).append("%%");
                        }
                    }
                }
            });
        }
    }

    public String getReportKey() {
        // Built from the class name plus a fixed suffix, so start and stop always address the same
        // timeout.
        return CacheKeys.keyOf(LossDelayReporter.class.getName() + "LossDelay");
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(StateChangeEvent event) {
        GameFlowState state = event.state;
        // Other states leave reporting unchanged.
        if (state == GameFlowState.playing) {
            startReporting();
        } else if (state == GameFlowState.releasing) {
            stopReporting();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(NetworkSimulationConfig event) {
        int packetLossRate = event.packetLossRate;
        // A negative value is ignored and the previous one is kept.
        if (packetLossRate >= 0) {
            stats.packetLossRate = packetLossRate;
        }
        int delay = event.delay;
        if (delay >= 0) {
            // Delay is capped at 499, e.g. 650 is stored as 499. Only a delay update dispatches
            // the stats, so a loss-only event changes the field without notifying anyone.
            stats.delay = Math.min(delay, 499);
            PlayerEventDispatcher.getInstance().dispatchNetStatus(stats);
        }
    }
}
