/*
 * Runs a callback on an executor with the most recent pending EncodedImage and status, starting
 * runs no sooner than minIntervalMs apart. setInput replaces the single pending slot and
 * scheduleUpdate requests a run, moving state through IDLE, QUEUED, RUNNING and
 * RUNNING_AND_PENDING. A delayed run is timed on one shared scheduler thread, which then submits
 * the drain step to the executor. Every image stored in the slot is closed when replaced, cleared,
 * or after its run.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.GuardedBy;

public class ThrottledExecutor {
    private final Executor executor;
    private final Callback2 callback;
    private final int minIntervalMs;
    private final Runnable drainRunnable;
    private final Runnable scheduleRunnable;
    /**
     * The only pending image; it holds the result of cloneOrNull from setInput, and this class
     * closes it.
     */
    @ReturnsSnapshot
    @GuardedBy("this")
    public EncodedImage pendingInput;
    @GuardedBy("this")
    @ReturnsSnapshot
    public int pendingFlags;
    @ReturnsSnapshot
    @GuardedBy("this")
    public State state;
    /**
     * Time the current run was requested; getQueueTime returns lastRunTime minus this value, so a
     * request at 100 ms that runs at 150 ms gives 50.
     */
    @GuardedBy("this")
    @ReturnsSnapshot
    public long lastEnqueueTime;
    /**
     * Start time of the latest run; the next run is spaced from it by minIntervalMs.
     */
    @ReturnsSnapshot
    @GuardedBy("this")
    public long lastRunTime;
    public static final String QUEUE_TIME_KEY = "queueTime";

    public interface Callback2 {
        void onResult(EncodedImage encodedImage, int status);
    }

    @ReturnsSnapshot
    public enum State {
        IDLE,
        QUEUED,
        RUNNING,
        RUNNING_AND_PENDING
    }

    public ThrottledExecutor(Executor executor, Callback2 callback, int minInterval) {
        this.executor = executor;
        this.callback = callback;
        this.minIntervalMs = minInterval;
        // The drain step runs the job on the executor, while the schedule step only submits that
        // drain, so the timer thread does no callback work.
        this.drainRunnable = new Runnable() {
            @Override
            public void run() {
                ThrottledExecutor.runDrainRunnable(ThrottledExecutor.this);
            }
        };
        this.scheduleRunnable = new Runnable() {
            @Override
            public void run() {
                ThrottledExecutor.runScheduledRunnable(ThrottledExecutor.this);
            }
        };
        this.pendingInput = null;
        this.pendingFlags = 0;
        this.state = State.IDLE;
        this.lastEnqueueTime = 0;
        this.lastRunTime = 0;
    }

    public static void runDrainRunnable(ThrottledExecutor throttledExecutor) {
        throttledExecutor.runJob();
    }

    public static void runScheduledRunnable(ThrottledExecutor throttledExecutor) {
        throttledExecutor.submitJob();
    }

    /**
     * Takes and clears the slot under the lock, so input set while the callback runs waits for the
     * next run instead of being lost or closed early.
     */
    private void runJob() {
        EncodedImage encodedImage;
        int status;
        long uptimeMillis = SystemClock.uptimeMillis();
        synchronized (this) {
            encodedImage = this.pendingInput;
            status = this.pendingFlags;
            this.pendingInput = null;
            this.pendingFlags = 0;
            this.state = State.RUNNING;
            this.lastRunTime = uptimeMillis;
        }
        try {
            // The snapshot is checked again because clearPending may have emptied the slot after
            // the run was scheduled.
            if (shouldProcess(encodedImage, status)) {
                this.callback.onResult(encodedImage, status);
            }
        } finally {
            // Done in finally so the image is closed and the state advances even if the callback
            // throws.
            EncodedImage.closeSafely(encodedImage);
            onJobFinished();
        }
    }

    private void scheduleRunnable(long delay) {
        // A zero or negative delay submits the drain directly from the calling thread.
        if (delay > 0) {
            SchedulerHolder.getExecutor().schedule(this.scheduleRunnable, delay, TimeUnit.MILLISECONDS);
        } else {
            this.scheduleRunnable.run();
        }
    }

    private void onJobFinished() {
        boolean wasPending;
        long nextRunMs = 0;
        long now = SystemClock.uptimeMillis();
        synchronized (this) {
            if (this.state == State.RUNNING_AND_PENDING) {
                // With minIntervalMs 100 and a run that started at 1000, finishing at 1030 gives
                // 1100 (a 70 ms delay), while finishing at 1150 gives 1150 (no delay).
                nextRunMs = Math.max(this.lastRunTime + ((long) this.minIntervalMs), now);
                wasPending = true;
                this.lastEnqueueTime = now;
                this.state = State.QUEUED;
            } else {
                this.state = State.IDLE;
                wasPending = false;
            }
        }
        if (wasPending) {
            scheduleRunnable(nextRunMs - now);
        }
    }

    /**
     * A last status, status bit 4, or an alive image is enough to process.
     */
    private static boolean shouldProcess(EncodedImage encodedImage, int status) {
        return BaseConsumer.isLast(status) || BaseConsumer.hasAllFlags(status, 4) || EncodedImage.isAlive(encodedImage);
    }

    private void submitJob() {
        this.executor.execute(this.drainRunnable);
    }

    public void clearPending() {
        EncodedImage temp;
        synchronized (this) {
            temp = this.pendingInput;
            this.pendingInput = null;
            this.pendingFlags = 0;
        }
        // Closed outside the lock, after the slot no longer refers to it.
        EncodedImage.closeSafely(temp);
    }

    public synchronized long getQueueTime() {
        return this.lastRunTime - this.lastEnqueueTime;
    }

    /**
     * Returns false only when the pending input is not worth processing. IDLE schedules a spaced
     * run and RUNNING marks a follow-up for onJobFinished. QUEUED and RUNNING_AND_PENDING change
     * nothing, because the run already coming reads the newest input.
     */
    public boolean scheduleUpdate() {
        long nextRunMs;
        long uptimeMillis = SystemClock.uptimeMillis();
        boolean shouldSchedule = false;
        synchronized (this) {
            if (!shouldProcess(this.pendingInput, this.pendingFlags)) {
                return false;
            }
            switch (this.state) {
                case IDLE:
                    nextRunMs = Math.max(this.lastRunTime + ((long) this.minIntervalMs), uptimeMillis);
                    this.lastEnqueueTime = uptimeMillis;
                    this.state = State.QUEUED;
                    shouldSchedule = true;
                    break;
                case RUNNING:
                    nextRunMs = 0;
                    this.state = State.RUNNING_AND_PENDING;
                    break;
                case QUEUED:
                default:
                    nextRunMs = 0;
                    break;
            }
        }
        if (shouldSchedule) {
            scheduleRunnable(nextRunMs - uptimeMillis);
        }
        return true;
    }

    public boolean setInput(EncodedImage newImage, int status) {
        EncodedImage oldImage;
        // Checked before locking, so rejected input leaves the current slot untouched.
        if (!shouldProcess(newImage, status)) {
            return false;
        }
        synchronized (this) {
            oldImage = this.pendingInput;
            this.pendingInput = EncodedImage.cloneOrNull(newImage);
            this.pendingFlags = status;
        }
        // The replaced image is closed outside the lock.
        EncodedImage.closeSafely(oldImage);
        return true;
    }

    /**
     * Lazily creates one single-thread scheduler that every instance shares; the synchronized
     * getter prevents two from being created.
     */
    @ReturnsSnapshot
    public static class SchedulerHolder {
        private static ScheduledExecutorService executor;

        public static synchronized ScheduledExecutorService getExecutor() {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
            }
            return executor;
        }
    }
}
