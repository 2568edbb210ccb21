package unnamed;

import com.draletro.play.api.LightPlayView;

/**
 * The play view whose stream is running, registered by startStream and cleared by stopStream.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private LightPlayView current;

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(LightPlayView view) {
        current = view;
    }

    public synchronized void unregister() {
        current = null;
    }

    public synchronized LightPlayView getCurrent() {
        return current;
    }
}
