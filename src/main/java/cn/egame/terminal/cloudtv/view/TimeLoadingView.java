/*
 * Keeps the caller's text in baseText. While the view is shown, a self-posting runnable appends
 * the elapsed minutes and seconds to that text once a second. A visibility change restarts the
 * count from zero, and detaching stops it.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 排队等待中的计时文字：可见时每秒刷新一次，在原文字后显示已等待的时间（mm:ss）。
 */
public class TimeLoadingView extends TextView {

    private CharSequence baseText;
    private long startTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            // Calls the superclass setText so the override does not replace baseText with the
            // timed text; after 75 seconds the view shows the base text followed by " 01:15".
            TimeLoadingView.super.setText(baseText + String.format(" %02d:%02d", seconds / 60, seconds % 60), BufferType.NORMAL);
            // Posts itself again; only removeCallbacks ends the loop.
            postDelayed(this, 1000);
        }
    };

    public TimeLoadingView(Context context) {
        this(context, null);
    }

    public TimeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any text already set during construction, such as from XML, becomes the base text.
        baseText = getText();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        baseText = text;
        super.setText(text, type);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cleared first so that repeated visibility changes never leave two ticks running.
        removeCallbacks(tick);
        // isShown also checks the ancestors, so hiding a parent stops the timer too.
        if (isShown()) {
            startTime = System.currentTimeMillis();
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting loop so it does not keep running after the window is gone.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
