/*
 * Declares a Promise whose operations each return the same future type, so listener registration,
 * waiting, immediate execution and cancellation can be chained in one expression.
 */
package unnamed;

public interface ChainableFuture<V> extends Promise<V> {
   ChainableFuture<V> executeNow();

   ChainableFuture<V> addSource(ExceptionalListener<? extends Promise<? super V>> listener);

   ChainableFuture<V> await() throws InterruptedException;

   ChainableFuture<V> addSources(ExceptionalListener<? extends Promise<? super V>>... listeners);

   ChainableFuture<V> cancel2();

   ChainableFuture<V> addSourcesAny(ExceptionalListener<? extends Promise<? super V>>... listeners);

   ChainableFuture<V> addSingleSource(ExceptionalListener<? extends Promise<? super V>> listener);

   ChainableFuture<V> awaitUninterruptibly() throws InterruptedException;
}
