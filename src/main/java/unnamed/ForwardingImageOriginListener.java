package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A FrameListener that forwards calls to a list of FrameListeners.
 *
 */
public class ForwardingImageOriginListener implements FrameListener {
    private static final String TAG = "ForwardingImageOriginListener";

    // list of listeners that this forwarding listener delegates on
    private final List<FrameListener> listeners;

    /**
     * The set is copied, so later changes to it do not reach this listener.
     */
    public ForwardingImageOriginListener(Set<FrameListener> listeners) {
        this.listeners = new ArrayList<FrameListener>(listeners);
    }

    public ForwardingImageOriginListener(FrameListener... listeners) {
        this.listeners = new ArrayList<FrameListener>(listeners.length);
        Collections.addAll(this.listeners, listeners);
    }

    @Override
    public synchronized void onImageLoaded(String imageUri, int origin, boolean success) {
        // iterate over all the delegate listeners and notify each one
        int size = listeners.size();
        // Add and remove take the same lock, so other threads cannot change the list during this
        // loop.
        for (int i = 0; i < size; i++) {
            FrameListener listener = listeners.get(i);
            // Nulls can enter through either constructor or through addListener.
            if (listener == null) continue;
            // A failing delegate is only logged, so the remaining delegates are still notified.
            try{
                listener.onImageLoaded(imageUri, origin,success);
            } catch (Exception e) {
                LogUtil2.v(TAG, "InternalListener exception in onImageLoaded", e);
            }
        }
    }

    /**
     * 添加一个监听
     *
     * @param listener 新的监听
     */
    public synchronized void addListener(FrameListener listener) {
        listeners.add(listener);
    }

    /**
     * 移除一个监听
     *
     * @param listener 现有的监听
     */
    public synchronized void removeListener(FrameListener listener) {
        // Only the first equal entry is removed, and addListener allows duplicates.
        listeners.remove(listener);
    }
}
