/*
 * Runs GET requests for the open API off the main thread and delivers their outcome on it. request
 * and getStream each queue one call on a shared cached thread pool. execute appends the common
 * parameters from a lock-guarded static map to the URL and rejects non-2xx statuses. On the
 * worker, the callback's or converter's doInBackground turns the body into a result, and the
 * result or a TubeException is then posted to the main looper for onSuccess or onFailed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.net.exception.TubeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP client of the open API: GET requests on a worker thread with the common parameters
 * appended; the answer goes through the callback's doInBackground on the worker, then onSuccess
 * or onFailed on the main thread.
 */
public class HttpClient {

    /**
     * One client serves all calls, so connections are pooled. A connect or read that exceeds 15
     * seconds throws an IOException, which is reported as CODE_NETWORK.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Unbounded cached pool: a burst of calls may each get a thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Worker threads read this map while setCommonParams may write it from another thread, so both
     * sides synchronize on the map itself.
     */
    private static final Map<String, String> commonParams = new HashMap<>();

    /** Parameters added to every request from now on (replacing the earlier set). */
    public static void setCommonParams(Map<String, String> params) {
        synchronized (commonParams) {
            // The map is cleared first, so a null or smaller map drops earlier parameters instead
            // of merging with them.
            commonParams.clear();
            if (params != null) {
                commonParams.putAll(params);
            }
        }
    }

    public static <T> void get(String url, ResponseCallback2<T> callback) {
        request(url, callback);
    }

    /** Text answer, turned into T by callback.doInBackground. */
    public static <T> void request(final String url, final ResponseCallback2<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response after the body is read, on success and on
                // every exception.
                try (Response response = execute(url)) {
                    // A missing body is treated as empty text, leaving doInBackground to accept or
                    // reject it.
                    String body = response.body() != null ? response.body().string() : "";
                    deliver(callback, callback.doInBackground(body));
                } catch (TubeException e) {
                    // A TubeException from execute or doInBackground keeps its own code; only
                    // other failures are wrapped below.
                    fail(callback, e);
                } catch (IOException e) {
                    // I/O failures such as timeouts, refused connections or a broken body stream
                    // become CODE_NETWORK.
                    fail(callback, new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_NETWORK, e));
                } catch (Exception e) {
                    // Any other exception, typically a parse error thrown by doInBackground,
                    // becomes CODE_PARSE.
                    fail(callback, new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_PARSE, e));
                }
            }
        });
    }

    /** Stream answer (an image), turned into T by converter.doInBackground. */
    public static <T> void getStream(final String url, final InputStreamConverter<T> converter) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = execute(url)) {
                    // The converter reads the stream before the response closes. A missing body
                    // throws and ends in the catch below.
                    InputStream in = response.body().byteStream();
                    final T result = converter.doInBackground(in);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            converter.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    // Unlike request, this path reports every non-Tube failure as CODE_NETWORK,
                    // converter errors included.
                    final TubeException ex = e instanceof TubeException ? (TubeException) e
                            : new TubeException(String.valueOf(e.getMessage()), TubeException.CODE_NETWORK, e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            converter.onFailed(ex);
                        }
                    });
                }
            }
        });
    }

    private static Response execute(String url) throws IOException, TubeException {
        Response response = CLIENT.newCall(new Request.Builder().url(withCommonParams(url)).get().build()).execute();
        // On a non-2xx status the response is closed here, because the caller's try-with-resources
        // only covers a response that is returned.
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new TubeException("HTTP " + code + " " + url, TubeException.CODE_NETWORK);
        }
        return response;
    }

    private static String withCommonParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        // Sets the separator before the first parameter. For example, with {k=v}: "a" gets "?" and
        // becomes "a?k=v"; "a?x=1" gets "&" and becomes "a?x=1&k=v"; "a?" gets nothing and becomes
        // "a?k=v".
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        synchronized (commonParams) {
            for (Map.Entry<String, String> e : commonParams.entrySet()) {
                // Only the values go through Params.encode; keys are appended as given, in HashMap
                // iteration order.
                sb.append(sep).append(e.getKey()).append('=').append(Params.encode(e.getValue()));
                sep = "&";
            }
        }
        return sb.toString();
    }

    private static <T> void deliver(final ResponseCallback2<T> callback, final T result) {
        // The result was produced on the worker; onSuccess runs later on the main looper.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final ResponseCallback2<?> callback, final TubeException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }
}
