package unnamed;

import android.view.View;

/**
 * Scales the items of a carousel by their distance from the centre: the centred item (position
 * 0) at full size, items one place or more away at minScale, linearly in between.
 */
public class ScaleTransformer {

    private float minScale = 0.8f;

    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
