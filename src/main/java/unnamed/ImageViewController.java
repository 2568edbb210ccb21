/*
 * Keeps per-image request state and reports it to registered ImageListener objects while attached
 * to a DrawHost. setAttached(true) lazily builds the frame, lifecycle and subscriber handlers,
 * wires the frame scheduler and timing dispatcher into one composite subscriber, and registers
 * these with the host. setAttached(false) unregisters the same objects but keeps them for the next
 * attach. The notify methods build an ImageInfo from a supplied builder and hand it to each
 * listener, but only while attached and only when at least one listener exists. release clears the
 * listeners, detaches and resets the shared state.
 */
package unnamed;

import android.graphics.Rect;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class ImageViewController {
    private final PipelineConfig3 config;

    private final DrawHost host;

    @Nullable
    private FrameListener callback;

    @Nullable
    private List<ImageListener> listeners;

    @Nullable
    private ImageRequestTimingListener eventDispatcher;

    @Nullable
    private LifecycleListener lifecycleListener;

    @Nullable
    private FrameScheduler3 frameHandler;

    @Nullable
    private CompositeSubscriber compositeSubscriber;

    private boolean attached;

    /**
     * The lifecycle listener, timing listener and session handler created in initHandlers all
     * receive this same object.
     */
    private final ImageRequestBuilder2 imageState;

    public ImageViewController(PipelineConfig3 config, DrawHost host) {
        this.config = config;
        this.host = host;
        imageState = new ImageRequestBuilder2();
    }

    /**
     * Each handler is created once and reused on later attaches; only the frame scheduler's id is
     * refreshed, so it follows the host's current id. The composite is built last because it wraps
     * the dispatcher and scheduler made above.
     */
    private void initHandlers() {
        if (lifecycleListener == null) {
            lifecycleListener = new LifecycleListener(config, imageState, this);
        }
        if (eventDispatcher == null) {
            eventDispatcher = new ImageRequestTimingListener(config, imageState);
        }
        if (callback == null) {
            callback = new SessionEventHandler(imageState, this);
        }

        if (frameHandler == null) {
            frameHandler = new FrameScheduler3(host.getId(), callback);
        } else {
            frameHandler.setId(host.getId());
        }

        if (compositeSubscriber == null) {
            compositeSubscriber = new CompositeSubscriber(eventDispatcher, frameHandler);
        }
    }

    /**
     * Null is ignored. The list is created on the first add and accepts duplicates, and
     * removeListener drops one occurrence per call.
     */
    public void addListener(@Nullable ImageListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new LinkedList<>();
        }
        listeners.add(listener);
    }

    /**
     * Copies the size of the host drawable's current bounds into the shared state. For example,
     * bounds 10,20,110,70 give width 100 and height 50. Does nothing when there is no source or no
     * drawable.
     */
    public void syncBounds() {
        final DrawableSource source = host.getDrawableSource();
        if (source == null || source.getDrawable() == null) {
            return;
        }
        Rect bounds = source.getDrawable().getBounds();

        // Sync bounds
        imageState.setWidth(bounds.width());
        imageState.setHeight(bounds.height());
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void notifyPreDraw(ImageRequestBuilder2 builder, int callerContext) {
        if (!attached) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // One ImageInfo is built and shared by every listener in this pass.
        ImageInfo info = builder.build();

        for (ImageListener listener : listeners) {
            listener.onPreDraw(info, callerContext);
        }
    }

    public void notifyStateChanged(ImageRequestBuilder2 builder, int callerContext) {
        // Recorded before the attachment check, so the builder keeps the latest value even when no
        // listener is notified.
        builder.setSampleSize(callerContext);

        if (!attached) {
            return;
        }
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // For value 3 only, the shared state's size is refreshed from the drawable before the info
        // is built.
        if (callerContext == 3) {
            syncBounds();
        }

        ImageInfo info = builder.build();
        for (ImageListener listener : listeners) {
            listener.onStateChanged(info, callerContext);
        }
    }

    public void removeListener(ImageListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Clears the listeners, unregisters the handlers from the host, then resets the shared state;
     * the handler objects themselves are kept.
     */
    public void release() {
        clearListeners();
        setAttached(false);
        imageState.reset();
    }


    public void setAttached(boolean attached) {
        this.attached = attached;
        if (attached) {
            initHandlers();
            if (callback != null) {
                host.addFrameListener(callback);
            }
            if (lifecycleListener != null) {
                host.addLifecycleListener(lifecycleListener);
            }
            if (compositeSubscriber != null) {
                host.addSubscriber(compositeSubscriber);
            }
        } else {
            // Unregisters exactly the objects added on attach. The null checks cover a detach that
            // comes before any attach, when nothing has been created yet.
            if (callback != null) {
                host.removeFrameListener(callback);
            }
            if (lifecycleListener != null) {
                host.removeLifecycleListener(lifecycleListener);
            }
            if (compositeSubscriber != null) {
                host.removeSubscriber(compositeSubscriber);
            }
        }
    }


}
