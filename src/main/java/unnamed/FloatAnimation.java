/*
 * Float keyframe animation, starting at 0 by default, whose keyframe values are supplied by a
 * KeyframeValueSink over its keyframes.
 */
package unnamed;

import java.util.List;

public class FloatAnimation extends AnimatableValue<Float, Float> {
    public FloatAnimation() {
        super(Float.valueOf(0.0f));
    }

    @Override 
    public AnimatableValue2<Float, Float> createKeyframeValue() {
        return new KeyframeValueSink(this.keyframes);
    }

    public FloatAnimation(List<Keyframe<Float>> list) {
        super(list);
    }
}
