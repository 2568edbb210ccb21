/*
 * Timing of an animation's frames: total duration, mapping timestamps to frame indexes and
 * offsets, per-frame durations and looping.
 */
package unnamed;

public interface FrameTimeline {

    int NO_FRAME_INDEX = -1;

    int NO_LOOP_COUNT = -1;

    long getDuration();

    int findFrameIndex(long timestampUs, long duration);

    long getFrameOffset(long timestampUs);

    long getFrameDuration(int frameIndex);

    boolean isLooping();
}
