/*
 * Marks an ExceptionalListener of Promise<V> as a ValueFuture of V, adding no members.
 */
package unnamed;

public interface ValueFuture<V> extends ExceptionalListener<Promise<V>> {

}
