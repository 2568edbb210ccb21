/*
 * Supplies a request body as an input stream, together with its MIME content type.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * 请求体提供
 */
public interface RequestBody2 {
    String TYPE = "PostBody";

    /**
     * 打开输入流
     */
    InputStream openStream() throws IOException;

    /**
     * 获取mime类型
     */
    String getContentType() ;
}
