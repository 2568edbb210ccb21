/*
 * Runs Tasker objects from one FIFO queue on whichever thread calls run(). addTask can be called
 * from any thread and appends under the lock. run() loops without sleeping and takes and executes
 * one task at a time while the queue is non-empty. stop() ends the loop at its next check and
 * drops the pending tasks.
 */
package com.kw.yz24g.remote30;

import com.kw.yz24g.task.Tasker;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class TaskQueue implements Runnable{
	private volatile  boolean running=true;
	private Lock lock=null;
	private Condition notEmpty=null;
	private Queue<Tasker> tasks=null;
	
	public TaskQueue() {
		lock=new ReentrantLock();
		notEmpty=lock.newCondition();
		tasks=new LinkedList<Tasker>();
	}
	
	/**
	 * Returns null if stop() emptied the queue after run() checked it, and run() skips a null
	 * result.
	 */
	private Tasker takeTask() {
		lock.lock();
		try{
			return tasks.poll();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			lock.unlock();
		}
		return null;
	}
	
	/**
	 * A task already taken by run() still executes. Tasks added afterwards are queued but never
	 * run.
	 */
	public final void stop() {
		running=false;
		lock.lock();
		try{
			if(!tasks.isEmpty()){
				tasks.clear();
			}
		}finally {
			lock.unlock();
		}
	}

    @Override
    public final void run() {
		while(running){
			if(!tasks.isEmpty()){
				Tasker task=takeTask();
				if(task!=null){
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
