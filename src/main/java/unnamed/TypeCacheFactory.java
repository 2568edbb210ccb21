package unnamed;

import java.util.HashMap;

/**
 * This class provides factory methods for creating the default implementations of the
 * {@link ClassResolver} interface.
 */
public final class TypeCacheFactory {

    private TypeCacheFactory() {
    }

    /**
     * Creates a resolver that does not cache resolved classes.
     *
     * @param loader A custom class loader to utilized for the creation of cache entries.
     */
    public static ClassResolver createDefaultCache(final ClassLoader loader) {
        // No cache: every lookup goes straight to the resolved class loader.
        return new ClassLoaderResolver(resolveClassLoader(loader));
    }

    /**
     * Provides an explicit class loader to be used by an implementation. The
     * class loader given here is returned if it is not <code>null</code>. Otherwise,
     * an unspecified default class loader will be returned.
     *
     * @param loader A cache implementation's explicit class loader, or <code>null</code>
     */
    public static ClassLoader resolveClassLoader(final ClassLoader loader) {
        // The loader is chosen in this order: the explicit one, then the thread context loader,
        // then the loader of this class.
        if (loader != null) {
            return loader;
        }
        ClassLoader contextCL = ClassLoaderUtils.getContextClassLoader();
        return contextCL != null ?
                contextCL : ClassLoaderUtils.getClassLoader(TypeCacheFactory.class);
    }

    /**
     * Creates a caching resolver backed by a {@link ConcurrentCacheMap} over a map from {@link ClassLoaderUtils}.
     *
     * @param loader A custom class loader to utilized for the creation of cache entries.
     */
    public static ClassResolver createConcurrentCache(final ClassLoader loader) {
        // The four caching variants differ only in the map wrapper (ConcurrentCacheMap or
        // LockedCacheMap) and in the backing map (from ClassLoaderUtils or a plain HashMap). Each
        // call builds a new cache, and nothing is shared between results.
        return new SynchronizedTypeCache(
                new ClassLoaderResolver(resolveClassLoader(loader)),
                new ConcurrentCacheMap<>(ClassLoaderUtils.newMap()));
    }

    /**
     * Creates a caching resolver backed by a {@link ConcurrentCacheMap} over a {@link HashMap}.
     *
     * @param loader A custom class loader to utilized for the creation of cache entries.
     */
    public static ClassResolver createHashMapCache(final ClassLoader loader) {
        return new SynchronizedTypeCache(
                new ClassLoaderResolver(resolveClassLoader(loader)),
                new ConcurrentCacheMap<>(new HashMap<>()));
    }

    /**
     * Creates a caching resolver backed by a {@link LockedCacheMap} over a map from {@link ClassLoaderUtils}.
     *
     * @param loader A custom class loader to utilized for the creation of cache entries.
     */
    public static ClassResolver createLockedCache(final ClassLoader loader) {
        return new SynchronizedTypeCache(
                new ClassLoaderResolver(resolveClassLoader(loader)),
                new LockedCacheMap<>(ClassLoaderUtils.newMap()));
    }

    /**
     * Creates a caching resolver backed by a {@link LockedCacheMap} over a {@link HashMap}.
     *
     * @param loader A custom class loader to utilized for the creation of cache entries.
     */
    public static ClassResolver createLockedHashMapCache(final ClassLoader loader) {
        return new SynchronizedTypeCache(
                new ClassLoaderResolver(resolveClassLoader(loader)),
                new LockedCacheMap<>(new HashMap<>()));
    }
}
