/*
 * Declares five executor getters for kinds of work and gives static access to three shared
 * executors: a cached thread pool, a scheduler with two core threads and a main-thread executor.
 * Several static methods are aliases for the same instance, so work submitted through any of them
 * shares one pool.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorProvider {

  Executor forCpuWork();

  Executor forLightweightWork();

  Executor forHeavyWork();

  Executor forNetwork();

  Executor forShortTasks();

  // 串流与上报代码共用的执行器：work为后台线程池，callback在主线程回调
  static java.util.concurrent.ExecutorService getExecutor() {
    return Executors2.WORK;
  }

  static java.util.concurrent.ExecutorService workExecutor() {
    return Executors2.WORK;
  }

  static java.util.concurrent.ExecutorService getIoExecutor() {
    return Executors2.WORK;
  }

  static java.util.concurrent.ScheduledExecutorService getInstance() {
    return Executors2.SCHEDULED;
  }

  static Executors2.MainExecutor getCallbackExecutor() {
    return Executors2.MAIN;
  }

  static Executor callbackExecutor() {
    return Executors2.MAIN;
  }

  final class Executors2 {
    /**
     * Created when Executors2 is first used; the pool starts threads on demand and reuses idle
     * ones.
     */
    static final java.util.concurrent.ExecutorService WORK = java.util.concurrent.Executors.newCachedThreadPool();
    static final java.util.concurrent.ScheduledExecutorService SCHEDULED = java.util.concurrent.Executors.newScheduledThreadPool(2);
    static final MainExecutor MAIN = new MainExecutor();

    /** 主线程执行器，可延时执行 */
    public static final class MainExecutor implements Executor {
      private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

      @Override
      public void execute(Runnable command) {
        handler.post(command);
      }

      /**
       * The delay is in milliseconds and is timed by the main-looper Handler.
       */
      public void executeDelayed(Runnable command, long delayMs) {
        handler.postDelayed(command, delayMs);
      }
    }
  }
}
