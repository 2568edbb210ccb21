/*
 * Wraps one shared OkHttpClient with 10-second connect and read timeouts behind a lazily created
 * singleton. The asynchronous GET and JSON POST build a Request and hand it to enqueue, which
 * calls the NetCall on an OkHttp dispatcher thread and closes the response after success returns
 * or throws. postJson instead blocks the calling thread.
 */
package com.cloud.network;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The OkHttp transport UrlHttpUtil uses when USE_OKHTTP is set.
 */
public class CloudOkHttpUtil {
    private static CloudOkHttpUtil sInstance;
    /**
     * Both JSON posts use this type, so the body string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** enqueue closes the response once success returns, so success reads what it needs first. */
    public interface NetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    /**
     * Protected, so other callers go through getInstance.
     */
    protected CloudOkHttpUtil() {
    }

    /**
     * synchronized keeps two threads from each creating an instance on the first call.
     */
    public static synchronized CloudOkHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CloudOkHttpUtil();
        }
        return sInstance;
    }

    public void getDataAsyn(String url, NetCall netCall) {
        enqueue(new Request.Builder().url(url).get().build(), netCall);
    }

    public void postJsonAsyn(String url, String json, Map<String, String> headers, NetCall netCall) {
        // A null map is treated as empty, so the request gets no extra headers.
        Headers extra = Headers.of(headers != null ? headers : Collections.<String, String>emptyMap());
        enqueue(new Request.Builder().url(url).headers(extra).post(RequestBody.create(JSON, json)).build(), netCall);
    }

    /** Blocking JSON post; returns the body of the answer. */
    public String postJson(String url, String json) throws IOException {
        // execute blocks until the answer arrives or a timeout throws IOException, so this must
        // not run on the Android main thread.
        Response response = client.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build()).execute();
        return response.body().string();
    }

    private void enqueue(Request request, final NetCall netCall) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and timeouts arrive here; HTTP error statuses still go to
                // success.
                netCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    netCall.success(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
