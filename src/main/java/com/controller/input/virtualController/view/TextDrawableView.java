/*
 * Editable on-screen key that draws a label or icon over a background drawable and tells its
 * PressListeners about presses. A touch-down outside edit-handle mode notifies onPress and starts
 * a timer, whose task calls onRelease removeTime milliseconds later on the timer's thread. The
 * release therefore comes from the timer, not from lifting the finger. When the view is editable,
 * touch events also go to dragListener so the view can be moved. Each draw looks up the
 * background, selected background and icon by resource name.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.controller.input.virtualController.entity.VirtualEntityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextDrawableView extends VirtualControllerElement {
    /**
     * Notified in insertion order; a listener added twice is called twice.
     */
    private List<PressListener> listeners = new ArrayList<>();
    /**
     * With empty or null text, the icon is shown instead when a background is drawn.
     */
    private String text = "";
    private String bgDrawableName = null;
    private String selectedDrawableName = null;
    private String iconName = null;
    /**
     * Stored only for getCmd and setCmd; nothing else in this class reads it.
     */
    private int cmd;
    /**
     * Delay in milliseconds from a press to the timer-driven release.
     */
    private long removeTime = 3000;
    /**
     * Replaced on every press; each new Timer starts its own thread.
     */
    private Timer timer = null;
    private HideTask hideTask = null;
    private final Paint paint2 = new Paint();
    /**
     * When true, drawContent uses the selected background in place of the normal one, even if the
     * selected one is missing.
     */
    private boolean isSelected = false;
    public TextDrawableView(GamepadState state, int id, int couldEdit, Context context,
                            int cmd) {
        super(state, context, id);
        this.context = context;
        this.cmd = cmd;
    }
    /**
     * Runs on the Timer's background thread, so PressListener.onRelease is called off the UI
     * thread.
     */
    public class HideTask extends TimerTask {
        private HideTask() {
        }

        @Override
        public void run() {
            onRelease();
        }
    }

    private void onPress() {
        for (PressListener listener : listeners) {
            listener.onPress();
        }
        // Scheduled after the listeners run, so every listener sees onPress before the release.
        timer = new Timer();
        hideTask = new HideTask();
        timer.schedule(hideTask, removeTime);
    }

    private void onRelease() {
        for (PressListener listener : listeners) {
            listener.onRelease();
        }
    }

    @Override
    public void drawContent(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);
        
        // Longer labels get a smaller size factor: 14 for four or more characters, 17 for three,
        // 19 for two, and 25 for one, none or null.
        if (text != null && text.length() >= 4) {
            paint2.setTextSize(percentOf(getWidth(), 14));
        } else if (text != null && text.length() >= 3) {
            paint2.setTextSize(percentOf(getWidth(), 17));
        } else if (text != null && text.length() >= 2) {
            paint2.setTextSize(percentOf(getWidth(), 19));
        } else {
            paint2.setTextSize(percentOf(getWidth(), 25));
        }
        // paint2 is reused between draws, and the outline branch leaves it in FILL_AND_STROKE with
        // half the stroke width, so every style setting is reset here first.
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setStrokeWidth(getDefaultStrokeWidth());
        paint2.setColor(getDefaultColor());
        paint2.setStyle(Paint.Style.FILL);

        Drawable bgDrawable = null;
        Drawable selectedDrawable = null;
        Drawable icon = null;

        // Names for which isUrl is true are skipped. A name getIdentifier cannot find gives id 0,
        // getDrawable then throws, and the catch leads to the fallback bgResName.
        if (bgDrawableName != null && bgDrawableName.length() > 0 && !isUrl(bgDrawableName)) {
            try {
                int resId = context.getResources().getIdentifier(bgDrawableName, "drawable", context.getPackageName());
                bgDrawable = context.getResources().getDrawable(resId);
            } catch (Exception e) {
            }
            if (bgDrawable == null) {
                int resId = context.getResources().getIdentifier(bgResName, "drawable", context.getPackageName());
                bgDrawable = context.getResources().getDrawable(resId);
            }
        }

        if (selectedDrawableName != null && selectedDrawableName.length() > 0 && !isUrl(selectedDrawableName)) {
            try {
                int resId = context.getResources().getIdentifier(selectedDrawableName, "drawable", context.getPackageName());
                selectedDrawable = context.getResources().getDrawable(resId);
            } catch (Exception e) {
            }
            if (selectedDrawable == null) {
                int resId = context.getResources().getIdentifier(highlightBgResName, "drawable", context.getPackageName());
                selectedDrawable = context.getResources().getDrawable(resId);
            }
        }

        if (iconName != null && iconName.length() > 0 && !isUrl(iconName)) {
            // Unlike the backgrounds, this lookup has no fallback.
            try {
                int resId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                icon = context.getResources().getDrawable(resId);
            } catch (Exception e) {
            }
        }


        // A selected view with no selected drawable falls to the outlined rectangle below.
        if (isSelected) {
            bgDrawable = selectedDrawable;
        }
        if (bgDrawable != null) {
            bgDrawable.setAlpha(alpha);
            bgDrawable.setBounds(0, 0, getWidth(), getHeight());
            bgDrawable.draw(canvas);
            if (text == null || text.length() <= 0) {
                if (icon != null) {
                    // Centered at intrinsic size; integer halving trims a pixel from odd sizes, so
                    // width 25 gives 12 on each side.
                    int xOffset = icon.getIntrinsicWidth() / 2;
                    int yOffset = icon.getIntrinsicHeight() / 2;
                    icon.setBounds(getWidth() / 2 - xOffset, getHeight() / 2 - yOffset, getWidth() / 2 + xOffset, getHeight() / 2 + yOffset);
                    icon.draw(canvas);
                }
                // With a background and no text, drawing stops after the optional icon.
                return;
            }
        } else {
            // Outlined and inset by the stroke width; the paint is then switched for the text.
            paint2.setStyle(Paint.Style.STROKE);
            canvas.drawRect(paint2.getStrokeWidth(), paint2.getStrokeWidth(), getWidth() - paint2.getStrokeWidth(), getHeight() - paint2.getStrokeWidth(), paint2);
            paint2.setStyle(Paint.Style.FILL_AND_STROKE);
            paint2.setStrokeWidth(getDefaultStrokeWidth() / 2);
        }
        // Set after the outline, so the outline keeps the default color's own alpha and only the
        // text uses the given alpha.
        paint2.setAlpha(alpha);
        if (text != null) {
            // Center alignment makes x the middle of the text, while y is its baseline.
            canvas.drawText(text, percentOf(getWidth(), 50), percentOf(getHeight(), 63), paint2);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        float x = getX();
        float nx = event.getX();
        float y = getY();
        float ny = event.getY();
        // getActionMasked lets a second finger's POINTER_DOWN and POINTER_UP match the cases
        // below.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting a finger releases nothing for the listeners; only the HideTask does.
                if (isEditable()) {
                    dragListener.onTouch(this, event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isEditable()) {
                    dragListener.onTouch(this, event);
                }
                // In edit-handle mode no press fires; otherwise each down, including a second
                // finger's, calls onPress and starts another timer.
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    onPress();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEditable()) {
                    dragListener.onTouch(this, event);
                }
                break;
        }
        return true;
    }


    public void addListener(PressListener listener) {
        this.listeners.add(listener);
    }

    public void setDrawableNames(String normalDrawable, String selectedDrawable, String icon) {
        this.bgDrawableName = normalDrawable;
        this.selectedDrawableName = selectedDrawable;
        this.iconName = icon;
        // Invalidate forces a redraw, where the new names are resolved.
        invalidate();
    }

    public void setBgSelected(boolean isSelected) {
        this.isSelected = isSelected;
        invalidate();
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Does not redraw, since cmd has no effect on drawing.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    @Override
    public void setText(String text) {
        // Null is accepted; drawContent then draws no text.
        this.text = text;
        invalidate();
    }

    public interface PressListener {
        void onPress();

        void onRelease();
    }
}
