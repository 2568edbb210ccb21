/*
 * Wraps one OkHttp client to send JSON GET, POST, PUT and DELETE calls synchronously and turn each
 * reply into a NetResult holding the HTTP code and body text. The constructor tries to load
 * server.cer from the app assets; if that works it installs the resulting socket factory and trust
 * manager, and otherwise the client keeps the default TLS setup. Each verb method builds a request
 * with a JSON Content-Type header plus any caller headers, runs it through execute on the calling
 * thread and hands the response to parseResponse. isSuccess then judges a result by its 2xx code.
 */
package com.selnolix.logincenter.dataloader.net;

import android.content.Context;

import com.selnolix.logincenter.dataloader.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil implements NetConnection {

    public final String TAG = "_okHttp_UUC";
    private OkHttpClient mOkHttpClient;
    /**
     * Used for every request body, so bodies are sent as UTF-8 JSON whatever headers the caller
     * passes.
     */
    private final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Builds the client with no extra interceptor.
     */
    public OkHttpUtil(Context context) {
        this(context, null);
    }

    public OkHttpUtil(Context context, Interceptor interceptor) {
        /** okhttp 加信任证书
         * 如果需要做https校验则用这种方法构建  okhttp
         */
        HttpsUtils.SSLParams sslParams = null;

        try {
            // Any failure to open or parse the asset, such as a missing file, is caught below and
            // leaves sslParams null.
            sslParams =  HttpsUtils.getSslSocketFactory(new InputStream[]{context.getAssets().open("server.cer")}, null, null);
            LogUtil.vChen("_okhttp_certificate","open server.cer-----------------");

        } catch (Exception e) {
            LogUtil.vChen("_okhttp_certificate","open cer fail-----------------"+e.getMessage());
            sslParams = null;
        }
        // These timeouts live on the client, so every call made through this wrapper shares them.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        if (interceptor != null) {
            clientBuilder.addInterceptor(interceptor);
        }
        // Lets OkHttp retry certain connection failures on its own before reporting an error.
        clientBuilder.retryOnConnectionFailure(true);
        // The custom trust material is installed only when the certificate loaded above.
        if (sslParams != null) {
            clientBuilder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        mOkHttpClient = clientBuilder.build();
    }

    /**
     * 异步请求
     *
     * @param request    请求
     * @param responseCallback 返回回调
     */
    public void enqueue(Request request, Callback responseCallback) {
        // Runs on OkHttp's dispatcher threads, and the callback owns the response and must close
        // it.
        mOkHttpClient.newCall(request).enqueue(responseCallback);
    }

    /**
     * 异步请求 忽略返回
     *
     * @param request 请求实体
     */
    public void enqueue(Request request) {
        // Fire and forget: failures are dropped, and each response is closed at once to release
        // its connection.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * 同步请求
     *
     * @param request 请求
     */
    public Response execute(Request request) throws IOException {
        // Blocks the calling thread until the reply arrives, so on Android it must not be called
        // from the main thread.
        return mOkHttpClient.newCall(request).execute();
    }

    /**
     * 返回 JAVA 的OKhttp
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    @Override
    public NetResult get(String url, Map<String, String> headers) throws IOException {
        LogUtil.vChen(TAG, "request type GET , url is : " + url);
        // The header is added before the caller's headers, and addHeader appends, so a
        // caller-supplied Content-Type adds a second value instead of replacing this one.
        Request.Builder builder = new Request.Builder().addHeader("Content-Type", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                LogUtil.vChen(TAG, "header: " + entry.getKey() + " : " + entry.getValue());
            }
        }
        Request request = builder.url(url).build();
        LogUtil.vChen(TAG, "get data from " + url);
        // Network failures surface as IOException from execute, while HTTP error codes do not
        // throw and come back inside the NetResult.
        return parseResponse(execute(request));
    }

    @Override
    public NetResult get(String url) throws IOException {
        return get(url, null);
    }

    @Override
    public NetResult post(String url, String content, Map<String, String> headers) throws IOException {
        // A null body becomes an empty JSON body, so POST always carries the request body that
        // OkHttp requires for that method.
        content = content == null ? "" : content;
        LogUtil.vChen(TAG, "request type POST , url is : " + url);
        RequestBody body = RequestBody.create(JSON, content);
        Request.Builder builder = new Request.Builder().addHeader("Content-Type", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(),entry.getValue());
                LogUtil.vChen(TAG, "header: " + entry.getKey() + " : " +entry.getValue());
            }
        }
        Request request = builder.url(url).post(body).build();
        LogUtil.vChen(TAG,"post data: "+content+" ---->> "+url);
        return parseResponse(execute(request));
    }

    @Override
    public NetResult post(String url, String content) throws IOException {
        return post(url, content,null);
    }

    @Override
    public NetResult put(String url, String content, Map<String, String> headers) throws IOException {
        content = content == null ? "" : content;
        LogUtil.vChen(TAG, "request type PULL , url is : " + url);
        RequestBody body = RequestBody.create(JSON, content);
        Request.Builder builder = new Request.Builder().addHeader("Content-Type", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                LogUtil.vChen(TAG, "header: " + entry.getKey() + " : " + entry.getValue());
            }
        }
        Request request = builder.url(url).put(body).build();
        LogUtil.vChen(TAG, "put data: " + content + " ---->> " + url);
        return parseResponse(execute(request));
    }

    @Override
    public NetResult put(String url, String content) throws IOException {
        return put(url, content,null);
    }

    /**
     * The shorter delete overloads pass null content, which becomes an empty JSON body sent with
     * the DELETE.
     */
    public NetResult delete(String url, String content, Map<String, String> headers) throws IOException {
        content = content == null ? "" : content;
        LogUtil.vChen(TAG, "request type DELETE , url is : " + url);
        Request.Builder builder = new Request.Builder().addHeader("Content-Type", "application/json");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
                LogUtil.vChen(TAG, "header: " + entry.getKey() + " : " +entry.getValue());
            }
        }
        RequestBody body = RequestBody.create(JSON, content);
        Request request = builder.url(url).delete(body).build();
        LogUtil.vChen(TAG,"delete data: "+content+" ---->> "+url);
        return parseResponse(execute(request));
    }

    @Override
    public NetResult delete(String url) throws IOException {
        return delete(url,null,null);
    }

    @Override
    public NetResult delete(String url, Map<String, String> headers) throws IOException {
        return delete(url,null,headers);
    }

    private NetResult parseResponse(Response response) throws IOException {
        // Reads the whole body into memory, and string() closes the body once it has been read.
        String str = response.body().string();
        NetResult netResult;
        LogUtil.vChen(TAG, "receive NetResult: " + str);
        // Both branches build the same NetResult, so a non-2xx reply reaches the caller instead of
        // being thrown; for example a 404 yields httpCode 404 together with the error body text.
        if (response.isSuccessful()) {
            netResult = new NetResult();
            netResult.setHttpCode(response.code());
            netResult.setResponse(str);
        } else {
            LogUtil.vChen(TAG, "Unexpected code " + response);
            netResult = new NetResult();
            netResult.setHttpCode(response.code());
            netResult.setResponse(str);
            response.body().close();
        }
        return netResult;
    }

    @Override
    public boolean isSuccess(NetResult netResult) {
        if (netResult == null) {
            return false;
        } else {
            int httpCode = netResult.getHttpCode();
            // For example, 204 counts as success, while 301 and 404 do not.
            return httpCode >= 200 && httpCode < 300;
        }
    }
}
