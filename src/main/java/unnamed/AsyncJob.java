/*
 * Runs a job in three steps: onPrepare is posted to the main-thread executor, doWork runs on the
 * disk-IO executor, and its return value is then posted back to the main thread for onResult.
 */
package unnamed;

public abstract class AsyncJob<T> {
    public abstract T doWork();
    public abstract void onPrepare();
    public abstract void onResult(T input);

    public void execute() {
        // onPrepare and doWork are queued on different executors, so doWork can start before
        // onPrepare has run.
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                onPrepare();
            }
        });

        // execute work on background thread
        AppExecutors.getDiskIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // input is final so the inner Runnable can capture it; a null returned by doWork
                // is passed to onResult unchanged.
                final T input = doWork();
                // and then post the result back
                AppExecutors.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        onResult(input);
                    }
                });
            }
        });
    }
}
