/*
 * Declares the contract for an element drawn on screen that has bounds, translucency updates and
 * its own touch handling.
 */
package com.caltetix.remote.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public interface GDrawable {
    String TAG = "CloudDeviceInfo";

    public Rect getRect();

    public void updateTranslate(int translate);

    public boolean onTouchEvent(MotionEvent event);

    public void draw(Canvas canvas);
}
