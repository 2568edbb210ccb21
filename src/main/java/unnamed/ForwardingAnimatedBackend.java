/*
 * Abstract decorator for an AnimatedImage: each method here except getDelegate forwards unchanged
 * to the wrapped delegate. A subclass therefore overrides only the calls it wants to alter and
 * inherits pass-through behaviour for the rest. The delegate is fixed at construction and exposed
 * through getDelegate, so subclasses can query the wrapped image directly. Size, frame timing,
 * frame info and cached frames all come from the delegate. A subclass that changes geometry or
 * frame content must override the related methods together, or the results will disagree.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

/**
 * Wrapping animated image
 *
 */
public abstract class ForwardingAnimatedBackend implements AnimatedImage {
  private final AnimatedImage delegate;

  public ForwardingAnimatedBackend(AnimatedImage delegate) {
    this.delegate = delegate;
  }

  public AnimatedImage getDelegate() {
    return this.delegate;
  }

  @Override
  public int getFrameCount() {
    return this.delegate.getFrameCount();
  }

  @Override
  public int getLoopCount() {
    return this.delegate.getLoopCount();
  }

  @Override
  public int getFrameCacheSize() {
    return this.delegate.getFrameCacheSize();
  }

  @Override
  public void reset() {
    this.delegate.reset();
  }

  @Override
  public AnimatedDrawableFrameInfo getFrameInfo(int frameNumber) {
    return this.delegate.getFrameInfo(frameNumber);
  }

  @Override
  public void drawFrame(int frameNumber, Canvas canvas) {
    this.delegate.drawFrame(frameNumber, canvas);
  }

  @Override
  public int getFrameDuration(int frameNumber) {
    return this.delegate.getFrameDuration(frameNumber);
  }

  @Override
  public int getHeight() {
    return this.delegate.getHeight();
  }

  @Override
  public int getWidth() {
    return this.delegate.getWidth();
  }

  @Override
  public boolean isFrameRendered(int frameNumber) {
    return this.delegate.isFrameRendered(frameNumber);
  }

  @Override
  public int getFrameDisposal(int frameNumber) {
    return this.delegate.getFrameDisposal(frameNumber);
  }

  @Override
  public int getRenderedCount() {
    return this.delegate.getRenderedCount();
  }

  @Override
  public CloseableReference<Bitmap> getCachedFrame(int frameNumber) {
    return this.delegate.getCachedFrame(frameNumber);
  }

  @Override
  public int getLoopDuration(int frameNumber) {
    return this.delegate.getLoopDuration(frameNumber);
  }

  @Override
  public int getFirstFrame() {
    return this.delegate.getFirstFrame();
  }

  @Override
  public int getTimestamp() {
    return this.delegate.getTimestamp();
  }

  @Override
  public int getMemoryUsage() {
    return this.delegate.getMemoryUsage();
  }

  @Override
  public BitmapFrameCache getInfo() {
    return this.delegate.getInfo();
  }
}
