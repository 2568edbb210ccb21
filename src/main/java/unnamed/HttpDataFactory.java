/*
 * Declares creation of request-bound attributes (empty or with a value) and file uploads, plus
 * per-request, global and single-item clean-up methods taking Netty InterfaceHttpData.
 */
package unnamed;

import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.nio.charset.Charset;

public interface HttpDataFactory {

    HttpAttribute createAttribute(HttpRequestContext request, String name);

    HttpAttribute createAttributeWithValue(HttpRequestContext request, String name, String value);

    HttpFileUpload createFileUpload(HttpRequestContext request, String name, String filename,
                                    String contentType, String transferEncoding, Charset charset, long size);

    void cleanRequestHttpData(HttpRequestContext request);

    void cleanAllHttpData();

    void removeHttpDataFromClean(HttpRequestContext request, InterfaceHttpData data);
}
