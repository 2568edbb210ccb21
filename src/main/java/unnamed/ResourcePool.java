package unnamed;

import java.io.Closeable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * A {@link ResourceCache} which creates, caches and closes resources by key.
 *
 * @param <K>
 *            The type of the key used to uniquely identify the resource.
 * @param <P>
 *            The type of the resources accessible through the resource pool.
 */
public abstract class ResourcePool<K, P extends Resource> implements ResourceCache<K, P>, Iterable<Map.Entry<K, P>>,
                                                                     Closeable {

    private final ConcurrentMap<K, P> resources = ClassLoaderUtils.newConcurrentMap();

    /**
     * {@inheritDoc}
     */
    @Override
    public final void close() {
        // Goes through remove(key) so each pooled resource is also closed as it is dropped.
        for (K key : resources.keySet()) {
            remove(key);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean contains(final K key) {
        return resources.containsKey(ObjectUtil.checkNotNull(key, "key"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final P get(final K key) {

        P resource = resources.get(ObjectUtil.checkNotNull(key, "key"));

        if (resource == null) {

            // Creation runs without a lock, so two threads may build a resource for the same key.
            // putIfAbsent keeps only the first one, and every caller gets that stored instance.
            resource = createResource(key);

            // Trying to insert
            P storedResource = resources.putIfAbsent(key, resource);

            // Another resource was stored first
            if (storedResource != null) {

                // Cleaning the built resource
                resource.close();
                resource = storedResource;
            }
        }

        return resource;
    }

    public final boolean isEmpty() {
        return resources.isEmpty();
    }

    @Override
    public final Iterator<Map.Entry<K, P>> iterator() {
        return new ResourceEntryIterator<>(resources.entrySet().iterator());
    }

    /**
     * Removes and closes a resource for a key.
     *
     * @param key
     *            The resource key
     * @return {@code true} if a resource was removed or {@code false} if not (for ex. the {@code key} has not been
     *         found)
     */
    public final boolean remove(final K key) {

        // Taking the resource out of the map first means only the thread that removed it closes
        // it. Two concurrent removals of one key close it once.
        P resource = resources.remove(ObjectUtil.checkNotNull(key, "key"));

        if (resource != null) {
            resource.close();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the count of resources being pooled
     *
     * @return The resource count
     */
    public final int size() {
        return resources.size();
    }

    /**
     * Creates a resource uniquely identified by its {@code key}.
     *
     * @param key
     *            The resource key
     * @return The created resource
     */
    public abstract P createResource(K key);
}
