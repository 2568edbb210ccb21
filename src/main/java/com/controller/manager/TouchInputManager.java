/*
 * Turns pixel coordinates into 0–65535 values and passes touch, mouse-button, absolute and
 * relative pointer events, plus click and release, to a HidKeyboardDevice. Before converting,
 * every coordinate-sending method reloads screenWidth and screenHeight. They come either from the
 * activity's display metrics, when useScreenMetrics is set, or from the largest P720-ratio area
 * that fits inside the display. setContext must be given an Activity before sending. The quality
 * field picks the mode byte sent with touch, click, mouse button and release.
 */
package com.controller.manager;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.utils.DisplayUtils;
import com.draletro.play.api.PlayQualityLevel;

import unnamed.HidKeyboardDevice;

public class TouchInputManager {
    private int screenWidth;
    private int screenHeight;
    /**
     * Used only by sendRelative, where it multiplies sensitivity; nothing here changes it.
     */
    private float scale = 1.0f;
    /**
     * Default relative gain, replaced in sendRelative whenever the virtual entity manager reports
     * a nonzero mouse sensitivity.
     */
    private float sensitivity = 0.10f;
    private int quality = 0;
    private  boolean useScreenMetrics;

    private Context context;
    public static TouchInputManager getInstance() {
        if (instance == null) {
            synchronized (TouchInputManager.class) {
                if (instance == null) {
                    instance = new TouchInputManager();
                }
            }
        }
        return instance;
    }
    public static TouchInputManager instance;
    private HidKeyboardDevice sender;

    /**
     * Quality 0 gives mode 0x01, quality 1 gives 0x03, and any other value gives 0x02.
     */
    private byte getMode() {
        return  quality == 1 ? (byte) 0x03 : (quality == 0 ? 0x01 : (byte) 0x02);
    }

    private TouchInputManager() {
        sender = new HidKeyboardDevice();
    }

    /**
     * Height of the largest area with the given width-to-height ratio that fits the display. For
     * example, a 2400x1080 display at ratio 16/9 gives 1080 because 2400 > 1920. A 1080x2400
     * display gives 1080 / 1.777 ≈ 607. Returns 0 while no context is set.
     */
    public int getScaledHeight(double ratio) {
        if (this.context == null) return 0;
        DisplayMetrics metrics = getDisplayMetrics(this.context);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        return screenWidth > screenHeight * ratio ? (int) screenHeight : (int) (screenWidth / ratio);
    }

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Drops the static instance, so the next getInstance call builds a new manager and a new
     * HidKeyboardDevice. This object keeps its other fields.
     */
    public void reset() {
        this.context = null;
        instance = null;
        this.quality = 0;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void sendTouch(int x, int y) {
        if (useScreenMetrics) {
            DisplayMetrics metrics = getDisplayMetrics(context);
            this.screenHeight = metrics.heightPixels;
            this.screenWidth = metrics.widthPixels;
        } else {
            this.screenHeight = getScaledHeight(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
            this.screenWidth = getWidthForRatio(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
        }
        // x is clamped to [0, width] and y to [0, height] before scaling.
        if (x >= this.screenWidth) x = this.screenWidth;
        // Negative x becomes 0, and the arithmetic is integer before rounding. With width 1920,
        // x=960 gives 32767, and x=1920 gives 65535, which the short cast stores as the bit
        // pattern 0xFFFF (-1).
        short normalizedX = screenWidth > 0 ? (short) Math.round((x > 0 ? x : 0) * 65535 / screenWidth) : 0;
        short normalizedY = normalizedY(y);
        if (sender != null) {
            sender.sendTouch(getMode(),normalizedX, normalizedY);
        }
    }

    public void setUseScreenMetrics(boolean useScreenMetrics) {
        this.useScreenMetrics = useScreenMetrics;
    }

    public void sendClick() {
        if (sender != null) {
            sender.sendClick(getMode());
        }
    }

    /**
     * Converts coordinates exactly as sendTouch does, but reports them as a mouse-button event
     * with the mode byte.
     */
    public void sendMouseButton(int x, int y) {
        if (useScreenMetrics) {
            DisplayMetrics metrics = getDisplayMetrics(context);
            this.screenHeight = metrics.heightPixels;
            this.screenWidth = metrics.widthPixels;
        } else {
            this.screenHeight = getScaledHeight(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
            this.screenWidth = getWidthForRatio(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
        }
        if (x >= this.screenWidth) x = this.screenWidth;
        short normalizedX = screenWidth > 0 ? (short) Math.round((x > 0 ? x : 0) * 65535 / screenWidth) : 0;
        short normalizedY = normalizedY(y);
        if (sender != null) {
            sender.sendMouseButton(getMode(),normalizedX, normalizedY);
        }
    }

    /**
     * Width that pairs with getScaledHeight for the same ratio. For example, a 2400x1080 display
     * at 16/9 gives min(2400, 1920) = 1920, so the area is 1920x1080.
     */
    public int getWidthForRatio(double ratio) {
        if (this.context == null) return 0;
        DisplayMetrics metrics = getDisplayMetrics(this.context);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int targetWidth = (int) (screenHeight * ratio);
        return screenWidth > targetWidth ? targetWidth : screenWidth;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void sendRelative(int x, int y) {
        // A zero value keeps whatever sensitivity was last set, including an earlier override.
        if (VirtualEntityManager.getInstance().game_mouse_sensitivity != 0) {
            sensitivity = VirtualEntityManager.getInstance().game_mouse_sensitivity;
        }
        if (useScreenMetrics) {
            DisplayMetrics metrics = getDisplayMetrics(context);
            this.screenHeight = metrics.heightPixels;
            this.screenWidth = metrics.widthPixels;
        } else {
            this.screenHeight = getScaledHeight(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
            this.screenWidth = getWidthForRatio(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
        }
        // Deltas are not clamped and use float arithmetic scaled by scale times sensitivity. For
        // example, x=100, width 1920 and sensitivity 0.1 give round(341.3) = 341.
        short normalizedX = screenWidth > 0 ? (short) Math.round(scale * sensitivity * x * 65535f / screenWidth) : 0;
        short normalizedY = screenHeight > 0 ? (short) Math.round(scale * sensitivity * y * 65535f / screenHeight) : 0;
        if (sender != null) {
            sender.sendRelative(normalizedX, normalizedY);
        }
    }

    /**
     * Same clamping and scaling as sendTouch, but sent without a mode byte.
     */
    public void sendAbsolute(int x, int y) {
        if (useScreenMetrics) {
            DisplayMetrics metrics = getDisplayMetrics(context);
            this.screenHeight = metrics.heightPixels;
            this.screenWidth = metrics.widthPixels;
        } else {
            this.screenHeight = getScaledHeight(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
            this.screenWidth = getWidthForRatio(DisplayUtils.getAspectRatio(PlayQualityLevel.P720));
        }
        if (x >= this.screenWidth) x = this.screenWidth;
        short normalizedX = screenWidth > 0 ? (short) Math.round((x > 0 ? x : 0) * 65535 / screenWidth) : 0;
        short normalizedY = normalizedY(y);
        if (sender != null) {
            sender.sendAbsolute(normalizedX, normalizedY);
        }
    }

    /**
     * y clamped to [0, height] and scaled like x in sendTouch, sendMouseButton and sendAbsolute.
     */
    private short normalizedY(int y) {
        // For example, y=540 with height 1080 gives 32767; integer division truncates before
        // Math.round sees the value.
        return screenHeight > 0 ? (short) Math.round(Math.min(Math.max(y, 0), screenHeight) * 65535 / screenHeight) : 0;
    }

    public void release() {
        if (sender != null) {
            sender.release(getMode());
        }
    }
}
