/*
 * Reads pay-scene settings from the JSON array string that PreferenceUtil stores, and builds the
 * parameter JSON for the pay page. Each lookup parses the stored string again, so changes to it
 * take effect on the next call. The three static fields refer to one shared object.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费场景配置（服务端下发、存于 PreferenceUtil.getPayScenesJson）：场景提示语，及打开计费页（类型 39）的参数 JSON。
 */
public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();
    public static final ConfigStore payConfig = instance;
    public static final ConfigStore payUrlBuilder = instance;

    private JSONObject scene(int sceneId) {
        try {
            // Malformed JSON is logged and gives null. The first object whose scene_id matches
            // wins, and non-object elements are skipped. optInt reads a missing scene_id as 0, so
            // sceneId 0 matches entries that have no scene_id.
            JSONArray array = new JSONArray(PreferenceUtil.getPayScenesJson());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null && o.optInt("scene_id") == sceneId) {
                    return o;
                }
            }
        } catch (JSONException e) {
            Logger3.debug("ConfigStore", "no pay scenes: " + e.getMessage());
        }
        return null;
    }

    /** 场景的提示语（member_center_msg），没有时为 def。 */
    public String getString(int sceneId, String def) {
        JSONObject o = scene(sceneId);
        String msg = o == null ? "" : o.optString("member_center_msg", "");
        // A missing scene, a missing member_center_msg or an empty one all return def.
        return msg.isEmpty() ? def : msg;
    }

    /** 计费页参数：{"scene_id":场景,"charge_id":计费点}，交给 TvPayActivity.startFromJson。 */
    public String buildPayUrl(int sceneId, String chargeId) {
        // Example: buildPayUrl(3, "abc") gives {"scene_id":3,"charge_id":"abc"}. A null chargeId
        // removes the key, because JSONObject.put with a null value drops the mapping.
        JSONObject o = new JSONObject();
        try {
            o.put("scene_id", sceneId);
            o.put("charge_id", chargeId);
        } catch (JSONException e) {
            Logger3.error("ConfigStore", e.getMessage());
        }
        return o.toString();
    }

    public String getPayUrl(int sceneId, String chargeId) {
        return buildPayUrl(sceneId, chargeId);
    }

    public String getPayParam(int sceneId, String chargeId) {
        return buildPayUrl(sceneId, chargeId);
    }
}
