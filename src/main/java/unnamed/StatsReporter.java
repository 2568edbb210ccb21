/*
 * Sends statistics events as water reports. As a report lifecycle unit, it also totals the stream
 * monitor's frame stats between onCreate and onDestroy. onCreate zeroes the totals and subscribes,
 * each onFrameStats adds one sample, and onDestroy unsubscribes and, if any sample came in, sends
 * one Stream/FrameSummary event through report.
 */
package unnamed;

import org.json.JSONObject;

import java.util.Map;

/**
 * 统计事件上报（分类、事件名、参数），经水位上报发出；作为监控单元时在结束时上报本次串流的帧统计
 */
public class StatsReporter implements ReportLifecycle, ReportListener {
    public static final int EVENT_STATS = 4800002;
    private static StatsReporter instance;
    private int samples;
    private long droppedFrames;
    private long laggedFrames;
    private float fpsSum;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public void report(String category, String event, Map<String, String> params) {
        JSONObject desc = new JSONObject();
        try {
            desc.put("category", category);
            desc.put("event", event);
            // Null params become an empty object, so the "params" key is always present.
            desc.put("params", params == null ? new JSONObject() : new JSONObject(params));
        } catch (Exception e) {
            Logger3.log(6, "StatsReporter", "build report error:" + e);
        }
        // If building the JSON failed, the error is logged and the partly filled object is still
        // sent; the last argument is a tag such as Stream/FrameSummary.
        WaterReportManager.getInstance().sendWaterReport(EVENT_STATS, desc.toString(), 0, category + "/" + event);
    }

    @Override
    public void onCreate() {
        samples = 0;
        droppedFrames = 0;
        laggedFrames = 0;
        fpsSum = 0;
        StreamMonitor.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        StreamMonitor.getInstance().removeListener(this);
        // No summary is sent when nothing was sampled, which also keeps the average from being
        // 0/0.
        if (samples == 0) return;
        java.util.HashMap<String, String> map = new java.util.HashMap<>();
        map.put("SAMPLES", samples + "");
        // Mean of the per-sample frame counts, e.g. 60, 58 and 62 over three samples give 60.0.
        map.put("AVE_FPS", (fpsSum / samples) + "");
        map.put("DROPPED_FRAMES", droppedFrames + "");
        map.put("LAGGED_FRAMES", laggedFrames + "");
        report("Stream", "FrameSummary", map);
    }

    @Override
    public boolean shouldReport() {
        return false;
    }

    @Override
    public void onFrameStats(long currentTime, FrameSnapshot frameStats) {
        samples++;
        fpsSum += frameStats.lastFrameCount;
        // Dropped frames keep the latest sample's value, while lagged frames add up across
        // samples.
        droppedFrames = frameStats.droppedFrames;
        laggedFrames += frameStats.laggedFrames;
    }
}
