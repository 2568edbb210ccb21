/*
 * Writes only the start line of an HTTP message into a buffer; headers and body are not written
 * here. A request gets method, URI and version, and a response gets version, status code and
 * reason phrase. The parts are separated by single spaces and the line ends with CRLF.
 */
package unnamed;

import io.netty.handler.codec.UnsupportedMessageTypeException;

public class HttpRequestEncoder extends MessageEncoder<HttpMessage> {

    // CR LF
    private static final byte[] CRLF = new byte[]{13, 10};

    @Override
    public void encode(ByteBuf buffer, HttpMessage msg) throws Exception {
        if (msg instanceof HttpRequestContext) {
            HttpRequestContext context = (HttpRequestContext) msg;
            HttpEncodingUtil.writeAscii(context.getMethod().toString(), buffer);
            // space
            buffer.writeByte(32);
            // The URI is written as UTF-8 bytes; method, version, code and reason go out as ASCII.
            // Examples: "GET /a HTTP/1.1\r\n" or "HTTP/1.1 200 OK\r\n".
            buffer.writeBytes(context.getUri().getBytes(CharsetConstants.UTF8));
            buffer.writeByte(32);
            HttpEncodingUtil.writeAscii(context.getVersion().toString(), buffer);
            buffer.writeBytes(CRLF);
        } else if (msg instanceof HttpResponseContext) {
            HttpResponseContext context = (HttpResponseContext) msg;
            HttpEncodingUtil.writeAscii(context.getVersion().toString(), buffer);
            buffer.writeByte(32);
            buffer.writeBytes(String.valueOf(context.getStatus().getCode()).getBytes(CharsetConstants.ASCII));
            buffer.writeByte(32);
            HttpEncodingUtil.writeAscii(String.valueOf(context.getStatus().getReasonPhrase()), buffer);
            buffer.writeBytes(CRLF);
        } else {
            // Any other message type is rejected with an exception.
            throw new UnsupportedMessageTypeException("Unsupported type " + StringUtil.simpleClassName(msg));
        }
    }

    @Override
    public boolean accepts(Object msg) throws Exception {
        // Claims a message only if the parent accepts it and it is a request or a response
        // context.
        return super.accepts(msg) && (msg instanceof HttpRequestContext || msg instanceof HttpResponseContext);
    }
}
