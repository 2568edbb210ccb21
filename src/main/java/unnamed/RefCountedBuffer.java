/*
 * Minimal contract for a reference-counted byte buffer that can report and skip readable bytes.
 */
package unnamed;

public interface RefCountedBuffer {
    RefCountedBuffer retain();

    boolean release();

    int readableBytes();

    boolean isReadable(int i);

    RefCountedBuffer skipBytes(int bytesToSkip);
}
