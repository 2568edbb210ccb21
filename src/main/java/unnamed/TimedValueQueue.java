/*
 * Synchronized queue of values keyed by strictly increasing timestamps, held in a growable ring
 * buffer. add clears the queue when the new timestamp is not newer than the last one, then grows
 * and appends. poll and pollFloor discard entries up to a target time and return the last one
 * discarded.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Arrays;

public final class TimedValueQueue<V> {

  private static final int DEFAULT_CAPACITY = 10;

  /**
   * Parallel ring buffers: the oldest entry sits at head and the rest follow it, wrapping modulo
   * the array length.
   */
  private long[] timestamps;
  private V[] values;
  private int head;
  private int size;

  public TimedValueQueue() {
    this(DEFAULT_CAPACITY);
  }

  @SuppressWarnings("unchecked")
  private static <V> V[] newArray(int length) {
    return (V[]) new Object[length];
  }

  /**
   * initialCapacity must be at least 1: doubling zero stays zero, and the tail index would then be
   * taken modulo zero.
   */
  public TimedValueQueue(int initialCapacity) {
    timestamps = new long[initialCapacity];
    values = newArray(initialCapacity);
  }

  public synchronized void add(long timestamp, V value) {
    clearIfOutOfOrder(timestamp);
    grow();
    addLast(timestamp, value);
  }

  public synchronized void clear() {
    head = 0;
    size = 0;
    Arrays.fill(values, null);
  }

  @Nullable
  public synchronized V poll(long timestamp) {
    return removeUpTo(timestamp, /* keepClosest= */ false);
  }

  @Nullable
  public synchronized V pollFloor(long timestamp) {
    return removeUpTo(timestamp, /* keepClosest= */ true);
  }

  public synchronized int getSize() {
    return size;
  }

  private void clearIfOutOfOrder(long timestamp) {
    if (size > 0) {
      int newestIndex = (head + size - 1) % values.length;
      if (timestamp <= timestamps[newestIndex]) {
        clear();
      }
    }
  }

  /**
   * Doubles only when full and unrolls the ring: with capacity 4 and head 2, slots 2,3 then 0,1
   * move to new slots 0-3, and head resets to 0.
   */
  private void grow() {
    int capacity = values.length;
    if (size < capacity) {
      return;
    }

    int newCapacity = capacity * 2;
    long[] newTimestamps = new long[newCapacity];
    V[] newValues = newArray(newCapacity);
    int length = capacity - head;
    System.arraycopy(timestamps, head, newTimestamps, 0, length);
    System.arraycopy(values, head, newValues, 0, length);
    if (head > 0) {
      System.arraycopy(timestamps, 0, newTimestamps, length, head);
      System.arraycopy(values, 0, newValues, length, head);
    }
    timestamps = newTimestamps;
    values = newValues;
    head = 0;
  }

  private void addLast(long timestamp, V value) {
    int tail = (head + size) % values.length;
    timestamps[tail] = timestamp;
    values[tail] = value;
    size++;
  }

  @Nullable
  private V removeUpTo(long timestamp, boolean keepClosest) {
    V value = null;
    long previousTimestampDeltaInOffset = Long.MAX_VALUE;
    while (size > 0) {
      long timestampDeltaInOffset = timestamp - timestamps[head];
      if (timestampDeltaInOffset < 0
          && (keepClosest || (-timestampDeltaInOffset) >= previousTimestampDeltaInOffset)) {
        break;
      }
      previousTimestampDeltaInOffset = timestampDeltaInOffset;
      value = values[head];
      values[head] = null;
      head = (head + 1) % values.length;
      size--;
    }
    return value;
  }
}
