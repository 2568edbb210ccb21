package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Maps a UrlFilter to an EncodedImage. The cache owns a clone of each stored image and closes it
 * once the entry leaves.
 */
public class CountingMemoryCache {

    private static final Class<?> TAG = CountingMemoryCache.class;

    // All the fields are guarded by 'this'.
    @GuardedBy("this") private Map<UrlFilter, EncodedImage> entries;

    public static CountingMemoryCache create() {
        return new CountingMemoryCache();
    }

    private CountingMemoryCache() {
        entries = new HashMap<UrlFilter, EncodedImage>();
    }

    /**
     * Removes and closes all cached values.
     */
    public void clear() {
        List<EncodedImage> oldEntries;
        synchronized (this) {
            // Values are closed outside the lock.
            oldEntries = new ArrayList<>(entries.values());
            entries.clear();
        }

        for (int i = 0; i < oldEntries.size(); i++) {
            EncodedImage oldEntry = oldEntries.get(i);
            if (oldEntry != null) {
                oldEntry.close();
            }
        }
    }

    public synchronized boolean contains(UrlFilter key) {
        Preconditions.checkNotNull(key);
        if (!entries.containsKey(key)) {
            return false;
        }
        EncodedImage oldValue = entries.get(key);
        // A dead value found here is evicted, so contains() can shrink the map.
        synchronized (oldValue) {
            if (!EncodedImage.isAlive(oldValue)) {
                // value is no longer alive - remove the key
                entries.remove(key);
                LogUtil2.warning(
                        TAG,
                        "Found closed reference %d for key %s (%d)",
                        System.identityHashCode(oldValue),
                        key.getKey(),
                        System.identityHashCode(key));
                return false;
            }
            return true;
        }
    }

    /**
     * Gets a clone of the cached value. The client has to close the returned value when it no
     * longer needs it. A value that is no longer alive is removed from the cache.
     *
     * @return the EncodedImage cloned if it exists, null otherwise
     */
    @Nullable
    public synchronized EncodedImage get(UrlFilter key) {
        Preconditions.checkNotNull(key);
        EncodedImage oldValue = entries.get(key);
        if(oldValue!=null){
            synchronized (oldValue) {
                // value has been closed - remove this key
                if (!EncodedImage.isAlive(oldValue)) {
                    entries.remove(key);
                    LogUtil2.warning(
                            TAG,
                            "Found closed reference %d for key %s (%d)",
                            System.identityHashCode(oldValue),
                            key.getKey(),
                            System.identityHashCode(key));
                    return null;
                }
                return EncodedImage.cloneOrNull(oldValue);
            }
        }
        // oldValue is null here, so an absent key returns null.
        return oldValue;
    }

    /**
     * Stores a clone of the EncodedImage under the key. A value already stored under the same key
     * is replaced and closed safely. The EncodedImage must be alive.
     */
    public synchronized void put(
            UrlFilter key, EncodedImage encodedImage) {
        Preconditions.checkNotNull(key);
        Preconditions.checkArgument(EncodedImage.isAlive(encodedImage));

        // A clone is stored, so the caller still owns its own image and must close it. The
        // previous value is closed after being replaced.
        EncodedImage oldValue = entries.put(key, EncodedImage.cloneOrNull(encodedImage));
        EncodedImage.closeSafely(oldValue);

        logCount();
    }

    /**
     * Removes an EncodedImage from the cache. The removed EncodedImage is closed.
     *
     * @return false if no value was stored under the key, otherwise whether the removed value
     * was still valid
     */
    public boolean remove(
            UrlFilter key) {
        Preconditions.checkNotNull(key);
        EncodedImage oldValue;
        // Only the map change is locked; the alive check and close run outside.
        synchronized (this) {
            oldValue = entries.remove(key);
        }
        if (oldValue == null) {
            return false;
        }
        try {
            // The result is read before the finally block closes the value.
            return oldValue.isAliveInstance();
        } finally {
            oldValue.close();
        }
    }

    /**
     * Removes the entry under the specified key if its value refers to the same underlying object
     * as the given value. The stored value is closed safely in any case.
     *
     * @return true if the entry was removed
     */
    public synchronized boolean replace(
            UrlFilter key,
            EncodedImage newValue) {
        Preconditions.checkNotNull(key);
        Preconditions.checkNotNull(newValue);
        Preconditions.checkArgument(
                EncodedImage.isAlive(newValue));

        EncodedImage oldValue = entries.get(key);
        if (oldValue == null) {
            return false;
        }

        CloseableReference oldRef = oldValue.getByteBufferRef();
        CloseableReference newRef = newValue.getByteBufferRef();
        // Both references are closed in the finally block on every path.
        try {
            if (oldRef != null && newRef != null) {
                // This compares identity of the underlying objects, not equality.
                if (oldRef.get() != newRef.get()) {
                    return false;
                }
                entries.remove(key);
            } else {
                return false;
            }

        } finally {
            CloseableReference.closeQuietly(newRef);
            CloseableReference.closeQuietly(oldRef);
            EncodedImage.closeSafely(oldValue);
        }

        logCount();
        return true;
    }

    /**
     * put() and replace() call this while already holding the lock; Java monitors are reentrant.
     */
    private synchronized void logCount() {
        LogUtil2.verbose(TAG, "Count = %d", entries.size());
    }
}
