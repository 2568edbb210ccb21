/*
 * Issues GET requests through one OkHttpClient with 3-second connect and read timeouts, and
 * delivers the body or error text to a StringCallback on the main thread. Failed requests are
 * re-sent from the failure callback, up to a limit set with Builder. The retries are counted in a
 * counter shared by every request made through the same instance. The static accessors expose that
 * counter and the limit.
 */
package com.controller.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppBridge;

public class HttpRequester<T> {

    private static String logTag = "NetWorkUtils";
    private int maxRetries;
    public OkHttpClient client;
    private int retryCount;

    public static class Builder {
        /**
         * With the default of 0, a failed request is reported at once without any retry.
         */
        private int maxRetries = 0;

        public static int getMaxRetries(Builder builder) {
            return builder.maxRetries;
        }

        public Builder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public HttpRequester build() {
            return new HttpRequester(this);
        }
    }


    static {
        MediaType.parse("application/json; charset=utf-8");
    }


    /**
     * Each instance builds its own OkHttpClient, so instances share neither a connection pool nor
     * retry state.
     */
    public HttpRequester(Builder builder) {
        retryCount = 0;
        this.maxRetries = Builder.getMaxRetries(builder);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient okHttpClient = clientBuilder.readTimeout(3, TimeUnit.SECONDS)
                .connectTimeout(3, TimeUnit.SECONDS)
                .build();
        client = okHttpClient;
    }

    /**
     * Request.Builder defaults to GET, so the request has no body. A malformed URL makes url()
     * throw IllegalArgumentException before any call exists.
     */
    public Call createCall(String url) {
        AppBridge.getInstance().log(logTag, "get request address " + url);
        Request request = new Request.Builder()
                .url(url)
                .build();
        return client.newCall(request);
    }

    /**
     * enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below post to the
     * main looper before touching the StringCallback.
     */
    public void requestAsync(String url, StringCallback callback) {
        createCall(url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // retryCount belongs to the instance, not to the request, and is reset once a
                // request completes or gives up. With maxRetries 3 there are two retries, because retries happen while
                // the count is below 2. With maxRetries 0 or 1 there is no retry.
                if (retryCount < maxRetries - 1) {
                    requestAsync(url, callback);
                    retryCount++;
                } else {
                    retryCount = 0;
                    // onError receives the IOException's message, which may be null.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            }
                            AppBridge.getInstance().log(getTag(), "Report onError:" + e.toString());
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                retryCount = 0;
                // A body read failure passes the exception message to onError.
                String body = "";
                boolean readFailed = false;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    body = e.getMessage();
                    readFailed = true;
                }
                final String result = body;
                // A non-2xx status also goes to onError, with the response body as its text; for
                // example, a 404 with body "missing" calls onError("missing").
                final boolean isSuccess = response.isSuccessful() && !readFailed;
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    }
                });
            }
        });
    }

    public static String getTag() {
        return logTag;
    }

    public static int getMaxRetries(HttpRequester httpRequester) {
        return httpRequester.maxRetries;
    }

    public static int getRetryCount(HttpRequester httpRequester) {
        return httpRequester.retryCount;
    }

    public static int incrementRetryCount(HttpRequester httpRequester) {
        // Returns the count as it was before incrementing, as post-increment does.
        return httpRequester.retryCount++;
    }
}
