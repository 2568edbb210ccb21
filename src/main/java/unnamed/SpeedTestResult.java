package unnamed;

/** A download speed in bits per second. */
public class SpeedTestResult {
    private final float speed;

    public SpeedTestResult(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }
}
