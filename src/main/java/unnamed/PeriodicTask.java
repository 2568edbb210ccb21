package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A task that, once started, runs at a fixed interval on its executor. On each run it records
 * the stop time on itself and on every child timer of its owner, resets itself on the owner and
 * reschedules itself.
 */
public class PeriodicTask extends BaseTimerTask {

    /**
     * A timer task that is scheduled to run after a fixed period of time.
     */
    public static class ExpiryTask implements Runnable {
        private final TimerGroup owner;
        private final BaseTimerTask task;

        public ExpiryTask(TimerGroup owner, BaseTimerTask task) {
            this.owner = owner;
            this.task = task;
        }

        @Override
        public void run() {
            if (!task.running) {
                // The task got stopped while we already started running. Just return
                return;
            }
            long stopTime = BaseTimerTask.now();

            // Set stop time on this task and on every child timer
            task.setStopTime(stopTime);

            for (TimerGroup.Child childTimer: owner.children.values()) {
                childTimer.timer.setStopTime(stopTime);
            }

            // The owner's reset happens before the next run is scheduled.
            owner.resetTask(task);

            // Reschedule this task after its interval
            task.future = task.executor.schedule(this, task.interval.get(),
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * @param owner
     *            The owner of the timer
     * @param executor
     *            The executorService that will execute this timer.
     * @throws IllegalArgumentException
     *             if executor is null
     */
    public PeriodicTask(TimerGroup owner,
                        ScheduledExecutorService executor,
                        String details,
                        long interval) {

        super(owner, executor, details, interval);

       if(executor==null){
           throw new IllegalArgumentException("Executor must not be null");
       }
    }

    @Override
    public void cancelChildren() {
        // Cancel the owner's child timers before this one
        for(TimerGroup.Child childTimer: ((TimerGroup) owner).children.values()) {
            childTimer.timer.cancelChildren();
        }
        super.cancelChildren();
    }

    @Override
    public synchronized void start() {

        // Calling start while already running does nothing.
        if (running) {
           return;
        }

        startTime.set(BaseTimerTask.now());

        long timeInterval = interval.get();

        // With an interval of zero or less, startTime is still set, but running stays false and
        // nothing is scheduled.
        if (timeInterval > 0) {
            running = true;

            ExpiryTask expiry = new ExpiryTask((TimerGroup) owner, this);
            expiryTask = expiry;

            future = executor.schedule(expiry, timeInterval,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public synchronized void stop() {
        // A second stop, or a stop without a start, returns before touching the owner.
        if (!running) return;

        // Prevent future invocations of this task
        running = false;

        // Record the stop time
        setStopTime(BaseTimerTask.now());

        owner.resetTask(this);

        if (future != null) {
            // Passing true also interrupts a run that is already in progress.
            future.cancel(true);
        }
    }
}
