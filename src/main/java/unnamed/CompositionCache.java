package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

/**
 * Caches compositions by key.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompositionCache {
  private static final int CACHE_SIZE = 10;
  private static final CompositionCache INSTANCE = new CompositionCache();

  /**
   * LruCache without a sizeOf override counts entries, so this bounds the cache at CACHE_SIZE
   * compositions.
   */
  private final LruCache<String, AnimationComposition> cache = new LruCache<>(CACHE_SIZE);

  @VisibleForTesting
  public CompositionCache() {
  }

  public static CompositionCache getInstance() {
    return INSTANCE;
  }

  /**
   * Get the cached animation for this url if it exists;
   */
  @Nullable
  public AnimationComposition get(@Nullable String url) {
    // A null key is a miss. put likewise ignores it.
    if (url == null) {
      return null;
    }
    return cache.get(url);
  }

  public void put(@Nullable String url, AnimationComposition composition) {
    if (url == null) {
      return;
    }
    cache.put(url, composition);
  }
}
