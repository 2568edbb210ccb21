/*
 * Request subclass that stores a parameter map. On completion it logs the code together with the
 * message or the JSON through Logger7 at warn level, then forwards the same values to the
 * inherited callback; it does no work before the request.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class TmallNotifyRequest extends BaseRequest {

    private static final String TAG = "TmallNotifyRequest";

    private Map<String, Object> params;

    public TmallNotifyRequest(Context context, Map<String, Object> params, RequestCallback callback) {
        super(context, callback);
        this.params = params;
    }

    @Override
    public void onError(int code, String msg) {
        Logger7.warn(TAG, "code = " + code + ",msg =" + msg);
        callback.onError(code, msg);
    }

    @Override
    public void onResult(int code, JSONObject data) {
        Logger7.warn(TAG, "code = " + code + ",json =" + data.toString());
        callback.onResult(code, data);
    }

    @Override
    public void beforeRequest() {


    }


}
