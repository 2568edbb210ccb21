package unnamed;

import com.draletro.core.water.event.WaterEvent;

/**
 * Hands water events to WaterReportManager, which posts them to the report server.
 */
public class WaterReporter {
    private static final WaterReporter INSTANCE = new WaterReporter();

    public static WaterReporter getInstance() {
        return INSTANCE;
    }

    public void report(WaterEvent event) {
        WaterReportManager.getInstance().sendWaterReport(event.id, event.message, event.value, "");
    }
}
