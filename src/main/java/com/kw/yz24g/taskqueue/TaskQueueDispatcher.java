/*
 * Runs queued taskers one at a time, in the order they were added, on whichever thread runs this
 * Runnable. addTask appends under the lock and pollTask removes under the same lock. run polls in
 * a loop; when the queue looks empty it sleeps one second before checking again. A task added to
 * an empty queue can therefore wait up to about a second before it starts.
 */
package com.kw.yz24g.taskqueue;

import com.kw.yz24g.task.Tasker;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskQueueDispatcher implements Runnable {

    private volatile boolean running = true;

    private Lock lock = null;
    private Condition notEmpty = null;
    private Queue<Tasker> tasks = null;

    public TaskQueueDispatcher() {
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        tasks = new LinkedList<>();
    }

    private Tasker pollTask() {
        lock.lock();
        try {
            return tasks.poll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return null;
    }

    @Override
    public final void run() {
        while (running) {
            if (tasks.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                if (!tasks.isEmpty()) {
                    Tasker task = pollTask();
                    // execute runs on this loop's own thread, so a tasker's one-second pause
                    // delays every task queued behind it.
                    task.execute();

                }
            }
        }
    }

    public final void addTask(Tasker task) {
        lock.lock();
        tasks.add(task);
        notEmpty.signal();
        lock.unlock();
    }
}
