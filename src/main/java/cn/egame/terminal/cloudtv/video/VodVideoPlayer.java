/*
 * Standard GSY player for on-demand video driven by remote keys: Enter and D-pad centre pause,
 * resume or restart after completion, while D-pad left and right seek and restart the
 * control-dismiss timer. Touch handling follows the same flow as the TV player. init turns on
 * MediaCodec decoding with texture rendering and selects the Exo2 player manager through
 * PlayerSelector; these are static settings that also reach players created afterwards.
 */
package cn.egame.terminal.cloudtv.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import unnamed.PlayerSelector;

/**
 * Video-on-demand player whose D-pad left and right keys step playback by 5 seconds: left around
 * the bar's current percentage, right from the playing position.
 */
public class VodVideoPlayer extends StandardGSYVideoPlayer {

    private static final String logTag = "VodVideoPlayer_VIDEO";

    public VodVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VodVideoPlayer(Context context, AttributeSet attros) {
        super(context, attros);
    }

    public VodVideoPlayer(Context context) {
        super(context);

    }

    @Override
    public int getLayoutId() {
        return cn.egame.terminal.cloudtv.R.layout.vod_video_player;
    }

    /**
     * Asks the video manager rather than mCurrentState, so the result reflects the underlying
     * player.
     */
    public boolean isVideoPlaying() {
        return getGSYVideoManager().isPlaying();
    }

    /**
     * Preparing, error and any other state leave the key without effect.
     */
    private void togglePlayState() {
        int currentState = getCurrentState();
        switch (currentState) {
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            // After completion the player starts again and the seek target and bar are zeroed so
            // the UI starts from the beginning.
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                mSeekTimePosition = 0;
                mProgressBar.setProgress(0);
                break;
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        //使用内置硬解码
        GSYVideoType.enableMediaCodec();
        //使用内置硬解码，使用TEXTURE渲染
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setRenderType(0);

        // PlayerSelector is given the manager class, not an instance.
        PlayerSelector.setPlayManager(Exo2PlayerManager.class);
    }

    /**
     * The locals downX and downY are the event's coordinates; the library's recorded touch-down
     * position is mDownX and mDownY.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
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
            // Down and move both fall through to cancel the progress timer and stop every ancestor
            // from intercepting; up restores interception and restarts the timers.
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
                float mDeltaX = downX - this.mDownX;
                float mDeltaY = downY - this.mDownY;
                float absDeltaX = Math.abs(mDeltaX);
                float absDeltaY = Math.abs(mDeltaY);
                // touchSurfaceMoveFullLogic gets both absolute distances only while no position,
                // volume or brightness gesture is active.
                if ((this.mIfCurrentIsFullscreen && mIsTouchWigetFull || mIsTouchWiget && !this.mIfCurrentIsFullscreen) && !mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                }
                touchSurfaceMove(mDeltaX, mDeltaY, downY);
                break;
            case MotionEvent.ACTION_UP:
                startDismissControlViewTimer();
                touchSurfaceUp();
                startProgressTimer();
                if (mHideKey && mShowVKey) {
                    return true;
                }
                break;
        }
        gestureDetector.onTouchEvent(motionEvent);


        return false;
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                togglePlayState();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left starts from the bar's percentage, so the base position is rounded down to a
                // whole percent of the duration. Example: bar 50 on a 120000 ms video gives 60000
                // - 5000 = 55000 ms, and the bar is set to 45.
                long position = mProgressBar.getProgress() * getDuration() / 100 - 5 * 1000;
                Log.d(logTag, "mProgressBar.getProgress():" + mProgressBar.getProgress());
                int progess = (int) (position * 100.0 / getDuration());
                mProgressBar.setProgress( progess);
                seekTo(position);
                startDismissControlViewTimer();
                Log.d(logTag, "progess:" + progess);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right starts from the actual playing position instead. Example: at 61234 ms of
                // 120000 ms it seeks to 66234 ms and sets the bar to 55, the 55.195 being
                // truncated by the cast.
                position = getCurrentPositionWhenPlaying() + 5 * 1000;
                Log.d(logTag, "mProgressBar.getProgress():" + mProgressBar.getProgress());
                progess = (int) (position * 100.0 / getDuration());
                mProgressBar.setProgress(progess);
                seekTo(position);
                startDismissControlViewTimer();
                Log.d(logTag, "progess:" + progess);
                break;

        }
        // The superclass still receives every key, including those handled above.
        return super.onKeyDown(i, keyEvent);
    }
}
