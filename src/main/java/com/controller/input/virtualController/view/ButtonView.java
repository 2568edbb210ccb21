/*
 * Draws a toggle-style key tile and flips its selected state on each touch-down. onTouchEvent
 * first asks the AddKeyDialog how many keys are already selected. If the press is allowed, it
 * flips toggled, copies the new state into showRaw, redraws, and reports the state and mode to the
 * OnClickStateListener. onDraw reads showRaw to choose the normal or pressed background by
 * resource name, then draws either a centered icon or a label sized to the view width.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.controller.ui.AddKeyDialog;

import java.util.ArrayList;

/**
 * Toggleable key button view.
 */
public class ButtonView extends View {

    /**
     * Starts as an empty string, so onDraw has something to pass to drawText before setText is
     * ever called.
     */
    private String text = "";
    private String drawableNames0 = null;
    private String drawableNames1 = null;
    private String drawableNames2 = null;
    /**
     * Alpha on the 0–255 scale, applied to the background and to the label paint; 178/255 is about
     * 70% opacity.
     */
    private int alpha = 178;

    //Toggle key flag
    private boolean toggled = false;

    /**
     * Not interpreted in this class; it is only forwarded to the listener on every accepted
     * touch-down.
     */
    private int mode;


    private final Paint paint = new Paint();

    private Context mContext;
    private OnClickStateListener onClickStateListener;

    /**
     * Mirrors toggled after each accepted press; onDraw uses it to pick the pressed background
     * over the normal one.
     */
    private boolean showRaw = false;

    private AddKeyDialog mControlUi;

    /**
     * The dialog must be non-null, because onTouchEvent calls getSelectedCount on it for every
     * down event.
     */
    public ButtonView(Context context, int mode, AddKeyDialog mControlUi) {
        super(context);
        new ArrayList<>();

        this.mode = mode;
        this.mContext = context;
        this.mControlUi = mControlUi;
    }


    /**
     * Set this button label text
     *
     * @param text the text to display
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Draw this VirtualKey widget
     *
     * @param canvas Where the widget draws itself
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);

        //Set the font size
        if (text != null && text.length() >= 4) {
            // Longer labels get a smaller size. For a 200 px wide view: 4 or more chars gives 28
            // px, 3 chars gives 34, 2 chars gives 38, and 1 char, empty or null gives 50.
            paint.setTextSize(percentOf(getWidth(), 14));
        } else if (text != null && text.length() >= 3) {
            paint.setTextSize(percentOf(getWidth(), 17));
        } else if (text != null && text.length() >= 2) {
            paint.setTextSize(percentOf(getWidth(), 19));
        } else {
            paint.setTextSize(percentOf(getWidth(), 25));
        }

        paint.setTextAlign(Paint.Align.CENTER);
        // The stroke width comes from the screen height and is used for the outline drawn when
        // there is no background.
        paint.setStrokeWidth(getDefaultStrokeWidth());
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        //Load the normal state of the background image
        Drawable normalBgDrawable = null;
        // Resources are resolved by name on every draw, through getIdentifier against the app
        // package.
        if (drawableNames0 != null && drawableNames0.length() > 0 && !isUrl(drawableNames0)) {
            int normalBgResId = mContext.getResources().getIdentifier(drawableNames0, "drawable",
                    mContext.getPackageName());
            normalBgDrawable = mContext.getResources().getDrawable(normalBgResId);
        }


        //pressedBgDrawable 	Loading the pressed state background image
        Drawable pressedBgDrawable = null;
        if (drawableNames1 != null && drawableNames1.length() > 0 && !isUrl(drawableNames1)) {
            int pressedBgResId = mContext.getResources().getIdentifier(drawableNames1, "drawable",
                    mContext.getPackageName());
            pressedBgDrawable = mContext.getResources().getDrawable(pressedBgResId);
        }

        //iconDrawable 	Loading icon image
        Drawable iconDrawable = null;
        if (drawableNames2 != null && drawableNames2.length() > 0 && !isUrl(drawableNames2)) {
            int iconResId = mContext.getResources().getIdentifier(drawableNames2, "drawable",
                    mContext.getPackageName());
            iconDrawable = mContext.getResources().getDrawable(iconResId);
        }


        //Then draw the background picture
        //Check whether it is in the pressed state
        Drawable backgroundToDraw = showRaw ? pressedBgDrawable : normalBgDrawable;
        if (backgroundToDraw != null) {
            backgroundToDraw.setAlpha(alpha);
            backgroundToDraw.setBounds(0, 0, getWidth(), getHeight());
            backgroundToDraw.draw(canvas);

            //Then draw the text or icon in the middle ofthe picture
            if (text != null && text.length() > 0) {
                //Draw text
            } else {
                //Draw the icon in the center
                if (iconDrawable != null) {
                    // Centers the icon at its intrinsic size. A 48x48 icon in a 200x100 view gets
                    // bounds (76, 26, 124, 74).
                    int left = iconDrawable.getIntrinsicWidth() / 2;
                    int top = iconDrawable.getIntrinsicHeight() / 2;
                    int right = iconDrawable.getIntrinsicWidth() / 2;
                    int bom = iconDrawable.getIntrinsicHeight() / 2;
                    iconDrawable
                            .setBounds(getWidth() / 2 - left, getHeight() / 2 - top, getWidth() / 2 + right,
                                    getHeight() / 2 + bom);
                    iconDrawable.draw(canvas);
                }
                // Returning here skips the label code below, so a tile with a background and empty
                // text shows only the icon, or nothing over the background if there is no icon.
                return;
            }
        } else {
            // Without a background, a rectangle inset by the stroke width is outlined. The paint
            // then switches to fill-and-stroke at half width for the label.
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(paint.getStrokeWidth(), paint.getStrokeWidth(),
                    getWidth() - paint.getStrokeWidth(), getHeight() - paint.getStrokeWidth(),
                    paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(getDefaultStrokeWidth() / 2);
        }

        // setColor above sets the full ARGB value, so alpha has to be applied after it. The label
        // is centered horizontally at 50% of the width, with its baseline at 63% of the height.
        paint.setAlpha(alpha);

        //Draw text in the center of the picture
        canvas.drawText(text, percentOf(getWidth(), 50), percentOf(getHeight(), 63), paint);
    }

    /**
     * Divides before multiplying: percentOf(720, 63) = 7.2 * 63 = 453.6.
     */
    public final float percentOf(float finalValue, float percent) {
        return finalValue / 100 * percent;
    }


    public void setDrawableNames(String drawableName0, String drawableName1,
                                 String drawableName2) {
        this.drawableNames0 = drawableName0;
        this.drawableNames1 = drawableName1;
        this.drawableNames2 = drawableName2;
        invalidate();
    }


    /**
     * Substring match anywhere in the string, not only at the start.
     */
    public boolean isUrl(String url) {
        if (url == null)
            return false;
        else {
            return url.contains("http://") || url.contains("https://");
        }
    }

    public int getDefaultStrokeWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, a 720 px tall screen gives 2.88, which truncates to 2.
        return (int) (displayMetrics.heightPixels * 0.004f);
    }

	@Override
    public boolean onTouchEvent(MotionEvent ev) {

        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // When three keys are already selected, only a press that would turn this key off
                // is accepted. Any other press shows a toast and consumes the event without
                // changing state.
                if (mControlUi.getSelectedCount() >= 3 && !toggled) {
                    Toast.makeText(mContext.getApplicationContext(),
                            "\u76ee\u524d\u4ec5\u652f\u6301\u81f3\u591a3\u4e2a\u6309\u952e\u7684\u7ec4\u5408",
                            Toast.LENGTH_SHORT).show();
                    return true;
                }
                //Trigger button pressed effect
                setPressed(true);
                invalidate();
                // The flip happens after the limit check, so the check sees the state from before
                // this press.
                toggled = !toggled;
                showRaw = toggled;

                if (onClickStateListener != null) {
                    // The listener's showRaw argument receives the new toggled value.
                    onClickStateListener.onClickState(this, toggled, mode);
                }

                break;
            // Moves, ups and cancels change nothing; toggling happens only on down events.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        // Returns true for every action, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnClickStateListener(OnClickStateListener onClickStateListener) {
        this.onClickStateListener = onClickStateListener;
    }

    public interface OnClickStateListener {
        void onClickState(View view, boolean showRaw, int mode);
    }
}
