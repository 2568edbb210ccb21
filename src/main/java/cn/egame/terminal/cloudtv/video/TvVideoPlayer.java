/*
 * Turns D-pad left and right presses into a simulated horizontal drag across the video surface, so
 * the library's drag-to-seek handling moves the playback position. Each press posts a step message
 * to seekHandler that moves the static currentX away from the screen-centre downX, and one delayed
 * finish message, re-armed by every press, lifts the simulated touch a second after the last press
 * and resets the step state. The simulated-touch fields are static and shared by every instance,
 * and only the AttributeSet constructor computes the centre. init also configures the shared
 * VideoBackHandler and installs a progress listener that, at the end of a video, either posts an
 * NpPressComplet event or restarts playback.
 */
package cn.egame.terminal.cloudtv.video;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.egame.terminal.cloudtv.bean.NpPressComplet;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENPlayView;

import unnamed.VideoBackHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.PlaybackProgressListener;
import unnamed.Logger7;
import unnamed.PlayerOption;

public class TvVideoPlayer extends SampleCoverVideo {

    private static final int MSG_SEEK_BACK = 0;
    private static final int MSG_SEEK_FORWARD = 1;
    private static final int MSG_SEEK_FINISH = 2;
    /**
     * Number of larger steps left in the current burst of presses; the finish message resets it to
     * 2.
     */
    private static int seekCount = 2;
    /**
     * downX and downY hold the centre set by initCenter; currentX moves with each step and returns
     * to downX on finish, while currentY stays equal to downY, so the simulated drag is purely
     * horizontal.
     */
    private static int currentX;
    private static int currentY;
    private static int downX;
    private static int downY;
    private String album;
    /**
     * While true, updateSeekProgress returns before moving the seek target; the completion branch
     * of onKeyDown clears it.
     */
    public  static boolean replayPending = false;
    /**
     * True when the next D-pad press must begin a new simulated touch; touchDownOnce clears it and
     * the finish message sets it again.
     */
    private static boolean pendingTouchDown = true;
    private String logTag2 = "TvVideoPlayer";
    private VideoBackHandler player;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, and
     * every seek step and finish runs there in order.
     */
    private Handler seekHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first press of a burst moves downX/13, the second downX/20, later ones
                // downX/50. Example with downX 960: steps of 73, 48 and 19 pixels, so three
                // presses leave currentX at 960 - 73 - 48 - 19 = 820.
                case MSG_SEEK_BACK:
                    if (getSeekCount() > 0) {
                        if (getSeekCount() > 1) {
                            setCurrentX(getCurrentX() - getDownX() / 13);
                        } else {
                            setCurrentX(getCurrentX() - getDownX() / 20);
                        }
                        setSeekCount(getSeekCount() - 1);
                    } else {
                        setCurrentX(getCurrentX() - getDownX() / 50);
                    }

                    updateSeek(TvVideoPlayer.this);
                    break;
                // Mirrors the backward step with the same sizes added instead of subtracted.
                case MSG_SEEK_FORWARD:
                    if (getSeekCount() > 0) {
                        if (getSeekCount() > 1) {
                            setCurrentX(getCurrentX() + getDownX() / 13);
                        } else {
                            setCurrentX(getCurrentX() + getDownX() / 20);
                        }
                        setSeekCount(getSeekCount() - 1);
                    } else {
                        setCurrentX(getCurrentX() + getDownX() / 50);
                    }
                    updateSeek(TvVideoPlayer.this);
                    break;
                // Runs only once 1000 ms pass without another press: re-arms touchDownOnce,
                // restores the two larger steps, re-centres currentX, then ends the simulated
                // touch with touchSurfaceUp and restarts the progress timer.
                case MSG_SEEK_FINISH:
                    setPendingTouchDown(true);
                    setSeekCount(2);
                    setCurrentX(getDownX());

                    Logger7.debug(getLogTag(TvVideoPlayer.this), "设置播放位置 :" + getSeekBarView(TvVideoPlayer.this));
                    startDismissTimer(TvVideoPlayer.this);
                    touchUp(TvVideoPlayer.this);
                    startProgress(TvVideoPlayer.this);

                    if (isHideKey(TvVideoPlayer.this)) {
                        if (isShowVKey(TvVideoPlayer.this)) {
                            return;
                        }
                    }
                    break;
            }
        }
    };

    public TvVideoPlayer(Context context) {
        super(context);
    }

    public TvVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TvVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initCenter(context);
    }

    public static int getSeekCount() {
        return seekCount;
    }

    public static int setSeekCount(int i) {
        seekCount = i;
        return i;
    }

    public static int getCurrentX() {
        return currentX;
    }

    public static int setCurrentX(int i) {
        currentX = i;
        return i;
    }

    public static int getDownX() {
        return downX;
    }

    public static boolean setPendingTouchDown(boolean b) {
        pendingTouchDown = b;
        return b;
    }

    /**
     * getProgressBar, getProgressBarForMax and getSeekBarView all return the same mProgressBar;
     * these static helpers let seekHandler and the listener reach instance members.
     */
    public static SeekBar getProgressBar(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.mProgressBar;
    }


    public static SeekBar getProgressBarForMax(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.mProgressBar;
    }

    public static void touchUp(TvVideoPlayer tvVideoPlayer) {
        tvVideoPlayer.touchSurfaceUp();
    }

    public static void startProgress(TvVideoPlayer tvVideoPlayer) {
        tvVideoPlayer.startProgressTimer();
    }

    public static boolean isHideKey(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.mHideKey;
    }

    public static boolean isShowVKey(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.mShowVKey;
    }


    public static String getLogTag(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.logTag2;
    }

    public static SeekBar getSeekBarView(TvVideoPlayer tvVideoPlayer) {
        return tvVideoPlayer.mProgressBar;
    }

    public static void startDismissTimer(TvVideoPlayer tvVideoPlayer) {
        tvVideoPlayer.startDismissControlViewTimer();
    }

    public static void updateSeek(TvVideoPlayer tvVideoPlayer) {
        tvVideoPlayer.updateSeekProgress();
    }


    /**
     * Half the display size becomes the simulated touch origin, for example 1920 x 1080 gives
     * downX 960 and downY 540; being static, each call overwrites the centre for every instance.
     */
    private static void initCenter(Context context) {
        Point point = getScreenSize(context);
        downX = point.x / 2;
        downY = point.y / 2;
        currentX = downX;
        currentY = downY;
    }

    /**
     * Builds the option list and hands it to the shared VideoBackHandler, releases that handler's
     * current media player, then attaches the end-of-playback listener.
     */
    private void setupPlayer() {
        List<PlayerOption> VLCOptions = new ArrayList<>();
        VLCOptions.add(new PlayerOption(2, "skip_loop_filter", 48));
        VLCOptions.add(new PlayerOption(1, "rtsp_transport", "tcp"));
        VLCOptions.add(new PlayerOption(1, "rtsp_flags", "prefer_tcp"));
        VLCOptions.add(new PlayerOption(1, "allowed_media_types", "video"));
        // Values are written as products where noted: 20 * 1000 * 1000 is 20,000,000 and 2048 *
        // 1024 on the next line is 2,097,152.
        VLCOptions.add(new PlayerOption(1, "stimeout", 20 * 1000 * 1000));
        VLCOptions.add(new PlayerOption(1, "buffer_size", 2048 * 1024));
        VLCOptions.add(new PlayerOption(1, "analyzemaxduration", 5000000));
        VLCOptions.add(new PlayerOption(1, "analyzeduration", 2000000));
        VLCOptions.add(new PlayerOption(1, "probesize", 8388608));
        VLCOptions.add(new PlayerOption(1, "dns_cache_clear", 1));
        VLCOptions.add(new PlayerOption(4, "mediacodec", 1));
        VLCOptions.add(new PlayerOption(4, "packet-buffering", 0));
        VLCOptions.add(new PlayerOption(4, "reconnect", 5));
        VLCOptions.add(new PlayerOption(4, "max-buffer-size", 10485760));
        VLCOptions.add(new PlayerOption(4, "fflags", "nobuffer"));
        VLCOptions.add(new PlayerOption(4, "start-on-prepared", 1));

        player = VideoBackHandler.instance();
        player.setOptions(VLCOptions);
        player.releaseMediaPlayer();


        // Counts a video as ended when currentPosition reaches duration, or when the bar is at max
        // - 1 or above even if the reported position is still short, e.g. progress 99 of max 100.
        // The condition can hold on several callbacks in a row, and each one acts again.
        setGSYVideoProgressListener(new PlaybackProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                if (currentPosition >= duration || getProgressBar(TvVideoPlayer.this).getProgress() >= getProgressBarForMax(TvVideoPlayer.this).getMax() - 1) {
                    // Album "1" hands completion to EventBus subscribers; any other value,
                    // including an unset album read as "0", restarts from zero in place.
                    if (getAlbum().equals("1")) {
                        EventBus.getDefault().post(new NpPressComplet());
                    } else {
                        restartPlayback();
                    }
                }
            }
        });
    }

    /**
     * Feeds the simulated drag into the library's touch code as if a finger moved from downX to
     * currentX; touchSurfaceMoveFullLogic first gets the absolute horizontal distance, but only
     * while no position, volume or brightness gesture is active.
     */
    private void updateSeekProgress() {
        if (((this.mIfCurrentIsFullscreen && mIsTouchWigetFull) || (mIsTouchWiget && !mIfCurrentIsFullscreen)) && !mChangePosition && !mChangeVolume && !mBrightness) {
            touchSurfaceMoveFullLogic(Math.abs(currentX - downX), 0);
        }
        // Once the seek target has reached the duration, or a replay is pending, further steps
        // leave the position and bar unchanged.
        if (mSeekTimePosition >= getDuration() || replayPending) {
            return;
        }
        // deltaY is 0 because currentY always equals downY.
        float deltaX = currentX - downX;
        float deltaY = currentY - downY;
        touchSurfaceMove(deltaX, deltaY, downY);

        mBottomContainer.setVisibility(View.VISIBLE);
        mStartButton.setVisibility(View.VISIBLE);
        // Turns the seek target into a 0 to 100 bar value with integer division, e.g. 30000 ms of
        // 120000 ms gives 25.
        onProgressChanged(mProgressBar, mSeekTimePosition * 100 / getDuration(), true);

        Logger7.debug(logTag2, "快进 :" + mSeekTimePosition * 100 / getDuration());
    }

    private void toggleUiWhenLocked() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            Logger7.debug(logTag2, "click UI");
            onClickUiToggle();
            startDismissControlViewTimer();
        }
    }

    /**
     * The field is cleared only after a successful dismiss; any exception from dismiss, such as
     * IllegalArgumentException, is printed and ignored.
     */
    @Override
    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty album is stored as "0" first, so the result is never null or empty and
     * callers can call equals on it directly.
     */
    public String getAlbum() {
        if (TextUtils.isEmpty(this.album)) {
            this.album = "0";
        }
        return this.album;
    }

    /**
     * The thumbnail layout is shown only in state -1, the normal state or the error state.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        setupPlayer();
        if (this.mThumbImageViewLayout != null && (this.mCurrentState == -1 || this.mCurrentState == CURRENT_STATE_NORMAL || this.mCurrentState == CURRENT_STATE_ERROR)) {
            this.mThumbImageViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Media pause, D-pad centre and Enter resume when paused, pause when playing and restart from
     * zero after completion; other states ignore them.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                int currentState = getCurrentState();
                switch (currentState) {
                    case CURRENT_STATE_PAUSE:
                        Logger7.debug(logTag2, "继播");
                        onVideoResume();
                        break;
                    case CURRENT_STATE_PLAYING:
                        Logger7.debug(logTag2, "暂停");
                        setStateAndUi(CURRENT_STATE_PAUSE);
                        // The position is recorded in mCurrentPosition before the manager is
                        // paused.
                        mCurrentPosition = getGSYVideoManager().getCurrentPosition();
                        if (getGSYVideoManager() != null) getGSYVideoManager().pause();
                        break;
                    // Restarting also clears replayPending and zeroes the seek target and bar, so
                    // the next D-pad seek works from the start.
                    case CURRENT_STATE_AUTO_COMPLETE:
                        startPlayLogic();
                        replayPending = false;
                        mSeekTimePosition = 0;
                        mProgressBar.setProgress(0);
                        break;
                }
                break;


            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Each press sends one step and moves the single pending finish to 1000 ms later.
                // touchDownOnce starts the simulated touch at the centre only on the first press of a burst.
                touchDownOnce();
                seekHandler.sendEmptyMessage(MSG_SEEK_BACK);
                scheduleSeekFinish();
                break;
            // Mirrors the left key with forward steps sharing the same burst and finish timing.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                touchDownOnce();
                seekHandler.sendEmptyMessage(MSG_SEEK_FORWARD);
                scheduleSeekFinish();
                break;
        }
        // The superclass receives every key, including those handled above.
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * A locked full screen consumes every touch to toggle the controls. Progress-bar touches only
     * manage timers and ancestor interception, while surface touches go through the library's
     * down, move and up handlers and then the gesture detector.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // These locals shadow the static simulated-touch fields; in this method downX and downY
        // are the event's own coordinates.
        float downX = motionEvent.getX();
        float downY = motionEvent.getY();
        int id = view.getId();
        if (this.mIfCurrentIsFullscreen && this.mLockCurScreen && this.mNeedLockFull) {
            onClickUiToggle();
            startDismissControlViewTimer();
            return true;
        }
        if (id == R.id.fullscreen) {
            return false;
        }
        if (id != R.id.surface_container) {
            if (id != R.id.progress) {
                return false;
            }
            // Down and move both fall through to cancel the progress timer and stop ancestors from
            // intercepting; up restores interception and restarts the timers.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    startProgressTimer();
                    ViewParent p = getParent();
                    // Clears the disallow flag on each ancestor in turn so any of them may
                    // intercept touches again.
                    while (p != null) {
                        p.requestDisallowInterceptTouchEvent(false);
                        p = p.getParent();
                    }
                    mBrightnessData = -1;
                    return false;
                default:
                    return false;
            }
            cancelProgressTimer();
            ViewParent p = getParent();
            while (p != null) {
                p.requestDisallowInterceptTouchEvent(true);
                p = p.getParent();
            }
            return false;
        }
        int eventAction = motionEvent.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                touchSurfaceDown(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from mDownX and mDownY, recorded at touch down.
                float mDeltaX = downX - this.mDownX;
                float mDeltaY = downY - this.mDownY;
                float absDeltaX = Math.abs(mDeltaX);
                float absDeltaY = Math.abs(mDeltaY);
                if ((this.mIfCurrentIsFullscreen && mIsTouchWigetFull || mIsTouchWiget && !this.mIfCurrentIsFullscreen) && !mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                touchSurfaceMove(mDeltaX, mDeltaY, downY);
                break;
            case MotionEvent.ACTION_UP:
                startDismissControlViewTimer();
                touchSurfaceUp();
                startProgressTimer();
                // With both mHideKey and mShowVKey set, the up event returns true before reaching
                // the gesture detector.
                if (mHideKey && mShowVKey) {
                    return true;
                }
                break;
        }
        gestureDetector.onTouchEvent(motionEvent);


        return false;
    }


    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * An ENPlayView button animates over 500 ms, calling play only while playing and pause in
     * every other state, error included; an ImageView gets the pause icon while playing, a fixed
     * resource id in the error state and the play icon otherwise.
     */
    @Override
    public void updateStartImage() {
        super.updateStartImage();
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            switch (mCurrentState) {
                case CURRENT_STATE_PLAYING:
                    enPlayView.play();
                    break;
                case CURRENT_STATE_ERROR:
                    enPlayView.pause();
                    break;
                default:
                    enPlayView.pause();
                    break;
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            switch (mCurrentState) {
                case CURRENT_STATE_PLAYING:
                    imageView.setImageResource(cn.egame.terminal.cloudtv.R.mipmap.video_pause_normal);
                    break;
                case CURRENT_STATE_ERROR:
                    imageView.setImageResource(2131231230);
                    break;
                default:
                    imageView.setImageResource(cn.egame.terminal.cloudtv.R.mipmap.video_play_normal);
                    break;
            }
        }
    }


    @Override
    public int getLayoutId() {
        return cn.egame.terminal.cloudtv.R.layout.tv_video_player;
    }

    /**
     * Zeroes the seek target, both bar values, the current-time text and the optional bottom bar
     * before startPlayLogic, so the old end position is not shown while the replay starts.
     */
    public void restartPlayback() {
        mSeekTimePosition = 0;
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));

        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
        }
        startPlayLogic();
    }

    /**
     * 重新安排一秒后结束快进的消息
     */
    public void scheduleSeekFinish() {
        // Removing it first leaves only one pending finish.
        seekHandler.removeMessages(MSG_SEEK_FINISH);
        // Example: presses at 0 ms and 600 ms leave a single finish due at 1600 ms.
        seekHandler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, 1000);
    }

    private void touchDownOnce() {
        if (pendingTouchDown) {
            // Uses the static screen-centre coordinates, not a real event position.
            touchSurfaceDown(downX, downY);
            pendingTouchDown = false;
        }
    }

    /**
     * 获取屏幕的宽高
     */
    public static Point getScreenSize(Context context) {
        // Display.getSize gives the size available to the app, which can leave out system
        // decorations, so the centre may differ from the panel's physical centre.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        return outPoint;
    }
}
