/*
 * Declares a Promise whose outcome can be set from outside, as a value or as a Throwable, with
 * listener add and remove methods and await and sync variants; most methods return the future
 * itself so calls can be chained.
 */
package unnamed;

public interface SettableFuture<V> extends Promise<V> {
    boolean set(V p1);

    SettableFuture<V> setValue(V p1);

    SettableFuture<V> await() throws InterruptedException;

    boolean isFailed();

    SettableFuture<V> setException(Throwable p1);

    boolean setFailure(Throwable p1);

    SettableFuture<V> addListener(ExceptionalListener<? extends Promise<? super V>> p1);

    SettableFuture<V> addListeners(ExceptionalListener<? extends Promise<? super V>>... p1);

    SettableFuture<V> removeListeners(ExceptionalListener<? extends Promise<? super V>>... p1);

    SettableFuture<V> awaitUninterruptibly();

    SettableFuture<V> removeListener(ExceptionalListener<? extends Promise<? super V>> p1);

    SettableFuture<V> sync() throws InterruptedException;

    SettableFuture<V> syncUninterruptibly();
}
