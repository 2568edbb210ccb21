/*
 * Composites one frame of an animated image into a caller's bitmap by rebuilding the canvas state
 * that earlier frames leave behind. renderFrame clears the bitmap, then starts at the requested
 * frame if it is a key frame; otherwise renderPreviousFrames walks backward to a cached bitmap or
 * key frame. The frames in between are then replayed forward with their blend and disposal rules,
 * and the requested frame is drawn last. Each replayed frame is handed to the FrameCache after
 * drawing and before its disposal clear, so later calls can resume from it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

public class AnimatedFrameRenderer {

    /**
     * getFrame may return null when nothing is cached; renderPreviousFrames closes any reference
     * it gets once drawn, and putFrame receives the target bitmap in the middle of a render.
     */
    public interface FrameCache {

        CloseableReference<Bitmap> getFrame(int frameNumber);

        void putFrame(int frameNumber, Bitmap bitmap);
    }

    private final AnimatedImage source;
    private final FrameCache frameCache;

    /**
     * Transparent fill in SRC mode, so drawing with it replaces pixels with transparency instead
     * of blending over them.
     */
    private final Paint clearPaint;

    /**
     * REQUIRED frames leave content for later frames, NOT_REQUIRED ones wipe the whole canvas
     * afterwards, SKIP ones restore the earlier state and leave nothing, and ABORT marks an
     * unrecognised disposal method that stops the backward walk.
     */
    public enum FrameRequirement {
        REQUIRED,
        NOT_REQUIRED,
        SKIP,
        ABORT
    }

    public AnimatedFrameRenderer(AnimatedImage source, FrameCache frameCache) {
        this.source = source;
        this.frameCache = frameCache;
        clearPaint = new Paint();
        clearPaint.setColor(0x0);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    private void clearRegion(Canvas canvas, AnimatedDrawableFrameInfo frameInfo) {
        int left = frameInfo.b;
        int top = frameInfo.c;
        canvas.drawRect(left, top, left + frameInfo.d, top + frameInfo.e, clearPaint);
    }

    private FrameRequirement getRequirement(int frameNumber) {
        AnimatedDrawableFrameInfo frameInfo = source.getFrameInfo(frameNumber);
        if (frameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_DO_NOT) {
            return FrameRequirement.REQUIRED;
        }
        if (frameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
            return isFullFrame(frameInfo) ? FrameRequirement.NOT_REQUIRED : FrameRequirement
                    .REQUIRED;
        }
        if (frameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_PREVIOUS) {
            return FrameRequirement.SKIP;
        }
        // Bad disposal mode
        return FrameRequirement.ABORT;
    }

    /**
     * True only when b and c are 0 and d and e equal the image width and height.
     */
    private boolean isFullFrame(AnimatedDrawableFrameInfo frameInfo) {
        return (frameInfo.b == 0) &&
                (frameInfo.c == 0) &&
                (frameInfo.d == source.getWidth()) &&
                (frameInfo.e == source.getHeight());
    }

    /**
     * A frame is a key frame when it needs nothing from earlier frames: frame 0, a NO_BLEND full
     * frame that overwrites everything, or a frame after a full frame disposed to background,
     * which leaves the canvas empty.
     */
    private boolean isKeyFrame(int frameNumber) {
        if (frameNumber == 0) {
            return true;
        }
        AnimatedDrawableFrameInfo currFrameInfo = source.getFrameInfo(frameNumber);
        AnimatedDrawableFrameInfo prevFrameInfo = source.getFrameInfo(frameNumber - 1);
        if (currFrameInfo.f == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND &&
                isFullFrame(currFrameInfo)) {
            return true;
        }
        return prevFrameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND &&
                isFullFrame(prevFrameInfo);
    }

    /**
     * Returns the first frame still to be replayed forward. Example: to render 5 it is called with
     * 4; if 4 is SKIP and 3 is REQUIRED with a cached bitmap, it draws that bitmap and returns 4.
     * Falling below 0 returns 0.
     */
    private int renderPreviousFrames(int frameNumber, Canvas canvas) {
        int currFrame = frameNumber;
        while (currFrame >= 0) {
            FrameRequirement frameRequirement = getRequirement(currFrame);
            switch (frameRequirement) {
                case REQUIRED:
                    AnimatedDrawableFrameInfo currFrameInfo = source.getFrameInfo(currFrame);
                    CloseableReference<Bitmap> prevBitmapRef = frameCache.getFrame(currFrame);
                    if (prevBitmapRef != null) {
                        try {
                            canvas.drawBitmap(prevBitmapRef.get(), 0, 0, null);
                            // The cached bitmap holds frame currFrame before its disposal, so the
                            // disposal is applied here.
                            if (currFrameInfo.g == AnimatedDrawableFrameInfo
                                    .DisposalMethod.DISPOSE_TO_BACKGROUND) {
                                clearRegion(canvas, currFrameInfo);
                            }
                            return currFrame + 1;
                        } finally {
                            prevBitmapRef.close();
                        }
                    }
                    // With no cached bitmap, a key frame can be replayed from the blank canvas, so
                    // replay starts at it.
                    if (isKeyFrame(currFrame)) {
                        return currFrame;
                    }
                    break;
                case NOT_REQUIRED:
                    // This frame wipes the whole canvas afterwards, so replay starts at the next
                    // frame on the blank canvas.
                    return currFrame + 1;
                case SKIP:
                    break;
                case ABORT:
                default:
                    return currFrame;
            }
            currFrame--;
        }
        return 0;
    }

    public void renderFrame(int frameNumber, Bitmap targetBitmap) {
        Canvas canvas = new Canvas(targetBitmap);
        // Replay and cached bitmaps are drawn onto a fully transparent canvas.
        canvas.drawColor(0x0, PorterDuff.Mode.SRC);
        int startFrame = isKeyFrame(frameNumber) ? frameNumber : renderPreviousFrames(
                frameNumber - 1, canvas);
        for (int i = startFrame; i < frameNumber; i++) {
            AnimatedDrawableFrameInfo prevFrameInfo = source.getFrameInfo(i);
            if (prevFrameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_PREVIOUS) {
                // These frames restore the prior contents afterwards, so they add nothing to the
                // canvas.
                continue;
            }
            if (prevFrameInfo.f == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND) {
                // NO_BLEND replaces its region, so clearing first stops old pixels showing through
                // transparent ones.
                clearRegion(canvas, prevFrameInfo);
            }
            source.renderFrame(i, canvas);
            // Stored before the disposal clear, which matches how line-96 logic reapplies the
            // disposal to a cached bitmap.
            frameCache.putFrame(i, targetBitmap);
            if (prevFrameInfo.g == AnimatedDrawableFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
                clearRegion(canvas, prevFrameInfo);
            }
        }
        AnimatedDrawableFrameInfo currFrameInfo = source.getFrameInfo(frameNumber);
        if (currFrameInfo.f == AnimatedDrawableFrameInfo.BlendOperation.NO_BLEND) {
            clearRegion(canvas, currFrameInfo);
        }
        source.renderFrame(frameNumber, canvas);
    }
}
