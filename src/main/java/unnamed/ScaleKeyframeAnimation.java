/*
 * Keyframe animation over hp values. Without keyframes it starts from a static hp(1f, 1f), and a()
 * wraps field a in al.
 */
package unnamed;

import java.util.List;

public class ScaleKeyframeAnimation extends gm<hp,hp> {
  public ScaleKeyframeAnimation() {
    this(new hp(1f, 1f));
  }

  public ScaleKeyframeAnimation(List<xo<hp>> keyframes) {
    super(keyframes);
  }

  public ScaleKeyframeAnimation(hp staticValue) {
    super(staticValue);
  }

  @Override
  public qk<hp,hp> a() {
    return new al(a);
  }

}
