package unnamed;

import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Answer of a request whose body reads {"code":0,"msg":"..","ext":{...}} (see
 * HttpUtils.request): "ext" parsed with Gson into T reaches {@link #onSuccess}; code 0 without
 * "ext" reaches {@link #onNoData}; another code, a failed request or an unreadable answer reaches
 * {@link #onFailed}.
 */
public abstract class JsonCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFailed(TubeException e) {
    }

    public void onNoData() {
    }

    /** The parser HttpClient3 runs for this callback. */
    JsonResultParser<Object> parser() {
        return new JsonResultParser<Object>() {
            private boolean noData;

            @Override
            public Object doInBackground(JSONObject json) throws Exception {
                if (json == null) {
                    throw new TubeException("Empty answer", TubeException.CODE_PARSE);
                }
                if (json.optInt("code") != 0) {
                    throw new TubeException(json.optString("msg"), json.optInt("code"));
                }
                JSONObject ext = json.optJSONObject("ext");
                if (ext == null) {
                    noData = true;
                    return null;
                }
                Type type = HttpClient2.typeArgument(JsonCallback.this.getClass(), JsonCallback.class);
                return type == Object.class || type == JSONObject.class ? ext : new Gson().fromJson(ext.toString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                if (noData) {
                    onNoData();
                } else {
                    JsonCallback.this.onSuccess((T) data);
                }
            }

            @Override
            public void onFailed(TubeException e) {
                JsonCallback.this.onFailed(e);
            }
        };
    }
}
