/*
 * Asks a FrameScheduler to prepare the frames that follow the one just drawn, wrapping around the
 * end of the animation. It tries up to a fixed count of frames, three by default. It stops early
 * at the first frame the scheduler refuses.
 */
package unnamed;

public class FramePrefetcher implements PacketSink {
  private static final int DEFAULT_FRAME_COUNT = 3;
  private static final Class<?> TAG = FramePrefetcher.class;

  private final int frameCount;
  public FramePrefetcher() {
        this(DEFAULT_FRAME_COUNT);
       }

  
  @Override
  public void handle(
      final FrameScheduler frameScheduler,
      final BitmapFrameCache2 bitmapFrameCache2,
      final AnimationInfo animationInfo,
      final int drawnFrameNumber) {
    // Try to prefetch the next frameCount frames
    for (int i = 1; i <= frameCount; i++) {
      // Example: with 10 frames, frame 8 drawn and frameCount 3, the frames tried are 9, 0 and 1.
      // An animation frame count of 0 makes this modulo throw ArithmeticException.
      int nextFrameNumber = (drawnFrameNumber + i) % animationInfo.getFrameCount();
      // Checked first so the verbose message is only formatted when level 2 is loggable.
      if (LogUtil2.isLoggable(2)) {
        LogUtil2.verbose(
            TAG,
            "Preparing frame %d, last drawn: %d",
            nextFrameNumber,
            drawnFrameNumber);
      }
      // A false result ends the loop, so later frames are not attempted in this call.
      if (!frameScheduler.prepareFrame(bitmapFrameCache2, animationInfo, nextFrameNumber)) {
        break;
      }
    }
  }

  public FramePrefetcher(final int frameCount) {
    this.frameCount = frameCount;
  }
}
