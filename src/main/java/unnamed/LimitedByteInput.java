package unnamed;

import java.io.IOException;

import org.jboss.marshalling.ByteInput;

/**
 * A {@link ByteInput} which limits the number of bytes that can get read from the wrapped
 * {@link ByteInput}. If the limit was reached a {@link LimitExceededException} will get
 * thrown.
 *
 */
public class LimitedByteInput implements ByteInput {

    /**
     * One exception instance is shared by all readers, so its stack trace comes from class
     * initialization, not from the failing read.
     */
    private static final LimitExceededException limitException = new LimitExceededException();

    private final ByteInput delegate;
    private final long limit;
    private long bytesRead;

    /**
     * Constructs a new instance
     *
     * @param delegate   the {@link ByteInput} to delegate to
     * @param limit      the number of bytes which might get read
     */
    public LimitedByteInput(ByteInput delegate, long limit) {
        if (limit <= 0L) {
            throw new IllegalArgumentException("The limit MUST be > 0");
        }
        this.delegate = delegate;
        this.limit = limit;
    }

    private int clampToRemaining(int num) {
        // Caps a request at the bytes still allowed, e.g. limit 10, bytesRead 7, num 5 gives 3.
        return (int) Math.min(num, limit - bytesRead);
    }

    @Override
    public int available() throws IOException {
        return clampToRemaining(delegate.available());
    }

    @Override
    public int read() throws IOException {
        // Throws only once the whole limit is used; a read that fits partly is shortened instead.
        if (clampToRemaining(1) <= 0) {
            throw limitException;
        }
        int res = delegate.read();
        bytesRead++;
        return res;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // len is clamped before delegating, so the wrapped input is never asked for bytes past the
        // limit.
        int remaining = clampToRemaining(len);
        if (remaining <= 0) {
            throw limitException;
        }
        int count = delegate.read(b, off, remaining);
        bytesRead += count;
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        int remaining = clampToRemaining((int) Math.min(n, Integer.MAX_VALUE));
        if (remaining <= 0) {
            throw limitException;
        }
        long skipped = delegate.skip(remaining);
        bytesRead += skipped;
        return skipped;
    }

    @Override
    public void close() throws IOException {
        // Leaves the wrapped input open.
    }

    /**
     * This exception will get thrown if the limit of bytes which can be read was reached.
     *
     */
    public static final class LimitExceededException extends IOException {
        private static final long serialVersionUID = 1L;
    }
}
