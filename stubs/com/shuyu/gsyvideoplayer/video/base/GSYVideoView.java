// Stand-in for GSYVideoPlayer's GSYVideoView (the video library is served by no registry): a FrameLayout that
// inflates the player's layout and keeps the URL and the play state; it shows no frames.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoView extends FrameLayout implements View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mLooping;
    protected Context mContext;
    protected long mDuration;
    protected long mCurrentPosition;
    protected long mSeekTimePosition;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mHideKey = true;
    protected boolean mShowVKey;
    protected boolean mControlsShown;
    protected boolean mProgressTimerRunning;
    protected float mBrightnessData = -1;
    protected float mDownX;
    protected float mDownY;
    protected View mStartButton;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected View mBottomContainer;
    protected Dialog mProgressDialog;
    protected GestureDetector gestureDetector;
    protected VideoAllCallBack mVideoAllCallBack;
    protected RelativeLayout mThumbImageViewLayout;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findViewById(R.id.start);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mBottomProgressBar = findViewById(R.id.bottom_progressbar);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        View surface = findViewById(R.id.surface_container);
        if (surface != null) {
            surface.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The library handles seek, volume and brightness gestures here; this stub ignores every
        // touch.
        return false;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** The length of the video in milliseconds; 0 while none is known (no decoder here). */
    public long getDuration() {
        return mDuration;
    }

    public long getCurrentPositionWhenPlaying() {
        return mCurrentPosition;
    }

    public void seekTo(long position) {
        // Only stores the position, clamped at 0; no player seeks, unlike the library.
        mCurrentPosition = Math.max(0, position);
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Sets the state and the start button's look for it. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        updateStartImage();
    }

    protected void updateStartImage() {
    }

    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /** A seek of the bar to the percentage given. */
    public void onProgressChanged(SeekBar seekBar, long progress, boolean fromUser) {
        if (seekBar != null && fromUser) {
            seekBar.setProgress((int) progress);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    protected void onClickUiToggle() {
        mControlsShown = !mControlsShown;
    }

    protected void startDismissControlViewTimer() {
        // No dismissal is scheduled, so the controls stay marked as shown.
        mControlsShown = true;
    }

    protected void cancelDismissControlViewTimer() {
    }

    protected void startProgressTimer() {
        // Only raises the flag: unlike the library, no progress updates are posted, so the
        // progress listener is never called.
        mProgressTimerRunning = true;
    }

    protected void cancelProgressTimer() {
        mProgressTimerRunning = false;
    }

    protected void touchSurfaceDown(float x, float y) {
        mDownX = x;
        mDownY = y;
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    protected void touchSurfaceUp() {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // The cacheWithPlay argument is ignored, and the library's caching while playing is not
        // done.
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mCurrentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrent(this);
        // The library prepares a media player first; here the state jumps straight to playing and
        // nothing decodes.
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        // Changes the state only; no media player is paused, unlike the library.
        if (mCurrentState == CURRENT_STATE_PLAYING) mCurrentState = CURRENT_STATE_PAUSE;
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) mCurrentState = CURRENT_STATE_PLAYING;
    }

    public void release() {
        mCurrentState = CURRENT_STATE_NORMAL;
        if (GSYVideoManager.instance().getCurrent() == this) GSYVideoManager.instance().setCurrent(null);
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }
}
