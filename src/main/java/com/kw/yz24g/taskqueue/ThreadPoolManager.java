/*
 * Wraps a ThreadPoolExecutor that is built on construction and rebuilt whenever it is found null,
 * shut down or terminated. execute checks the pool first, so a call after shutdown starts a fresh
 * pool rather than being handed to a stopped one.
 */
package com.kw.yz24g.taskqueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * use for: 线程池管理类
 * </pre>
 */
public class ThreadPoolManager {
    private final int corePoolSize = 5;
    private final int maxPoolSize = 10;
    private ThreadPoolExecutor executor;

    public ThreadPoolManager() {
        ensureExecutor();
    }

    /*
     * 该方法为自定义配置线程池的核心方法：线程池不存在或已关闭时重新创建
     */
    private void ensureExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            synchronized (ThreadPoolManager.class) {
                if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                    TimeUnit time_unit = TimeUnit.MILLISECONDS;
                    BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<Runnable>();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.DiscardPolicy();// 当某一个任务被线程池拒绝的时候会调用
                    // The work queue is an unbounded LinkedBlockingDeque, so extra work waits in
                    // the queue instead of adding threads. The pool therefore stays at the five
                    // core threads, and the 3000 ms keep-alive applies only to threads above that
                    // count.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                            3 * 1000L, time_unit, workQueue, threadFactory, rejectHandler);
                }
            }
        }
    }

    /*
     * 该方法为统一任务执行入口方法
     */
    public final void execute(Runnable r) {
        ensureExecutor();// 确保有可运行的线程池存在
        executor.execute(r);
    }

    /*
     * 关闭线程池方法
     */
    public final void shutdown() {
        // shutdownNow interrupts running tasks and drops the queued ones. The next execute call
        // replaces the pool through ensureExecutor.
        executor.shutdownNow();
    }
}
