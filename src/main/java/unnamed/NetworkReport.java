/*
 * Builds string maps of network request details. reportResponseTime passes its map to
 * StatsReporter under the Network and ResponseTime keys.
 */
package unnamed;

import java.util.HashMap;

public class NetworkReport {
    public static void reportError(String url, int errorCode, String errorMsg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("URL", url);
        map.put("ERROR_CODE", errorCode + "");
        map.put("MESSAGE", errorMsg);
    }

    /**
     * 网络请求返回时间
     *
     * @param url  网络请求的URL路径
     * @param type 网络请求类型
     */
    public static void reportResponseTime(String url, String type, long responseTime, String desc) {
        HashMap<String, String> map = new HashMap<>();
        map.put("URL", url);
        map.put("METHOD", type);
        // Numbers become strings by concatenation with an empty string.
        map.put("RESPONSE_TIME", responseTime + "");
        map.put("DETAIL", desc);
        StatsReporter.getInstance().report("Network", "ResponseTime", map);
    }
}
