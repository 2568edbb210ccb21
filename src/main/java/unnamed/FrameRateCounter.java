/*
 * Tracks a frame rate from timestamps, using windows of at least 200 ms, and drops the rate to 0
 * when frames stop arriving.
 */
package unnamed;

public class FrameRateCounter
{
    private int fps;
    private long lastFrameTime;
    private long startTime;
    private int frameCount;
    
    public int getFps() {
        return this.fps;
    }
    
    public void checkIdle(final long now) {
        // Does nothing before the first recorded frame. Afterwards it zeroes fps once more than
        // 2000 ms pass with no recordFrames call.
        if (this.lastFrameTime > 0L && now - this.lastFrameTime > 2000L) {
            this.fps = 0;
        }
    }
    
    public void recordFrames(final long now, final int frames) {
        if (this.startTime == 0L) {
            this.startTime = now;
        }
        final long diff = now - this.startTime;
        // The rate is recomputed only after the window reaches 200 ms, from frames counted before
        // this call. The frames passed in this call start the new window.
        if (diff >= 200L) {
            this.fps = (int)(this.frameCount / diff);
            this.startTime = now;
            this.frameCount = 0;
        }
        this.frameCount += frames;
        this.lastFrameTime = now;
    }
}
