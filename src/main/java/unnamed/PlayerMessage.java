/*
 * Builds a message for a player target and then hands it to a Sender once. Each setter first
 * passes !sent to b41.i, and send sets sent before passing the message on. The receiving side
 * finishes the message with markAsProcessed, and cancel does the same without delivery.
 * blockUntilDelivered waits on this object's monitor until processed is set and returns whether
 * delivery happened.
 */
package unnamed;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;

public final class PlayerMessage {

    public interface Target2 {
        void handleMessage(int messageType, @Nullable Object message)
            throws ExoPlaybackException;
    }

    public interface Sender {
        void sendMessage(PlayerMessage message);
    }

    private final Sender sender;
    private final Target2 target;
    private final il0 timeline;

    private int type;
    @Nullable
    private Object payload;
    private Handler handler;
    private int mediaItemIndex;
    private long positionMs;
    private boolean deleteAfterDelivery;
    private boolean sent;
    private boolean delivered;
    private boolean processed;
    private boolean canceled;

    public PlayerMessage(
        Sender sender,
        Target2 target,
        il0 timeline,
        int defaultMediaItemIndex,
        Handler defaultHandler) {
        this.sender = sender;
        this.target = target;
        this.timeline = timeline;
        this.handler = defaultHandler;
        this.mediaItemIndex = defaultMediaItemIndex;
        // There is no position by default; in that case send passes deleteAfterDelivery to b41.a,
        // and that flag starts as true.
        this.positionMs = C.TIME_UNSET;
        this.deleteAfterDelivery = true;
    }

    public PlayerMessage setType(int type) {
        b41.i(!sent);
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public Target2 getTarget() {
        return target;
    }

    public il0 getTimeline() {
        return timeline;
    }

    public PlayerMessage setPayload(@Nullable Object payload) {
        b41.i(!sent);
        this.payload = payload;
        return this;
    }

    @Nullable
    public Object getPayload() {
        return payload;
    }

    public PlayerMessage setHandler(Handler handler) {
        b41.i(!sent);
        this.handler = handler;
        return this;
    }

    public Handler getHandler() {
        return handler;
    }

    public PlayerMessage setPosition(int mediaItemIndex, long positionMs) {
        b41.i(!sent);
        b41.a(positionMs != C.TIME_UNSET);
        // Negative indexes are always rejected. The upper bound against timeline.q() is checked
        // only when timeline.r() is false, so when r() is true any non-negative index is accepted.
        if (mediaItemIndex < 0
            || (!timeline.r() && mediaItemIndex >= timeline.q())) {
            throw new IllegalSeekPositionException(timeline, mediaItemIndex, positionMs);
        }
        this.mediaItemIndex = mediaItemIndex;
        this.positionMs = positionMs;
        return this;
    }

    public int getWindowIndex() {
        return mediaItemIndex;
    }

    public long getPositionMs() {
        return positionMs;
    }

    public PlayerMessage setPositionMs(long positionMs) {
        b41.i(!sent);
        this.positionMs = positionMs;
        return this;
    }

    public PlayerMessage setDeleteAfterDelivery(boolean deleteAfterDelivery) {
        b41.i(!sent);
        this.deleteAfterDelivery = deleteAfterDelivery;
        return this;
    }

    public boolean getDeleteAfterDelivery() {
        return deleteAfterDelivery;
    }

    public PlayerMessage send() {
        b41.i(!sent);
        if (positionMs == C.TIME_UNSET) {
            b41.a(deleteAfterDelivery);
        }
        // sent is set before the sender runs, so setters called from inside sendMessage already
        // see the message as sent.
        sent = true;
        sender.sendMessage(this);
        return this;
    }

    public synchronized PlayerMessage cancel() {
        b41.i(sent);
        canceled = true;
        markAsProcessed(/* isDelivered= */ false);
        return this;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean blockUntilDelivered() throws InterruptedException {
        b41.i(sent);
        // The caller's thread must differ from the handler's looper thread, and this is checked
        // through b41.i.
        b41.i(handler.getLooper().getThread() != Thread.currentThread());
        // Loops rather than waiting once, so a spurious wakeup, or a notify that comes before
        // processed is set, goes back to waiting.
        while (!processed) {
            wait();
        }
        return delivered;
    }

    public synchronized void markAsProcessed(boolean isDelivered) {
        // OR-ing keeps delivered true once it is set: a delivery followed by a cancel still
        // reports delivered, and a cancel alone reports false.
        delivered |= isDelivered;
        processed = true;
        notifyAll();
    }
}
