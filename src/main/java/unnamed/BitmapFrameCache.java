/*
 * Keeps an animation's image source, its frame count and optional bitmap references: a first frame
 * and a per-frame list. All accessors that touch the references are synchronized on the instance.
 * They hand back CloseableReference.cloneOrNull results rather than the stored references. After
 * release both are closed and nulled, so getFrame then returns null and hasFrame false.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A cache of bitmap frames of an animation.
 */
public class BitmapFrameCache {

  private final ImageSource source;
  private final int frameCount;

  @Nullable private CloseableReference<Bitmap> firstFrame;
  @Nullable private List<CloseableReference<Bitmap>> frames;

  public BitmapFrameCache(FrameCacheBuilder builder) {
    // The source is required; the frame count and references are taken from the builder as they
    // are.
    this.source = Preconditions.checkNotNull(builder.getSource());
    this.frameCount = builder.getFrameCount();

    this.firstFrame = builder.getFirstFrame();
    this.frames = builder.getFrames();
  }
  /**
   * Builds a cache with the source only: frameCount 0, no first frame, no frame list.
   */
  public static BitmapFrameCache of(ImageSource source) {
    return new BitmapFrameCache(source);
  }

  public static FrameCacheBuilder builder(ImageSource source) {
    return new FrameCacheBuilder(source);
  }

  public synchronized void release() {
    // Each reference is nulled after closing, so later reads see the empty state instead of a
    // closed reference.
    CloseableReference.closeQuietly(this.firstFrame);
    this.firstFrame = null;

    CloseableReference.closeAll(this.frames);
    this.frames = null;
  }

  @Nullable
  public synchronized CloseableReference<Bitmap> getFrame(int frameNumber) {
    List<CloseableReference<Bitmap>> usableFrames = frames;
    return usableFrames != null ? CloseableReference.cloneOrNull(usableFrames.get(frameNumber)) : null;
  }

  public int getFrameCount() {
    return frameCount;
  }

  public ImageSource getSource() {
    return source;
  }

  public synchronized CloseableReference<Bitmap> getFirstFrame() {
    return CloseableReference.cloneOrNull(firstFrame);
  }

  /**
   * True only when the list exists and holds a non-null entry at that index.
   */
  public synchronized boolean hasFrame(int frameNumber) {
    List<CloseableReference<Bitmap>> usableFrames = frames;
    return usableFrames != null && usableFrames.get(frameNumber) != null;
  }
 
  private BitmapFrameCache(ImageSource source) {
    this.source = Preconditions.checkNotNull(source);
    this.frameCount = 0;
  }
  
}
