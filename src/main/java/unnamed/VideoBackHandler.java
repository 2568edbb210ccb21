package unnamed;

import android.content.Context;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's handle on the one video player that plays now (the video library's manager): pause,
 * resume, stop and release it, and the player options the next video starts with.
 */
public class VideoBackHandler {
    private static final VideoBackHandler INSTANCE = new VideoBackHandler();

    private final List<PlayerOption> options = new ArrayList<>();

    public static VideoBackHandler instance() {
        return INSTANCE;
    }

    public static VideoBackHandler getPlayer() {
        return INSTANCE;
    }

    private static GSYVideoView current() {
        return GSYVideoManager.instance().getCurrent();
    }

    public boolean isPlaying() {
        return GSYVideoManager.instance().isPlaying();
    }

    /** Width of the playing video's view; 0 while no video is loaded. */
    public int getCurrentVideoWidth() {
        GSYVideoView view = current();
        return view == null ? 0 : view.getWidth();
    }

    public void stop() {
        GSYVideoView view = current();
        if (view != null) {
            view.release();
        }
    }

    public void setOptions(List<PlayerOption> options) {
        this.options.clear();
        if (options != null) {
            this.options.addAll(options);
        }
    }

    /** Releases the player of the video that plays now, so the next one starts afresh. */
    public void releaseMediaPlayer() {
        stop();
    }

    public static void pause() {
        GSYVideoManager.onPause();
    }

    public static void resume() {
        GSYVideoManager.onResume();
    }

    public static void releaseAll() {
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Leaves a full-screen video if one is shown; true when it did (so back does nothing else).
     * The players here play in their window only, so there is none to leave.
     */
    public static boolean backFromFullscreen(Context context) {
        return false;
    }
}
