/*
 * Looping video player for one URL taken from the intent. onCreate reads the extras, inflates the
 * layout and starts playback. Pause and resume are forwarded to the player, and destruction
 * releases playback through VideoBackHandler.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.os.Bundle;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.video.VodVideoPlayer;

import unnamed.Logger7;
import unnamed.VideoBackHandler;

public class PlayVideoActivity extends BaseActivity {

    private static final String TAG = "PlayVideoActivity";
    private VodVideoPlayer videoPlayer;
    private String videoUrl;
    private String videoTitle;
    private boolean isFullScreen;
    private int width;
    private int height;
    private int xPoint;
    private int yPoint;

    private void readIntentExtras() {
        videoUrl = getIntent().getStringExtra("video_url");
        videoTitle = getIntent().getStringExtra("video_title");
        // Defaults to full screen. Only when the caller passes false are the size and position
        // read, defaulting to 1920 by 1080 at the origin.
        isFullScreen = getIntent().getBooleanExtra("is_full_screen", true);
        Logger7.d(TAG, "onCreate -mVideoUrl = " + videoUrl + " mIsFullScreen = " + isFullScreen);
        if (!isFullScreen) {
            height = getIntent().getIntExtra("height", 1080);
            width = getIntent().getIntExtra("width", 1920);
            xPoint = getIntent().getIntExtra("x_point", 0);
            yPoint = getIntent().getIntExtra("y_point", 0);
        }
    }

    private void initPlayer() {
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setFocusable(true);
        videoPlayer.setFocusableInTouchMode(true);
        // Touch widget and looping are both turned on, so the video starts over after reaching its
        // end.
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.setLooping(true);

        // The source is set before startPlayLogic; the false flag and the empty string are passed
        // as they stand.
        videoPlayer.setUp(videoUrl, false, "");
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Relies on initPlayer having run in onCreate, which comes before onPause and onResume in
        // the activity lifecycle.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        // Removes the playback callbacks before finishing, so none fire into the closing activity.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();

        setContentView(R.layout.activity_play_video);

        initPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the players held by VideoBackHandler after the activity's own teardown.
        VideoBackHandler.releaseAll();
    }

}
