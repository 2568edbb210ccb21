/*
 * Bounded first-in first-out queue of ints shared between threads: write blocks while 1000 values
 * are held and read blocks while none are, with one lock and two conditions waking the opposite
 * side after each change.
 */
package com.cloud.cyber.jni;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Buffer { //缓冲区
   private LinkedList<Integer> queue;       // 仓库，用于存放用户存放和取的数据
   private static final int CAPACITY = 1000; // 缓冲区大小
   // 创建锁和等待队列
   private final Lock lock = new ReentrantLock();
   private final Condition notEmpty = lock.newCondition();
   private final Condition notFull = lock.newCondition();
     
   public Buffer() {
       queue = new LinkedList<Integer>();
   }
   // 读取缓冲区，仓库数据-1之后 需要唤醒put线程
   public int read() {
       lock.lock();
       int date = 0;
       try {
           // A loop rather than an if, so a wakeup that still finds the queue empty waits again.
           while (queue.isEmpty()) {
               notEmpty.await();
           }
           date = queue.remove();
           notFull.signal();
       } catch (InterruptedException e) {
           // Restores the interrupt flag before rethrowing unchecked; nothing is removed in that
           // case.
           Thread.currentThread().interrupt();
           throw new RuntimeException(e);
       } finally {
           lock.unlock();
       }
       return date;
   }
   // put进程写入缓冲区
   public void write(int date) {
       lock.lock();
       try {
           while (queue.size() == CAPACITY) {
               notFull.await();
           }
           queue.offer(date);
           notEmpty.signal();
       } catch (InterruptedException e) {
           Thread.currentThread().interrupt();
           throw new RuntimeException(e);
       } finally {
           lock.unlock();
       }
   }
}
