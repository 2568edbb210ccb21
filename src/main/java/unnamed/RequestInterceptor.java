/*
 * An OkHttp interceptor that times each request through the rest of the chain, logs method, URL,
 * status code and milliseconds, and returns the response untouched.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each area (union) request with its answer code and time taken.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // If proceed throws, nothing is logged and the IOException reaches the caller.
        Response response = chain.proceed(request);
        Logger3.log(9, "RequestInterceptor", request.method() + " " + request.url() + " -> " + response.code()
                + " in " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
