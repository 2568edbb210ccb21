/*
 * Schedules tasks and tells whether the caller runs on the dispatcher's thread; LooperDispatcher
 * binds both to one Looper.
 */
package unnamed;

import android.os.Looper;

public interface TaskDispatcher {

    boolean isCurrentThread();

    Poster schedule(SubscriberList task);

    public static class LooperDispatcher implements TaskDispatcher {

        private final Looper looper;

        public LooperDispatcher(Looper looper) {
            this.looper = looper;
        }

        @Override
        public Poster schedule(SubscriberList task) {
            return new LooperTask(task, looper, 10);
        }

        @Override
        public boolean isCurrentThread() {
            // Looper.myLooper() is null on a thread without a looper, so this returns false there.
            return looper == Looper.myLooper();
        }
    }
}
