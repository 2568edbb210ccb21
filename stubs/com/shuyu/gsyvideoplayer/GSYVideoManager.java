// Stand-in for GSYVideoPlayer's GSYVideoManager (the video library is served by no registry): keeps the one
// player that is playing now; no decoding is done here.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYVideoView current;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setCurrent(GSYVideoView view) {
        current = view;
    }

    public GSYVideoView getCurrent() {
        return current;
    }

    public boolean isPlaying() {
        return current != null && current.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
    }

    /** The playing video's position in milliseconds; 0 when none plays. */
    public long getCurrentPosition() {
        return current == null ? 0 : current.getCurrentPositionWhenPlaying();
    }

    public void pause() {
        if (current != null) current.onVideoPause();
    }

    public static void onPause() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.current != null) INSTANCE.current.onVideoResume();
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) INSTANCE.current.release();
    }
}
