/*
 * Runs work on a shared thread pool and hands Worker results to the Android main thread through a
 * Handler bound to the main Looper. getInstance lazily creates one process-wide instance backed by
 * a cached pool. For a Worker, doInBackground runs on a pool thread and its result is posted to
 * onPostExecute. The task's done hook reacts to cancellation or interruption by calling abort and
 * then posting onCanceled. After shutdownNow the pool rejects new work, and getInstance keeps
 * returning that same stopped instance.
 */
package com.selnolix.logincenter.dataloader.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class AsyncExecutor {
    private final String TAG = AsyncExecutor.class.getSimpleName();
    private final ExecutorService mThreadPool;
    private static AsyncExecutor mInstance;
    private final Handler gHandler;

    private AsyncExecutor() {
        this(null);
    }

    private AsyncExecutor(ExecutorService threadPool) {
        if (threadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        } else {
            mThreadPool = threadPool;
        }
        gHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Get sinlgleton instance
     */
    public static AsyncExecutor getInstance() {
        if (mInstance == null) {
            synchronized (AsyncExecutor.class) {
                // The second check inside the lock stops a thread that waited on the lock from
                // building another instance.
                if (mInstance == null) {
                    mInstance = new AsyncExecutor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Post results to UI thread using the handler
     */
    private <T> T postResult(final Worker<T> worker, final T result) {
        // onPostExecute runs later on the main thread, and the value is also returned so that it
        // becomes the FutureTask's result for get().
        gHandler.post(new Runnable() {
            @Override
            public void run() {
                worker.onPostExecute(result);
            }
        });
        return result;
    }

    private <T> void postCancel(final Worker<T> worker) {
        gHandler.post(new Runnable() {
            @Override
            public void run() {
                worker.onCanceled();
            }
        });
    }

    public <T> FutureTask<T> execute(final Callable<T> callable) {
        FutureTask<T> future = new FutureTask<>(callable);
        mThreadPool.execute(future);
        return future;
    }

    public void execute(final Runnable callable) {
        mThreadPool.execute(callable);
    }

    public <T> FutureTask<T> execute(final Worker<T> worker) {
        final Callable<T> callable = new Callable<T>() {
            @Override
            public T call() throws Exception {
                // If doInBackground throws, nothing is posted and the exception reaches done() as
                // an ExecutionException.
                return postResult(worker, worker.doInBackground());
            }
        };
        FutureTask<T> future = new FutureTask<T>(callable) {
            @Override
            public void done() {
                // done() runs on whichever thread completes or cancels the task, and get() does
                // not block here because the task has already finished.
                try {
                    get();
                } catch (InterruptedException | CancellationException exception) {
                    LogUtil.vChen(TAG, exception.getMessage());
                    // abort runs on the current thread first, and onCanceled is then queued for
                    // the main thread.
                    worker.abort();
                    postCancel(worker);
                    exception.printStackTrace();
                } catch (ExecutionException exception) {
                    LogUtil.vChen(TAG, exception.getMessage());
                    exception.printStackTrace();
                    // This is thrown out of done() on the pool thread, so the failure becomes an
                    // uncaught exception there instead of reaching the caller of execute.
                    throw new RuntimeException("An error occurred while executing doInBackground()", exception.getCause());
                }
            }
        };
        mThreadPool.execute(future);
        return future;
    }

    public synchronized void shutdownNow() {
        if (mThreadPool != null && !mThreadPool.isShutdown()) {
            mThreadPool.shutdownNow();
        }
    }

    /**
     * Subclasses must supply doInBackground and onPostExecute, while onCanceled and abort do
     * nothing unless overridden.
     */
    public static abstract class Worker<T> {
        public abstract T doInBackground();

        public abstract void onPostExecute(T result);

        public void onCanceled() {
        }

        public void abort() {
        }
    }
}
