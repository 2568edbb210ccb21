package unnamed;

import android.app.Activity;

/**
 * The pointer lifecycle of a running stream: the pointer icon controller where the system
 * supports it (API 24+), else a lifecycle that does nothing.
 */
public class LifecycleFactory {

    public static SimpleLifecycleCallbacks create(Activity activity, PresenterView view) {
        if (activity != null && PointerIconController.isPointerIconSupported()) {
            return new PointerIconController(activity);
        }
        return new SimpleLifecycleCallbacks() {
        };
    }
}
