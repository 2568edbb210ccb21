/*
 * Lists member packages. beforeRequest builds the URL by appending the encoded params to a fixed
 * endpoint. The two response handlers log the outcome and forward it to the caller's callback.
 */
package unnamed;

import com.selnolix.logincenter.dataloader.utils.LogUtil;

import android.content.Context;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

import java.util.Map;

import org.json.JSONObject;

public class MapRequest extends BaseRequest {

    private Map<String, Object> params;


    public MapRequest(Context context, Map<String, Object> params, RequestCallback callback) {
        super(context, callback);
        this.params = params;
        // Only this constructor sets useAlternate; the other one sets rawResult from its argument
        // instead.
        this.useAlternate = true;
    }

    public MapRequest(Context context, boolean isRawResult, Map<String, Object> params, RequestCallback callback) {
        super(context, callback);
        this.params = params;
        this.rawResult = isRawResult;
    }

    @Override
    public void onError(int code, String reason) {
        LogUtil.log(tag, "code = " + code + ",msg =" + reason);
        callback.onFailure(code, reason);
    }

    @Override
    public void onResult(int code, JSONObject json) {
        LogUtil.log(tag, "code = " + code + ",json =" + json.toString());
        callback.onSuccess(code, json);
    }

    @Override
    public void beforeRequest() {
        // Rebuilt on each call from the current params map.
        url = "http://service.example/api/v2/tv/cloud/memberpackage/list.json" + ParamEncoder.buildUrl(params);
    }
}
