package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/** A non-thread-safe class to build a bitmap request. */
public class BitmapRequestBuilder {
  private final ImageSource source;
  private RefCountedRef<Bitmap> bitmapRef;
  private List<RefCountedRef<Bitmap>> frames;
  private int frameIndex;

  public BitmapRequestBuilder(ImageSource source) {

    this.source = source;
  }

  /**
   * BitmapRequest reads through the getters, which clone. The builder then closes its own
   * references even if the constructor throws. A second build sees null references.
   */
  public BitmapRequest build() {
    try {
      return new BitmapRequest(this);
    } finally {
      RefCountedRef.closeSafely(bitmapRef);
      bitmapRef = null;
      RefCountedRef.closeAllSafely(frames);
      frames = null;
    }
  }

  public RefCountedRef<Bitmap> getBitmapRef() {

    // Returns a new reference the caller must close, or null when unset.
    return RefCountedRef.cloneOrNull(bitmapRef);
  }

  public List<RefCountedRef<Bitmap>> getFrames() {

    return RefCountedRef.cloneAllOrNull(frames);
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

  public BitmapRequestBuilder setBitmapRef(RefCountedRef<Bitmap> bitmapRef) {
    // Keeps its own clone; the caller still owns and must close the reference it passed.
    this.bitmapRef = RefCountedRef.cloneOrNull(bitmapRef);
    return this;
  }

  public BitmapRequestBuilder setFrames(List<RefCountedRef<Bitmap>> frames) {
    this.frames = RefCountedRef.cloneAllOrNull(frames);
    return this;
  }
}
