/*
 * Describes one subscriber class for an event bus by holding the class, an optional class of a
 * further descriptor and a boolean flag. It turns a method name and event type into a
 * SubscriberMethod by reflection. getEnclosing builds a fresh instance of the stored descriptor
 * class on every call. The two shorter find methods fill in defaults and delegate to the full one.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractSubscriberInfo implements TypeDescriptor {
    private final boolean checkSuperclass;
    private final Class subscriberClass;
    private final Class<? extends TypeDescriptor> superSubscriberInfoClass;

    public AbstractSubscriberInfo(Class subscriberClass2, Class<? extends TypeDescriptor> superSubscriberInfoClass2, boolean checkSuperclass2) {
        this.subscriberClass = subscriberClass2;
        this.superSubscriberInfoClass = superSubscriberInfoClass2;
        this.checkSuperclass = checkSuperclass2;
    }

    @Override
    public Class getRawClass() {
        return this.subscriberClass;
    }

    @Override
    public boolean isResolved() {
        return this.checkSuperclass;
    }

    @Override
    public TypeDescriptor getEnclosing() {
        if (this.superSubscriberInfoClass == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; either reflective failure is rethrown
            // unchecked, wrapping the original exception.
            return this.superSubscriberInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e2) {
            throw new RuntimeException(e2);
        }
    }

    public SubscriberMethod findDefaultSubscriberMethod(String name, Class<?> eventType) {
        // The defaults are POSTING mode, priority 0 and not sticky, the same as
        // findSubscriberMethodWithMode with POSTING.
        return findSubscriberMethod(name, eventType, ThreadMode.POSTING, 0, false);
    }

    public SubscriberMethod findSubscriberMethodWithMode(String name, Class<?> eventType, ThreadMode threadMode) {
        return findSubscriberMethod(name, eventType, threadMode, 0, false);
    }

    public SubscriberMethod findSubscriberMethod(String name, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod searches only this class, not inherited methods, and needs exactly
            // one parameter of the given type; anything else ends in EventBusException.
            Method method = this.subscriberClass.getDeclaredMethod(name, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + this.subscriberClass + ". Maybe a missing ProGuard rule?", e);
        }
    }
}
