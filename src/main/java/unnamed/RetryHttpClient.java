/*
 * Sends HTTP GET and POST requests through OkHttp, with a retry limit, a timeout and an optional
 * executor, interceptor and DNS taken from a Builder. Each request builds a per-call client from
 * HttpClientFactory's shared HTTP or HTTPS client, chosen by URL prefix. getSync blocks and calls
 * the HttpCallback on the calling thread. getAsync and postAsync enqueue the call, retry from
 * OkHttp's failure callback and deliver results on the main looper. One retryCount per instance is
 * shared by every request it sends. It is reset to zero after a response or a final failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RetryHttpClient<T> {
    private static String TAG = "NetWorkRetryUtils";
    public static ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private ExecutorService executor;
    private Dns dns;
    /**
     * Despite its name, this caps total attempts. A value of 3 allows attempts at counts 0, 1 and
     * 2, so 3 in all, while 0 or 1 allows a single attempt.
     */
    private int maxRetries;
    /**
     * Shared by all requests on this instance, sync and async alike.
     */
    private int retryCount;
    private int timeoutSeconds;
    private int requestId = 0;
    /**
     * Maps each in-flight postAsync callback to its start time. An entry is added before enqueue
     * and removed in either callback.
     */
    private final ConcurrentHashMap<Callback, CallRecord> pendingCalls = new ConcurrentHashMap<>();

    /**
     * Collects settings for RetryHttpClient. The constructor reads only retries, timeout,
     * executor, DNS and interceptor from it.
     */
    public static class Builder {
        private java.util.concurrent.Executor callbackExecutor;
        private okhttp3.Interceptor interceptor;
        private ExecutorService executor;
        private Dns dns;
        private int retries = 0;
        /**
         * In seconds, applied to both the connect and the read timeout.
         */
        private int timeoutSeconds = 5;

        public static int getRetries(Builder builder) {
            return builder.retries;
        }

        public static int getTimeout(Builder builder) {
            return builder.timeoutSeconds;
        }

        public static ExecutorService getExecutor(Builder builder) {
            return builder.executor;
        }

        public static Dns getDns(Builder builder) {
            return builder.dns;
        }

        public Builder setTimeout(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
            return this;
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setExecutor(ExecutorService executorService) {
            this.executor = executorService;
            return this;
        }

        public Builder setDns(Dns dns) {
            this.dns = dns;
            return this;
        }

        /** The kind of request (1: authentication, 2: area apply), kept for the caller's records. */
        private int requestType;

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public RetryHttpClient build() {
            return new RetryHttpClient<>(this);
        }

        /**
         * Same as build.
         */
        public RetryHttpClient build3() {
            return build();
        }

        /**
         * Same as setRetries, so the value caps total attempts as described on maxRetries.
         */
        public Builder setMaxAttempts(int attempts) {
            return setRetries(attempts);
        }

        /** 回调本来就在主线程，这里只记录 */
        public Builder setCallbackExecutor(java.util.concurrent.Executor executor) {
            this.callbackExecutor = executor;
            return this;
        }

        public Builder setInterceptor(okhttp3.Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }
    }

    /** 后台请求用的执行器 */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** 主线程回调 */
    public static final java.util.concurrent.Executor callbackExecutor = ExecutorProvider.callbackExecutor();
    private okhttp3.Interceptor interceptor;

    public static int getRetryCount(RetryHttpClient retryHttpClient) {
        return retryHttpClient.retryCount;
    }

    public static int getMaxRetries(RetryHttpClient retryHttpClient) {
        return retryHttpClient.maxRetries;
    }

    /**
     * Post-increment under the instance lock: a count of 1 returns 1 and leaves 2.
     */
    public static int nextRetry(RetryHttpClient retryHttpClient) {
        synchronized (retryHttpClient) {
            int count = retryHttpClient.retryCount;
            retryHttpClient.retryCount = count + 1;
            return count;
        }
    }

    public static ConcurrentHashMap getPendingCalls(RetryHttpClient retryHttpClient) {
        return retryHttpClient.pendingCalls;
    }

    public static String getTag() {
        return TAG;
    }

    public class CallRecord {
        /**
         * Start time in milliseconds, read by postAsync's onResponse to compute elapsed time.
         */
        public long startTime;

        public CallRecord(String tag, long startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Copies the builder's settings once, so later builder changes do not reach this client.
     */
    public RetryHttpClient(Builder builder) {
        this.maxRetries = Builder.getRetries(builder);
        this.timeoutSeconds = Builder.getTimeout(builder);
        this.executor = Builder.getExecutor(builder);
        this.dns = Builder.getDns(builder);
        this.interceptor = builder.interceptor;
    }

    /**
     * Blocks on execute and calls httpCallback directly on the calling thread, unlike the async
     * methods, which post to the main looper. An empty URL is logged and nothing is reported.
     */
    public void getSync(String url, Map<String, String> params, HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) {
            Logger2.log(6, TAG, "address null , request error");
            return;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Response response = buildGetCall(url, params, httpCallback.getEventListener()).execute();
            if (response == null || !response.isSuccessful()) {
                httpCallback.onError(response.code(), "rsp code error");
            } else {
                // The time passed is in milliseconds, measured from just before execute.
                httpCallback.onSuccess(response.body().string(), System.currentTimeMillis() - currentTimeMillis);
            }
            if (response != null) {
                response.close();
            }
            this.retryCount = 0;
        } catch (IOException e) {
            e.printStackTrace();
            // Each retry recurses, adding one stack frame per attempt. The counter is reset after
            // the final failure and after a response.
            if (this.retryCount < this.maxRetries - 1) {
                // Example with maxRetries 3: failures at counts 0 and 1 retry, and the failure at
                // count 2 reports onError(0, message).
                this.retryCount++;
                getSync(url, params, httpCallback);
                return;
            }
            if (httpCallback != null) {
                httpCallback.onError(0, e.getMessage());
            }
            this.retryCount = 0;
            Logger2.log(8, TAG, "Report onError:" + e.toString());
        }
    }

    /**
     * Enqueues the GET. Retries happen on OkHttp's callback thread by enqueueing a fresh call with
     * the same arguments, and the final outcome is posted to the main looper.
     */
    public void getAsync(final String url, final Map<String, String> params, final HttpCallback httpCallback) {
        if (TextUtils.isEmpty(url)) {
            Logger2.log(6, TAG, "address null , request error");
            return;
        }
        // Taken once per attempt, so the reported time covers only the attempt that got a
        // response.
        final long startTime = System.currentTimeMillis();
        buildGetCall(url, params, httpCallback.getEventListener()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException exception) {
                if (RetryHttpClient.getRetryCount(RetryHttpClient.this) < RetryHttpClient.getMaxRetries(RetryHttpClient.this) - 1) {
                    // The next attempt is enqueued before the counter rises. The counter is reset
                    // after the final failure and on a response.
                    RetryHttpClient.this.getAsync(url, params, httpCallback);
                    RetryHttpClient.nextRetry(RetryHttpClient.this);
                    return;
                }
                RetryHttpClient.this.retryCount = 0;
                // Posted to the main looper so that onError runs on the main thread, as results
                // from postResponse do.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HttpCallback callback = httpCallback;
                        if (callback != null) {
                            callback.onError(0, exception.getMessage());
                        }
                        Logger2.log(8, RetryHttpClient.getTag(), "Report onError:" + exception.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                RetryHttpClient.this.retryCount = 0;
                postResponse(response, startTime, httpCallback);
                response.close();
            }
        });
    }

    /**
     * Enqueues a JSON POST and stores its start time in pendingCalls, keyed by the callback. An
     * empty URL makes buildPostCall return null, and the method then ends with no callback at all.
     */
    public void postAsync(final String url, final String json, final HttpCallback httpCallback) {
        final Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, final IOException exception) {
                // Removed first, because a retry registers a new callback with its own entry.
                RetryHttpClient.getPendingCalls(RetryHttpClient.this).remove(this);
                // Same bound as getAsync, written as count + 1 < max. With max 2, only the failure
                // at count 0 retries.
                if (RetryHttpClient.getRetryCount(RetryHttpClient.this) + 1 < RetryHttpClient.getMaxRetries(RetryHttpClient.this)) {
                    RetryHttpClient.this.postAsync(url, json, httpCallback);
                    RetryHttpClient.nextRetry(RetryHttpClient.this);
                    return;
                }
                RetryHttpClient.this.retryCount = 0;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        HttpCallback target = httpCallback;
                        if (target != null) {
                            target.onError(0, exception.getMessage());
                        }
                        Logger2.log(8, RetryHttpClient.getTag(), "Report onError:" + exception.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                RetryHttpClient.this.retryCount = 0;
                // onSuccess here receives the time elapsed since this start timestamp, in
                // milliseconds.
                final long startTime = ((CallRecord) RetryHttpClient.getPendingCalls(RetryHttpClient.this).get(this)).startTime;
                RetryHttpClient.getPendingCalls(RetryHttpClient.this).remove(this);
                postResponse(response, startTime, httpCallback);
            }
        };
        Call call = buildPostCall(url, json, httpCallback.getEventListener());
        if (call == null) {
            return;
        }
        // requestId and the tag built from it only go into the CallRecord constructor. They are
        // not sent with the request.
        this.requestId++;
        String tag = "http_post_" + this.requestId;
        // Put before enqueue, because onResponse can run on another thread at once and reads this
        // entry.
        this.pendingCalls.put(callback, new CallRecord(tag, System.currentTimeMillis()));
        call.enqueue(callback);
    }

    /**
     * Reads the body and posts onSuccess (with the time elapsed since startTime) or onError to the
     * main looper. The body is read here, on OkHttp's thread, for three reasons: it can be read
     * only once, the response may be closed right after, and Android forbids network reads on the
     * main thread. A read failure on a success status is reported as an error, otherwise as an
     * empty body.
     */
    private static void postResponse(Response response, long startTime, final HttpCallback httpCallback) {
        String responseBody;
        boolean readFailed = false;
        try {
            responseBody = response.body().string();
        } catch (IOException e) {
            // Example: a 200 whose body read fails gives onError(0, exception message), while a
            // 404 whose read fails gives onError(404, "").
            readFailed = response.isSuccessful();
            responseBody = readFailed ? e.getMessage() : "";
        }
        final boolean isSuccessful = response.isSuccessful() && !readFailed;
        final int code = readFailed ? 0 : response.code();
        final long elapsed = System.currentTimeMillis() - startTime;
        final String body = responseBody;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful) {
                    HttpCallback callback = httpCallback;
                    if (callback != null) {
                        callback.onSuccess(body, elapsed);
                    }
                } else {
                    HttpCallback callback = httpCallback;
                    if (callback != null) {
                        callback.onError(code, body);
                    }
                }
            }
        });
    }

    /**
     * Logs and returns null for an empty URL. Otherwise returns a call that has not yet run, on a
     * client derived from the shared one.
     */
    public Call buildPostCall(String url, String json, CallEventListener callEventListener) {
        if (TextUtils.isEmpty(url)) {
            Logger2.log(6, TAG, "address null , request error");
            return null;
        }
        OkHttpClient client;
        // Any URL starting with "https" uses the HTTPS client. Everything else, other schemes
        // included, uses the plain one.
        if (url.startsWith("https")) {
            client = HttpClientFactory.getInstance().getHttpsClient();
        } else {
            client = HttpClientFactory.getInstance().getHttpClient();
        }
        if (callEventListener == null) {
            // A default listener stands in when the callback supplies none, so eventListener
            // always receives a non-null value.
            callEventListener = new CallEventListener("default", false) {
            };
        }
        // newBuilder derives a client that shares the base client's connection pool and
        // dispatcher. The settings below apply only to this derived client.
        OkHttpClient.Builder eventListener = client.newBuilder().eventListener(callEventListener);
        long timeout = this.timeoutSeconds;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Read and connect timeouts both get timeoutSeconds. The write timeout keeps the base
        // client's value.
        OkHttpClient.Builder connectTimeout = eventListener.readTimeout(timeout, timeUnit).connectTimeout(this.timeoutSeconds, timeUnit);
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // A new Dispatcher for each call wraps the configured executor, so that executor runs
            // enqueued calls.
            connectTimeout.dispatcher(new Dispatcher(executorService));
        }
        if (this.interceptor != null) {
            connectTimeout.addInterceptor(this.interceptor);
        }
        Dns dns = this.dns;
        if (dns != null) {
            connectTimeout.dns(dns);
        }
        OkHttpClient build = connectTimeout.build();
        // The body is the json string as given, with the media type from
        // WaterReportManager.jsonMediaType.
        RequestBody create = RequestBody.create(WaterReportManager.jsonMediaType, json);
        return build.newCall(new Request.Builder().url(url).post(create).build());
    }

    /**
     * Unlike buildPostCall, this method has no empty-URL check. getSync and getAsync check before
     * calling it.
     */
    public Call buildGetCall(String url, Map<String, String> params, CallEventListener callEventListener) {
        OkHttpClient client;
        if (url.startsWith("https")) {
            client = HttpClientFactory.getInstance().getHttpsClient();
        } else {
            client = HttpClientFactory.getInstance().getHttpClient();
        }
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            int i = 0;
            // Pairs follow the map's iteration order. Each value is URL-encoded as UTF-8, and keys
            // are appended as given. Example: {q: "a b", n: "1"} in that order gives q=a+b&n=1.
            for (String key : params.keySet()) {
                if (i > 0) {
                    sb.append("&");
                }
                try {
                    sb.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    // On an encoding failure the pair is left out.
                    e.printStackTrace();
                }
                i++;
            }
        }
        // The "?" is always added, so null or empty params give a URL that ends in "?".
        String format = String.format("%s?%s", url, sb.toString());
        // The full URL is logged, parameter values included.
        Logger2.log(9, TAG, "request url :" + format);
        if (callEventListener == null) {
            callEventListener = new CallEventListener("default", false) {
            };
        }
        OkHttpClient.Builder eventListener = client.newBuilder().eventListener(callEventListener);
        long timeout = this.timeoutSeconds;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient.Builder connectTimeout = eventListener.readTimeout(timeout, timeUnit).connectTimeout(this.timeoutSeconds, timeUnit);
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            connectTimeout.dispatcher(new Dispatcher(executorService));
        }
        if (this.interceptor != null) {
            connectTimeout.addInterceptor(this.interceptor);
        }
        Dns dns = this.dns;
        if (dns != null) {
            connectTimeout.dns(dns);
        }
        return connectTimeout.build().newCall(new Request.Builder().url(format).build());
    }
}
