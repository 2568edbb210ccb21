package unnamed;

/**
 * The SDK's event bus (SdkEventBusImpl): subscribers are registered per event class.
 */
public interface SdkEventBus {
    /** Delivers at once on the caller's thread. */
    void postNow(Object event);

    void registerHandler(Class<?> cls, Object subscriber);

    void unregisterHandler(Class<?> cls, Object subscriber);

    /** Delivers later on the main thread. */
    void postOnMainThread(Object event);

    default void post(Object event) {
        postNow(event);
    }

    /** Subscribes subscriber to events of cls. */
    default void register(Class<?> cls, Object subscriber) {
        registerHandler(cls, subscriber);
    }

    /** Unsubscribes subscriber from events of cls. */
    default void unregister(Class<?> cls, Object subscriber) {
        unregisterHandler(cls, subscriber);
    }
}
