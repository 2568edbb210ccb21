/*
 * Keeps one process-wide map from integer type ids to sets of handlers, and passes requests or
 * responses to every handler registered under an id. The single instance is created lazily with
 * double-checked locking. Every method is synchronized on it, so registration and dispatch never
 * interleave across threads. Handler sets are copy-on-write, so a handler that unregisters itself
 * during dispatch does not break the running iteration.
 */
package com.selnolix.logincenter.eventbus;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件总线，采用单例设计，保存所有的事件。
 * 对于每个业务会有不同的TypeId，根据TypeId进行事件的注册和通知
 */
public class EventBus {
    private SparseArray<Set<IEventHandler>> mEventQueue;
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile EventBus mInstance;
	
    /**
     * 获得事件总线实例
     *
     * @return 事件总线实例
     */
    public static EventBus getInstance() {
        if (mInstance == null) {
            synchronized (EventBus.class) {
                if (mInstance == null) {
                    mInstance = new EventBus();
                }
            }

        }
        return mInstance;
    }
	
    /**
	 * 默认的构造器
	 */
    private EventBus(){
        this.mEventQueue = new SparseArray<>();
    }

    /**
     * 注册事件的handler
     * @param typeId 事件id
     * @param eventHandler 事件处理器
     */
    public synchronized void register(int typeId, IEventHandler eventHandler){
        if(this.mEventQueue.get(typeId) == null){
            Set<IEventHandler> set = new CopyOnWriteArraySet<>();
            set.add(eventHandler);
            this.mEventQueue.append(typeId,set);
        }else{
            // Duplicate registrations are skipped, so each handler sits at most once under an id.
            if(!this.mEventQueue.get(typeId).contains(eventHandler)) {
                this.mEventQueue.get(typeId).add(eventHandler);
            }
        }
    }

    /**
     * 取消typeId下的所有事件
     * @param typeId 事件id
     */
    public synchronized void unRegister(int typeId) {
		// Drops the whole handler set for the id; an unknown id is a no-op.
		this.mEventQueue.remove(typeId);
	}
	
    /**
     * 根据typeId取消对应的事件
     * @param typeId 事件id
     */
    public synchronized void unRegister(int typeId, IEventHandler eventHandler) {
		// Unknown ids are ignored. An emptied set stays in the map, which is why the checks below
		// test for emptiness.
		if (this.mEventQueue.get(typeId) == null)
			return;
        this.mEventQueue.get(typeId).remove(eventHandler);
	}

    /**
     * 判断typeId已有注册，且其中不包含该事件处理器
     * @param typeId 事件id
     * @param eventHandler 事件处理器
     * @return 判断结果
     */
    public synchronized boolean containHandler(int typeId, IEventHandler eventHandler){
        Set<IEventHandler> set = get(typeId);
        // Gives true only when the id has a set, even an empty one, that lacks this handler. An
        // unknown id or an already registered handler gives false.
        return set != null && !set.contains(eventHandler);
    }

    /**
     * 判断是否包含特定的typeId
     * @param typeId 事件id
     * @return 是否包含
     */
    public synchronized boolean containHandler(int typeId) {
        Set<IEventHandler> set = get(typeId);
        // Handlers removed one by one leave an empty set behind, so the emptiness test is what
        // makes such an id report false.
        return set != null && !set.isEmpty();
    }
    
    /**
     * 获取事件typeId的所有注册事件
     * @param typeId 事件id
     */
    public synchronized Set<IEventHandler> get(int typeId) {
        // Returns the live set, not a copy; changing it changes the registrations.
        return this.mEventQueue.get(typeId);
	}

    /**
     * 通知typeId下的所有事件处理器处理请求
     * @param typeId 事件id
     * @param baseReq 请求
     */
    public synchronized void notifyHandlerReq(int typeId,BaseReq baseReq) {
        if (this.mEventQueue.get(typeId) == null)
            return;

        Iterator<IEventHandler> eventHandlerIterator = this.mEventQueue.get(typeId).iterator();
        while (eventHandlerIterator.hasNext()){
            IEventHandler eventHandler = eventHandlerIterator.next();
            // Handlers run on the caller's thread while the bus lock is held, so a slow handler
            // delays bus calls from other threads.
            eventHandler.onReq(baseReq);
        }
    }
    /**
     * 通知typeId下的所有事件处理器处理响应
     * @param typeId 事件id
     * @param baseResp 响应
     */
    public synchronized void notifyHandlerReq(int typeId,BaseResp baseResp) {
        // Same walk as the request overload, but it calls onResp; Java picks the overload by the
        // static type of the argument.
        if (this.mEventQueue.get(typeId) == null)
            return;

        Iterator<IEventHandler> eventHandlerIterator = this.mEventQueue.get(typeId).iterator();
        while (eventHandlerIterator.hasNext()){
            IEventHandler eventHandler = eventHandlerIterator.next();
            eventHandler.onResp(baseResp);
        }
    }
}
