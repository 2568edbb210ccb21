/*
 * Cache of shared CloseableReference values by key. cache and get may return null, and predicates
 * over keys test or remove matching entries.
 */
package unnamed;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.internal.Predicate;
import javax.annotation.Nullable;

public interface KeyedCache<K, V> {

  @Nullable
  CloseableReference<V> cache(K key, CloseableReference<V> value);

  @Nullable
  CloseableReference<V> get(K key);

  boolean containsMatching(Predicate<K> predicate);

  int removeMatching(Predicate<K> predicate);
}
