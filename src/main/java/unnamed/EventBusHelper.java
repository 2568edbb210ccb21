package unnamed;

/**
 * Static shortcuts to the EventBus5 singleton.
 */
public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus5.getInstance().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus5.getInstance().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus5.getInstance().post(event);
    }

    public static void postSticky(Object event) {
        EventBus5.getInstance().postSticky(event);
    }
}
