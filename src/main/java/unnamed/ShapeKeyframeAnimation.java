/*
 * Keyframed shape value whose createAnimation wraps the stored keyframes in a new ShapeAnimation
 * on each call.
 */
package unnamed;

import java.util.List;

public class ShapeKeyframeAnimation extends AnimatableValue<ShapeData, ShapeData> {
  public ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
    super(keyframes);
  }

  @Override public AnimatableValue2<ShapeData, ShapeData> createAnimation() {
    return new ShapeAnimation(keyframes);
  }
}
