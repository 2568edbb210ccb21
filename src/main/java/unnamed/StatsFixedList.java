/*
 * Adds public counters for hits, misses, timings, bytes, operations and sizes to BaseFixedList;
 * nothing in this class updates them, so each starts at zero.
 */
package unnamed;

public abstract class StatsFixedList<T> extends BaseFixedList<T> {

    public long hitCount;

    public long missCount;

    public long loadTime;

    public long lookupTime;

    public long saveTime;

    public long dirtyCopyCount;

    public long contention;

    public long bytesIn;

    public long bytesOut;


    public long writeCount;

    public long insertCount;

    public long removeCount;

    public long readCount;

    public long sizeSum;

    public long peakSize;

    public StatsFixedList(int initialCapacity) {
        super(initialCapacity);
    }

}
