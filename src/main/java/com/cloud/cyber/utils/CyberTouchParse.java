/*
 * Shows remote touch points as an overlay on a view group. The constructor adds a
 * CyberPointSurface to root, and parseTouchJson then draws the points of each multi-touch message
 * or clears them when its count is zero or less. setSurfaceInfo keeps the overlay and the margins
 * aligned with the device area, and release removes the overlay, so it must be the last call.
 */
package com.cloud.cyber.utils;

import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cloud.cyber.bean.VirtualPhoneData;
import com.cloud.cyber.ui.CyberPointSurface;

import unnamed.ExceptionReporter;

public class CyberTouchParse {
    private int circle_width;
    private int device_height;
    private int device_width;
    private int margin_left;
    private int margin_top;
    private CyberPointSurface pointSurface;
    public ViewGroup root;
    private String TAG = "CyberDeviceInfo";
    private long last_time;

    public CyberTouchParse(ViewGroup root) {
        this.pointSurface = new CyberPointSurface(root.getContext());
        this.root = root;
        this.root.addView(this.pointSurface);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so circle_width is 20 dp in pixels, for example
        // 40 px at density 2.0.
        this.circle_width = (int) TypedValue.applyDimension(1, 20.0f, this.root.getContext().getResources().getDisplayMetrics());
    }

    private void updateView(VirtualPhoneData.MultiTouchBean multiTouchBean) {
        if (multiTouchBean.getCount() == 0) {
            this.pointSurface.clear();
            return;
        }
        this.pointSurface.updatePoint(multiTouchBean);
    }

    public synchronized void parseTouchJson(VirtualPhoneData.MultiTouchBean multiTouchBean) {
        try {
            int count = multiTouchBean.getCount();
            if (count <= 0) {
                this.pointSurface.clear();
                return;
            }
            updateView(multiTouchBean);
            this.last_time = System.currentTimeMillis();
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    public void release() {
        // A second call does nothing, because root and pointSurface are set to null the first
        // time.
        if (!(this.root == null || this.pointSurface == null)) {
            this.root.removeView(this.pointSurface);
            if (this.pointSurface != null) {
                this.pointSurface.clear();
                this.pointSurface = null;
            }
            this.root = null;
        }
    }

    public void setSurfaceInfo(Rect rect) {
        if (this.pointSurface != null) {
            this.pointSurface.setSurfaceInfo(rect);
        }
        // Half a circle width is subtracted so that a circle placed at the margin is centred on
        // its point; rect.left 100 with circle_width 40 gives margin_left 80.
        this.margin_left = rect.left - (this.circle_width / 2);
        this.margin_top = rect.top - (this.circle_width / 2);
        this.device_width = rect.right - rect.left;
        this.device_height = rect.bottom - rect.top;
    }

    // x and y are in a 0..4096 coordinate space scaled onto the device area
    private void updateView(View view, int x, int y) {
        if (this.root != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            // For example, x=2048 on an area 1080 px wide with margin_left 80 gives 80 + 0.5 ×
            // 1080 = 620. The view must carry FrameLayout.LayoutParams, or the cast throws.
            layoutParams.leftMargin = (int) (this.margin_left + ((((float) x) / 4096.0f) * ((float) this.device_width)));
            layoutParams.topMargin = (int) (this.margin_top + ((((float) y) / 4096.0f) * ((float) this.device_height)));
            view.setLayoutParams(layoutParams);
            Log.i(this.TAG, "updateView:x=" + x + ";y=" + y + ";margin_left=" + layoutParams.leftMargin + ";margin_top=" + layoutParams.topMargin);
        }
    }
}
