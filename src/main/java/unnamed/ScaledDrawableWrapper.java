/*
 * Wraps a drawable and fits it to its bounds with a matrix built from a ScaleType and an optional
 * focus point. configureBounds holds the sizing logic. When the delegate has no intrinsic size, or
 * that size matches the bounds, or the type is FIT_XY, it stretches the delegate to the bounds and
 * clears the matrix. Otherwise it sets the delegate to its intrinsic size and has the scale type
 * compute the transform into a reused matrix. It reruns on bounds changes, delegate swaps and
 * setter changes, and lazily from draw and getTransform when the delegate's size or a Keyed type's
 * key changes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import unnamed.ScaleTypes.Keyed;
import unnamed.ScaleTypes.ScaleType;

/**
 * A wrapping drawable that is drawn within the given bounds. After setting the bounds a
 * matrix is calculated which scales and translates the image based on the given ScaleType and
 * focus point.
 */
public class ScaledDrawableWrapper extends DrawableWrapper2 {

  public @ReturnsSnapshot ScaleType scaleType;
  public @ReturnsSnapshot @Nullable PointF focusPoint = null;
  /**
   * Intrinsic size of the delegate at the last configureBounds, which refreshIfNeeded compares to
   * spot a resized delegate.
   */
  public @ReturnsSnapshot int drawableWidth = 0;
  public @ReturnsSnapshot int drawableHeight = 0;
  public @ReturnsSnapshot Matrix drawMatrix;
  /**
   * The last key read from a Keyed scale type. setScaleType nulls it, so the next refresh treats a
   * non-null key as changed.
   */
  public @ReturnsSnapshot Object data;

  /**
   * Reused for every computed transform, and drawMatrix points to this same object whenever it is
   * not null.
   */
  private Matrix tempMatrix = new Matrix();

  public ScaledDrawableWrapper(Drawable drawable, ScaleType scaleType) {
    super(Preconditions.checkNotNull(drawable));
    this.scaleType = scaleType;
  }

  public ScaledDrawableWrapper(
      Drawable drawable,
      ScaleType scaleType,
      @Nullable
          PointF focusPoint) {
    super(Preconditions.checkNotNull(drawable));
    this.scaleType = scaleType;
    this.focusPoint = focusPoint;
  }

  private void refreshIfNeeded() {
    boolean isKeyChanged = false;
    if (this.scaleType instanceof Keyed) {
      Object key = ((Keyed) this.scaleType).getKey();
      // A null key counts as changed on every refresh, so a Keyed type returning null rebuilds the
      // matrix on each draw.
      isKeyChanged = key == null
              ? true
              : !key.equals(data);

      data = key;
    }

    boolean isDrawableBoundsChanged = drawableWidth != getCurrent().getIntrinsicWidth()
            || drawableHeight != getCurrent().getIntrinsicHeight();

    if (isDrawableBoundsChanged || isKeyChanged) {
      configureBounds();
    }
  }

  public ScaleType getScaleType() {
    return scaleType;
  }

  @Nullable
  public PointF getFocusPoint() {
    return focusPoint;
  }

  public void setFocusPoint(PointF focusPoint) {
    if (ObjectsUtil.equal(this.focusPoint, focusPoint)) {
      return;
    }
    // Copies the caller's x and y into a PointF held here, making that point on first use instead
    // of keeping the caller's object.
    if (this.focusPoint == null) {
      this.focusPoint = new PointF();
    }
    this.focusPoint.set(focusPoint);
    configureBounds();
    invalidateSelf();
  }

  public void setScaleType(ScaleType scaleType) {
    if (ObjectsUtil.equal(this.scaleType, scaleType)) {
      return;
    }
    this.scaleType = scaleType;
    this.data = null;
    configureBounds();
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    refreshIfNeeded();
    if (drawMatrix != null) {
      int saveCount = canvas.save();
      // Clips to the bounds first because a scaled delegate may reach past them, then applies the
      // matrix to the delegate drawn at its intrinsic size.
      canvas.clipRect(getBounds());
      canvas.concat(drawMatrix);
      super.draw(canvas);
      canvas.restoreToCount(saveCount);
    } else {
      super.draw(canvas);
    }
  }

  @Override
  public void getTransform(Matrix transformMatrix) {
    // Starts from the parents' transform and pre-concatenates the local matrix, so the local
    // scaling is applied before the parents' transform.
    getParentTransform(transformMatrix);
    refreshIfNeeded();
    if (drawMatrix != null) {
      transformMatrix.preConcat(drawMatrix);
    }
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    configureBounds();
  }

  @Override
  public Drawable setCurrent(Drawable newDelegate) {
    Drawable previousDelegate = super.setCurrent(newDelegate);
    configureBounds();
    return previousDelegate;
  }

  @ReturnsSnapshot
  public void configureBounds() {
    Drawable delegate = getCurrent();
    Rect bounds = getBounds();
    int dwidth = bounds.width();
    int dheight = bounds.height();

    int vwidth = drawableWidth = delegate.getIntrinsicWidth();
    int vheight = drawableHeight = delegate.getIntrinsicHeight();

    // If no inherent size, stretch it to fill the bounds.
    if (vwidth <= 0 || vheight <= 0) {
      delegate.setBounds(bounds);
      drawMatrix = null;
      return;
    }
    // If inherent size and bounds match, set bounds and we are done.
    if (vwidth == dwidth && vheight == dheight) {
      delegate.setBounds(bounds);
      drawMatrix = null;
      return;
    }

    // Stretch the drawable to fill the bounds.
    if (scaleType == ScaleType.FIT_XY) {
      delegate.setBounds(bounds);
      drawMatrix = null;
      return;
    }

    ScaleType scaleType = this.scaleType;
    delegate.setBounds(0, 0, vwidth, vheight);
    // With no focus point the centre, 0.5 and 0.5, is passed, while a set focus point's x and y
    // are passed as given.
    scaleType.computeTransform(
        tempMatrix,
        bounds,
        vwidth,
        vheight,
        focusPoint != null ? focusPoint.x : 0.5f,
        focusPoint != null ? focusPoint.y : 0.5f);
    drawMatrix = tempMatrix;
  }
}
