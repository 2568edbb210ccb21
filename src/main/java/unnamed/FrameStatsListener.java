/*
 * Monitors animation frame delivery. Each draw callback compares the drawn frame index with the
 * one that should follow the previous draw, counting repeats as duplicates and gaps as skipped
 * frames. It then logs these running totals with the draw's timing. The counters and lastFrame
 * persist across calls for the life of the listener.
 */
package unnamed;

/**
 * 帧监控
 */
public class FrameStatsListener implements FrameScheduler2.FrameListener {

    private static final Class<?> LOG_CLASS = FrameStatsListener.class;

    private int lastFrame = -1;

    private int duplicateFrames;
    private int skippedFrames;
    private int drawCalls;

    @Override
    public void onFrameDrawn(
            FrameScheduler2 fs2, FrameTimeline fti, int frame, boolean validFrame, boolean validTimestamp,
            long startUptime, long drawUptime, long lastDrawUptime,
            long renderStartTime, long renderFinishTime,
            long nextStartTime, long nextScheduledTime) {

        // Without frame info the call returns early, so it neither counts as a draw call nor moves
        // lastFrame.
        if (fs2.getFrameInfo() == null) {
            return;
        }
        int numFrames = fs2.getFrameInfo().getFrameCount();

        long renderTime = renderFinishTime - renderStartTime;
        long lastDraw = drawUptime - lastDrawUptime;
        drawCalls++;
        // Wraps at the frame count; with 10 frames, lastFrame 9 expects frame 0, and the first
        // call (lastFrame -1) also expects frame 0.
        int expectedFrame = (lastFrame + 1) % numFrames;

        // 丢帧信息
        if (expectedFrame != frame) {
            // A frame that is not the expected one but equals the last frame drawn is a repeat.
            if (lastFrame == frame) {
                duplicateFrames++;
            } else {
                // +numFrames so that this calculation results in a positive number
                int skipped = (frame - expectedFrame) % numFrames;
                if (skipped < 0) skipped += numFrames;

                skippedFrames += skipped;
            }
        }
        lastFrame = frame;

        LogUtil2.log(LOG_CLASS, "draw: frame: %2d, drawn: %b, delay: %3d ms, rendering: %3d ms, prev: %3d ms ago, " +
                "duplicates: %3d, skipped: %3d, draw calls: %4d, " +
                "anim time: %6d ms, next start: %6d ms, next scheduled: %6d ms",
                frame, validFrame, drawUptime % fti.getDuration() - fti.getFrameDuration(frame), renderTime, lastDraw,
                duplicateFrames, skippedFrames, drawCalls, drawUptime,
                nextStartTime, nextScheduledTime);
    }

}
