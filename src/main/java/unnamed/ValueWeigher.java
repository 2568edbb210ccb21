/*
 * Interface returning an int weight for a single value.
 */
package unnamed;

public interface ValueWeigher<V> {
    int weigh(V value);
}
