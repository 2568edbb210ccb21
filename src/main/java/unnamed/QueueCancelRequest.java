package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

/**
 * Tells the server the player leaves a game's queue (user_id, game_id, sign). With rawResult the
 * whole answer ({"code":..}) reaches callback.onSuccess, else its "ext" object.
 */
public class QueueCancelRequest extends BaseRequest {

    public static final String CANCEL_URL = "http://gateway.example/api/v2/tv/cloud/game/queue_cancel.json";

    private final Map<String, Object> params;
    private final ResultCallback resultCallback;

    public QueueCancelRequest(Context context, boolean isRawResult, Map<String, Object> params, ResultCallback resultCallback) {
        super(context);
        this.params = params;
        this.rawResult = isRawResult;
        this.resultCallback = resultCallback;
    }

    /** Sends the request; the same as execute(). */
    public void send() {
        execute();
    }

    @Override
    public void beforeRequest() {
        url = CANCEL_URL + ParamEncoder.buildUrl(params);
    }

    @Override
    public void onResult(int code, JSONObject data) {
        resultCallback.onSuccess(code, data);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        resultCallback.onFailure(errorCode, errorMsg);
    }
}
