/*
 * Supplies one lazily created shared TaskListener whose callbacks do nothing, for callers that
 * must pass a listener but ignore its events.
 */
package unnamed;

import javax.annotation.Nullable;

/**
 * Listener that has empty implementations.
 */
public class NoOpListener implements TaskListener {

    @Nullable
    private static NoOpListener instance;

    private NoOpListener() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized NoOpListener getInstance() {
        if (null == instance) {
            instance = new NoOpListener();
        }
        return instance;
    }

    @Override
    public void onPrepared(TaskItem aitem) {
    }

    @Override
    public void onError(TaskItem aitem) {
    }

}
