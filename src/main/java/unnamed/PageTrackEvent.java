/*
 * Builds the request parameters for one page visit: page name, the inherited baseUrl sent as
 * session_id, and start, end and duration as decimal strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PageTrackEvent extends SignedRequest {
    public String pageName;
    public long start = 0;
    public long end = 0;
    public long duration = 0;

    @Override
    public Map getParams() {

        // Empty values are only logged; the map is still built with them.
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(baseUrl)) {
            AppLog2.info("page.track", "activityName:" + pageName + "seessionId:" + baseUrl);
        }

        Map map = new HashMap();
        map.put("page_name", pageName);   // 页面名
        map.put("session_id", baseUrl);
        map.put("page_start", start + "");
        map.put("page_end", end + "");
        map.put("page_duration", duration + "");
        // Extra params become a single JSON string, and the key is left out when params is null.
        if (params != null) map.put("page_value", new JSONObject(params).toString());

        return map;
    }
}
