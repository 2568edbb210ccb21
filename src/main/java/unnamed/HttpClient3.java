/*
 * Sends HTTP requests through HttpURLConnection from a single shared instance. Every public entry
 * point ends in open, either directly on the caller's thread or inside a task that enqueue queues
 * on a four-thread pool that init creates on first use. open repeats connect while the failures
 * are network errors. connect builds the URL or form body, sends it and turns any status outside
 * 200–299 into a TubeException carrying that status. Asynchronous results and failures are posted
 * through a main-looper Handler, so callbacks run on the main thread while reading and conversion
 * stay on the worker.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's HTTP client. A request is made from a RequestConfig (method, timeouts, retries,
 * parameters, headers, body): blocking calls return the answer, the others run on a worker thread,
 * turn the answer into a result there (JsonMapper.doInBackground) and hand the result or the
 * failure to the main thread. GET parameters go into the query, POST parameters into a form body.
 */
public final class HttpClient3 {

    private static final HttpClient3 INSTANCE = new HttpClient3();

    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created by init and read by enqueue right after it calls init; because init is synchronized,
     * two threads cannot each build a pool.
     */
    private ExecutorService executor;

    private HttpClient3() {
    }

    public static HttpClient3 getInstance() {
        return INSTANCE;
    }

    public static HttpClient3 getClient() {
        return INSTANCE;
    }

    /** Starts the worker threads; the requests made before are started on demand. */
    public synchronized void init() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    /** Blocking: the answer of a successful request, or null when there is none. */
    public Response2 request(String url, RequestConfig config) {
        try {
            return executeSync(url, config);
        } catch (TubeException e) {
            // Any failure, whether an HTTP status or a network error, collapses to null, so
            // callers cannot tell the cases apart.
            return null;
        }
    }

    public void request(String url, RequestConfig config, ResponseCallback2<?> callback) {
        enqueue(url, config, callback, answer -> readString(answer));
    }

    public void requestParsed(String url, RequestConfig config, JsonResultParser<?> callback) {
        enqueue(url, config, callback, answer -> new JSONObject(readString(answer)));
    }

    public void get(String url, JsonResultParser<?> callback) {
        enqueue(url, new RequestConfig.Builder().build(), callback, answer -> new JSONObject(readString(answer)));
    }

    public void requestStream(String url, RequestConfig config, InputStreamConverter<?> callback) {
        // The stream is handed on while the answer is still open; enqueue closes the answer once
        // doInBackground returns, so the converter must finish reading there.
        enqueue(url, config, callback, answer -> answer.getInputStream());
    }

    /** Sends the request as a POST whatever the config's method. */
    public void submit(String url, RequestConfig config, ResponseCallback2<?> callback) {
        enqueue(url, config, callback, answer -> readString(answer), true);
    }

    public void post(String url, RequestConfig config, ResponseCallback2<?> callback) {
        submit(url, config, callback);
    }

    /** Blocking: the answer's text. */
    public String execute(String url, RequestConfig config) throws TubeException {
        try (Response2 answer = executeSync(url, config)) {
            return readString(answer);
        } catch (IOException e) {
            throw new TubeException(e.getMessage(), TubeException.CODE_NETWORK, e);
        }
    }

    /** Blocking: the answer's text, or null when the request fails. */
    public String fetchString(String url, RequestConfig config) {
        try {
            return execute(url, config);
        } catch (TubeException e) {
            return null;
        }
    }

    /** Blocking: the answer of a successful (2xx) request, retried as the config says. */
    public Response2 executeSync(String url, RequestConfig config) throws TubeException {
        // Unlike submit, the method comes from the config, and only METHOD_POST sends a body.
        return open(url, config, config.getMethod() == RequestConfig.METHOD_POST);
    }

    private interface Reader {
        Object read(Response2 answer) throws Exception;
    }

    private void enqueue(String url, RequestConfig config, JsonMapper<?, ?> callback, Reader reader) {
        enqueue(url, config, callback, reader, config.getMethod() == RequestConfig.METHOD_POST);
    }

    /**
     * The raw JsonMapper lets the reader's Object reach doInBackground and the result reach
     * onSuccess without a type check; each public caller pairs a reader with a callback type that
     * expects its output.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void enqueue(String url, RequestConfig config, JsonMapper callback, Reader reader, boolean post) {
        init();
        executor.execute(() -> {
            Object result;
            try (Response2 answer = open(url, config, post)) {
                // Conversion runs inside the try so the answer stays open while it is read; any
                // exception here that is not a TubeException, including an IOException from
                // reading, is reported as CODE_PARSE.
                result = callback.doInBackground(reader.read(answer));
            } catch (TubeException e) {
                mainHandler.post(() -> callback.onFailed(e));
                return;
            } catch (Exception e) {
                TubeException failure = new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_PARSE, e);
                mainHandler.post(() -> callback.onFailed(failure));
                return;
            }
            // result is assigned inside the try and so is not effectively final; this copy lets
            // the lambda capture it.
            Object done = result;
            mainHandler.post(() -> callback.onSuccess(done));
        });
    }

    private Response2 open(String url, RequestConfig config, boolean post) throws TubeException {
        TubeException failure = null;
        // retryCount is the number of extra attempts: 2 gives up to three connects, while 0 or a
        // negative count gives exactly one.
        for (int attempt = 0; attempt <= Math.max(0, config.getRetryCount()); attempt++) {
            try {
                return connect(url, config, post);
            } catch (TubeException e) {
                failure = e;
                // An HTTP status failure carries the status as its code, so it stops the loop at
                // once; only CODE_NETWORK failures are tried again.
                if (e.getCode() != TubeException.CODE_NETWORK) {
                    break;
                }
            }
        }
        // failure cannot be null here, since the loop runs at least once and leaves without
        // returning only after catching.
        throw failure;
    }

    private Response2 connect(String url, RequestConfig config, boolean post) throws TubeException {
        String query = query(config);
        String target = post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(target).openConnection();
            if (config.getConnectTimeout() > 0) {
                connection.setConnectTimeout(config.getConnectTimeout());
            }
            if (config.getReadTimeout() > 0) {
                connection.setReadTimeout(config.getReadTimeout());
            }
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                RequestBody2 body = config.getBody();
                // An explicit body supplies its own content type; otherwise the encoded parameters
                // are sent as a form.
                connection.setRequestProperty("Content-Type",
                        body != null ? body.getContentType() : "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    if (body != null) {
                        try (InputStream in = body.openStream()) {
                            in.transferTo(out);
                        }
                    } else {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // Disconnect here, because the exception thrown next leaves the method without a
                // Response2 to carry the connection.
                connection.disconnect();
                throw new TubeException("HTTP " + code + " for " + url, code);
            }
            HttpURLConnection opened = connection;
            // The connection's disconnect is handed to Response2 together with its stream, so
            // releasing it is left to whoever holds the answer.
            return new Response2(code, connection.getInputStream(), opened::disconnect);
        } catch (IOException e) {
            if (connection != null) {
                connection.disconnect();
            }
            // Any IOException, whether from opening, writing or reading the status, becomes
            // CODE_NETWORK, the only code open retries.
            throw new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_NETWORK, e);
        }
    }

    private static String query(RequestConfig config) {
        // A non-empty preset query string wins over the params map.
        if (config.getQuery() != null && !config.getQuery().isEmpty()) {
            return config.getQuery();
        }
        return ParamEncoder.encode(config.getParams());
    }

    private static String readString(Response2 answer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        answer.getInputStream().transferTo(out);
        // Always decodes as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
