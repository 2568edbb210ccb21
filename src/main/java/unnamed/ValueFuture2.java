/*
 * Future contract combining SettableFuture and ChainableFuture. Setters, listener add and remove
 * methods, sync, awaitNoArgs and waitFor narrow their return type to ValueFuture2, so calls can be
 * chained without casts.
 */
package unnamed;

public interface ValueFuture2<V> extends SettableFuture<V>, ChainableFuture<V> {
    ValueFuture2<V> waitFor(long current, long total);

    boolean tryWaitFor(long current, long total);

    ValueFuture2<V> setException(Throwable cause);

    ValueFuture2<V> removeListener();

    ValueFuture2<V> removeListenerAll(ExceptionalListener<? extends Promise<? super V>> listener);

    ValueFuture2<V> addListener(ExceptionalListener<? extends Promise<? super V>> listener);

    ValueFuture2<V> removeListeners(ExceptionalListener<? extends Promise<? super V>>... listeners);

    ValueFuture2<V> sync() throws InterruptedException;

    ValueFuture2<V> addListeners(ExceptionalListener<? extends Promise<? super V>>... listeners);

    ValueFuture2<V> awaitNoArgs() throws InterruptedException;

    ValueFuture2<V> syncUninterruptibly();

    ValueFuture2<V> set(V value);

}
