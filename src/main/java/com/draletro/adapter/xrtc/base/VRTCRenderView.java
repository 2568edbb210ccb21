/*
 * A video surface that keeps its surface and measured size at an aspect ratio taken either from
 * the app's play config or from the video's dimensions, lets InputCallbacks handle keys before the
 * IME does, and tells the touch listener the size of the content it lays out. The ratio-setting
 * methods write desiredAspectRatio and the layout pass reads it in onMeasure, so a new ratio shows
 * once a measure pass runs. A ratio of zero keeps SurfaceViewRenderer's own measuring.
 */
package com.draletro.adapter.xrtc.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.draletro.play.api.PlayOrientation;

import io.vrtc.SurfaceViewRenderer;

import unnamed.AppConfig;
import unnamed.InputCallbacks;
import unnamed.Logger;
import unnamed.Logger3;
import unnamed.TouchEventListener;
import unnamed.VideoView;

public class VRTCRenderView extends SurfaceViewRenderer implements VideoView {

    /**
     * Width divided by height of the content area in landscape, height divided by width in
     * portrait; zero until set, which onMeasure treats as no constraint.
     */
    private double desiredAspectRatio;
    // 按键拦截
    private InputCallbacks inputCallbacks;

    // 触摸
    private TouchEventListener touchEventDispatcher;

    public VRTCRenderView(Context context) {
        super(context);
    }

    public VRTCRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the height of the largest box of the given ratio that fits the view, or -1 for a
     * null view. For a 1920x1000 view at ratio 1.778, 1000 * 1.778 = 1778 < 1920, so the full
     * height 1000 is used.
     */
    private int computeHeightForRatio(View surface, double ratio) {
        if (surface == null) {
            return -1;
        }
        int surfWidth = surface.getWidth();
        int surfHeight = surface.getHeight();
        if (surfWidth > surfHeight * ratio) {
            // fill
            return surfHeight;
        } else {
            // custom
            return (int) (surfWidth / ratio);
        }
    }

    /**
     * The context must be an Activity or the cast throws. Below API 17 the metrics are returned
     * unfilled, with widthPixels and heightPixels at 0.
     */
    private DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getRealMetrics(metrics);
        }
        return metrics;
    }

    /**
     * Width counterpart of computeHeightForRatio with the same branch test; the 1920x1000 view at
     * ratio 1.778 gives (int)(1000 * 1.778) = 1777.
     */
    private int computeWidthForRatio(View view, double ratio) {
        if (view == null) {
            return -1;
        }
        int surfWidth = view.getWidth();
        int surfHeight = view.getHeight();
        if (surfWidth > surfHeight * ratio) {
            // full
            return (int) (surfHeight * ratio);
        } else {
            // custom
            return surfWidth;
        }
    }

    /**
     * 判断是否以横屏、竖屏显示
     *
     * @return true 横屏显示
     */
    private boolean isLandscape() {
        return AppConfig.getInstance().getPlayConfig().orientation == PlayOrientation.LANDSCAPE;
    }

    /**
     * 获取适配比例。
     * 当竖屏时，返回：配置的高度/配置的宽度
     * 横屏时，返回：配置的宽度/配置的高度
     */
    private double getDefaultRatio() {
        // Landscape divides the configured width by the height and portrait the height by the
        // width, so the ratio is always the content's long side over its short side as seen on
        // screen.
        if (isLandscape()) {
            return AppConfig.getInstance().getPlayConfig().width
                    / (double) AppConfig.getInstance().getPlayConfig().height;
        } else {
            return AppConfig.getInstance().getPlayConfig().height
                    / (double) AppConfig.getInstance().getPlayConfig().width;
        }
    }

    /**
     * Both sizes come from the view's current width and height, so before layout (both 0) the
     * holder gets a 0x0 size.
     */
    public void updateSurfaceSize() {
        setDesiredAspectRatio(getDefaultRatio());
        if(getHolder() != null) {
            if (isLandscape()) {
                getHolder().setFixedSize(
                        computeWidthForRatio(this, desiredAspectRatio),
                        computeHeightForRatio(this, desiredAspectRatio));
            } else {
                // In portrait the ratio is height/width, so the two results swap places: the
                // ratio-fitted height goes in as the buffer width and the fitted width as the
                // buffer height.
                getHolder().setFixedSize(
                        computeHeightForRatio(this, desiredAspectRatio),
                        computeWidthForRatio(this, desiredAspectRatio));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Logger.debug("RTCRenderView",  "dispatchKeyEvent: KeyEvent: " + keyEvent.toString());
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public void setupFocus() {
        // 设置触摸模式为有触摸
        setFocusableInTouchMode(true);
        // Places this surface above other SurfaceViews in the window so the video stays visible.
        setZOrderMediaOverlay(true);
        setFocusable(true);
        requestFocus();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFocusable(true);
            // From API 26 the default focus highlight is turned off so no focus overlay is drawn
            // over the video.
            setDefaultFocusHighlightEnabled(false);
        }
    }

    @Override
    public View getDecorView() {
        return this;
    }

    @Override
    public void updateLayoutForFullScreen(boolean full, int videoWidth, int videoHeight) {
        // In full screen the surface buffer takes the display's real pixel size and only the
        // measured view size follows the video ratio.
        if (full) {
            DisplayMetrics metrics = getRealMetrics( this.getContext());
            double ratio;
            if (isLandscape()) {
                // Landscape takes the long side over the short one, so 1280x720 and 720x1280 both
                // give 1.778; portrait takes short over long, 0.5625. Equal sides give 1.0 either
                // way.
                ratio = (double) videoWidth > (double) videoHeight
                        // fixed landscape
                        ? (double) videoWidth / (double) videoHeight
                        // fixed portrait
                        : (double) videoHeight / (double) videoWidth;
            } else {
                ratio = (double) videoWidth > (double) videoHeight
                        // fixed portrait
                        ? (double) videoHeight / (double) videoWidth
                        // fixed landscape
                        : (double) videoWidth / (double) videoHeight;
            }

            setDesiredAspectRatio(ratio);
            Logger3.log(3, "RTCRenderView", "Full setFixedSize, W: " + metrics.widthPixels + ", H:" + metrics.heightPixels);

            if(getHolder() != null) {
                getHolder().setFixedSize(metrics.widthPixels, metrics.heightPixels);
            }
        } else {
            // check orientation
            updateSurfaceSize();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        if (inputCallbacks != null) {
            // Down and up events go to the callbacks first and are consumed when they return true;
            // any other action, or a false return, falls through to the default handling.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (inputCallbacks.handleKeyDown(keyEvent)) {
                    return true;
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (inputCallbacks.handleKeyUp(keyEvent)) {
                    return true;
                }
            }
        }

        return super.onKeyPreIme(keyCode, keyEvent);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (desiredAspectRatio == 0.0) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            int viewWidth = View.MeasureSpec.getSize(widthSpec);
            int viewHeight = View.MeasureSpec.getSize(heightSpec);
            int width = viewWidth;
            int height = viewHeight;
            // A 1080x2000 spec at ratio 1.778 gives 2000 * 1.778 = 3556, which is not below 1080,
            // so the width stays 1080 and the height becomes (int)(1080 / 1.778) = 607.
            if ((double) viewWidth > (double) viewHeight * desiredAspectRatio) {
                // fixed view height
                width = (int) ((double) viewHeight * desiredAspectRatio);
            } else {
                // fixed view width
                height = (int) ((double) viewWidth / desiredAspectRatio);
            }

            // A zero size is not passed on, so the listener keeps its last good size.
            if (height != 0 && width != 0 && touchEventDispatcher != null) {
                // record display size
                touchEventDispatcher.setOffset(width, height);
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void setDesiredAspectRatio(double aspectRatio) {
        desiredAspectRatio = aspectRatio;
    }

    @Override
    public void setInputCallbacks(InputCallbacks keyboardCallbacks) {
        inputCallbacks = keyboardCallbacks;
    }

    @Override
    public void setTouchEventDispatcher(TouchEventListener mouse) {
        touchEventDispatcher = mouse;
    }
}
