/*
 * Routes event objects to the subscribers registered for the event's exact runtime class, kept in
 * a concurrent map from class to SubscriberList. A lazily created singleton is shared through
 * getInstance until releaseInstance drops it; the next getInstance then creates a fresh, empty
 * bus. Posting first checks that the event's direct superclass has BaseEvent's simple name. It
 * then delivers either on the caller's thread or through the main looper. Delivery and unregister
 * failures are logged, not thrown, and registering the same subscriber twice for a class adds it
 * once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide dispatcher keyed by exact event class. Each class maps to one SubscriberList list of
 * subscribers.
 */
public class SdkEventBusImpl implements SdkEventBus {
    private static SdkEventBus instance;
    /**
     * Keys match exact classes, so a subscriber registered for a base class does not receive
     * events of its subclasses.
     */
    public ConcurrentHashMap<Class<?>, SubscriberList> subscribers = new ConcurrentHashMap<>();

    /**
     * The check and the creation run under the class lock, so concurrent first calls get one
     * instance; releaseInstance takes the same lock.
     */
    public static SdkEventBus getInstance() {
        synchronized (SdkEventBusImpl.class) {
            if (instance == null) {
                instance = new SdkEventBusImpl();
                Logger3.log(3, "EventSystem", "API-> createInstance");
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        synchronized (SdkEventBusImpl.class) {
            if (instance != null) {
                Logger3.log(3, "EventSystem", "API-> releaseInstance");
                // Only the static reference is cleared, so code that already holds the old bus
                // keeps using it and its subscribers.
                instance = null;
            }
        }
    }

    @Override
    public void postNow(Object obj) {
        postInternal(obj, false);
    }

    @Override
    public void unregisterHandler(Class<?> cls, Object obj) {
        SubscriberList subscriberList = getSubscriberList(cls);
        if (subscriberList != null) {
            try {
                // Removing a subscriber that is not registered is only logged, and exceptions from
                // the list are caught and logged. A class with no list does nothing at all.
                if (subscriberList.isRegistered(obj)) {
                    subscriberList.removeSubscriber(obj);
                    Logger3.log(3, "EventSystem", "API-> unregister event: " + cls.getSimpleName() + " by " + DeviceInfoUtils.getSimpleClassName(obj));
                } else {
                    Logger3.log(3, "EventSystem", "API-> unregister event but not registered: " + cls.getSimpleName() + " by " + DeviceInfoUtils.getSimpleClassName(obj));
                }
            } catch (Exception e) {
                Logger3.log(6, "EventSystem", "API-> unregister event " + cls.getSimpleName() + " by " + DeviceInfoUtils.getSimpleClassName(obj) + ",exception:" + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void registerHandler(Class<?> cls, Object obj) {
        try {
            SubscriberList subscriberList = getOrCreateSubscriberList(cls);
            if (!subscriberList.isRegistered(obj)) {
                subscriberList.addSubscriber(obj);
                Logger3.log(3, "EventSystem", "API-> register event " + cls.getSimpleName() + " by " + DeviceInfoUtils.getSimpleClassName(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.log(6, "EventSystem", "API-> register event " + cls.getSimpleName() + " by " + DeviceInfoUtils.getSimpleClassName(obj) + ",exception:" + e.getMessage());
        }
    }

    @Override
    public void postOnMainThread(Object obj) {
        postInternal(obj, true);
    }

    public SubscriberList getOrCreateSubscriberList(Class<?> cls) {
        // containsKey and put are separate calls, guarded only by the lock of callers such as
        // registerHandler.
        if (!this.subscribers.containsKey(cls)) {
            this.subscribers.put(cls, new SubscriberList());
        }
        return this.subscribers.get(cls);
    }

    /**
     * With onMainThread true, delivery is queued on the main looper and runs later. Otherwise subscribers run
     * on the caller's thread before this returns. Invalid events are logged and dropped.
     */
    public void postInternal(final Object obj, boolean onMainThread) {
        if (!isValidEvent(obj)) {
            Logger3.log(6, "EventSystem", "the event posting is not valid event:" + obj.toString());
        } else if (onMainThread) {
            // A new Handler is made for each post, and delivery runs later on the main thread,
            // after this method has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SdkEventBusImpl.this.deliverEvent(obj);
                }
            });
        } else {
            deliverEvent(obj);
        }
    }

    public SubscriberList getSubscriberList(Class<?> cls) {
        if (this.subscribers.containsKey(cls)) {
            return this.subscribers.get(cls);
        }
        return null;
    }

    public void deliverEvent(Object obj) {
        String message;
        SubscriberList subscriberList = getSubscriberList(obj.getClass());
        if (subscriberList != null) {
            // The event is read as a BaseEvent only for its logEnabled flag; the error logs below
            // are written whatever that flag says.
            if (((BaseEvent) obj).logEnabled) {
                Logger3.log(3, "EventSystem", "API-> post event " + obj.toString());
            }
            try {
                subscriberList.post(obj);
                return;
            } catch (Exception e) {
                message = "API-> post event " + obj.toString() + ",exception:" + e.getMessage();
            }
        } else {
            // When no list exists for the event's class, the event is dropped and logged at error
            // level.
            message = "API-> post event " + obj.toString() + ", but no subscriber!!!";
        }
        Logger3.log(6, "EventSystem", message);
    }

    public boolean isValidEvent(Object obj) {
        Class<?> superclass = obj.getClass().getSuperclass();
        // Only the direct superclass is checked, and only by simple name. For example, A extends
        // BaseEvent passes, but B extends A does not.
        return superclass != null && superclass.getSimpleName().equals(BaseEvent.class.getSimpleName());
    }
}
