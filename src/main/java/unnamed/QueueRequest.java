/*
 * Builds the queue query URL from params just before the request runs, and passes the server's
 * answer or error unchanged to resultCallback.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

/**
 * Asks the server for the player's place in a game's queue (user_id, game_id, sign). The "ext"
 * object of the answer ("game_queue_size", "current_position") reaches resultCallback.onSuccess.
 */
public class QueueRequest extends BaseRequest {

    public static final String QUEUE_URL = "http://gateway.example/api/v2/tv/cloud/game/queue.json";

    private final Map<String, Object> params;
    private final ResultCallback resultCallback;

    public QueueRequest(Context context, Map<String, Object> params, ResultCallback resultCallback) {
        super(context);
        this.params = params;
        this.resultCallback = resultCallback;
    }

    @Override
    public void beforeRequest() {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The first pair opens the query with '?' and later pairs join with '&', in the map's
            // iteration order. Keys and values go through EncodeUtil.encode, a null value becomes
            // the text null, and an empty map leaves the bare URL.
            query.append(query.length() == 0 ? "?" : "&")
                    .append(EncodeUtil.encode(entry.getKey())).append('=')
                    .append(EncodeUtil.encode(String.valueOf(entry.getValue())));
        }
        url = QUEUE_URL + query;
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
