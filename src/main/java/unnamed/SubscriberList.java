/*
 * Delivers an event to each registered subscriber by reflection. Every post scans for public
 * one-argument methods that accept the event and carry the greenrobot or the local Subscribe
 * annotation.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SdkEventBusImpl 里某一事件类的订阅者列表：
 * post 把事件交给各订阅者带 @Subscribe 且参数类型相符的方法（threadMode 为 MAIN 时转到主线程）。
 */
public class SubscriberList {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The list is copy-on-write, so post loops over a snapshot and a handler may register or
     * unregister without breaking the loop.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void addSubscriber(Object subscriber) {
        // The equality check keeps a subscriber from being added twice, which would deliver each
        // event to it twice.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void removeSubscriber(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // isInstance also matches supertypes, so a method taking Object receives every
                // event.
                if (types.length != 1 || !types[0].isInstance(event)) {
                    continue;
                }
                ThreadMode mode;
                // The greenrobot annotation wins when both are present, and a method with neither
                // is skipped.
                org.greenrobot.eventbus.Subscribe s = method.getAnnotation(org.greenrobot.eventbus.Subscribe.class);
                if (s != null) {
                    mode = s.threadMode();
                } else {
                    Subscribe u = method.getAnnotation(Subscribe.class);
                    if (u == null) {
                        continue;
                    }
                    mode = u.threadMode();
                }
                // Only a MAIN method reached from a background thread is posted to the main
                // looper; all other cases run at once on the caller's thread.
                if (mode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    MAIN.post(() -> invoke(method, subscriber, event));
                } else {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // This unwraps the handler's own exception; when delivery is synchronous, the throw
            // also stops the remaining deliveries of this post.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            throw new RuntimeException("event delivery to " + subscriber.getClass().getSimpleName() + " failed", cause);
        }
    }
}
