/*
 * Keeps entries in a LinkedHashMap along with a running total of their weights from the Weigher,
 * and every public method synchronizes on the instance. Each change to the map adjusts
 * currentWeight by the weight of what was added or removed, so weight() reads a field instead of
 * scanning.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/** A map that keeps its entries in insertion order and tracks their total weight. */
@ThreadSafe
public class WeightedLruCache<K, V> {
  @GuardedBy("this")
  private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

  private final Weigher<V> weigher;

  @GuardedBy("this")
  private int currentWeight = 0;

  public WeightedLruCache(Weigher<V> weigher) {
    this.weigher = weigher;
  }

  private int weightOf(V value) {
    // Null weighs zero, so removing a missing key leaves the total unchanged.
    return value == null ? 0 : weigher.weigh(value);
  }

  public synchronized ArrayList<V> evictAll() {
    ArrayList<V> result = new ArrayList<V>(map.values());
    map.clear();
    currentWeight = 0;
    return result;
  }

  public synchronized boolean containsKey(K key) {
    return map.containsKey(key);
  }

  @Nullable
  public synchronized V get(K key) {
    return map.get(key);
  }

  public synchronized int size() {
    return map.size();
  }

  @Nullable
  public synchronized K getOldestKey() {
    // The map keeps insertion order and get does not reorder it, so this is the earliest inserted
    // or re-put key still present.
    return map.isEmpty() ? null : map.keySet().iterator().next();
  }

  @ReturnsSnapshot
  public synchronized ArrayList<K> keys() {
    return new ArrayList<>(map.keySet());
  }

  public synchronized ArrayList<Map.Entry<K, V>> entries(@Nullable v30<K> matchedWhen) {
    ArrayList<Map.Entry<K, V>> result = new ArrayList<>(map.entrySet().size());

    for (final Map.Entry<K, V> entry : map.entrySet()) {
      if (matchedWhen == null || matchedWhen.apply(entry.getKey())) {
        result.add(entry);
      }
    }

    return result;
  }

  public synchronized int weight() {
    return currentWeight;
  }

  @ReturnsSnapshot
  public synchronized ArrayList<V> values() {
    return new ArrayList<>(map.values());
  }

  @Nullable
  public synchronized V put(K key, V value) {
    V finalValue = value;

    // Removing before putting moves a replaced key to the end of the order. Weights adjust
    // accordingly: replacing a value of weight 3 with one of weight 5 raises the total by 2.
    V oldValue = map.remove(key);
    currentWeight -= weightOf(oldValue);

    map.put(key, finalValue);
    currentWeight += weightOf(finalValue);

    return oldValue;
  }

  @Nullable
  public synchronized V remove(K key) {
    V value = map.remove(key);
    currentWeight -= weightOf(value);
    return value;
  }

  public synchronized ArrayList<V> removeMatching(@Nullable v30<K> matchedWhen) {
    ArrayList<V> result = new ArrayList<>();
    Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<K, V> entry = iterator.next();
      // A null matcher removes every entry. The iterator's own remove keeps the iteration valid
      // while the map shrinks.
      if (matchedWhen == null || matchedWhen.apply(entry.getKey())) {
        result.add(entry.getValue());
        currentWeight -= weightOf(entry.getValue());
        iterator.remove();
      }
    }
    return result;
  }
}
