/*
 * Sends a delete for one screenshot with the stored user id and the image id, and turns the HTTP
 * client's answer into the request-object form of RequestCallback.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import cn.egame.terminal.net.exception.TubeException;

/**
 * Requests about the user's screenshots: deleting one by its id. The answer's "code" goes to
 * RequestCallback.onSuccess(code, answer); a failed request to onFailure(code, message).
 */
public class ScreenshotService {

    private static final String DELETE_URL = "http://api.cloudtv.example/api/v2/tv/cloud/screenshot/delete.json";

    @SuppressWarnings("unchecked")
    public void deleteScreenshot(int imgId, final RequestCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", TokenStore.getUserId(AppContextProvider.getContext()));
        params.put("img_id", imgId);
        HttpClient2.request(AppContextProvider.getContext(), DELETE_URL, params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(Object result) {
                JSONObject answer = (JSONObject) result;
                // A null answer or one without "code" reports -1. Calling onSuccess(int, data)
                // reaches both onSuccess and onResult overrides through RequestCallback's
                // dispatch.
                callback.onSuccess(answer == null ? -1 : answer.optInt("code", -1), answer);
            }

            @Override
            public void onFailed(TubeException e) {
                // onFailure also reaches onError and onFail overrides; the exception's code is
                // passed unchanged.
                callback.onFailure(e.getCode(), e.getMessage());
            }
        });
    }
}
