package com.kw.yz24g.task;

/**
 * One job of a task queue, run on the queue's thread.
 */
public interface Tasker {

    void execute();
}
