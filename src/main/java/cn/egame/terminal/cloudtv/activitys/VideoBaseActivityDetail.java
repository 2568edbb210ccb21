package cn.egame.terminal.cloudtv.activitys;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import unnamed.VideoBackHandler;
import unnamed.VideoOptionBuilder;
import unnamed.VideoEventCallback;

public abstract class VideoBaseActivityDetail<T extends GSYBaseVideoPlayer> extends BaseActivity
    implements VideoEventCallback {
  public boolean videoPrepared;
  public boolean paused;
  public OrientationUtils orientationUtils;

  public abstract VideoOptionBuilder getVideoBuilder();

  @Override
  public void I(String url, Object... objects) {
    // Neither init method has run yet, so there is nothing to enable rotation on.
    if (orientationUtils == null) {
      throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
    }
    //按配置开启自动旋转
    orientationUtils.setEnable(isAutoRotateEnabled() && !isPortraitOnly());
    videoPrepared = true;
  }

  @Override
  public void r(String url, Object... objects) {
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }
  }

  public void initOrientationUtils() {
    orientationUtils = new OrientationUtils(this, getVideoPlayer());
    orientationUtils.setEnable(false);

    //设置全屏按键功能
    if (getVideoPlayer().getFullscreenButton() != null) {
      getVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startFullscreen();
          onFullscreenClick();
        }
      });
    }
  }

  public void initVideoBuilderMode() {
    // Must come first so orientationUtils exists before the builder registers this activity as the
    // callback that may call I.
    initOrientationUtils();
    getVideoBuilder()
        .setVideoAllCallBack(this)
        .build(getVideoPlayer());
  }

  public void startFullscreen() {
    //直接横屏
    if (orientationUtils.getIsLand() != 1) {
      orientationUtils.resolveByClick();
    }

    getVideoPlayer().startWindowFullscreen(this, isActionBarShown(), isStatusBarShown());
  }

  @Override
  public void onBackPressed() {
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }

    // When the handler reports that it left fullscreen, the back press is consumed and the
    // activity stays open.
    if (VideoBackHandler.backFromFullscreen(this)) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Skipped before preparation and while paused, so a backgrounded player is not re-laid out.
    if (videoPrepared && !paused) {
      getVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils, isActionBarShown(),
          isStatusBarShown());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (videoPrepared) {
      getVideoPlayer().getCurrentPlayer().release();
    }
    if (orientationUtils != null) {
      orientationUtils.releaseListener();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    getVideoPlayer().getCurrentPlayer().onVideoPause();
    paused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    getVideoPlayer().getCurrentPlayer().onVideoResume();
    paused = false;
  }

  /**
   * 视频播放器
   */
  public abstract T getVideoPlayer();

  /**
   * 是否自动旋转
   */
  public abstract boolean isAutoRotateEnabled();

  /**
   * 是否需要actionbar
   */
  public boolean isActionBarShown() {
    return true;
  }

  /**
   * 是否需要statusbar
   */
  public boolean isStatusBarShown() {
    return true;
  }

  /**
   * 是否仅竖屏，默认是false
   */
  public boolean isPortraitOnly() {
    return false;
  }

  public abstract void onFullscreenClick();

  @Override
  public void S(String url, Object... objects) {

  }

  @Override
  public void i(String url, Object... objects) {

  }

  @Override
  public void h(String url, Object... objects) {

  }

  @Override
  public void g(String url, Object... objects) {

  }

  @Override
  public void q(String url, Object... objects) {

  }

  @Override
  public void l(String url, Object... objects) {

  }

  @Override
  public void x(String url, Object... objects) {

  }

  @Override
  public void n(String url, Object... objects) {

  }

  @Override
  public void O(String url, Object... objects) {

  }

  @Override
  public void d0(String url, Object... objects) {

  }

  @Override
  public void p(String url, Object... objects) {

  }

  @Override
  public void b0(String url, Object... objects) {

  }

  @Override
  public void a0(String url, Object... objects) {

  }

  @Override
  public void V(String url, Object... objects) {

  }

  @Override
  public void k(String url, Object... objects) {

  }

  @Override
  public void f0(String url, Object... objects) {

  }

  @Override
  public void w(String url, Object... objects) {

  }

  @Override
  public void J(String url, Object... objects) {

  }

  @Override
  public void R(String url, Object... objects) {

  }

  @Override
  public void K(String url, Object... objects) {

  }
}
