/*
 * Chainable writer contract: each write, flush or retain call returns a BufferWriter for the next
 * call.
 */
package unnamed;

public interface BufferWriter extends HttpRequestContext, BufferHolder {

    BufferWriter writeUtf8(String text);

    BufferWriter writeByte(int value);

    BufferWriter flush();

    BufferWriter write(Headers2 headers);

    BufferWriter retain();

    BufferWriter writeFrom(Request2 request);
}
