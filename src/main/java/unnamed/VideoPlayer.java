/*
 * Player contract with start, pause, stop, reset and release calls, a surface setter, and an
 * initPlayer method that takes config, parameters, an event listener and statistics.
 */
package unnamed;

import android.view.SurfaceView;

import com.draletro.play.binding.video.VideoEventListener;

public interface VideoPlayer {

    void start();

    void pause();

    void stop();

    void release();

    void reset();

    void setSurfaceView(SurfaceView surfaceView);

    boolean initPlayer(RuntimeConfig runtimeConfig, VideoParam videoParam, VideoEventListener eventListener, AppStatistics appStatistics);
}
