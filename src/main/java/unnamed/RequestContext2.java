/*
 * Holds the per-request state of an image pipeline request. The request, id, listener, caller
 * context and lowest level are fixed at construction. Priority, prefetch, intermediate-result flag
 * and cancellation can change, all under this object's lock. Each setter returns a copy of the
 * registered callbacks only when its value changed, or null otherwise; the matching static notify
 * method accepts that result and ignores null. cancel pairs takeCallbacks with notifyCancellation
 * itself, and a callback added after cancellation is told at once.
 */
package unnamed;

import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public class RequestContext2 implements ProducerContext {
    private final String requestId;
    private final ImageRequest imageRequest;
    private final EventLogger listener;

    /**
     * priority, prefetch, intermediateResultExpected, cancelled and the callbacks list are read
     * and written only under this object's lock.
     */
    @GuardedBy("this")
    private Priority priority;
    private final Object callerContext;
    private final ImageRequest.RequestLevel lowestPermittedLevel;
    @GuardedBy("this")
    private boolean prefetch;
    @GuardedBy("this")
    private boolean intermediateResultExpected;
    @GuardedBy("this")
    private boolean cancelled;
    @GuardedBy("this")
    private final List<PlaybackCallback> callbacks;

    public RequestContext2(
            ImageRequest imageRequest,
            String requestId,
            EventLogger listener,
            Object callerContext,
            ImageRequest.RequestLevel lowestPermittedLevel,
            boolean prefetch,
            boolean isIntermediateResultExpected,
            Priority priority) {
        this.imageRequest = imageRequest;
        this.requestId = requestId;
        this.listener = listener;
        this.callerContext = callerContext;
        this.lowestPermittedLevel = lowestPermittedLevel;
        this.prefetch = prefetch;
        this.priority = priority;
        this.intermediateResultExpected = isIntermediateResultExpected;
        this.cancelled = false;
        this.callbacks = new ArrayList<>();
    }

    /**
     * A null list means no change or an earlier cancellation, so nothing is notified.
     */
    public static void notifyCancellation(@Nullable List<PlaybackCallback> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (PlaybackCallback callbacks2 : callbacks) {
            callbacks2.onCancellationRequested();
        }
    }

    public static void notifyIntermediateChanged(@Nullable List<PlaybackCallback> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (PlaybackCallback callbacks2 : callbacks) {
            callbacks2.onIsIntermediateResultExpectedChanged();
        }
    }

    public static void notifyPrefetchChanged(@Nullable List<PlaybackCallback> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (PlaybackCallback callbacks2 : callbacks) {
            callbacks2.onIsPrefetchChanged();
        }
    }

    public static void notifyPriorityChanged(@Nullable List<PlaybackCallback> callbacks) {
        if (callbacks == null) {
            return;
        }
        for (PlaybackCallback callbacks2 : callbacks) {
            callbacks2.onPriorityChanged();
        }
    }

    @Override
    public ImageRequest getImageRequest() {
        return this.imageRequest;
    }

    @Override
    public String getId() {
        return requestId;
    }

    @Override
    public EventLogger getListener() {
        return this.listener;
    }

    @Override
    public synchronized Priority getPriority() {
        return this.priority;
    }

    @Override
    public ImageRequest.RequestLevel getLowestPermittedRequestLevel() {
        return this.lowestPermittedLevel;
    }

    @Override
    public synchronized boolean isPrefetch() {
        return this.prefetch;
    }

    @Override
    public synchronized boolean isIntermediateResultExpected() {
        return this.intermediateResultExpected;
    }

    @Override
    public Object getCallerContext() {
        return this.callerContext;
    }

    @Override
    public void addCallback(PlaybackCallback callback) {
        // Adding and reading cancelled under one lock makes each callback hear cancellation
        // exactly once: added before cancel, it is in cancel's copy; added after, it is told here,
        // outside the lock.
        boolean justCancelled;
        synchronized (this) {
            this.callbacks.add(callback);
            justCancelled = cancelled;
        }
        if (justCancelled) {
            callback.onCancellationRequested();
        }
    }


    /**
     * takeCallbacks releases the lock before notifying; a second cancel gets null and notifies
     * nobody.
     */
    public void cancel() {
        final List<PlaybackCallback> cancelledCallbacks = takeCallbacks();
        notifyCancellation(cancelledCallbacks);
    }

    @Nullable
    public synchronized List<PlaybackCallback> takeCallbacks() {
        if (this.cancelled) {
            return null;
        }
        this.cancelled = true;
        // The copy can be iterated after the lock is released while addCallback keeps changing the
        // list.
        return new ArrayList<>(this.callbacks);
    }


    public synchronized boolean isCancelled() {
        return this.cancelled;
    }

    @Nullable
    public synchronized List<PlaybackCallback> setIntermediateResultExpected(boolean newValue) {
        // E.g. setting true when already true returns null and notifies nobody.
        if (newValue == this.intermediateResultExpected) {
            return null;
        }
        this.intermediateResultExpected = newValue;
        return new ArrayList<>(this.callbacks);
    }

    @Nullable
    public synchronized List<PlaybackCallback> setPrefetch(boolean newValue) {
        if (newValue == this.prefetch) {
            return null;
        }
        this.prefetch = newValue;
        return new ArrayList<>(this.callbacks);
    }

    @Nullable
    public synchronized List<PlaybackCallback> setPriority(Priority newValue) {
        // Compared by identity; the same value returns null and leaves callbacks unnotified.
        if (newValue == this.priority) {
            return null;
        }
        this.priority = newValue;
        return new ArrayList<>(this.callbacks);
    }
}
