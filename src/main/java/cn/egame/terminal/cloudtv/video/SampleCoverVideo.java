/*
 * Extends the standard GSY player with its own cover layout, hardware-decoded looping playback and
 * a play entry built on the shared VideoBackHandler instance. A new URL is set up and started, the
 * URL already set up is only resumed when the handler is not playing, and the handler is stopped
 * once this view stops being visible.
 */
package cn.egame.terminal.cloudtv.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import unnamed.PlayerConfig;
import unnamed.VideoBackHandler;
import unnamed.Logger7;

public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private String logTag = "SampleCoverVideo";


    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return cn.egame.terminal.cloudtv.R.layout.sample_cover_video;
    }

    /**
     * A current video width of 0 from the shared handler takes the fresh-start path whatever the
     * URL is; otherwise mOriginUrl, the URL given to the last setUp, decides between resuming and
     * restarting.
     */
    public void playVideo(String imgUrl, String videoUrl) {
        int currentVideoWidth = VideoBackHandler.instance().getCurrentVideoWidth();
        if (currentVideoWidth == 0) {
            setUp(videoUrl, false, "");
            startPlayLogic();
            return;
        }
        // Same URL as before: an already playing stream is left alone rather than set up again,
        // and a stopped or paused one is resumed.
        if (videoUrl.equals(mOriginUrl)) {
            if (!VideoBackHandler.instance().isPlaying()) {
                VideoBackHandler.resume();
            }
        } else {
            setUp(videoUrl, false, "");
            startPlayLogic();
        }
    }


    /**
     * The GSYVideoType calls are static settings, so MediaCodec decoding with texture output and
     * render type 0 also apply to players created after this one.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        //使用内置硬解码
        GSYVideoType.enableMediaCodec();
        //使用内置硬解码，使用TEXTURE渲染
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setRenderType(0);

        //循环
        setLooping(true);

        // Not focusable, so D-pad focus does not land on this view.
        setFocusable(false);


        PlayerConfig.setLogLevel(8);

    }

    /**
     * Exceptions from the playing check or the stop are printed and swallowed, so a visibility
     * change never throws out of this callback.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        Logger7.debug(this.getClass().getSimpleName(), "onVisibilityAggregated" + isVisible);
        if (!isVisible) {
            try {
                if (VideoBackHandler.instance().isPlaying()) {
                    VideoBackHandler.instance().stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
