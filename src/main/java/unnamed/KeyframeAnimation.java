/*
 * An animatable value with no keyframes, whose value always comes from a ValueProvider resolved at
 * the current progress. End progress is fixed at 1, and updates run only while a provider is set.
 */
package unnamed;

import java.util.Collections;

public class KeyframeAnimation<K, A> extends AnimatableValue2<K, A> {
    private final ValueHolder2<A> keyframeHolder;

    public KeyframeAnimation(ValueProvider<A> valueProvider) {
        super(Collections.emptyList());
        this.keyframeHolder = new ValueHolder2<>();
        setValueProvider(valueProvider);
    }

    @Override
    public float getEndProgress() {
        return 1.0f;
    }

    @Override
    public void updateIfReady() {
        if (this.valueProvider != null) {
            super.updateIfReady();
        }
    }

    @Override
    public A getValue() {
        ValueProvider<A> valueProvider = this.valueProvider;
        // Throws if no provider has been set, because only updateIfReady checks for null.
        return valueProvider.resolve(0.0f, 0.0f, null, null, getProgress(), getProgress(), getProgress());
    }

    @Override
    public A getValueAtFrame(Keyframe<K> keyframe, float progress) {
        // The keyframe and progress arguments are ignored, and the result is the same as getValue.
        return getValue();
    }
}
