/*
 * Pools objects while refusing to hold an equal object twice at once. A HashSet records which
 * items are currently pooled, and a BucketMap stores them under the index that indexOf computes.
 * Pushing an item already in the set is ignored. Taking an item out, by index or from the end,
 * removes it from the set so it can be pushed again.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * An {@link ObjectStack} implementation that prevents duplicate
 * objects from existing concurrently within the pool.
 */
public abstract class DedupingPool<T> implements ObjectStack<T> {
    /**
     * Guarded by this object's lock; mirrors what is currently stored in the map.
     */
    private final Set<T> pooledItems = new HashSet<>();
    private final BucketMap<T> pool = new BucketMap<T>();

    private T removeFromSet(@Nullable T item) {
        if (item != null) {
            synchronized (this) {
                pooledItems.remove(item);
            }
        }
        // A null from the map means nothing was taken, and it is returned unchanged.
        return item;
    }

    @Override
    public void push(T item) {
        boolean added;
        synchronized (this) {
            added = pooledItems.add(item);
        }
        // Only the first push of an equal item reaches the map; a second push while it is still
        // pooled is dropped.
        if (added) {
            pool.put(indexOf(item), item);
        }
    }

    @ReturnsSnapshot
    public int size() {
        return pool.valueCount();
    }

    @Nullable
    @Override
    public T get(int index) {
        return removeFromSet(pool.take(index));
    }

    @Nullable
    @Override
    public T pop() {
        return removeFromSet(pool.takeLast());
    }
}
