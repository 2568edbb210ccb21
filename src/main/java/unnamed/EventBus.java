/*
 * Publish/subscribe contract: handlers register per event class, post sends an event to them, and
 * unregister drops every registration of a handler.
 */
package unnamed;

public interface EventBus {
    /**
     * 对一个订阅者取消所有事件的注册
     */
    void unregister(Object handler);

    /**
     * 对一个订阅者进行注册事件, 那么这个订阅者就会接受到这个事件
     */
    void registerHandler(Class<?> eventType, Object handler);

    /**
     * 对一个订阅者取消事件的注册, 那么这个订阅者就不会再接受到这个事件
     */
    void unregisterHandler(Class<?> eventType, Object handler);

    /**
     * 发送一个事件
     */
    void post(Object event);
}
