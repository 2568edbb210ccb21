/*
 * Process-wide registry of StreamListeners, created lazily by getInstance(), that passes each
 * control-channel notice to every registered listener in the order they were added. The
 * copy-on-write list lets a listener add or remove listeners during a notice without breaking the
 * loop; such changes take effect from the next notice.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the StreamListeners and hands them the control channel's notices.
 */
public class ListenerHub {
    private static ListenerHub instance;
    private final List<StreamListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ListenerHub getInstance() {
        if (instance == null) {
            instance = new ListenerHub();
        }
        return instance;
    }

    public void addListener(StreamListener listener) {
        // Null and an already present listener are ignored, so a listener added twice is still
        // notified once per notice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StreamListener listener) {
        listeners.remove(listener);
    }

    public void reset() {
        listeners.clear();
    }

    public void notifyRotate(int direction) {
        for (StreamListener l : listeners) {
            l.onRotate(direction);
        }
    }

    public void notifyRenderReady() {
        for (StreamListener l : listeners) {
            l.onRenderReady();
        }
    }

    public void notifyRenderReady2() {
        for (StreamListener l : listeners) {
            l.onRenderReady2();
            l.onReadyRender2();
        }
    }

    public void notifyEndStream() {
        for (StreamListener l : listeners) {
            l.onStreamEnd();
            l.onEndStream();
        }
    }
}
