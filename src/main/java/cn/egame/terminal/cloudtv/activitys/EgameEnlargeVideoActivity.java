/*
 * Plays a video full screen from the path passed as videoPath and closes when playback ends or
 * Back is pressed. onPause saves the playback position and onResume restores it with seekTo, so
 * playback continues where it stopped when the screen returns. A MediaController supplies the
 * on-screen controls.
 */
package cn.egame.terminal.cloudtv.activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.egame.terminal.cloudtv.R;

import unnamed.Logger3;

public class EgameEnlargeVideoActivity extends BaseActivity implements MediaPlayer.OnCompletionListener {
    private VideoView videoView;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427429);
        findViews();
        setListeners();
        startPlayback();
    }

    private void findViews() {
        videoView = (VideoView) findViewById(R.id.vv_ad_enlarge);
    }

    private void setListeners() {
        videoView.setOnCompletionListener(this);
    }

    private void startPlayback() {
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("videoPath");
        // If the path is empty or missing, no source is set and start() has nothing to play.
        if (!TextUtils.isEmpty(path)) {
            videoView.setVideoPath(path);
        }
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        position = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the position is still 0, so playback started in onCreate stays at
        // the beginning.
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger3.d("onkeyDown 返回退出了！");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
