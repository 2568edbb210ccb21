/*
 * Interpolates PointF values between a keyframe's start b and end c, and prefers a non-null result
 * from e when e is set.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends vk<PointF> {
  // Reused for every interpolated result.
  private final PointF point = new PointF();

  public PointFKeyframeAnimation(List<xo<PointF>> keyframes) {
    super(keyframes);
  }

  @Override
  public PointF i(xo<PointF> keyframe, float keyframeProgress) {

    // Both endpoints must be present; if either is null this throws before any interpolation.
    if (keyframe.b == null || keyframe.c == null) {
      throw new IllegalStateException("Missing values for keyframe.");
    }
    PointF startValue = keyframe.b;
    PointF endValue = keyframe.c;
    if (e != null) {
      PointF value = e.b(keyframe.e, keyframe.f,
          startValue, endValue, keyframeProgress, e(), f());
      if (value != null) {
        return value;
      }
    }
    // Linear fallback: start (0,0) and end (10,20) at progress 0.5 give (5,10).
    point.set(startValue.x + (endValue.x - startValue.x) * keyframeProgress,
        startValue.y + (endValue.y - startValue.y) * keyframeProgress);
    return point;
  }
}
