/*
 * Abstract base that passes its keyframe list unchanged to AnimatableValue2, with T as both type
 * arguments.
 */
package unnamed;

import java.util.List;

public abstract class KeyframeAnimation2<T> extends AnimatableValue2<T, T> {
  public KeyframeAnimation2(List<? extends Keyframe<T>> keyframes) {
    super(keyframes);
  }
}
