/*
 * Wraps the default EventBus as a singleton. post() delivers an event to the registered
 * subscribers, and register and unregister check registration first, so a repeated call does
 * nothing.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 界面事件分发：事件经应用的 EventBus（org.greenrobot）投递给带 @Subscribe 的方法；
 * 注册一个没有订阅方法的对象时不报错，只记日志。
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public static EventDispatcher getDefault() {
        return INSTANCE;
    }

    /** 测速结果（LatencyReport）的接收者 */
    public interface Callback {
        void onResult(LatencyReport report);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        // EventBus throws if a subscriber is registered twice, so a subscriber that is already
        // registered is skipped.
        if (bus.isRegistered(subscriber)) {
            return;
        }
        try {
            bus.register(subscriber);
        } catch (EventBusException e) {
            // EventBus throws when the subscriber's class has no @Subscribe methods; that case is
            // logged here instead of failing the caller.
            Logger3.debug("EventDispatcher", subscriber.getClass().getSimpleName() + " has no subscriber methods");
        }
    }

    public void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }
}
