/*
 * Reads a JSON reply, and doInBackground returns its "ext" object when optInt gives 0 for "code",
 * including when "code" is missing. onSuccess calls onData for a non-null result and onEmpty
 * otherwise; failures are ignored, and all hooks are empty until overridden.
 */
package unnamed;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

public class JsonResponseCallback implements JsonResultParser {

    @Override
    public JSONObject doInBackground(Object jsonObject) throws Exception {
        JSONObject object = (JSONObject) jsonObject;
        if (object != null) {
            if (object.optInt("code") == 0) {
                return object.optJSONObject("ext");
            }
        }
        return null;
    }

    @Override
    public void onSuccess(Object t) {
        if (t != null) {
            onData(t);
        } else {
            onEmpty();
        }
    }

    @Override
    public void onFailed(TubeException e) {
    }


    public void onData(Object t) {

    }

    public void onEmpty() {

    }
}
