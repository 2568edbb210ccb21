/*
 * Meets the frame cache contract while storing nothing: every lookup misses and every write is
 * dropped.
 */
package unnamed;

import android.graphics.Bitmap;

import javax.annotation.Nullable;

/** A dummy bitmap cache that doesn't do anything. */
public class NoOpBitmapCache implements AnimationFrameCache {

  /** Instantiates the cache. */
  public NoOpBitmapCache() {}

  /**
   * Never offers a bitmap for reuse, whatever width, height or size is asked for.
   */
  @Nullable
  @Override
  public CloseableReference<Bitmap> obtainReusableBitmap(
      int width, int height, int sizeInBytes) {
    return null;
  }

  /**
   * Reports zero frames, which matches hasFrame always returning false.
   */
  @Override
  public int getFrameCount() {
    return 0;
  }

  /**
   * The listener is discarded, so it is never notified.
   */
  @Override
  public void setListener(FrameCacheListener listener) {}

  @Override
  public void clear() {}

  @Override
  public boolean hasFrame(int frameNumber) {
    return false;
  }

  @Nullable
  @Override
  public CloseableReference<Bitmap> getFrame(int frameNumber) {
    return null;
  }

  /**
   * Like getFrame, returns null for every frameNumber.
   */
  @Nullable
  @Override
  public CloseableReference<Bitmap> getFrameOrNull(int frameNumber) {
    return null;
  }

  @Override
  public void cacheFrame(
      int frameNumber, CloseableReference<Bitmap> bitmapReference, int sizeInBytes) {
    // no-op
  }

  @Override
  public void storeFrame(
      int frameNumber, CloseableReference<Bitmap> bitmapReference, int sizeInBytes) {
    // no-op
  }
}
