/*
 * Yields ImageSource objects from a wrapped ByteBuffer or from a handle and size.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface BufferAllocator {
    ImageSource wrap(ByteBuffer buffer);
    ImageSource allocate(long handle, int size);
}
