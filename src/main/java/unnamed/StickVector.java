/*
 * Holds one stick position as an x/y pair, set together, and its distance from centre.
 */
package unnamed;

/**
 * A stick position, each axis -1..1.
 */
public class StickVector {
    private float x;
    private float y;

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * This is the Euclidean length, so (0.6, 0.8) gives 1.0.
     */
    public float getMagnitude() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
