/*
 * Builds the screenshot list URL from its parameters and routes the answer to one of two callback
 * forms. With a ResultCallback, onResult and onError go to it; with a RequestCallback, that
 * callback is handed to the base request and the answer goes to the base request's callback field.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.cloudtv.network.request.BaseRequest;

/**
 * Asks for the user's screenshots (user_id, sign). The answer's "ext" reaches onSuccess, a failure
 * onFailure, of whichever callback form the caller gives.
 */
public class ScreenshotListRequest extends BaseRequest {

    public static final String LIST_URL = "http://upload.example/api/v2/tv/cloud/screenshot/list.json";

    private final Map<String, Object> params;
    private ResultCallback resultCallback;

    public ScreenshotListRequest(Context context, Map<String, Object> params, ResultCallback resultCallback) {
        super(context);
        this.params = params;
        this.resultCallback = resultCallback;
    }

    /**
     * resultCallback stays null here, which is what sends answers to callback.
     */
    public ScreenshotListRequest(Context context, Map<String, Object> params, RequestCallback<JSONObject> callback) {
        super(context, callback);
        this.params = params;
    }

    /** Same as execute. */
    public void send() {
        execute();
    }

    @Override
    public void beforeRequest() {
        // params must not be null. Entries are joined in the map's iteration order, the first
        // after "?" and the rest after "&", each key and value passed through EncodeUtil.encode;
        // an empty map leaves LIST_URL unchanged, and a null value becomes the text "null".
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&")
                    .append(EncodeUtil.encode(entry.getKey())).append('=')
                    .append(EncodeUtil.encode(String.valueOf(entry.getValue())));
        }
        url = LIST_URL + query;
    }

    @Override
    public void onResult(int code, JSONObject data) {
        if (resultCallback != null) {
            resultCallback.onSuccess(code, data);
        } else {
            callback.onSuccess(code, data);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (resultCallback != null) {
            resultCallback.onFailure(errorCode, errorMsg);
        } else {
            callback.onFailure(errorCode, errorMsg);
        }
    }
}
