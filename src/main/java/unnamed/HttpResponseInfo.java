/*
 * Exposes a response's status code and headers, and declares with-methods that return a
 * HttpResponseInfo carrying a given status code or headers.
 */
package unnamed;

public interface HttpResponseInfo extends HttpObject {

    /**
     * HTTP响应码
     */
    int getStatusCode();

    /**
     * HTTP response 头部信息
     *
     * @return HTTP头部信息
     */
    HttpHeaders getHeaders();


    HttpResponseInfo withStatusCode(int i);

    HttpResponseInfo withHeaders(HttpHeaders httpHeaders);

}
