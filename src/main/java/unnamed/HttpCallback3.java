package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Answer of a request whose body reads {"code":0,"msg":"..","ext":{...}}. On the worker thread
 * {@link #doInBackground(JSONObject)} parses "ext" with Gson into T, the type argument this
 * callback is created with (a raw or JSONObject callback gets the "ext" object itself); on the
 * main thread {@link #onSuccess(Object)} gets it, by default passing it to {@link #onResult}.
 * When no data comes, {@link #onSuccess(Object)} is not called and {@link #onFailed} gets a
 * {@link TubeException}; before that:
 * <ul>
 * <li>another code than 0: {@link #onServerError(int, String)} → {@link #onError(int, String)} →
 * {@link #onFailure(int, String)} → {@link #onError()} (each by default calls the next), and
 * the exception carries the server's code;</li>
 * <li>code 0 without "ext": {@link #onEmpty()}, and the exception carries code 0.</li>
 * </ul>
 */
public abstract class HttpCallback3<T> implements JsonResultParser<T> {
    private static Handler mainHandler;

    /** Called on the main thread before the request goes out. */
    public void onStart() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public T doInBackground(JSONObject json) throws Exception {
        if (json == null) {
            throw new TubeException("Empty answer", TubeException.CODE_PARSE);
        }
        final int code = json.optInt("code");
        final String msg = json.optString("msg");
        if (code != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    onServerError(code, msg);
                }
            });
            throw new TubeException(msg, code);
        }
        JSONObject ext = json.optJSONObject("ext");
        if (ext == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    onEmpty();
                }
            });
            throw new TubeException("No data", 0);
        }
        Type type = HttpClient2.typeArgument(getClass(), HttpCallback3.class);
        if (type == Object.class || type == JSONObject.class) {
            return (T) ext;
        }
        try {
            return (T) new Gson().fromJson(ext.toString(), type);
        } catch (RuntimeException e) {
            throw new TubeException("Bad data: " + e.getMessage(), TubeException.CODE_PARSE, e);
        }
    }

    @Override
    public void onSuccess(T data) {
        onResult(data);
    }

    public void onResult(T data) {
    }

    @Override
    public void onFailed(TubeException e) {
        onFailed();
    }

    public void onFailed() {
    }

    public void onEmpty() {
    }

    public void onServerError(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
        onError();
    }

    public void onError() {
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
