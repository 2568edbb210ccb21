/*
 * A bounded FIFO that passes RTAData packets from producer threads to a consumer thread, guarded
 * by one ReentrantLock. write never blocks: when the queue is full it drops the oldest packet,
 * appends the new one and wakes one waiting reader. read waits on notEmpty until a packet is
 * present, then takes the head.
 */
package com.cloud.cyber;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BufferSendData {
    /**
     * Maximum packets held; with 60 queued, the 61st write evicts the first one written.
     */
    private final static int CAPACITY = 60;
    private Lock lock = new ReentrantLock();
    private Condition notEmpty = lock.newCondition();
    private Condition notFull = lock.newCondition();
    private LinkedList<RTAData> queue;

    public BufferSendData() {
        queue = new LinkedList<RTAData>();
    }


    public void write(RTAData t) {
        //1:add data into queue
        lock.lock();
        try {
            //if queue is full, we should delete the earliest data.
            if (queue.size() == CAPACITY) {
                queue.remove();
            }
            queue.offer(t);
            notEmpty.signal();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public RTAData read() {
        RTAData t = null;
        //1:get data from queue
        lock.lock();
        try {
            // The loop re-checks after each wake-up, so a spurious wake-up or another reader
            // taking the packet first cannot lead to remove() on an empty list.
            while (queue.isEmpty()) {
                notEmpty.await();
            }
            t = queue.remove();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt; t stays null
            // because nothing was removed.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } finally {
            lock.unlock();
            // any failure before the element was taken yields null
            return t;
        }
    }
}
