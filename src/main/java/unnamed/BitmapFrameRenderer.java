/*
 * Renders animation frames into caller-supplied bitmaps by handing each request to an
 * AnimatedFrameRenderer built over the current AnimatedImage. That renderer looks up frames
 * through an inner callback, which reads them from the backend cache and discards any frames
 * offered back to it. Changing the bounds may swap in a new image, and the renderer is then
 * rebuilt for it, so the image and renderer fields always change together.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import javax.annotation.Nullable;

/**
 * Frame renderer backed by a BitmapFrameCache2.
 */
public class BitmapFrameRenderer implements FrameRenderer {
  private static final Class<?> TAG = BitmapFrameRenderer.class;

  private final BitmapFrameCache2 backend;
  /**
   * Reads are served by the backend, but putFrame does nothing, so bitmaps the renderer produces
   * are never written back through this callback.
   */
  private final AnimatedFrameRenderer.FrameCache frameListener =
      new AnimatedFrameRenderer.FrameCache() {
        @Override
        @Nullable
        public CloseableReference<Bitmap> getFrame(int frameNumber) {
          return getBackend(BitmapFrameRenderer.this).getFrame(frameNumber);
        }

        @Override
        public void putFrame(int frameNumber, Bitmap bitmap) {
        }
      };
  private AnimatedImage animatedImage;
  private AnimatedFrameRenderer frameCache;

  public BitmapFrameRenderer(BitmapFrameCache2 backend, AnimatedImage image) {
    this.backend = backend;
    this.animatedImage = image;
    this.frameCache = new AnimatedFrameRenderer(this.animatedImage, this.frameListener);
  }

  public static BitmapFrameCache2 getBackend(BitmapFrameRenderer bitmapFrameRenderer) {
    return bitmapFrameRenderer.backend;
  }

  @Override
  public boolean renderFrame(int frameNumberToRender, Bitmap targetBitmap) {
    try {
      // Only IllegalStateException is turned into a logged false result; any other runtime
      // exception still reaches the caller.
      frameCache.renderFrame(frameNumberToRender, targetBitmap);
      return true;
    } catch (IllegalStateException ise) {
      LogUtil2.error(TAG, ise, "Rendering of frame unsuccessful. Frame number: %d", frameNumberToRender);
      return false;
    }
  }

  @Override
  public int getHeight() {
    return animatedImage.getHeight();
  }

  @Override
  public int getWidth() {
    return animatedImage.getWidth();
  }

  @Override
  public void setBounds(@Nullable Rect bounds) {
    AnimatedImage image = animatedImage.forBounds(bounds);
    // This is a reference comparison: if forBounds returns the same instance, the current renderer
    // and its state are kept. Otherwise a new renderer is built for the new image, reusing the
    // same frame callback.
    if (image != animatedImage) {
      animatedImage = image;
      frameCache = new AnimatedFrameRenderer(image, frameListener);
    }
  }
}
