package unnamed;

import java.lang.reflect.Constructor;

/**
 * Loader for the {@code AnimatedFactory} class.
 */
public class AnimatedFactoryLoader {

    private static boolean initialized = false;
    private static AnimatedFactory animatedFactory = null;


    /**
     * Default implementation, tries to load the {@code AnimatedFactoryV2Impl} class.
     *
     * @return the animated factory, null if it cannot be loaded
     */
    public static AnimatedFactory createAnimatedFactory(Adapter Adapter,
                                                        ImageDecodeConfig imageDecodeConfig, MemoryCacheSupplier<UrlFilter, CloseableImage> bitmapCacheSupplier) {
        if (!initialized) {
            try {

                // The class is looked up by name, so a missing class or constructor leaves the
                // result null instead of failing the build or the caller. Catching Throwable also
                // covers linkage errors.
                Class<?> amClass = Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl");
                Constructor<?> amCtor = amClass.getConstructor(Adapter.class, ImageDecodeConfig.class,
                        MemoryCacheSupplier.class);
                animatedFactory = (AnimatedFactory) amCtor.newInstance(Adapter, imageDecodeConfig, bitmapCacheSupplier);
            } catch (Throwable e) {
                // Cannot load the animated factory, we already have animatedFactory = null
            }

            // The flag is set only on success, so a failed load is retried on every call. Once
            // loaded, later calls return the same factory and ignore their arguments.
            if (animatedFactory != null) {
                initialized = true;
            }
        }
        return animatedFactory;
    }
}
