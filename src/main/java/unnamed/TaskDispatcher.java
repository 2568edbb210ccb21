package unnamed;

import android.os.Looper;

public interface TaskDispatcher {

    boolean isCurrentThread();

    Poster schedule(EventBus5 task);

    public static class LooperDispatcher implements TaskDispatcher {

        private final Looper looper;

        public LooperDispatcher(Looper looper) {
            this.looper = looper;
        }

        @Override
        public Poster schedule(EventBus5 task) {
            return new LooperTask(task, looper, 10);
        }

        @Override
        public boolean isCurrentThread() {
            return looper == Looper.myLooper();
        }
    }
}
