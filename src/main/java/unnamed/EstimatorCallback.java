/*
 * Events a Runner reports to the screen. The default methods forward to the abstract ones, so an
 * implementer only has to supply the four abstract methods.
 */
package unnamed;

/**
 * Runner回调给界面的事件
 */
public interface EstimatorCallback {
    void onRunnerCreated(Runner runner);

    void onStreamStats(StreamStats streamStats);

    void showPreview();

    void onComplete();

    default void attach(Runner runner) {
        onRunnerCreated(runner);
    }

    default void onStats(StreamStats streamStats) {
        onStreamStats(streamStats);
    }

    default void onPrepareVideos() {
    }

    /** 视频列表加载完成后显示预览 */
    default void onVideosLoaded() {
        showPreview();
    }
}
