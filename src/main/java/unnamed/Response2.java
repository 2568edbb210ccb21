package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The answer of a request made by a blocking call: its status code and its body as a stream, read
 * by the caller, who closes it.
 */
public class Response2 implements Closeable {
    private final int code;
    private final InputStream body;
    private final Closeable source;

    /** source is what closing the answer closes (the connection), or null for the body alone. */
    public Response2(int code, InputStream body, Closeable source) {
        this.code = code;
        this.body = body;
        this.source = source;
    }

    public int getCode() {
        return code;
    }

    public InputStream getBody() {
        return body;
    }

    public InputStream getInputStream() {
        return body;
    }

    @Override
    public void close() {
        try {
            if (source != null) {
                source.close();
            } else if (body != null) {
                body.close();
            }
        } catch (IOException ignored) {
            // Nothing is left to read from a stream that fails to close.
        }
    }
}
