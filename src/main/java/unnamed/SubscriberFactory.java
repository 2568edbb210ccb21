/*
 * Builds a MemoryCacheSupplier keyed by UrlFilter whose entries are weighed by their b() value. It
 * uses either DefaultCacheStrategy or a strategy the caller supplies. The supplier is registered
 * with the PoolFactoryParams before it is returned, so the caller receives one that is already
 * registered.
 */
package unnamed;

public class SubscriberFactory {
    public static MemoryCacheSupplier<UrlFilter, jd0> createDefault(
            x30<MemoryCacheSettings> forceSmallCacheThresholdBytes,
            PoolFactoryParams params) {
        return createWith(forceSmallCacheThresholdBytes, params, new DefaultCacheStrategy());
    }

    public static MemoryCacheSupplier<UrlFilter, jd0> createWith(x30<MemoryCacheSettings> buildScopProvider, PoolFactoryParams installType, MemoryCacheSupplier.CacheStrategy initialResource) {
        Weigher<jd0> weigher = new Weigher<jd0>() {
            @Override
            public int weigh(jd0 image) {
                return image.b();
            }
        };
        MemoryCacheSupplier buildSearchUrlProvider = new MemoryCacheSupplier(weigher, initialResource, buildScopProvider);
        installType.register(buildSearchUrlProvider);
        return buildSearchUrlProvider;
    }
}
