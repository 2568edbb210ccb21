/*
 * Implements an on-screen analog stick. Each touch becomes an offset from the view centre, clamped
 * to a ring of maxRadius minus minRadius, and is stored as an angle and a distance. updateKnob
 * uses those to place the knob icon and, once the stick is active, to send normalised onMove
 * values to every ControlListener. handleTouch drives everything: a down reports a press or double
 * press and sets the pressed state, later events move the knob while pressed, and lifting the
 * finger reports release followed by a zero move. drawContent reads moveState and the knob centre
 * that updateKnob writes, onSizeChanged supplies the radii, and in editable mode touches go to the
 * drag listener instead.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import unnamed.AppBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch control that draws a knob icon following the finger and reports
 * how far the stick is moved to its listeners.
 */
public class KeyView extends VirtualControllerElement implements DragCallback {
    /**
     * Records whether the current press was a lone tap or the second tap of a quick pair;
     * handleTouch sets it on each down and drawContent reads it.
     */
    public static enum ClickType {
        SINGLE, DOUBLE
    }
    public interface ControlListener {
        void onPress();
        void onMove(float x, float y);
        void onDoublePress();
        void onRelease();
    }
    /**
     * State of the stick.
     */
    public enum MoveState {
        /**
         * User is not touching the stick at all.
         */
        NO_MOVEMENT,
        /**
         * User has just started touching the stick, and has moved the knob,
         * but not past the dead zone. Waiting for user to move the knob more,
         * or remove their finger.
         */
        MOVED_IN_DEAD_ZONE,
        /**
         * User has moved the knob past the dead zone, so a move method is sent.
         * The state stays active until the finger is lifted.
         */
        MOVED_ACTIVE
    }
    // Outer and inner radius of the stick area.
    private float maxRadius = 0;
    private float minRadius = 0;
    // Radius of circle to do nothing
    private float deadZoneRadius = 0;
    // Stick position event coords
    private float stickX = 0;
    private float stickY = 0;
    // Stick distance-from-center and angle
    private double distance = 0;
    /**
     * Angle is in radians from calcAngle and distance is in pixels from the view centre; distance
     * can be clamped to the ring while the angle still follows the finger.
     */
    private double angle = 0;
    // Knob center
    private float centerX = 0;
    /**
     * Pixel position where the knob icon is centred while the stick is touched, rewritten by
     * updateKnob on every pressed event.
     */
    private float centerY = 0;
    // Generic paint used to draw portions of the control.
    private final Paint paint = new Paint();
    // Current state
    private MoveState moveState = MoveState.NO_MOVEMENT;
    private ClickType clickType = ClickType.SINGLE;

    /**
     * Listeners are called in the order they were added, and an entry added twice is called twice.
     */
    private List<ControlListener> listeners = new ArrayList<ControlListener>();
    /**
     * Time of the latest down in milliseconds; it serves both the 350 ms double-press window and
     * the 150 ms activation delay in updateKnob.
     */
    private long lastPressTime = 0;

    private String bgName = null;
    private String highlightName = null;
    private String iconName = null;


    public KeyView(GamepadState parent, Context context, int id, String bg, String icon, int ver) {
        super(parent, context, id);
        // Both names are resolved as drawable resource names each time the view draws;
        // highlightName stays null here, so drawContent skips the highlight lookup.
        bgName = bg;
        iconName = icon;
        this.context = context;
        centerX = getWidth()/2;
        centerY = getHeight()/2;

    }

    /**
     * Angle is measured from straight up and grows counter-clockwise on screen, with y pointing
     * down: up gives 0, left PI/2, down PI, right 3PI/2. A diagonal such as x=10, y=-10 (up and
     * right) gives atan(1)+3PI/2, which is 7PI/4.
     */
    private static double calcAngle(float x, float y) {
        if (x==0){
            if (y>0) return Math.PI;else return 0;
        }
        if (y==0){
            if (x>0) return Math.PI*3/2; else if (x<0) return Math.PI/2;
        }
        if (x>0){
            if (y<0)
                return Math.atan(-y/x)+Math.PI*3/2;
            else
                return Math.atan(x/y)+Math.PI;
        } else {
            // Flips x so that the atan arguments stay positive in both left-hand quadrants.
            x=-x;
            if (y>0)
                return Math.atan(y/x)+Math.PI/2;
            else
                return Math.atan(x/-y)+0;
        }
    }

    private static double calcDistance(float x, float y) {
        return Math.sqrt(x * x + y * y);
    }

    private void notifyPress() {
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onPress();
        }
    }

    private void notifyMove(float x, float y) {
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onMove(x, y);
        }
    }
    private void notifyDoublePress() {
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onDoublePress();
        }
    }
    private void notifyRelease() {
        for (int i=0;i<listeners.size();i++) {
            listeners.get(i).onRelease();
        }
    }


    /**
     * Turns angle and distance back into a knob offset. Because of calcAngle's orientation, x and
     * y here are the finger offset with both axes negated, so subtracting them from the centre
     * puts the knob under the finger.
     */
    private void updateKnob() {
        float totalRadius = maxRadius - minRadius;
        // Update the knob position
        float y = (float) (Math.sin(Math.PI / 2 - angle) * distance);
        float x = (float) (Math.cos(Math.PI / 2 - angle) * distance);
        centerX = getWidth()/2 - x;
        centerY = getHeight()/2 - y;
        // Active once already active, after 150 ms, or outside the dead zone
        MoveState lastState = moveState;
        // The stick becomes active once the finger leaves the dead zone or 150 ms after the press,
        // and stays active until handleTouch resets the state on release.
        moveState = (lastState == MoveState.MOVED_ACTIVE || System.currentTimeMillis() - lastPressTime > 150 || distance > deadZoneRadius) ?
                MoveState.MOVED_ACTIVE :
                MoveState.MOVED_IN_DEAD_ZONE;


        // Now, determine the specific state and send
        // any appropriate stick callback methods.
        switch (moveState) {
            case NO_MOVEMENT:
                break;
            case MOVED_ACTIVE:
                // Output has x positive to the right and y positive upward, scaled by the ring
                // width. For example, a finger 40 px right of centre with a ring width of 80 sends
                // about (0.5, 0); a clamped finger sends magnitude 1.
                notifyMove(-x / totalRadius, y / totalRadius);
                break;
            case MOVED_IN_DEAD_ZONE:
                // Do nothing
                break;
        }
    }

    @Override
    public void onDragEnd(int x, int y) {
        // Turns the temporary layout position from onDragMove into top and left margins, so the
        // next layout pass keeps the view where it was dropped, then reports that position to the
        // drag listener.
        ViewGroup.MarginLayoutParams margin=(ViewGroup.MarginLayoutParams) getLayoutParams();

        margin.setMargins(getLeft(), getTop(), 0, 0);
        setLayoutParams(margin);
        dragListener.notifyPosition(this, getLeft(), getTop());
    }

    @Override
    public void onDragMove(int x, int y) {
        // Shifts the view by the drag delta through layout alone; the move lasts only until
        // onDragEnd stores it in the margins.
        int l = getLeft()+x;
        int t = getTop()+y;
        int r = getRight()+x;
        int b = getBottom()+y;
        layout(l, t, r, b);
    }

    @Override
    public void drawContent(Canvas canvas, int alpha) {
        canvas.drawColor(Color.TRANSPARENT);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getDefaultStrokeWidth());
        // Highlighted only during a double press; the colour set here is replaced before anything
        // is drawn with the paint.
        if (isPressed()  && clickType != ClickType.SINGLE)
            paint.setColor(highlightColor);
        else
            paint.setColor(getDefaultColor());

        Drawable bgDrawable=null;
        Drawable highlightDrawable=null;
        Drawable iconDrawable=null;

        paint.setAlpha(alpha);
        // Looks up the name as a drawable in the app's package; if that lookup throws, the fixed
        // bgResName is used instead.
        if (bgName != null && bgName.length()>0 && !isUrl(bgName)) {
            try{
                int id = context.getResources().getIdentifier(bgName, "drawable", context.getPackageName());
                bgDrawable = context.getResources().getDrawable(id);
            }catch(Exception e){
            }
            if (bgDrawable==null) {
                int id = context.getResources().getIdentifier(bgResName, "drawable", context.getPackageName());
                bgDrawable = context.getResources().getDrawable(id);
            }
        }
        if (highlightName != null && bgName.length()>0 && !isUrl(highlightName)) {
            try{
                int id = context.getResources().getIdentifier(highlightName, "drawable", context.getPackageName());
                highlightDrawable = context.getResources().getDrawable(id);
            }catch(Exception e){
            }
            if (highlightDrawable==null) {
                int id = context.getResources().getIdentifier(highlightBgResName, "drawable", context.getPackageName());
                highlightDrawable = context.getResources().getDrawable(id);
            }
        }
        // getIdentifier returns 0 for an unknown name, so a missing icon is skipped rather than
        // loaded.
        if (iconName != null && iconName.length()>0 && !isUrl(iconName)) {
            int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
            if (id != 0) {
                iconDrawable = context.getResources().getDrawable(id);
            }
        }
        if (bgDrawable!=null) {
            // The background always fills the whole view.
            bgDrawable.setBounds(0, 0, getWidth(), getHeight());
            bgDrawable.setAlpha(alpha);
            bgDrawable.draw(canvas);
        }

        final int vWidth = getWidth();
        final int vHeight = getHeight();

        paint.setColor(getDefaultColor());
        paint.setAlpha(alpha);

        // Set a color based on 3 possible movestates of user's finger
        switch (moveState) {
            case NO_MOVEMENT:
                paint.setColor(getDefaultColor());
                paint.setAlpha(alpha);
                if (iconDrawable!=null) {
                    // At rest the icon is drawn at half its intrinsic size, centred in the view.
                    final int wi = iconDrawable.getIntrinsicWidth() / 2;
                    final int hi = iconDrawable.getMinimumHeight() / 2;
                    iconDrawable.setAlpha(alpha);
                    iconDrawable.setBounds((vWidth / 2) - wi / 2, (vHeight / 2) - hi / 2, (vWidth / 2) + wi / 2, (int) (vHeight / 2) + hi / 2);
                }
                break;
            case MOVED_ACTIVE:
            case MOVED_IN_DEAD_ZONE:
                paint.setColor(highlightColor);
                paint.setAlpha(alpha);
                if (iconDrawable!=null) {
                    final int wi = iconDrawable.getIntrinsicWidth() / 2;
                    final int hi = iconDrawable.getMinimumHeight() / 2;
                    // While touched, the half-size icon is centred on the knob; a 64 px icon
                    // covers a 32 px box from centerX-16 to centerX+16.
                    final int left = (int) centerX - wi / 2;
                    final int top = (int) centerY - hi / 2;
                    iconDrawable.setBounds(left, top, left + wi, top + hi);
                }
                break;
            default:
                break;
        }

        if (iconDrawable!=null) {
            iconDrawable.draw(canvas);
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        ClickType lastClickType = clickType;
        if (!isEditable()) {
            // Cancel if the location of the touch is off the view
            stickX = -(getWidth() / 2 - event.getX());
            stickY = -(getHeight() / 2 - event.getY());
            distance = calcDistance(stickX, stickY);
            angle = calcAngle(stickX, stickY);
            final boolean pointerLifted = ((event.getActionMasked() == MotionEvent.ACTION_UP)
                    || (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP));
            // Lift events skip the clamp so that release is still processed. Otherwise a finger
            // outside the ring keeps its direction but sits on the rim while pressed, and a touch
            // that begins outside the ring is not consumed.
            if (!pointerLifted && (distance > maxRadius - minRadius)) {
                if (isPressed()) {
                    distance = maxRadius - minRadius;
                } else {
                    return false;
                }
            }
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!isEditable()) {
                    moveState = MoveState.MOVED_IN_DEAD_ZONE;
                    // Only a down within 350 ms of a single press counts as a double press, so a
                    // third quick tap is treated as single again.
                    if (lastClickType == ClickType.SINGLE && lastPressTime + 350 > System.currentTimeMillis()) {
                        clickType =  ClickType.DOUBLE;
                        notifyDoublePress();
                    } else {
                    clickType = ClickType.SINGLE;
                    notifyPress();
                    }
                    // Stored after the comparison, so each down is measured against the previous
                    // one.
                    lastPressTime = System.currentTimeMillis();
                    setPressed(true);
                    AppBridge.getInstance().vibrate(60);
                }else{
                    dragListener.onTouch(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isEditable()) {
                    dragListener.onTouch(this, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isEditable()) {
                    setPressed(false);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (isEditable()) {
                    dragListener.onTouch(this, event);
                }else{
                    setPressed(false);
                }
                break;
        }
        if (isEditable()) {
            return true;
        }

        // The press state set above decides whether the knob follows the finger or the stick
        // resets.
        if (isPressed()) {
            // Finger on the stick, so move the knob
            updateKnob();
        } else {
            // Runs on any non-editable event while not pressed, including a move after cancel, so
            // listeners may get release and a zero move more than once.
            moveState = MoveState.NO_MOVEMENT;
            // No fingers on the stick, so reset the knob
            notifyRelease();
            notifyMove(0,0);
        }
        invalidate();
        return true;
    }
    public void addListener(ControlListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh) {
        // The percentages 100, 30 and 10 give the outer, dead-zone and inner radii; the usable
        // travel is maxRadius minus minRadius. These are set before the superclass handles the
        // size change.
        maxRadius = percentOf(getCorrectWidth() / 2, 100);
        deadZoneRadius = percentOf(getCorrectWidth() / 2, 30);
        minRadius = percentOf(getCorrectWidth() / 2, 10);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
