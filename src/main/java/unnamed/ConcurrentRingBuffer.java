/*
 * Adds a volatile producer index to BoundedQueue; within this class it is read by a volatile load
 * and changed only by an Unsafe compare-and-swap.
 */
package unnamed;

public abstract class ConcurrentRingBuffer<E> extends BoundedQueue<E> {

    // Producer index; the field name is looked up reflectively below
    private volatile long E0;
    private final static long PRODUCER_INDEX_OFFSET;

    static {
        try {
            // A missing field makes class initialization fail with a RuntimeException.
            PRODUCER_INDEX_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(ConcurrentRingBuffer.class.getDeclaredField("E0"));
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    public ConcurrentRingBuffer(int capacity) {
        super(capacity);
    }

    /**
     * Succeeds only if the index still equals currentProducerIndex, so of two producers racing
     * from 5 to 6 just one wins.
     */
    public final boolean casProducerIndex(final long currentProducerIndex, final long newProducerIndex) {
        return UnsafeAccess.UNSAFE.compareAndSwapLong(this, PRODUCER_INDEX_OFFSET, currentProducerIndex, newProducerIndex);
    }

    public final long getProducerIndex() {
        return E0;
    }

}
