/*
 * Called once per statistics period with that period's timestamp.
 */
package unnamed;

/**
 * 每个统计周期的时间点回调
 */
public interface FrameListener2 {
    void onFrame(long timestamp);
}
