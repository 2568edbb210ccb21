package unnamed;

import org.json.JSONObject;

/**
 * A module of the web page's JS bridge: it has a name, and answers the page's calls of its
 * methods, asynchronously through a callback or at once.
 * <p>
 * The modules implement these under several names. The bridge calls {@link #getModuleName()},
 * {@link #handle} and {@link #handleSync}; by default each passes the call on to the next name of
 * its kind (async: handle, callMethodAsync, handleCall, callMethod, invoke; sync: handleSync,
 * callMethod, invokeSync; name: getModuleName, getName), so a module overrides any one of them.
 */
public abstract class JsHandler {

    public String getModuleName() {
        return getName();
    }

    public String getName() {
        return null;
    }

    public void handle(String method, JSONObject params, ResultCallback3 callback) {
        callMethodAsync(method, params, callback);
    }

    public void callMethodAsync(String method, JSONObject params, ResultCallback3 callback) {
        handleCall(method, params, callback);
    }

    public void handleCall(String method, JSONObject params, ResultCallback3 callback) {
        callMethod(method, params, callback);
    }

    public void callMethod(String method, JSONObject params, ResultCallback3 callback) {
        invoke(method, params, callback::onResult);
    }

    /** The last async name: an unknown method gets no answer. */
    public void invoke(String method, JSONObject params, JsResultCallback callback) {
    }

    public Object handleSync(String method, JSONObject params) {
        return callMethod(method, params);
    }

    public Object callMethod(String method, JSONObject params) {
        return invokeSync(method, params);
    }

    /** The last sync name: an unknown method answers null. */
    public Object invokeSync(String method, JSONObject params) {
        return null;
    }

    /** The answer a page gets: {"code": code, "data": data}. */
    protected JSONObject buildResponse(int code, Object data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            response.put("data", data);
        } catch (org.json.JSONException ignored) {
        }
        return response;
    }

    protected JSONObject createResponse(int code, Object data) {
        return buildResponse(code, data);
    }

    protected JSONObject buildResult(int code, Object data) {
        return buildResponse(code, data);
    }
}
