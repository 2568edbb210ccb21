/*
 * Executor contract that hands out FutureOwner members through next() and through iteration. It
 * narrows the ScheduledExecutorService methods so that submissions return Promise and scheduled
 * work returns ScheduledTask. Shutdown goes through shutdownGracefully, with an optional quiet
 * period and timeout, and terminationFuture exposes when it completes.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public interface EventLoopGroup extends ScheduledExecutorService, Iterable<FutureOwner> {
    FutureOwner next();

    boolean isShuttingDown();

    Promise<?> shutdownGracefully();

    Promise<?> shutdownGracefully(long quietPeriod, long timeout, TimeUnit unit);

    Promise<?> terminationFuture();

    /**
     * The plain executor shutdown methods are deprecated here in favour of shutdownGracefully.
     */
    @Deprecated
    @Override
    void shutdown();

    @Deprecated
    @Override
    List<Runnable> shutdownNow();

    @Override
    Iterator<FutureOwner> iterator();

    @Override
    Promise<?> submit(Runnable task);

    @Override
    <T> Promise<T> submit(Runnable task, T result);

    @Override
    <T> Promise<T> submit(Callable<T> task);

    ScheduledTask<?> schedule(Runnable command, long delay, TimeUnit unit);

    <V> ScheduledTask<V> schedule(Callable<V> callable, long delay, TimeUnit unit);

    @Override
    ScheduledTask<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit);

    @Override
    ScheduledTask<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit);
}
