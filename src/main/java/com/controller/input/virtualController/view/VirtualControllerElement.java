/*
 * Base for the on-screen gamepad views. Each view draws its own content, handles touches and
 * places itself through RelativeLayout margins and size. In Active mode touches go to the
 * subclass's handleTouch, except that an element of type 17 forwards them to every element of type
 * 13. In any other mode a touch down enters Move, each ACTION_MOVE shifts or resizes the view, and
 * a release returns it to Normal. getConfiguration saves the resulting margins and size as JSON,
 * so the view must sit in a RelativeLayout.
 */
package com.controller.input.virtualController.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.controller.data.GamePadDataCenter;
import com.controller.gamepad.GamepadResources;
import com.controller.input.virtualController.entity.VirtualEntityManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppBridge;

public abstract class VirtualControllerElement extends View {
    /**
     * Drawable ids for subclasses; in this class only the array's length is read, in the onDraw
     * log line.
     */
    public static final int[] iconResIds = {
            GamepadResources.drawable.controller_joystick_bg_right_uia,
            GamepadResources.drawable.button_bg,
            GamepadResources.drawable.button_hl_bg,
            GamepadResources.drawable.controller_down_highlight_uia,
            GamepadResources.drawable.controller_down_uia,
            GamepadResources.drawable.controller_joystick_bg_left_uia,
            GamepadResources.drawable.controller_joystick_bg_right_uia,
            GamepadResources.drawable.controller_joystick_bg_uia,
            GamepadResources.drawable.controller_joystick_bg_uib,
            GamepadResources.drawable.controller_joystick_fg_left_uia,
            GamepadResources.drawable.controller_joystick_fg_right_uia,
            GamepadResources.drawable.controller_joystick_fg_uib,
            GamepadResources.drawable.controller_l1_highlight_uia,
            GamepadResources.drawable.controller_l1_uia,
            GamepadResources.drawable.controller_l2_highlight_uia,
            GamepadResources.drawable.controller_l2_uia,
            GamepadResources.drawable.controller_left_gameid_7,
            GamepadResources.drawable.controller_left_highlight_uia,
            GamepadResources.drawable.controller_left_uia,
            GamepadResources.drawable.controller_r1_highlight_uia,
            GamepadResources.drawable.controller_r1_uia,
            GamepadResources.drawable.controller_r2_highlight_uia,
            GamepadResources.drawable.controller_r2_uia,
            GamepadResources.drawable.controller_right_gameid_7,
            GamepadResources.drawable.controller_right_highlight_uia,
            GamepadResources.drawable.controller_right_uia,
            GamepadResources.drawable.controller_select_highlight_uia,
            GamepadResources.drawable.controller_select_uia,
            GamepadResources.drawable.controller_start_highlight_uia,
            GamepadResources.drawable.controller_start_uia,
            GamepadResources.drawable.controller_up_highlight_uia,
            GamepadResources.drawable.controller_up_uia,
            GamepadResources.drawable.left,
            GamepadResources.drawable.mouse,
            GamepadResources.drawable.right,
            GamepadResources.drawable.wheel_hl,
            GamepadResources.drawable.wheel};
    /**
     * Width and height captured on touch down; resizeTo grows the view from these by the finger's
     * travel.
     */
    public int startWidth;
    public int startHeight;

    /**
     * Normal draws no overlay; Move and Resize choose what ACTION_MOVE does in the edit branch of
     * onTouchEvent.
     */
    public enum State {Normal, Resize, Move}


    public interface Callback2{
        void onEvent();
    }


    /**
     * Numeric kind compared against 12, 13, 17 and 18 in onTouchEvent to pair elements that show,
     * hide or receive each other's touches.
     */
    public final int type;
    /**
     * Supplies the current mode and the list of sibling elements used for that pairing.
     */
    public GamepadState manager;
    /**
     * Treats the stored setting as a percentage and scales it to the 0–255 paint range with
     * integer math, e.g. 50 gives 12750 / 100 = 127.
     */
    private int alpha = GamePadDataCenter.getInstance().getVirtualControlAlpha() * 255 / 100;
    public String desc = "";
    private final Paint paint = new Paint();
    private int normalColor = Color.WHITE;
    public int highlightColor = 0xF00000FF;
    private int configurationColor = 0xF0FF0000;
    private int moveColor = 0xF000FF00;
    public String highlightBgResName = "button_hl_bg";
    public String bgResName = "button_bg";
    public Context context;
    /**
     * Touch point in the view's own coordinates at touch down; drag and resize measure finger
     * travel from here.
     */
    public float startX = 0;
    public float startY = 0;
    public int anchorOffset;
    private State state = State.Normal;

    public VirtualControllerElement(GamepadState manager, Context context, int type) {
        super(context);
        this.manager = manager;
        this.type = type;
    }

    /**
     * Returns the given percentage of a value, e.g. percentOf(25, 200) is 50.
     */
    public final float percentOf(float percent, float value) {
        return percent / 100f * value;
    }

    public void resetState() {
        this.state = State.Normal;
        this.invalidate();
    }

    /**
     * Smaller side of the view, e.g. 120 by 80 gives 80, so square content fits either
     * orientation.
     */
    public final int getCorrectWidth() {
        return getWidth() > getHeight() ? getHeight() : getWidth();
    }

    public abstract boolean handleTouch(MotionEvent event);

    public abstract void drawContent(Canvas canvas, int alpha);

    /**
     * Matches the scheme anywhere in the string, not just at the start; null gives false.
     */
    public boolean isUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.contains("http://") || url.contains("https://");
    }

    /**
     * Stored as given and passed straight to drawContent on the next draw, so it is on the same
     * 0–255 scale as the initial value.
     */
    public void setAlpah(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public void setDesc(String desc) {
        this.desc = desc;
        invalidate();
    }

    public void setText(String desc) {

    }

    public void setOnDragTouchListener(DragTouchListener listener) {
        this.dragListener = listener;
    }

    public void startMove() {
        this.state = State.Move;
    }

    /**
     * New size is the finger's current position plus the gap between the start size and the down
     * point, e.g. startHeight 100, downY 90, moveY 130 gives 140. Each side is clamped to at least
     * 20 pixels. The cast requires a RelativeLayout parent.
     */
    public void resizeTo(int downX, int downY, int moveX, int moveY) {
        RelativeLayout.LayoutParams config = (RelativeLayout.LayoutParams) getLayoutParams();
        int newHeight = moveY + (startHeight - downY);
        int newWidth = moveX + (startWidth - downX);
        config.height = newHeight <= 20 ? 20 : newHeight;
        config.width = newWidth <= 20 ? 20 : newWidth;
        requestLayout();
    }

    public int getDefaultColor() {
        // Chooses configurationColor only in Configuration mode and normalColor in every other
        // mode.
        return manager.getMode() == GamepadState.Mode.Configuration ? configurationColor : normalColor;
    }

    public int getDefaultStrokeWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Scales with the screen height, e.g. 2400 pixels gives 9.6, truncated to 9.
        return (int) (metrics.heightPixels * 0.004f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In Active mode a type 17 element does not handle its own touches; it passes raw screen
        // coordinates to each type 13 element and always consumes the event.
        if (manager.getMode() == GamepadState.Mode.Active) {
            if (type == 17) {
                float x = event.getRawX();
                float y = event.getRawY();

                for (VirtualControllerElement c : manager.getElements()) {
                    if (c.type == 13 && type == 17) {
                        event.getX(event.getActionIndex());
                        c.dispatchTouch(event, (int) x, (int) y);
                    }
                }
                return true;
            }
            // Returning false for extra fingers lets other views receive those pointers instead of
            // this element.
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                    || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                return false;
            }
            return handleTouch(event);
        } else {
            // In every mode but Active, touches move or resize the element rather than acting as
            // input.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_DOWN:
                    // The size is recorded along with the point so that a resize has a fixed base
                    // for the whole gesture.
                    startX = event.getX();
                    startY = event.getY();
                    startWidth = getWidth();
                    startHeight = getHeight();
                    startMove();
                    // Show the joystick helper while editing
                    if (type == 17) {
                        for (VirtualControllerElement c : manager.getElements()) {
                            if (c.type == 13) {
                                c.setVisibility(VISIBLE);
                            }
                        }
                    }
                    if (type == 18) {
                        for (VirtualControllerElement c : manager.getElements()) {
                            if (c.type == 12) {
                                c.setVisibility(VISIBLE);
                            }
                        }
                    }
                    return true;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    resetState();
                    // Hides the same paired elements that touch down showed.
                    if (type == 17) {
                        for (VirtualControllerElement c : manager.getElements()) {
                            if (c.type == 13) {
                                c.setVisibility(GONE);
                            }
                        }
                    }
                    if (type == 18) {
                        for (VirtualControllerElement c : manager.getElements()) {
                            if (c.type == 12) {
                                c.setVisibility(GONE);
                            }
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    switch (state) {
                        case Move:
                            // Event coordinates are relative to this view, which moves on each
                            // step, so dragTo adds the travel from the start point to the view's
                            // current position to keep the finger at the same spot on the view.
                            dragTo((int) startX,
                                    (int) startY,
                                    (int) event.getX(),
                                    (int) event.getY());
                            break;
                        case Resize:
                            resizeTo((int) startX,
                                    (int) startY,
                                    (int) event.getX(),
                                    (int) event.getY());
                            break;
                    }
                    return true;
            }
        }
        // Also reached in edit mode for unlisted actions, so the element keeps the whole gesture.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        AppBridge.getLogger().log("VirtualControllerElemen", "onDraw: " + iconResIds.length);
        drawContent(canvas, alpha);
        // The overlay is a fill, so the stroke width only insets the rectangle from the view's
        // edges.
        if (state != State.Normal) {
            paint.setColor(moveColor);
            paint.setStrokeWidth(getDefaultStrokeWidth());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(paint.getStrokeWidth(),
                    paint.getStrokeWidth(),
                    getWidth() - paint.getStrokeWidth(),
                    getHeight() - paint.getStrokeWidth(),
                    paint);
        }
        // Runs after the subclass content and overlay, so anything View.onDraw paints lands on
        // top.
        super.onDraw(canvas);
    }

    public boolean isEditable() {
        // Needs both a drag listener on this view and the shared entity manager in edit-handle
        // mode.
        return dragListener != null && VirtualEntityManager.getInstance().isInEditHandleMode();
    }

    /**
     * Called by a type 17 element with raw screen coordinates. On touch down it places this view's
     * top-left corner at that point, clamped to zero, using the values directly as margins. It
     * then runs this element's own touch handling and hides it once the gesture ends, so the view
     * appears only while touched.
     */
    public void dispatchTouch(MotionEvent event, int x, int y) {

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            RelativeLayout.LayoutParams config = (RelativeLayout.LayoutParams) getLayoutParams();
            config.leftMargin = x <= 0 ? 0 : x;
            config.topMargin = y <= 0 ? 0 : y;
            // Right and bottom margins are cleared so that only left and top fix the position.
            config.rightMargin = 0;
            config.bottomMargin = 0;
            requestLayout();
        }
        // ACTION_CANCEL is handled like a release: it reaches onTouchEvent and hides the view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP || event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Travel from the down point is added to the current position, e.g. a view at x 300 touched at
     * 40 and now at 55 gets leftMargin 315. Negative results clamp to 0, so the view cannot leave
     * the parent's top or left edge.
     */
    public void dragTo(int x, int y, int moveX, int moveY) {
        RelativeLayout.LayoutParams config = (RelativeLayout.LayoutParams) getLayoutParams();
        int newLeft = (int) getX() + moveX - x;
        int newTop = (int) getY() + moveY - y;
        config.leftMargin = newLeft <= 0 ? 0 : newLeft;
        config.topMargin = newTop <= 0 ? 0 : newTop;
        config.rightMargin = 0;
        config.bottomMargin = 0;
        requestLayout();
    }


    public DragTouchListener dragListener;

    /**
     * Saves the raw layout values, so a size set as MATCH_PARENT or WRAP_CONTENT is stored as that
     * negative constant rather than in pixels.
     */
    public JSONObject getConfiguration() throws JSONException {
        JSONObject config = new JSONObject();
        RelativeLayout.LayoutParams parameter = (RelativeLayout.LayoutParams) getLayoutParams();
        config.put("LEFT", parameter.leftMargin);
        config.put("TOP", parameter.topMargin);
        config.put("WIDTH", parameter.width);
        config.put("HEIGHT", parameter.height);
        return config;
    }

}
