/*
 * Runs repeating jobs on one shared scheduler thread; each Task handle keeps at most one schedule,
 * and each call replaces the previous one.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 周期任务：schedule按固定间隔重复执行，cancel停止
 */
public class TaskScheduler {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    public interface Job {
        void run();
    }

    public static Task create() {
        return new Task();
    }

    public static class Task {
        private ScheduledFuture<?> future;

        public synchronized void schedule(long periodMs, final Job job) {
            cancel();
            // The first run comes after one full period, not immediately; for example, 1000 fires
            // at 1s, 2s, 3s.
            future = SCHEDULER.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    try {
                        job.run();
                    } catch (Exception e) {
                        Logger3.log(6, "TaskScheduler", "job error:" + e);
                    }
                }
            }, periodMs, periodMs, TimeUnit.MILLISECONDS);
        }

        public synchronized void cancel() {
            if (future != null) {
                // Passing false lets a run that is already in progress finish.
                future.cancel(false);
                future = null;
            }
        }
    }
}
