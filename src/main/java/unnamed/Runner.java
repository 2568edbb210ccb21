/*
 * Runs a decode speed test on a surface; setSurface, onSurfaceReady and release are defaults
 * forwarding to configSurface, playNext and destroy.
 */
package unnamed;

import android.view.Surface;

/**
 * 解码测速的执行者：加载测试视频，在给定的Surface上逐个播放
 */
public interface Runner {
    void init();

    void configSurface(Surface surface);

    void start();

    void playNext();

    void destroy();

    default void setSurface(Surface surface) {
        configSurface(surface);
    }

    /** Surface就绪后开始播放下一个视频 */
    default void onSurfaceReady() {
        playNext();
    }

    default void release() {
        destroy();
    }
}
