// Stand-in for GSYVideoPlayer's resource ids (the video library is served by no registry): the player layouts
// are the app's own (res/layout/vod_video_player.xml), so the ids are the app's.
package com.shuyu.gsyvideoplayer;

public final class R {

    public static final class id {
        public static final int start = cn.egame.terminal.cloudtv.R.id.start;
        public static final int progress = cn.egame.terminal.cloudtv.R.id.progress;
        public static final int current = cn.egame.terminal.cloudtv.R.id.current;
        public static final int fullscreen = cn.egame.terminal.cloudtv.R.id.fullscreen;
        public static final int surface_container = cn.egame.terminal.cloudtv.R.id.surface_container;
        public static final int layout_bottom = cn.egame.terminal.cloudtv.R.id.layout_bottom;
        public static final int bottom_progressbar = cn.egame.terminal.cloudtv.R.id.bottom_progressbar;
    }
}
