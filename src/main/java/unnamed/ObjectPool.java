/*
 * Pools values inside reusable PoolEntry wrappers. put takes a spare wrapper or makes one and adds
 * it to the inherited freeList. acquire takes the value out, clears the wrapper and keeps it for
 * reuse.
 */
package unnamed;

import java.util.LinkedList;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public class ObjectPool<V> extends BasePool2<V> {

    private LinkedList<PoolEntry<V>> freeEntries;

    public ObjectPool(int itemSize, int maxLength, int inUseLength) {
        super(itemSize, maxLength, inUseLength, false);
        this.freeEntries = new LinkedList();
    }

    @Override
    public void put(V value) {
        PoolEntry entry = (PoolEntry)this.freeEntries.poll();
        if (entry == null) {
            entry = new PoolEntry();
        }

        entry.setValue(value);
        this.freeList.add(entry);
    }

    @Override
    public V acquire() {
        // freeList must not be empty: poll then returns null, and getValue throws a
        // NullPointerException.
        PoolEntry entry = (PoolEntry)this.freeList.poll();
        Object value = entry.getValue();

        entry.clear();
        this.freeEntries.add(entry);
        return (V)value;
    }
}
