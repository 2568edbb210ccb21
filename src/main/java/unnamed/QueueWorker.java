/*
 * Runs polled tasks in turn until isDone reports true.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class QueueWorker extends ExecutorBase {

    public QueueWorker(TaskQueue queue, ThreadFactory tf){
        super(queue, tf, true);
    }

    @Override
    public void workLoop() {
        do {
            Runnable task = pollTask();
            if (task != null) {
                task.run();
                // finishTask follows each task that ran; a task that throws skips it.
                finishTask();
            }
        } while (!isDone());
    }

}
