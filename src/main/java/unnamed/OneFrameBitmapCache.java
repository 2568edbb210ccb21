/*
 * Bitmap frame cache that holds at most one frame reference together with its frame number. Every
 * access to that reference is synchronized on the instance. Storing a new frame, clearing, or
 * handing one out through obtainReusableBitmap drops the old frame. The optional listener gets
 * listener.a for a frame that leaves and listener.b for one that enters.
 */
package unnamed;

import android.graphics.Bitmap;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public class OneFrameBitmapCache implements BitmapFrameCache2 {
    /**
     * Means no frame is held, so no removal callback is sent.
     */
    private static final int INVALID_INDEX = -1;

    @Nullable
    @GuardedBy("this")
    private r40<Bitmap> frame;
    private int frameIndex = INVALID_INDEX;

    @Nullable
    private BitmapFrameCache2.a listener;

    /**
     * Notifies before resetting the index, because the callback needs the old frame number.
     */
    private synchronized void releaseFrame() {
        if (listener != null && frameIndex != INVALID_INDEX) {
            listener.a(this, frameIndex);
        }
        r40.h(frame);
        frame = null;
        frameIndex = INVALID_INDEX;
    }

    @Override
    public void cacheFrame(int frameNumber, r40<Bitmap> bitmapReference, int targetCache) {
    }

    // Hands out a copy of the kept frame and empties the cache.
    @Override
    public synchronized r40<Bitmap> obtainReusableBitmap(
            int width,
            int height,
            int bitmapConfigCode) {
        // The return value is computed before the finally block releases the frame, so the caller
        // gets the frame and the cache is left empty. Width, height and config are never
        // consulted.
        try {
            return r40.e(frame);
        } finally {
            releaseFrame();
        }
    }

    @Override
    public synchronized int getSizeInBytes() {
        return frame == null ? 0 : BitmapSizes.sizeOf(frame.j());
    }

    @Override
    public void setListener(@Nullable BitmapFrameCache2.a listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void clear() {
        releaseFrame();
    }

    @Override
    public synchronized boolean hasFrame(int frameNumber) {
        return frameNumber == frameIndex && r40.o(frame);
    }

    @Nullable
    @Override
    public synchronized r40<Bitmap> getFrame(int frameNumber) {
        if (frameIndex == frameNumber) {
            return r40.e(frame);
        }
        return null;
    }

    @Override
    public synchronized void storeFrame(
            int frameNumber,
            r40<Bitmap> bitmapReference,
            int targetCache) {
        // Storing a reference whose j() equals the held one's does nothing, so no callbacks fire
        // and the index is not updated.
        if (bitmapReference != null && frame != null && bitmapReference.j().equals(frame.j())) {
            return;
        }
        r40.h(frame);
        if (listener != null && frameIndex != INVALID_INDEX) {
            listener.a(this, frameIndex);
        }
        frame = r40.e(bitmapReference);
        if (listener != null) {
            listener.b(this, frameNumber);
        }
        frameIndex = frameNumber;
    }

    @Nullable
    @Override
    public synchronized r40<Bitmap> getFrameOrNull(int frameNumber) {
        // Returns the held frame whatever number is asked for, unlike getFrame, which requires a
        // matching index.
        return r40.e(frame);
    }
}
