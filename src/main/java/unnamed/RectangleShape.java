/*
 * Holds the fixed description of a rectangle: its name, a position animation source, size
 * keyframes and a corner-radius animation. createContent turns it into drawable content by passing
 * the shape itself, with the host and layer, to a new RectangleContent. All fields are final and
 * set once in the constructor.
 */
package unnamed;

import android.graphics.PointF;

public class RectangleShape implements Shape {

    private final String name;
    private final AnimationSource<PointF, PointF> position;
    private final FloatKeyframes size;
    private final FloatAnimation cornerRadius;

    public RectangleShape(String name, AnimationSource<PointF, PointF> position, FloatKeyframes size,
            FloatAnimation cornerRadius) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
    }

    public FloatAnimation getCornerRadius() {
        return cornerRadius;
    }

    public String getName() {
        return name;
    }

    public AnimationSource<PointF, PointF> getPosition() {
        return position;
    }

    public FloatKeyframes getSize() {
        return size;
    }


    @Override
    public ConfigSource2 createContent(AnimationHost lottieDrawable, Layer layer) {
        return new RectangleContent(lottieDrawable, layer, this);
    }

    /**
     * Only position and size appear; name and corner radius are left out.
     */
    @Override
    public String toString() {
        return "RectangleShape{" +
                "position=" + position +
                ", size=" + size +
                '}';
    }
}
