/*
 * Keeps, for each business id, an ordered set of observers in one process-wide instance. register
 * creates the set when an id gets its first observer, unRegister removes from it, and get hands
 * out the live set itself. The map is guarded by the instance lock, while each set is a
 * synchronized set, so code that iterates one should lock on that set.
 */
package com.selnolix.logincenter.dataloader.base;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The observers registered for each business id (see RequestManager.sendRequest).
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<Integer, Set<Observer>> observers = new HashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /** The observers of a business id, or null when none ever registered. */
    public synchronized Set<Observer> get(int businessID) {
        return observers.get(businessID);
    }

    public synchronized void register(int businessID, Observer observer) {
        Set<Observer> set = observers.get(businessID);
        if (set == null) {
            // LinkedHashSet keeps registration order and ignores a second register of the same
            // observer; the synchronized wrapper lets get's callers use the set outside this lock.
            set = Collections.synchronizedSet(new LinkedHashSet<Observer>());
            observers.put(businessID, set);
        }
        set.add(observer);
    }

    public synchronized void unRegister(int businessID, Observer observer) {
        Set<Observer> set = observers.get(businessID);
        // An emptied set stays in the map, so get then returns an empty set rather than null.
        if (set != null) {
            set.remove(observer);
        }
    }
}
