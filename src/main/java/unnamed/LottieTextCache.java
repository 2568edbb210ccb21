package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches text values by key and invalidates the attached view or drawable when the cache changes.
 */
public class LottieTextCache {
  /**
   * Entries added by put stay here while disabled, but resolve ignores them until caching is
   * enabled again.
   */
  private final Map<String, String> cache = new HashMap<>();
  @Nullable private final LottieAnimationView animationView;
  @Nullable private final AnimationHost drawable;

  private boolean enabled = true;

  @VisibleForTesting
  public LottieTextCache() {
    this.animationView = null;
    this.drawable = null;
  }

  public LottieTextCache(LottieAnimationView animationView) {
    this.animationView = animationView;
    this.drawable = null;
  }

  public LottieTextCache(AnimationHost drawable) {
   this.drawable = drawable;
    this.animationView = null;
  }

  /**
   * Each constructor sets at most one target; the no-arg one sets neither, so this does nothing.
   */
  private void invalidateViews() {
    if (animationView != null) {
      animationView.invalidate();
    }
    if (drawable != null) {
      drawable.invalidateSelf();
    }
  }

  /**
   * Set whether to resolve values based on the current cache or re-transform using
   * {@link #transform(String)} every time. Defaults to true.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Retrieves cached value or inserts transformed value into cache and returns it.
   */
  public final String resolve(String key) {
    // Using containsKey means a key stored with a null value returns null instead of being
    // transformed again.
    if (enabled && cache.containsKey(key)) {
      return cache.get(key);
    }
    // When disabled, every call transforms again and the cache is neither read nor written.
    String value = transform(key);
    if (enabled) {
      cache.put(key, value);
    }
    return value;
  }

  /** Returns the value for the key; the key itself is used unchanged. */
  private String transform(String key) {
    return key;
  }

  /**
   * Empty CACHE
   */
  public void clear() {
    cache.clear();
    invalidateViews();
  }

  /**
   * Remove the key from CACHE. The mapped
   * value will be discarded and `transform` will be called the
   * next time `resolve` is called with this key.
   */
  public void removeKey(String key) {
    cache.remove(key);
    invalidateViews();
  }

  /** Manually add a text value for a key */
  public void put(String key, String value) {
    cache.put(key, value);
    invalidateViews();
  }
}
