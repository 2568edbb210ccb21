/*
 * Reports received byte counts as JSON events. Two DeltaCounters take baselines from
 * MoonBridge.getReceiveBytes with arguments 4 and 2 when the helper is built. A scheduled job sums
 * their delta results for fresh readings and dispatches the sum through PlayerEventDispatcher. A
 * lazily created singleton owns the counters. startReporting replaces any earlier task, and
 * stopReporting cancels it.
 */
package unnamed;

import com.limelight.lightstream.jni.MoonBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReportHelper {

    /**
     * Created on the first getInstance and cleared by resetInstance, so the next getInstance takes
     * new baselines.
     */
    private static StatsReportHelper instance;
    private DeltaCounter primaryReceiveCounter;
    private DeltaCounter secondaryReceiveCounter;
    private TaskScheduler.Task statsReportTask;

    public static synchronized StatsReportHelper getInstance() {
        if (instance == null) {
            instance = new StatsReportHelper();
        }
        return instance;
    }

    /**
     * Only drops the reference; a task started by the old instance is stopped only through that
     * instance's stopReporting.
     */
    public static void resetInstance() {
        instance = null;
    }

    private StatsReportHelper() {
        this.primaryReceiveCounter = new DeltaCounter();
        this.primaryReceiveCounter.setBaseline(MoonBridge.getReceiveBytes(4));
        this.secondaryReceiveCounter = new DeltaCounter();
        this.secondaryReceiveCounter.setBaseline(MoonBridge.getReceiveBytes(2));
    }

    public void startReporting() {
        Logger2.d(3, "StatsReportHelper", "Scheduler RUN StatsReport Start");
        // Cancelling the previous task first means repeated starts leave one task per helper, not
        // several.
        if (statsReportTask != null) {
            statsReportTask.cancel();
        }
        statsReportTask = TaskScheduler.create();
        statsReportTask.schedule(1000, new TaskScheduler.Job() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    // If put throws, the object stays empty and "{}" is still dispatched.
                    json.put("receiveBytes", getSecondaryReceiveCounter(StatsReportHelper.this).delta(MoonBridge.getReceiveBytes(2)) + getPrimaryReceiveCounter(StatsReportHelper.this).delta(MoonBridge.getReceiveBytes(4)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PlayerEventDispatcher.getInstance().dispatch(json.toString());
            }
        });
    }

    public void stopReporting() {
        Logger2.d(3, "StatsReportHelper", "StatsReport Stop");
        // Reads the field once so that the null check and the cancel act on the same task.
        TaskScheduler.Task task = statsReportTask;
        if (task != null) {
            task.cancel();
            statsReportTask = null;
        }
    }

    /**
     * Static accessors let the anonymous job reach the counters through the helper it captured.
     */
    public static DeltaCounter getPrimaryReceiveCounter(StatsReportHelper helper) {
        return helper.primaryReceiveCounter;
    }

    public static DeltaCounter getSecondaryReceiveCounter(StatsReportHelper helper) {
        return helper.secondaryReceiveCounter;
    }
}
