/*
 * Stores images per animation frame in a shared MemoryCacheSupplier under FrameCacheKey keys that
 * pair keyFactory with a frame index. Every insertion passes evictionListener, whose callbacks add
 * keys to pendingKeys or remove them. popPending then takes pending keys oldest first and removes
 * their images from the cache. pendingKeys is guarded by this instance's lock through pollKey and
 * setPending.
 */
package unnamed;

import android.net.Uri;

import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Per-frame cache on top of a shared memory cache; remembers keys reported by the eviction listener.
 */
public class StagingArea {

  private final UrlFilter keyFactory;

  private final MemoryCacheSupplier<UrlFilter, CloseableImage> cache;

  @GuardedBy("this")
  private final LinkedHashSet<UrlFilter> pendingKeys;

  private final MemoryCacheSupplier.EvictionListener<UrlFilter> evictionListener;

  public StagingArea(
      UrlFilter keyFactory,
      MemoryCacheSupplier<UrlFilter, CloseableImage> cache) {
    this.keyFactory = keyFactory;
    this.cache = cache;
    pendingKeys = new LinkedHashSet<>();
    evictionListener = new MemoryCacheSupplier.EvictionListener<UrlFilter>() {
      @Override
      public void onEviction(UrlFilter key, boolean valueEvicted) {
        setPending(key, valueEvicted);
      }
    };
  }

  private FrameCacheKey keyFor(int frameIndex) {
    return new FrameCacheKey(keyFactory, frameIndex);
  }

  @Nullable
  private synchronized UrlFilter pollKey() {
    // Takes and removes the first key under the lock, or returns null when none is pending.
    Iterator<UrlFilter> iterator = pendingKeys.iterator();
    UrlFilter next = null;
    if (iterator.hasNext()) {
      next = iterator.next();
      iterator.remove();
    }
    return next;
  }

  @Nullable
  public CloseableReference<CloseableImage> cacheResult(
      int frameIndex, CloseableReference<CloseableImage> image) {
    final FrameCacheKey key = keyFor(frameIndex);
    return cache.cache(key, image, evictionListener);
  }

  public boolean containsKey(int frameIndex) {
    return cache.contains(keyFor(frameIndex));
  }

  @Nullable
  public CloseableReference<CloseableImage> getCached(int frameIndex) {
    return cache.get(keyFor(frameIndex));
  }

  @Nullable
  public CloseableReference<CloseableImage> popPending() {
    CloseableReference<CloseableImage> closeableReference;
    do {
      final UrlFilter frameCacheKey = pollKey();
      // Keys whose image is no longer in the cache give null and are skipped. The loop ends at the
      // first image found or when no keys remain.
      if (frameCacheKey == null) {
        return null;
      }
      closeableReference = cache.removeAndGet(frameCacheKey);
    } while (closeableReference == null);
    return closeableReference;
  }

  public synchronized void setPending(UrlFilter key, boolean isPending) {
    // true from the listener adds the key, and false removes it.
    if (isPending) {
      pendingKeys.add(key);
    } else {
      pendingKeys.remove(key);
    }
  }

  @ReturnsSnapshot
  public static class FrameCacheKey implements UrlFilter {

    private final UrlFilter wrappedKey;
    private final int frameIndex;

    public FrameCacheKey(UrlFilter wrappedKey, int frameIndex) {
      this.wrappedKey = wrappedKey;
      this.frameIndex = frameIndex;
    }

    @Override
    public boolean accepts(Uri uri) {
      return wrappedKey.accepts(uri);
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      } else if (o instanceof FrameCacheKey) {
        FrameCacheKey otherKey = (FrameCacheKey) o;
        // Keys are equal only when they have the same frame index and equal wrapped keys.
        return this.frameIndex == otherKey.frameIndex &&
            this.wrappedKey.equals(otherKey.wrappedKey);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Example: wrapped hash 5 and frame 3 give 5*1013+3 = 5068.
      return wrappedKey.hashCode() * 1013 + frameIndex;
    }

    @Override
    public String toString() {
      return ObjectsUtil.toStringHelper(this)
          .add("imageCacheKey", wrappedKey)
          .add("frameIndex", frameIndex)
          .toString();
    }

    @Nullable
    @Override
    public String getKey() {
      // Returns no string key; identity comes from equals and hashCode.
      return null;
    }
  }
}
