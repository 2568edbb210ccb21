/*
 * Collects an image source, a bitmap reference, a frame list and a frame index for a
 * BitmapRequest. Setters store clones and getters return new clones, so the builder owns its own
 * references and callers keep theirs.
 */
package unnamed;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.List;

/** A non-thread-safe class to build a bitmap request. */
public class BitmapRequestBuilder {
  private final ImageSource source;
  private CloseableReference<Bitmap> bitmapRef;
  private List<CloseableReference<Bitmap>> frames;
  private int frameIndex;

  public BitmapRequestBuilder(ImageSource source) {

    this.source = source;
  }

  /**
   * The references are closed in finally even if the constructor throws, so BitmapRequest must
   * take its own clones through the getters. Afterwards both references are null, while source and
   * index remain.
   */
  public BitmapRequest build() {
    try {
      return new BitmapRequest(this);
    } finally {
      CloseableReference.closeSafely(bitmapRef);
      bitmapRef = null;
      CloseableReference.closeSafely(frames);
      frames = null;
    }
  }

  public CloseableReference<Bitmap> getBitmapRef() {

    // Each call hands out a new reference that the caller must close.
    return CloseableReference.cloneOrNull(bitmapRef);
  }

  public List<CloseableReference<Bitmap>> getFrames() {

    return CloseableReference.cloneOrNull(frames);
  }

  public int getFrameIndex() {
    return frameIndex;
  }

  public ImageSource getSource() {
    return source;
  }

  public BitmapRequestBuilder setFrameIndex(int frameIndex) {
    this.frameIndex = frameIndex;
    return this;
  }

  public BitmapRequestBuilder setBitmapRef(CloseableReference<Bitmap> bitmapRef) {
    this.bitmapRef = CloseableReference.cloneOrNull(bitmapRef);
    return this;
  }

  public BitmapRequestBuilder setFrames(List<CloseableReference<Bitmap>> frames) {
    this.frames = CloseableReference.cloneOrNull(frames);
    return this;
  }
}
