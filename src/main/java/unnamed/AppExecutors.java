/*
 * Lazily builds shared executors. One is a bounded thread pool for disk work, one is an unbounded
 * pool for network work, and one runs tasks on the Android main looper. Each getter is
 * synchronized on the class, so concurrent first calls create only one instance of each executor.
 * The instance is then kept in a public static field and returned on later calls.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppExecutors {

    public static Executor diskIoExecutor;
    public static MainThreadExecutor mainThreadExecutor;

    public static Executor networkIoExecutor = null;

    /**
     * Example: with 8 processors MAX_POOL_SIZE is 17 and CORE_POOL_SIZE is max(2, min(7, 4)) = 4.
     * With 1 processor they are 3 and max(2, min(0, 4)) = 2.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static synchronized Executor getDiskIoExecutor() {
        if (diskIoExecutor == null) {
            // Tasks beyond the core threads wait in a 64-slot queue. Extra threads up to
            // MAX_POOL_SIZE start only once that queue is full, and further tasks are rejected by
            // the default policy. Idle threads, core ones included, end after 15 seconds.
            diskIoExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAX_POOL_SIZE,
                    15L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(64),
                    new ThreadFactory() {
                        public final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "Disk IO #" + threadNumber.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor)diskIoExecutor).allowCoreThreadTimeOut(true);
        }
        // Logs the pool's toString, which includes its current state, on every call and not only
        // on creation.
        if (diskIoExecutor != null)
            Log2.log("AppExecutors", diskIoExecutor.toString());
        return diskIoExecutor;
    }

    public static synchronized MainThreadExecutor getMainThreadExecutor() {
        if (mainThreadExecutor == null) {
            mainThreadExecutor = new MainThreadExecutor();
        }
        return mainThreadExecutor;
    }

    public static synchronized Executor getNetworkIoExecutor() {
        if (networkIoExecutor == null) {
            // A SynchronousQueue holds no tasks. Each submit either hands off to an idle thread or
            // starts a new one, with no upper limit because the maximum is Integer.MAX_VALUE.
            networkIoExecutor = new ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    Integer.MAX_VALUE,
                    15L,
                    TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadFactory() {
                        public final AtomicInteger threadNumber = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "NetWork IO #" + threadNumber.getAndIncrement());
                        }
                    }
            );
            ((ThreadPoolExecutor)networkIoExecutor).allowCoreThreadTimeOut(true);
        }
        if (networkIoExecutor != null)
            Log2.log("AppExecutors", networkIoExecutor.toString());
        return networkIoExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        public Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Always posts through the handler, even when already called on the main thread.
         */
        public void postDelayed(Runnable runnable, int millis) {
            handler.postDelayed(runnable, millis);
        }

        @Override
        public void execute(Runnable command) {
            // On the main thread the command runs at once, in the caller's stack. Otherwise it is
            // queued to run later on the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                handler.post(command);
            }
        }
    }
}
