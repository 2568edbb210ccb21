/*
 * Holds a string request body with its charset and content type, and turns it into a byte stream
 * on demand in openStream. The no-argument constructor leaves body and charset null, the
 * one-argument constructor uses utf-8, and the content type defaults to text/plain.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PostBody implements RequestBody2 {
    public String charset = null ;
    public String body = null ;
    private String contentType = "text/plain" ;

    public PostBody() {

    }

    public PostBody(String body) {
        this(body ,"utf-8");
    }

    public PostBody(String content, String contentEncoding) {
        setBody(content, contentEncoding);
    }

    private byte[] getBodyBytes() {
        // A null or empty body yields null, and openStream turns that into an IOException. An
        // unsupported charset does the same after logging.
        if(TextUtils.isEmpty(this.body)) {
            return null ;
        }

        try {
            return this.body.getBytes(this.charset);
        } catch (UnsupportedEncodingException e) {
            AppLog2.debug("PostBody", e.getMessage());
        }

        return null ;
    }

    @Override
    public InputStream openStream() throws IOException {
        final byte[] contentData = getBodyBytes();
        if(contentData == null) {
            throw new IOException("The content is null.");
        }

        // Each call builds a new stream over freshly encoded bytes, so the body can be read more
        // than once.
        return new ByteArrayInputStream(contentData);
    }


    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBody(String body, String charset) {
        this.body = body;
        this.charset = charset;
    }

    @Override
    public String getContentType() {
        return contentType;
    }
}
