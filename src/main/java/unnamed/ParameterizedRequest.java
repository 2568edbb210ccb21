/*
 * Request whose URL is built from a parameter map by ParamEncoder just before sending; results and
 * errors are logged, then passed to the callback.
 */
package unnamed;

import android.content.Context;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class ParameterizedRequest extends BaseRequest{

    private Map<String,Object> parameters;

    public ParameterizedRequest(Context context,Map<String,Object> parameters ,RequestCallback callback) {
        super(context,callback);
        this.parameters = parameters;
    }

    @Override
    public void onError(int code, String msg) {
        Logger7.debug(tag,"code = "+code+",msg ="+msg);
        callback.onFailure(code,msg);
    }

    @Override
    public void onResult(int code, JSONObject resultObj) {
        // resultObj must be non-null, since toString is called on it before the callback runs.
        Logger7.debug(tag,"code = "+code+",json ="+resultObj.toString());
        callback.onSuccess(code,resultObj);
    }

    @Override
    public void beforeRequest() {
        // The url field is set only here, so the base request must call this hook before using it.
        String url = ParamEncoder.buildUrl(parameters);
        this.url = url;
    }

}
