/*
 * Runs a blocking GET on the shared OkHttp client, logs every failure and returns null for it.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步GET，返回响应体文本；失败或非2xx时返回null。不能在主线程调用
 */
public class HttpUtil {
    public static String get(String url) {
        try (Response response = HttpClientFactory.getInstance().getClient()
                .newCall(new Request.Builder().url(url).get().build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger3.log(6, "HttpUtil", "GET " + url + " failed:" + response.code());
                return null;
            }
            // string() reads the whole body before try-with-resources closes the response.
            return response.body().string();
        } catch (Exception e) {
            Logger3.log(6, "HttpUtil", "GET " + url + " error:" + e);
            return null;
        }
    }
}
