/*
 * Wraps an Executor so that tasks submitted while paused wait in a FIFO queue and are handed on in
 * submission order on resume. Every public method synchronizes on this instance, so the flag and
 * the queue change together.
 */
package unnamed;

import com.facebook.common.internal.Preconditions;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Executor;

public class PausableExecutor {
    private final Executor executor;
    private boolean paused = false;
    private final Deque<Runnable> pendingTasks;

    public PausableExecutor(Executor executor) {
        this.executor = Preconditions.checkNotNull(executor);
        pendingTasks = new ArrayDeque<>();
    }

    public synchronized void removePendingTask(Runnable task) {
        // Removes only the first equal queued task, and has no effect once the task has been
        // handed to the executor.
        pendingTasks.remove(task);
    }

    public synchronized boolean isPaused() {
        return paused;
    }

    public synchronized void execute(Runnable task) {
        if (paused) {
            pendingTasks.add(task);
        } else {
            executor.execute(task);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        drainPendingTasks();
    }

    /**
     * Called only from resume while holding the lock, and pop takes from the head while add
     * appends at the tail, so order is kept.
     */
    private void drainPendingTasks() {
        while (!pendingTasks.isEmpty()) {
            executor.execute(pendingTasks.pop());
        }
        pendingTasks.clear();
    }
}
