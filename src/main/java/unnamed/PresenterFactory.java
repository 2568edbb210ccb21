/*
 * Builds a SimpleLifecycleCallbacks by loading a class by name and calling its first public
 * constructor with the activity and target; isSupported always returns false.
 */
package unnamed;

import android.app.Activity;

import java.lang.reflect.Constructor;

/**
 * Creates a presenter by reflection.
 */
public class PresenterFactory {

    public static boolean isSupported() {
        return false;
    }

    public static SimpleLifecycleCallbacks createPresenter(Activity activity, final PresenterView target) {
        final Class<? extends SimpleLifecycleCallbacks> bindingClass;
        try {
            bindingClass = ((Class<? extends SimpleLifecycleCallbacks>) Class.forName("yh1"));
            Constructor constructor = bindingClass.getConstructors()[0];
            return ((SimpleLifecycleCallbacks) constructor.newInstance(activity, target));
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
