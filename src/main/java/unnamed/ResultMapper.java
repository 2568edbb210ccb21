/*
 * Turns a latency report into JSON array text, one object per latency with the level as a string
 * and latencyMs; an empty report gives "[]".
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 把解码时延报告转成JSON数组文本
 */
public class ResultMapper {
    public static String convert(LatencyReport report) {
        JSONArray array = new JSONArray();
        for (LatencyReport.VideoLevelLatency latency : report.getLatencies()) {
            try {
                array.put(new JSONObject().put("level", String.valueOf(latency.getLevel())).put("latencyMs", latency.getLatencyMs()));
            } catch (Exception e) {
                Logger3.log(6, "ResultMapper", "convert error:" + e);
            }
        }
        return array.toString();
    }
}
