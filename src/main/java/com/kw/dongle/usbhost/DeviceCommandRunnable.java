/*
 * Runs a worker loop that executes Tasker objects from three FIFO queues, but only while the
 * controller reports a connection. Producers on any thread call addPrimary, addSecondary or
 * addTertiary, and every queue change goes through one ReentrantLock. On each pass, a disconnected
 * controller gets one connect attempt and a 1 s pause if it is still down, and queued work waits.
 * A connected pass takes at most one task from each queue, in the order primary, secondary,
 * tertiary, so a long primary queue cannot hold back the other two. stop() ends the loop at its
 * next check and drops every pending task.
 */
package com.kw.dongle.usbhost;

import com.kw.yz24g.task.DisableSysKeyboardTasker;
import com.kw.yz24g.task.Tasker;
import com.kw.keyboard.util.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** Runs the queued tasks while the controller is connected.
 * 
 */
public final class DeviceCommandRunnable implements Runnable {
	/**
	 * Volatile so that a stop() call from another thread is seen at the run loop's next check.
	 */
	private volatile boolean running=true;
	/**
	 * LinkedList is not thread-safe, so every add, poll, clear and iteration on the three queues
	 * happens under this lock.
	 */
	private Lock lock=null;
	private Condition notEmpty=null;
	private Queue<Tasker> primaryQueue=null;
	private Queue<Tasker> secondaryQueue=null;
	private Queue<Tasker> tertiaryQueue=null;
	
	private KwUsbManager controller;
	
	private boolean paused=false;
	
	public DeviceCommandRunnable(KwUsbManager mKwUsb) {
		lock = new ReentrantLock();
		notEmpty = lock.newCondition();
		primaryQueue = new LinkedList<Tasker>();
		secondaryQueue = new LinkedList<Tasker>();
		tertiaryQueue = new LinkedList<Tasker>();
		
		this.controller=mKwUsb;
	}

	/**
	 * Returns null when the queue is empty. This can happen if stop() or clearSecondary() empties
	 * a queue after run() checked it, and run() guards each result against null.
	 */
	private Tasker pollPrimary() {
		lock.lock();
		try{
			return primaryQueue.poll();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			lock.unlock();
		}
		return null;
	}
	
	private Tasker pollSecondary() {
		lock.lock();
		try{
			return secondaryQueue.poll();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			lock.unlock();
		}
		return null;
	}
	
	private Tasker pollTertiary() {
		lock.lock();
		try{
			return tertiaryQueue.poll();
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			lock.unlock();
		}
		return null;
	}

	
	/**
	 * running is cleared before the queues are emptied. A task that run() has already polled still
	 * executes, and a task added after this call is queued but never run.
	 */
	public final void stop(){
		running=false;
		lock.lock();
		try{
		if(!primaryQueue.isEmpty()){
			primaryQueue.clear();
		}
		if(!secondaryQueue.isEmpty()){
			secondaryQueue.clear();
		}
		if(!tertiaryQueue.isEmpty()){
			tertiaryQueue.clear();
		}
		}finally {
			lock.unlock();
		}
	}

	/**
	 * Appends at the tail, so tasks in one queue run in the order they were added.
	 */
	public final void addSecondary(Tasker task){
		lock.lock();
		secondaryQueue.add(task);
		notEmpty.signal();
		lock.unlock();
	}

	/**
	 * Drops only pending secondary tasks. A task already polled by run() still executes.
	 */
	public final void clearSecondary(){
		lock.lock();
		try{
		if(!secondaryQueue.isEmpty()){
			secondaryQueue.clear();
		}
		}finally {
			lock.unlock();
		}
	}
	
	public final void addTertiary(Tasker task){
		lock.lock();
		tertiaryQueue.add(task);
		notEmpty.signal();
		lock.unlock();
	}
	
	public final void addPrimary(Tasker task){
		lock.lock();
		primaryQueue.add(task);
		notEmpty.signal();
		lock.unlock();
	}

	/**
	 * Each element of secondaryQueue is cast to DisableSysKeyboardTasker, so that queue must hold only
	 * that type.
	 */
	public final void removeByDeviceId(int id){
		// Iterator.remove lets entries be dropped during the walk without a
		// ConcurrentModificationException. Every match is removed: for queued ids 3, 5, 3 and id
		// 3, only the task for 5 is left.
		lock.lock();
		try{
    	if(!secondaryQueue.isEmpty()){
    		Iterator<Tasker> it = secondaryQueue.iterator();
    		while(it.hasNext()){
    			DisableSysKeyboardTasker task = (DisableSysKeyboardTasker)it.next();
    			if(task.getDeviceId() == id){
    				LogUtils.i("remove deviceId:" + id);
        			it.remove();
    			}
    		}
    	}
		}finally {
			lock.unlock();
		}
    }

	@Override
	public final void run() {
		while (running) {
			if(paused){
				try {
					LogUtils.v("CheckThread wait");
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			boolean isConnect=controller.isConnected();
			if(!isConnect){
				controller.connect();

				//check connect again
				isConnect=controller.isConnected();

				//sleep 1000ms
				if(!isConnect){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Skips the queue work even when connect() succeeded, so tasks start on the next
				// pass, which then needs no sleep.
				continue;
			}
			
		    boolean emptyTasks=primaryQueue.isEmpty() && secondaryQueue.isEmpty() && tertiaryQueue.isEmpty();
		    
		    if(emptyTasks){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    }else{
				// One task per queue per pass. With three primary tasks and one tertiary task,
				// pass one runs P1 and T1, then P2, then P3.
				if (!primaryQueue.isEmpty()) {
				   Tasker primary = pollPrimary();
				   if (primary != null) primary.execute();
			   }

              if (!secondaryQueue.isEmpty()) {
				   Tasker secondary = pollSecondary();
				   if (secondary != null) secondary.execute();
				}

                if (!tertiaryQueue.isEmpty()) {
				    Tasker tertiary = pollTertiary();
				    if (tertiary != null) tertiary.execute();
				}
			}			
		}
	}
}
