/*
 * Implements the blocking Future getters on top of waiting and result methods this class does not
 * define itself. Both getters wait first, then read cause(): null means success and getNow() gives
 * the value, a CancellationException is rethrown as is, and any other failure is wrapped in
 * ExecutionException.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class AbstractFuture<V> implements Promise<V> {

    @Override
    public V get() throws InterruptedException, ExecutionException {
        sync();

        Throwable cause = cause();
        if (cause == null) {
            return getNow();
        }
        if (cause instanceof CancellationException) {
            throw (CancellationException) cause;
        }
        throw new ExecutionException(cause);
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Waits uninterruptibly; a false return means the time ran out before completion.
        if (!awaitUninterruptibly(timeout, unit)) {
            throw new TimeoutException();
        }

        Throwable cause = cause();
        if (cause == null) {
            return getNow();
        }
        if (cause instanceof CancellationException) {
            throw (CancellationException) cause;
        }
        throw new ExecutionException(cause);
    }
}
