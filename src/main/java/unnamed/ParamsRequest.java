/*
 * Wraps a parameter map in a BaseRequest and relays each outcome, after logging it, to the
 * supplied callback's failure or success method.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class ParamsRequest extends BaseRequest {
    /** 请求的参数列表 */
    private Map<String, Object> params;

    public ParamsRequest(Context context, boolean isSpecial, Map<String, Object> params, RequestCallback mCallBack) {
        super(context, mCallBack);
        this.params = params;
        // Only this constructor sets rawResult; the other leaves whatever value BaseRequest gives
        // it.
        this.rawResult = isSpecial;
    }

    public ParamsRequest(Context context, Map<String, Object> params, RequestCallback mCallBack) {
        super(context, mCallBack);
        this.params = params;
    }

    @Override
    public void onError(int code, String msg) {
        Logger7.log(tag,"code = "+code+",msg ="+msg);
        callback.onFailure(code,msg);
    }

    @Override
    public void onResult(int code, JSONObject json) {
        // json must be non-null, since toString is called on it before the callback runs.
        Logger7.log(tag,"code = "+code+",json ="+json.toString());
        callback.onSuccess(code, json);
    }

    @Override
    public void beforeRequest() {}
}
