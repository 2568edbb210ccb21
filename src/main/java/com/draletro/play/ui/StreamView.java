/*
 * A SurfaceView that implements VideoView: it sizes itself to a stored aspect ratio, takes focus
 * for input, and routes key presses to InputCallbacks ahead of the input method.
 * updateLayoutForFullScreen sets the ratio from the video size and asks for a new layout.
 * onMeasure then shrinks one side to fit and passes the final size to the TouchEventListener as
 * its offset.
 */
package com.draletro.play.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import unnamed.InputCallbacks;
import unnamed.TouchEventListener;
import unnamed.VideoView;

/**
 * Render view of the legacy stream: a SurfaceView kept at the desired aspect ratio, handing key
 * events to InputCallbacks before the IME.
 */
public class StreamView extends SurfaceView implements VideoView {
    private double desiredAspectRatio;
    private InputCallbacks inputCallbacks;
    private TouchEventListener touchEventDispatcher;

    public StreamView(Context context) {
        super(context);
    }

    public StreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupFocus() {
        setFocusableInTouchMode(true);
        setFocusable(true);
        requestFocus();
    }

    @Override
    public View getDecorView() {
        return this;
    }

    @Override
    public void updateLayoutForFullScreen(boolean full, int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            // Full screen stores 0, which onMeasure reads as no ratio; a 1920x1080 video in a
            // window stores about 1.778. A zero or negative size keeps the old ratio.
            setDesiredAspectRatio(full ? 0.0 : (double) videoWidth / (double) videoHeight);
        }
        requestLayout();
    }

    @Override
    public void setDesiredAspectRatio(double aspectRatio) {
        desiredAspectRatio = aspectRatio;
    }

    @Override
    public void setInputCallbacks(InputCallbacks callbacks) {
        inputCallbacks = callbacks;
    }

    @Override
    public void setTouchEventDispatcher(TouchEventListener listener) {
        touchEventDispatcher = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
        if (inputCallbacks != null) {
            // A down or up event that the callbacks accept is consumed here. Any other event, or
            // one they decline, goes on to the default handling.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && inputCallbacks.handleKeyDown(keyEvent)) {
                return true;
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && inputCallbacks.handleKeyUp(keyEvent)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, keyEvent);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A ratio of 0 means take the size the parent offers, unchanged.
        if (desiredAspectRatio == 0.0) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        // Keep the side that fits. With 2000x1000 offered and a ratio of 16/9, the width drops to
        // 1777; with 1000x1000, the height becomes 562.
        if (width > height * desiredAspectRatio) {
            width = (int) (height * desiredAspectRatio);
        } else {
            height = (int) (width / desiredAspectRatio);
        }
        // The dispatcher only hears sizes with both sides nonzero, so a zero-sized measure pass
        // leaves its last offset in place.
        if (width != 0 && height != 0 && touchEventDispatcher != null) {
            touchEventDispatcher.setOffset(width, height);
        }
        setMeasuredDimension(width, height);
    }
}
