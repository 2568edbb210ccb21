/*
 * All callers share EventBus.getDefault(), so a subscriber registered here receives what is posted
 * here; postSticky also keeps the latest event of its type for subscribers that register later.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Static shortcuts to the default EventBus.
 */
public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
