/*
 * Custom view that draws one keyboard key. The background is the pressed or normal drawable,
 * chosen by the highlighted flag. Over it goes either the centered label or, when there is no
 * label, a centered icon. bind loads the label and drawables from a KeyDataBean, and setBgHigh
 * switches backgrounds and redraws. Touch handling keeps a separate pressed flag that clears when
 * a move leaves the view; drawing reads highlighted, not pressed.
 */
package com.controller.newkeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.KeyDataBean;
import com.controller.input.virtualController.view.VirtualControllerConfig;
import com.controller.utils.DisplayUtils;

public class KeyView extends View {
    private boolean pressed = false;
    private final Paint paint = new Paint();
    public String label;
    private boolean highlighted = false;
    public Drawable normalDrawable;
    public Drawable pressedDrawable;
    public Drawable iconDrawable;

    public KeyView(Context context) {
        this(context, null);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setPadding(0, 0, 0, 0);
    }

    public void setSize(int unit, int textSize) {
    }

    /**
     * A null bean leaves the view unchanged. Each drawable is replaced only when its path is
     * non-empty, so empty fields keep earlier drawables. Any exception while loading is caught,
     * leaving drawables loaded before it in place.
     */
    public void bind(KeyDataBean keyBean, boolean isCustomLayout) {
        if (keyBean == null) {
            return;
        }
        this.label = keyBean.name;
        try {
            if (!TextUtils.isEmpty(keyBean.bgN)) {
                this.normalDrawable = VirtualControllerConfig.loadDrawable(this.getContext(), keyBean.bgN);
            }
            if (!TextUtils.isEmpty(keyBean.bgH)) {
                this.pressedDrawable = VirtualControllerConfig.loadDrawable(this.getContext(), keyBean.bgH);
            }
            if (!TextUtils.isEmpty(keyBean.src)) {
                this.iconDrawable = VirtualControllerConfig.loadDrawable(this.getContext(), keyBean.src);
            }
        } catch (Exception e) {

        }
    }

    public int getDefaultStrokeWidth() {
        // Height times 0.004, truncated; for example, 1080 pixels gives 4.
        return (int)(getResources().getDisplayMetrics().heightPixels * 0.004F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        // Text size is 15 times the density taken from GamePadDataCenter's context, not from this
        // view's context.
        paint.setTextSize(DisplayUtils.getDensity(GamePadDataCenter.getInstance().getContext()) * 15);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        Drawable d = highlighted ? pressedDrawable : normalDrawable;
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int x = getWidth() / 2;
        // fontMetrics.top is negative and bottom is positive, so subtracting half their sum
        // centers the glyphs. For example, height 100, top -40 and bottom 10 give 50 + 15 = 65.
        int baseline = getHeight() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2;
        if (d != null) {
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
            // With a background and a non-empty label, control falls through to drawText below, so
            // the label is drawn over the background.
            if (!TextUtils.isEmpty(label) && label.length()>0) {

            } else {
                if (iconDrawable != null) {
                    int width = iconDrawable.getIntrinsicWidth();
                    int height = iconDrawable.getIntrinsicHeight();
                    // The icon is centered at its intrinsic size, not stretched to the view.
                    iconDrawable.setBounds(
                            getWidth()/2-width/2,
                            getHeight()/2-height/2,
                            getWidth()/2+width/2,
                            getHeight()/2+height/2
                    );
                    iconDrawable.draw(canvas);
                }
                // Returning here skips drawText, because in this branch the label is empty.
                return;
            }
        } else {
            // With no background and no label, nothing is drawn.
            if (TextUtils.isEmpty(label)) {
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            // Without a background, an outline rectangle inset by the stroke width is drawn around
            // the label.
            canvas.drawRect(paint.getStrokeWidth(), paint.getStrokeWidth(), getWidth() - paint.getStrokeWidth(), getHeight() - paint.getStrokeWidth(), paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        canvas.drawText(label, x, baseline, paint);
    }


    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            // Disabled views skip pressed tracking entirely.
            return super.onTouchEvent(event);
        } else {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    this.invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float eventX = event.getX(event.getActionIndex());
                    float eventY = event.getY(event.getActionIndex());
                    // A move outside the view's own bounds cancels the press, so releasing off the
                    // key does not leave it marked pressed.
                    if (pressed && (
                            eventX < 0.0F || eventX > this.getWidth()
                                    || eventY < 0.0F || eventY > this.getHeight())) {
                        pressed = false;
                        this.invalidate();
                    }
            }

            if (pressed) {
                this.invalidate();
            }
            // The superclass result is returned so that normal click handling, such as an attached
            // KeyClickListener, still runs.
            return super.onTouchEvent(event);
        }
    }

    public void setBgHigh(boolean isHigh) {
        highlighted = isHigh;
        invalidate();
    }
}
