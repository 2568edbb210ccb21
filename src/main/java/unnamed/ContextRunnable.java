/*
 * Wraps a context and a callback so that a later run() hands both to TaskRunner.runTask, wherever
 * a Runnable is expected.
 */
package unnamed;

import android.content.Context;

public final class ContextRunnable implements Runnable {
    public final Context context;
    public final TaskCallback callback;

    public ContextRunnable(Context context, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskRunner.runTask(this.context, this.callback);
    }
}
