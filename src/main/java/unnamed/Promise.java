/*
 * Extends Future with listener registration, blocking waits that either throw InterruptedException
 * or ignore interruption, and non-blocking queries of the outcome.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface Promise<V> extends Future<V> {

    /**
     * The bound accepts listeners typed on a supertype's promise; for example, an
     * ExceptionalListener<Promise<Object>> can be added to a Promise<String>.
     */
    Promise<V> addListener(ExceptionalListener<? extends Promise<? super V>> listener);

    Promise<V> addListeners(ExceptionalListener<? extends Promise<? super V>>... listeners);

    Promise<V> removeListener(ExceptionalListener<? extends Promise<? super V>> listener);

    Promise<V> removeListeners(ExceptionalListener<? extends Promise<? super V>>... listeners);

    /**
     * sync and the no-timeout waits return a Promise<V> so that calls can be chained.
     */
    Promise<V> sync() throws InterruptedException;

    Promise<V> syncUninterruptibly();

    Promise<V> awaitNoArgs() throws InterruptedException;

    Promise<V> awaitUninterruptibly();

    /**
     * The timed waits return a boolean; the millisecond forms mirror the TimeUnit forms.
     */
    boolean awaitMillis(long timeoutMillis) throws InterruptedException;

    boolean await(long timeout, TimeUnit unit) throws InterruptedException;

    boolean awaitUninterruptibly(long timeout, TimeUnit unit);

    boolean awaitUninterruptiblyMillis(long timeoutMillis);

    @Override
    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCancellable();

    boolean isSuccess();

    V getNow();

    Throwable cause();
}
