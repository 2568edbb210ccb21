/*
 * Lazily creates one shared pair of OkHttp clients with 10-second connect, read and write
 * timeouts; getClient and getHttpClient return the same instance.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 上报与信令请求共用的OkHttpClient
 */
public class HttpClientFactory {
    private static HttpClientFactory instance;
    private final OkHttpClient httpClient;
    private final OkHttpClient httpsClient;

    private HttpClientFactory() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        // newBuilder copies the timeouts and shares the first client's connection pool and
        // dispatcher, adding retry on connection failure.
        httpsClient = httpClient.newBuilder().retryOnConnectionFailure(true).build();
    }

    public static synchronized HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return httpClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public OkHttpClient getHttpsClient() {
        return httpsClient;
    }
}
