/*
 * A bounded ring-buffer queue where many threads may offer but only one thread may poll or peek,
 * since the consumer index is advanced with a plain set rather than a CAS. A producer claims a
 * slot by CAS on the producer index and only then writes the element with an ordered store, so a
 * claimed slot can briefly still hold null. The consumer reads the slot, spins while it is null
 * but the indexes show it was claimed, clears it and advances the consumer index. Producers keep a
 * cached consumer index and re-read the real one only when the cache says the buffer is full.
 */
package unnamed;

public final class BoundedMpscQueue<E> extends MpscQueueBase<E> {
    public long padding1, padding2, padding3, padding4, padding5, padding6, padding7, padding8;
    public long padding9, padding10, padding11, padding12, padding13, padding14, padding15;

    public BoundedMpscQueue(final int capacity) {
        super(capacity);
    }

    /**
     * A wait free alternative to offer which fails on CAS failure.
     *
     * @param e new element, not null
     * @return 1 if next element cannot be filled, -1 if CAS failed, 0 if successful
     */
    public int tryOfferFast(final E e) {
        if (null == e) {
            throw new NullPointerException("Null is not a valid element");
        }
        final long mask = this.mask;
        final long currentTail = getProducerIndex();
        final long headCache = getConsumerIndexCache();
        // A slot is free only if the consumer has moved past this index minus the capacity. With
        // mask 7 (capacity 8) and tail 10, wrapPoint is 2, so a head of 2 or lower means 8
        // elements are outstanding and the buffer is full.
        final long wrapPoint = currentTail - (mask + 1);
        // The cached head can only lag the real one, so a full result from the cache is checked
        // against the live consumer index before giving up.
        if (headCache <= wrapPoint) {
            final long currentHead = getConsumerIndex();
            if (currentHead <= wrapPoint) {
                return 1;
            }
            setConsumerIndexCache(currentHead);
        }

        // Losing the race returns -1 at once with no retry, unlike offer, which loops.
        if (!casProducerIndex(currentTail, currentTail + 1)) {
            return -1;
        }

        final long offset = ElementAccess.elementOffset(currentTail, mask);
        // Until this store lands the slot stays null, and poll and peek spin on it.
        putElementOrdered(offset, e);

        return 0;
    }

    @Override
    public boolean isEmpty()
    {
        // A snapshot of two separate reads that may already be stale when returned.
        return getConsumerIndex() == getProducerIndex();
    }

    @Override
    public boolean offer(final E e) {
        if (null == e) {
            throw new NullPointerException("Null is not a valid element");
        }
        long currentProducerIndex;
        final long mask = this.mask;
        final long capacity = mask + 1;
        long headCache = getConsumerIndexCache();

        // Each failed CAS re-reads the producer index, while headCache carries over, so the live
        // consumer index is read again only when the cache shows full.
        do {
            currentProducerIndex = getProducerIndex();
            final long wrapPoint = currentProducerIndex - capacity;
            if (headCache <= wrapPoint) {
                headCache = getConsumerIndex();
                if (headCache <= wrapPoint) {
                    return false;
                }

                setConsumerIndexCache(headCache);
            }
        } while (!casProducerIndex(currentProducerIndex, currentProducerIndex + 1));

        putElementOrdered(ElementAccess.elementOffset(currentProducerIndex, mask), e);

        return true;
    }

    @Override
    public E peek()
    {
        final E[] lb = buffer;
        final long currentHead = getConsumerIndex();
        final long offset = elementOffset(currentHead);
        E e = (E) ElementAccess.loadVolatile(lb, offset);
        if (null == e) {
            // The index says an element was claimed here but its producer has not stored it yet,
            // so wait for the store.
            if (currentHead != getProducerIndex()) {
                do {
                    e = (E) ElementAccess.loadVolatile(lb, offset);
                } while (null == e);
            } else {
                return null;
            }
        }
        return e;
    }

    @Override
    public E poll()
    {
        final long currentHead = getConsumerIndex();
        final long consumerOffset = elementOffset(currentHead);
        final E[] lb = buffer;
        E e = (E) ElementAccess.loadVolatile(lb, consumerOffset);
        if (null == e) {
            if (currentHead != getProducerIndex()) {
                do {
                    e = (E) ElementAccess.loadVolatile(lb, consumerOffset);
                } while (null == e);
            } else {
                return null;
            }
        }

        // The slot is cleared before the index moves, so when producers wrap round to it again
        // null still means not yet stored.
        ElementAccess.storeElement(lb, consumerOffset, null);

        setConsumerIndex(currentHead + 1);

        return e;
    }

    @Override
    public int size()
    {
        long currentConsumerIndex;
        long currentProducerIndex;
        // The consumer index is read before and after the producer read and the loop repeats until
        // both reads match, so the difference comes from a consistent pair.
        long lastProducerIndex = getConsumerIndex();
        do
        {
            currentConsumerIndex = lastProducerIndex;
            currentProducerIndex = getProducerIndex();
            lastProducerIndex = getConsumerIndex();
        } while (currentConsumerIndex != lastProducerIndex);

        return (int) (currentProducerIndex - currentConsumerIndex);
    }
}
