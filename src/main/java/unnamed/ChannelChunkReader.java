package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * A {@link Fetcher} that fetches an {@link ReadableByteChannel} chunk-by-chunk.
 */
public class ChannelChunkReader implements Fetcher<ByteBuf> {
    private final ReadableByteChannel channel;
    /**
     * Counts every byte read from the channel, including bytes still held in the buffer.
     */
    private long bytesRead;
    private final int chunkSize;
    private final ByteBuffer buffer;

    /**
     * Creates a new instance with the default chunk size (8192 bytes).
     *
     * @param channel the {@link ReadableByteChannel} from which to read
     */
    public ChannelChunkReader(ReadableByteChannel channel) {
        this(channel, 8192);
    }

    /**
     * Creates a new instance.
     *
     * @param channel   the {@link ReadableByteChannel} from which to read
     * @param chunkSize the number of bytes to fetch on each {@link #readChunk(ChannelContext)} call
     */
    public ChannelChunkReader(ReadableByteChannel channel, int chunkSize) {
        if (channel == null) {
            throw new NullPointerException("in");
        }
        // chunkSize sizes the buffer, so it must be at least one byte.
        if (chunkSize <= 0) {
            throw new IllegalArgumentException(
                    "chunkSize: " + chunkSize +
                            " (expected: a positive integer)");
        }

        this.channel = channel;
        bytesRead = 0;
        this.chunkSize = chunkSize;
        buffer = ByteBuffer.allocate(chunkSize);
    }

    /**
     * Returns true only at end of input, meaning EOF or a closed channel. False means a chunk can
     * be read, which is the reverse of what the name suggests.
     */
    @Override
    public boolean hasMore() throws Exception {
        // Bytes left in the buffer by an earlier call must be emitted before reading again.
        if (buffer.position() > 0) {
            // A chunk is already prepared.
            return false;
        }

        // Otherwise, attempt to read more data.
        if (channel.isOpen()) {
            // A read of zero bytes still returns false, even though the buffer is empty.
            int readBytes = channel.read(buffer);
            if (readBytes < 0) {
                // Reached EOF
                return true;
            }
            bytesRead += readBytes;
        } else {
            // Channel is closed already.
            return true;
        }
        return false;
    }

    @Override
    public ByteBuf readChunk(ChannelContext ctx) throws Exception {
        if (hasMore()) {
            return null;
        }

        // hasMore() has already started filling the buffer, so keep reading
        // until the buffer is full or the end of the stream is reached
        int readBytes = buffer.position();
        // The loop stops only at EOF or when the buffer is full. With chunkSize 8192 and 3000
        // bytes already buffered, reading continues until 5192 more arrive or the stream ends.
        for (; ; ) {
            int localReadBytes = channel.read(buffer);
            if (localReadBytes < 0) {
                break;
            }
            readBytes += localReadBytes;
            bytesRead += localReadBytes;

            if (readBytes == chunkSize) {
                break;
            }
        }

        ((Buffer) buffer).flip();
        // The chunk is sized to the bytes actually read, so the final chunk may be smaller than
        // chunkSize.
        ByteBuf chunk = ctx.allocator().allocate(buffer.remaining());
        try {
            // After the copy the buffer is cleared, so the next hasMore() sees position zero and
            // reads afresh.
            chunk.writeBytes(buffer);
            ((Buffer) buffer).clear();
            return chunk;
        } catch (Throwable t) {
            // The allocated chunk is released before rethrowing, so a failed copy does not leak
            // it.
            chunk.release();
            throw t;
        }
    }

    @Override
    public void close() throws Exception {
        // Closing the reader closes the underlying channel.
        channel.close();
    }

    /**
     * Returns the number of transferred bytes.
     */
    public long getBytesRead() {
        return bytesRead;
    }
}
