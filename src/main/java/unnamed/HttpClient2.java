/*
 * Holds the shared network state of the app's screens: one lazily built OkHttpClient, a cached
 * worker pool and a lazily created main-looper Handler. Every static request funnels through
 * execute, which builds a form POST or a query GET and returns the body of a 2xx answer. parseJson
 * then turns that body into a JSONObject. sendData reads the code/ext envelope itself and parses
 * ext with Gson into the type found by typeArgument. sendRequest hands the JSON or the raw text to
 * a RequestCallback, and send hands the whole JSON to a mapper. runOnMain then delivers the
 * outcome. The instance post and the three-argument get instead block the calling thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.egame.terminal.net.exception.TubeException;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the app's screens. The static methods send a request on a worker thread and hand
 * its answer to the callback on the main thread: a {@link DataCallback} gets the answer's "ext"
 * object parsed into its type, a {@link RequestCallback} gets the answer as a JSONObject (or as a
 * String for {@link #requestString}) through its doInBackground. Every failure reaches the
 * callback's onFailed with a {@link TubeException}: no answer (code
 * {@link TubeException#CODE_NETWORK}), an HTTP error status (code = the status), an unreadable
 * body (code {@link TubeException#CODE_PARSE}). An instance posts a body and blocks for the answer.
 */
public class HttpClient2 {
    private static final String TAG = "HttpClient2";
    /**
     * Applies to connect, read and write alike, so each of those phases fails after 10 seconds
     * without progress.
     */
    private static final int TIMEOUT_SECONDS = 10;
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on first use by getClient and shared by every call here; HostHelper.release evicts its
     * idle pooled connections.
     */
    private static OkHttpClient client;
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    /**
     * Created lazily by runOnMain under the class lock.
     */
    private static Handler mainHandler;

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Posts the JSON body and returns the answer's body; an error status is an IOException. */
    public String post(String url, String body) throws IOException {
        // Blocks the calling thread until the whole answer is read; the body is sent with the JSON
        // media type in UTF-8.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, body)).build();
        try (Response response = getClient().newCall(request).execute()) {
            // The IOException for an error status is thrown inside the try, so the response is
            // still closed.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    /**
     * request and get send the same GET; post below differs only in sending params as a form body.
     */
    public static <T> void request(Context context, String url, Map<String, Object> params, DataCallback<T> callback) {
        sendData(url, params, false, callback);
    }

    public static <T> void get(Context context, String url, Map<String, Object> params, DataCallback<T> callback) {
        sendData(url, params, false, callback);
    }

    public static <T> void post(Context context, String url, Map<String, Object> params, DataCallback<T> callback) {
        sendData(url, params, true, callback);
    }

    /**
     * Posts the params as a form; the answer, as a JSONObject, goes through the parser's
     * doInBackground on the worker thread to its onSuccess, or the failure to its onFailed.
     */
    public static void post(Context context, String url, Map<String, Object> params, final JsonResultParser parser) {
        // Only an HttpCallback3 gets onStart. runOnMain calls it at once on the main thread,
        // before the request is even queued.
        if (parser instanceof HttpCallback3) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ((HttpCallback3) parser).onStart();
                }
            });
        }
        send(url, params, true, parser);
    }

    /** Blocks for the answer's body; null when the request fails. */
    public static String get(Context context, String url, Map<String, Object> params) {
        try {
            // Runs on the calling thread. Every failure, including an HTTP error status, is logged
            // and turned into null.
            return execute(url, params, false);
        } catch (TubeException e) {
            Log.w(TAG, "get " + url + " failed: " + e.getMessage());
            return null;
        }
    }

    public static void request(Context context, String url, Map<String, Object> params, RequestCallback callback) {
        // Same as requestJson: the body is parsed into a JSONObject before doInBackground sees it.
        sendRequest(url, params, false, true, callback);
    }

    public static void requestJson(Context context, String url, Map<String, Object> params, RequestCallback callback) {
        sendRequest(url, params, false, true, callback);
    }

    /** doInBackground gets the answer's body as a String. */
    public static void requestString(Context context, String url, Map<String, Object> params, RequestCallback callback) {
        sendRequest(url, params, false, false, callback);
    }

    /** One poll of the WeChat login state: loginUrl names the state of the shown QR code. */
    public static void pollWechatLogin(Context context, String loginUrl, Map<String, Object> params, RequestCallback callback) {
        // Sends one GET to loginUrl and hands the parsed JSON answer to the callback, exactly like
        // request.
        sendRequest(loginUrl, params, false, true, callback);
    }

    private static <T> void sendData(final String url, final Map<String, Object> params, final boolean post,
                                     final DataCallback<T> callback) {
        // Runs inline on the main thread, or is posted before the worker is queued, so on the main
        // looper onStart precedes every outcome of this call.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject answer = parseJson(execute(url, params, post));
                    // optInt gives 0 when "code" is missing, so an answer without a code counts as
                    // success.
                    final int code = answer.optInt("code");
                    JSONObject ext = answer.optJSONObject("ext");
                    // A non-zero code wins even when ext is present. onDataError gets neither the
                    // code nor the message, and onFailed is not called.
                    if (code != 0) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onDataError();
                            }
                        });
                    } else if (ext == null) {
                        // Code 0 with "ext" missing or not an object: onEmpty, again without
                        // onFailed.
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onEmpty();
                            }
                        });
                    } else {
                        // Parsed on the worker; a Gson failure throws a CODE_PARSE TubeException
                        // and ends in onFailed.
                        final T data = parseData(ext, callback);
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(data);
                            }
                        });
                    }
                } catch (final TubeException e) {
                    // Reached for a bad URL, no answer, an error status, a non-JSON body or
                    // unreadable ext.
                    Log.w(TAG, url + " failed: " + e.getMessage());
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    private static void sendRequest(final String url, final Map<String, Object> params, final boolean post,
                                    final boolean json, final RequestCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = execute(url, params, post);
                    Object result;
                    try {
                        // json chooses what doInBackground gets: a JSONObject (a non-JSON body has
                        // already failed as CODE_PARSE) or the raw String.
                        result = callback.doInBackground(json ? parseJson(body) : body);
                    } catch (TubeException e) {
                        // A TubeException the callback throws keeps its code; any other exception
                        // is wrapped as CODE_PARSE.
                        throw e;
                    } catch (Exception e) {
                        throw new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_PARSE, e);
                    }
                    final Object answer = result;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(answer);
                        }
                    });
                } catch (final TubeException e) {
                    Log.w(TAG, url + " failed: " + e.getMessage());
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void send(final String url, final Map<String, Object> params, final boolean post,
                             final JsonMapper mapper) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The mapper gets the whole answer, envelope included; an HttpCallback3 checks
                    // code and ext itself.
                    JSONObject answer = parseJson(execute(url, params, post));
                    final Object result;
                    try {
                        // HttpCallback3 posts onServerError or onEmpty to the main looper and then
                        // throws. The rethrow posts onFailed afterwards to the same looper, so
                        // those hooks run first and the exception's code (the server's, or 0)
                        // reaches onFailed.
                        result = mapper.doInBackground(answer);
                    } catch (TubeException e) {
                        throw e;
                    } catch (Exception e) {
                        // Other exceptions from the mapper become CODE_PARSE.
                        throw new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_PARSE, e);
                    }
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            mapper.onSuccess(result);
                        }
                    });
                } catch (final TubeException e) {
                    Log.w(TAG, url + " failed: " + e.getMessage());
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            mapper.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    /** Sends the request and returns the body of a successful answer. */
    static String execute(String url, Map<String, Object> params, boolean post) throws TubeException {
        // A null or unparsable URL fails before any network use, reported as CODE_NETWORK.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new TubeException("Bad URL: " + url, TubeException.CODE_NETWORK);
        }
        Request.Builder builder = new Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Values are written with String.valueOf, so a null value is sent as the text
                    // "null".
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(httpUrl).post(form.build());
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // addQueryParameter encodes name and value and keeps the URL's existing query,
                    // e.g. "a?x=1" with {k=v} becomes "a?x=1&k=v".
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(urlBuilder.build());
        }
        try (Response response = getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                // The exception code is the HTTP status itself, e.g. 404 or 500.
                throw new TubeException("HTTP " + response.code() + " " + url, response.code());
            }
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        } catch (IOException e) {
            // Connection, timeout and body-read errors become CODE_NETWORK.
            throw new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_NETWORK, e);
        }
    }

    static JSONObject parseJson(String body) throws TubeException {
        try {
            // An empty or non-object body fails here as CODE_PARSE.
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new TubeException("Not JSON: " + e.getMessage(), TubeException.CODE_PARSE, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parseData(JSONObject ext, DataCallback<T> callback) throws TubeException {
        try {
            // The target type comes from the callback's class: for new
            // DataCallback<GetGameTimeBean.ExtBean>() {...}, Gson reads ext into
            // GetGameTimeBean.ExtBean. Only RuntimeExceptions from Gson are wrapped.
            return (T) new Gson().fromJson(ext.toString(), typeArgument(callback.getClass(), DataCallback.class));
        } catch (RuntimeException e) {
            throw new TubeException("Bad data: " + e.getMessage(), TubeException.CODE_PARSE, e);
        }
    }

    /**
     * The type argument the callback's class gives {@code base} (or a subclass of it that passes
     * its type argument on); Object when it gives none.
     */
    static Type typeArgument(Class<?> type, Class<?> base) {
        // Walks from the given class up its superclasses and stops at base. A chain that reaches
        // base, or runs out, without a matching parameterized step yields Object.
        for (Class<?> c = type; c != null && c != base; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            // Example: for class C extends HttpCallback<Foo> with base HttpCallback3, the
            // superclass HttpCallback<Foo> is parameterized and HttpCallback is assignable to
            // HttpCallback3, so Foo is returned; the subclass's first type argument is taken as
            // the one it passes on.
            if (superType instanceof ParameterizedType
                    && base.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable, e.g. from class Sub<T> extends DataCallback<T>, or a generic
                // array type gives Object.
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
        }
        return Object.class;
    }

    static void runOnMain(Runnable runnable) {
        // Created under the class lock so that concurrent first calls share one handler.
        synchronized (HttpClient2.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // On the main thread the runnable runs inline, before the caller's next statement; from a
        // worker it is posted and runs in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
