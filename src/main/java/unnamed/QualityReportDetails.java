/*
 * Collects timestamped records into one JSON object, grouped into arrays by key, next to a
 * config_version entry set at construction. For example, calling addRecord("fps", 100, 30) twice
 * yields "fps":[{"time":100,"value":30},{"time":100,"value":30}].
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityReportDetails {
    private String TAG = "QualityReportData_details";
    private boolean enabled = false;
    private JSONObject details = null;
    public QualityReportDetails(){
        details = new JSONObject();
        try {
            details.put("config_version", ConfigHolder.getInstance().getConfig().DETAIL_VERSION);
        }catch (Exception e){
            Logger3.log(6, TAG , "composeJSON exception:" + e.toString());
        }
    }

    public JSONObject getDetails()
    {
        return details;
    }

    public void addRecord(int frameIndex, String key, long time, Object value)
    {
        try {
            //先判断是否已有同名字的JSONArray
            JSONArray subObject = details.optJSONArray(key);
            // optJSONArray also returns null when the key holds a non-array, such as
            // config_version, and put then replaces that value with a new array.
            if (subObject==null)
            {
                subObject = new JSONArray();
                details.put(key, subObject);
            }

            //新增记录
            JSONObject record = new JSONObject().put("time",time).put("value",value);
            subObject.put(record);
            if (Flags.enabled && enabled) Logger3.log(2, TAG, "frameIndex:" + frameIndex + ", put " + key + " : " + value);
        }catch (Exception e){
            // Failures are swallowed, so a record can be dropped without notice.
            if (Flags.enabled && enabled) Logger3.log(2, TAG, "add exception:" + key);

        }
    }

    public void addRecord(String key, long time, Object value)
    {
        addRecord(0, key, time, value);
    }
}
