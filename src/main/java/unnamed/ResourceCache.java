/*
 * A lookup interface keyed by K: contains tests for an entry and get returns a value whose type is
 * bounded by Resource.
 */
package unnamed;

public interface ResourceCache<K, P extends Resource> {
   boolean contains(K key);

   P get(K key);
}
