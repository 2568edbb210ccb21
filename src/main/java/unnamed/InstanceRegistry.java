/*
 * Keeps one lazily created instance per BaseService subclass. Each instance is built through the
 * class's no-argument constructor by reflection and is shared by later calls for the same class.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class InstanceRegistry {
    /**
     * Cache of created instances. It is also the lock, so concurrent first calls for the same type
     * create only one object.
     */
    private static HashMap<Class<? extends BaseService>, BaseService> instances
            = new HashMap<Class<? extends BaseService>, BaseService>();

    private static final String tag = "HttpDnsService";

    /**
     * Returns null when construction fails. The exception message is logged under tag and nothing
     * is cached, so the next call for that type tries again. setAccessible lets a private
     * constructor be used.
     */
    public static BaseService getInstance(Class<? extends BaseService> type) {
        BaseService instance = null;

        if (instance == null) {
            synchronized (instances) {
                instance = instances.get(type);
                if (instance == null) {
                    try {
                        Constructor<? extends BaseService> constructor = type.getDeclaredConstructor();

                        constructor.setAccessible(true);

                        instance = constructor.newInstance();
                        instances.put(type, instance);

                    } catch (NoSuchMethodException e) {
                        AppLog2.v(tag, e.getMessage());
                    } catch (IllegalAccessException e) {
                        AppLog2.v(tag, e.getMessage());
                    } catch (InstantiationException e) {
                        AppLog2.v(tag, e.getMessage());
                    } catch (InvocationTargetException e) {
                        AppLog2.v(tag, e.getMessage());
                    }
                }
            }
        }

        return instance;
    }
}
