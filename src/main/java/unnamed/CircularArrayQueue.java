/*
 * Base for fixed-size ring-buffer queues that reach their slots through raw Unsafe offsets instead
 * of array indexing. The static setup derives the element shift from the reference size and
 * reserves 128 bytes of unused slots at each end of the array. Capacity is rounded up to a power
 * of two, so a mask turns an ever-growing counter into a slot; index gives the raw offset that
 * putAt, elementAt, putOrdered and peekVolatile expect. Subclasses supply poll and isEmpty.
 */
package unnamed;

import java.util.Iterator;

import sun.misc.Unsafe;

public abstract class CircularArrayQueue<E> extends BaseQueue<E> {
    public static final int padding;
    private static final long arrayBase;

    static {
        final Unsafe unsafe = UnsafeHolder.UNSAFE;
        int arrayScale = unsafe.arrayIndexScale(Object[].class);
        // A reference scale of 4 gives a shift of 2 and 32 padding slots; a scale of 8 gives a
        // shift of 3 and 16 padding slots. Any other size aborts class loading.
        if (4 == arrayScale) {
            indexShift = 2;
        } else
        if (8 == arrayScale) {
            indexShift = 3;
        } else {
            throw new IllegalStateException("Unknown pointer size");
        }
        padding = (128/arrayScale);
        // The base offset skips the front padding, so slot 0 begins right after it.
        arrayBase = unsafe.arrayBaseOffset(Object[].class) + (padding * arrayScale);
    }

    static private int indexShift;

    public static final <E> void putElement(final E [] buffer, final long index, final E e) {
        UnsafeHolder.UNSAFE.putObject(buffer, index, e);
    }

    /**
     * Ordered store: it is not reordered with earlier stores, but it does not wait to become
     * visible to other threads.
     */
    public static final <E> void putElementOrdered(final E [] buffer, final long index, final E e) {
        UnsafeHolder.UNSAFE.putOrderedObject(buffer, index, e);
    }

    /**
     * Example with mask 7 and a shift of 2: index 9 maps to slot 9 & 7 = 1, offset arrayBase + 4.
     */
    public static final long offset(final long index, final long mask) {
        return arrayBase + ((index & mask) << indexShift);
    }

    public static final <E> E getElement(final E [] buffer, final long offset) {
        return (E) UnsafeHolder.UNSAFE.getObject(buffer, offset);
    }

    public static final <E> E getElementVolatile(final E[] buffer, final long offset) {
        return (E) UnsafeHolder.UNSAFE.getObjectVolatile(buffer, offset);
    }

    private static int roundUpPow2(int x) {
        // Example: x = 5 gives 32 - numberOfLeadingZeros(4) = 32 - 29 = 3, so 8; x = 1 gives a
        // shift of 0, so 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }

    public final long mask;
    public final E[] buffer;

    public CircularArrayQueue(final int capacity) {
        final int roundedSize = roundUpPow2(capacity);
        mask = roundedSize - 1;
        // Padding is added at both ends, so a capacity of 8 with 4-byte references needs 8 + 64 =
        // 72 array elements.
        buffer = (E[]) new Object[roundedSize + (padding * 2)];
    }

    public final long index(final long core) {
        return offset(core, mask);
    }

    public final void putAt(final long index, final E element) {
        putElement(buffer, index, element);
    }

    public final E elementAt(final long index) {
        return getElement(buffer, index);
    }

    public final void putOrdered(final long index, final E element) {
        putElementOrdered(buffer, index, element);
    }

    public final E peekVolatile(final long index) {
        return getElementVolatile(buffer, index);
    }

    public int capacity() {
        return (int)(1 + mask);
    }

    @Override
    public void clear() {
        while(null != poll() || !isEmpty());
    }

    @Override
    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }
}
