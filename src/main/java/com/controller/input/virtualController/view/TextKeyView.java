/*
 * Implements a configurable on-screen button that draws a text label or an icon over background or
 * pressed drawables. A down calls onPress and starts a java.util.Timer that calls onHold after
 * timerDelayMs, and cancelPress calls onRelease and stops that timer. pressMode chooses between a
 * momentary key and a latching key that needs a second tap to release. While held, pressMoveAction
 * can turn finger movement into relative deltas for TouchInputManager or into a clamped direction
 * sent through onMove. In editable mode touches are forwarded to the drag listener and
 * onDragMove/onDragEnd reposition the view.
 */
package com.controller.input.virtualController.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.controller.data.GamePadDataCenter;
import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.manager.TouchInputManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TextKeyView extends VirtualControllerElement implements DragCallback {
	/**
	 * onMove receives the current pressMoveAction as movetype, and x and y in the range -1 to 1
	 * for direction moves.
	 */
	public interface KeyPressListener {
		public void onPress();
		public void onHold();
		public void onRelease();
		public void onMove(int movetype, float x, float y);
	}

    // Fires the hold notification once the key has been held long enough
    public class HoldTask extends TimerTask {

        @Override
        public void run() {
            onHoldTimer(TextKeyView.this);
        }
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(int which);
    }

	private List<KeyPressListener> listeners = new ArrayList<KeyPressListener>();
	private String text = "";
	private String bgName = null;
	private String pressedName = null;
	private String iconName = null;
	/**
	 * Delay in milliseconds between press and the onHold callback.
	 */
	private long timerDelayMs = 3000;
	private Timer timer = null;
	private HoldTask timerTask = null;
	private final Paint paint = new Paint();

    /**
     * 1 releases on every lift; 2 latches, so the first tap presses and the next tap's lift
     * releases.
     */
    private int pressMode = 1;
    /**
     * Flipped on every lift outside edit-handle mode; in mode 2 it is true while the key is
     * latched down.
     */
    private boolean toggled = false;
    /**
     * 1 sends relative pointer deltas; 2 or 3 sends a direction from the touch-down point.
     */
    private int pressMoveAction = 0;
    /**
     * Finger travel in pixels that maps to a full-scale direction.
     */
    private int maxMoveRadius = 60;
    /**
     * Drives which drawable is shown; kept alongside the View pressed state and cleared with it in
     * resetPressed.
     */
    private boolean pressed = false;


    /**
     * View position at touch-down, used to tell a tap from a drag in edit mode.
     */
    private  float downX;
    private  float downY;
	/**
	 * Raw screen point used as the origin for direction moves, and as the previous point for
	 * relative deltas.
	 */
	private  float lastRawX;
	private  float lastRawY;

	private Callback2 editListener=null;

	public TextKeyView(GamepadState parent, int id, int mode, Context context, int ver) {
		super(parent, context, id);
		this.context = context;
	}
	/**
	 * Called on the Timer's background thread, so onHold listeners run off the UI thread.
	 */
	public static void onHoldTimer(TextKeyView keyView) {
		final TextKeyView finalKeyView = keyView;
		finalKeyView.notifyHold();		
	}

	private double calcAngle(float x, float y) {
		// Converts the finger offset from the down point into whole degrees, with 0 meaning
		// straight up and 90 meaning right. Right (dx=30, dy=0) gives atan2 = 90, which becomes
		// 90; up (dy=-30) gives 180, which becomes 0; down gives 0, which becomes 180.
		int xy_angle = (int) (Math.atan2(x-lastRawX, y-lastRawY) * 180 / Math.PI);
		if (xy_angle >= 0 && xy_angle <= 180)
			xy_angle = 180 - xy_angle;
		else if (xy_angle <= 0 && xy_angle >= -180)
			xy_angle = -180 - xy_angle;
		return xy_angle;
	}
	private static double calcDistance(float x, float y) {
		return Math.sqrt(x * x + y * y);
	}
	private void updateDirection(float rawX, float rawY) {
		// Distance is capped at maxMoveRadius, so the sent components stay within -1 to 1.
		double distance = calcDistance(rawX - lastRawX, rawY - lastRawY);
		if (distance >= maxMoveRadius)
			distance = maxMoveRadius;
		double angle = calcAngle(rawX, rawY);
		// x is sin(angle) and y is cos(angle), so right and up are positive. A finger 30 px to the
		// right with radius 60 sends (0.5, 0).
		notifyMove(pressMoveAction, (float)((Math.sin(Math.toRadians(angle)) * distance) / maxMoveRadius), (float) ((Math.cos(Math.toRadians(angle)) * distance) / maxMoveRadius));
	}

	private void notifyPress() {
		for (int i=0;i<listeners.size();i++) {
			listeners.get(i).onPress();
		}
		// Each press replaces the previous timer, so only the latest press can produce onHold.
		if (timer!=null)
			timer.cancel();
		timer = new Timer();
		timerTask = new HoldTask();
		timer.schedule(timerTask, timerDelayMs);
	}
	private void notifyHold() {
		for (int i=0;i<listeners.size();i++) {
			listeners.get(i).onHold();
		}
	}
	private void notifyMove(int movetype, float x, float y) {
		for (int i=0;i<listeners.size();i++) {
			listeners.get(i).onMove(movetype, x, y);
		}
	}

	/**
	 * Stopping the timer after notifying means onHold fires only if the key stays down for the
	 * full delay.
	 */
	private void cancelPress() {
		for (int i=0;i<listeners.size();i++) {
			listeners.get(i).onRelease();
		}
		if (timer!=null)
		{
			timer.cancel();
		}
		if (timerTask!=null)
			timerTask.cancel();

	}

    @Override
	public void onDragEnd(int x, int y) {
		ViewGroup.MarginLayoutParams margin=(ViewGroup.MarginLayoutParams) getLayoutParams();
		// Stores the position reached during dragging as margins so it survives the next layout,
		// then reports it.
		margin.setMargins(getLeft(), getTop(), 0, 0);
		setLayoutParams(margin);
        dragListener.notifyPosition(this, getLeft(), getTop());
	}

	@Override
	public void onDragMove(int x, int y) {
		// Moves the view by the delta for immediate feedback without changing layout params.
		int l = getLeft()+x;
		int t = getTop()+y;
		int r = getRight()+x;
		int b = getBottom()+y;
		layout(l, t, r, b);
	}

	@Override
	public void drawContent(Canvas canvas, int alpha) {
		canvas.drawColor(Color.TRANSPARENT);
		// Longer labels get smaller text: on a 100 px wide key, one character gets 25 px text and
		// four or more get 14 px.
		if (text!=null && text.length()>=4)
			paint.setTextSize(percentOf(getWidth(), 14));
		else if (text!=null && text.length()>=3)
			paint.setTextSize(percentOf(getWidth(), 17));
		else if (text!=null && text.length()>=2)
			paint.setTextSize(percentOf(getWidth(), 19));
		else
			paint.setTextSize(percentOf(getWidth(), 25));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(getDefaultStrokeWidth());
		paint.setColor(getDefaultColor());
		paint.setStyle(Paint.Style.FILL);
		
		Drawable bgDrawable=null;
		Drawable pressedDrawable=null;
		Drawable iconDrawable=null;
		// Each drawable is looked up by name in the app's drawable resources; the background and
		// pressed images fall back to fixed resources if the lookup throws.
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
		if (pressedName != null && pressedName.length()>0 && !isUrl(pressedName)) {
			try{
				int id = context.getResources().getIdentifier(pressedName, "drawable", context.getPackageName());
				pressedDrawable = context.getResources().getDrawable(id);
			}catch(Exception e){
			}
			if (pressedDrawable==null) {
				int id = context.getResources().getIdentifier(highlightBgResName, "drawable", context.getPackageName());
				pressedDrawable = context.getResources().getDrawable(id);
			}
		}
		if (iconName != null && iconName.length()>0 && !isUrl(iconName)) {
			try{
				int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
				iconDrawable = context.getResources().getDrawable(id);
			}catch(Exception e){
			}
		}
		// Shows the pressed image while pressed and the background otherwise.
		Drawable showDrawable = bgDrawable;
		if (pressed)
			showDrawable=pressedDrawable;
		final Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		if (showDrawable!=null) {
			showDrawable.setAlpha(alpha);
			showDrawable.setBounds(0, 0, getWidth(), getHeight());
			showDrawable.draw(canvas);
			// Text wins over the icon when both are set.
			if (text!=null && text.length() > 0) {
				paint.setAlpha(alpha);
				// Subtracting half of fm.bottom plus fm.top centres the glyphs vertically, because
				// top is negative.
				canvas.drawText(text, getWidth() / 2, getHeight() / 2 - (fm.bottom + fm.top) / 2, paint);
			} else if (iconDrawable!=null) {
				int w = iconDrawable.getIntrinsicWidth()/2;
				int h = iconDrawable.getIntrinsicHeight()/2;
				iconDrawable.setBounds(getWidth()/2-w, getHeight()/2-h, getWidth()/2+w, getHeight()/2+h);
				iconDrawable.draw(canvas);
			}
	        if (GamePadDataCenter.getInstance().isHideGamePad() && desc!=null && desc.length()!=0) {
	        	paint.setAlpha(alpha);
	        	canvas.drawText(desc, getWidth() / 2, getHeight() / 2 - (fm.bottom + fm.top) / 2 + getWidth() / 4, paint);
	        }
			return;
		}
		// Outlines a rectangle inset by the stroke width.
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(paint.getStrokeWidth(), paint.getStrokeWidth(), getWidth()-paint.getStrokeWidth(), getHeight()-paint.getStrokeWidth(), paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(getDefaultStrokeWidth()/2);
		paint.setAlpha(alpha);
		canvas.drawText(text, getWidth()/2, getHeight()/2-(fm.bottom+fm.top)/2, paint);
        if (GamePadDataCenter.getInstance().isHideGamePad()) {
        	canvas.drawText(desc, getWidth()/2, getHeight()/2-(fm.bottom+fm.top)/2 + getWidth()/4, paint);
        }
	}

	/**
	 * The text returned depends on the data centre's hide-game-pad flag.
	 */
	public String getDesc() {
		if (GamePadDataCenter.getInstance().isHideGamePad())
			return desc;
		else
			return text;
	}
	@Override
	public boolean handleTouch(MotionEvent event) {

		switch(event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// down code
			// Start point for both relative deltas and direction offsets.
			lastRawX = event.getRawX();
			lastRawY = event.getRawY();
			// Keeps a latched key from being pressed again, so only the coming lift matters.
			if (pressMode==2) {
				// While latched, the next touch-down only sets the start point above, and only its
				// lift releases the key.
				if (toggled) return true;
			}

			// Positions of the view, not of the touch, so that a later drag shows up as movement.
			downX = getX();
			downY = getY();

            if (isEditable()) {
                dragListener.onTouch(this, event);
            }


            setPressed(true);
            // In edit-handle mode the key only highlights, so no press and no hold timer start.
            if(!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                notifyPress();
            }                 
            invalidate();
            pressed = true;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		// In edit mode, a lift with under 5 px of view movement on each axis is treated as a tap
		// on the edit listener.
		case MotionEvent.ACTION_CANCEL:
			// up code
            if (isEditable() && editListener!=null
                    && Math.abs(getX()-downX)<5
                    && Math.abs(getY()-downY)<5
                    )
                editListener.onEvent();
            if (isEditable()) {
                dragListener.onTouch(this, event);
            }
			// Returns before toggled flips, so edit-handle taps leave the latch state unchanged.
			if(VirtualEntityManager.getInstance().isInEditHandleMode()){
                resetPressed();
				return true;
			}else if (pressMode==1 || (pressMode==2 && toggled)) {
                // Release is followed by a zero move so that direction consumers return to centre.
                cancelPress();
                notifyMove(pressMoveAction, 0, 0);
                resetPressed();
            }

			// In mode 1 the flag also flips but is never read.
			toggled=!toggled;
			return true;
		case MotionEvent.ACTION_MOVE:			
			if (isEditable()) {
				dragListener.onTouch(this, event);
			}else{

                int p = pressMoveAction;
                // Sends the integer movement since the last event and advances the reference
                // point, so each delta is counted once.
                if (p==1) {
                    float x = event.getRawX()-lastRawX;
                    float y = event.getRawY()-lastRawY;
                    TouchInputManager.getInstance().sendRelative((int)x,(int)y);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                }else if (p==2 || p==3) {
                    // The reference point stays at touch-down, so the direction follows the total
                    // displacement.
                    updateDirection(event.getRawX(), event.getRawY());
                }
			}
			return true;
		}
		return true;
	}

	public void addListener(KeyPressListener listener) {
		listeners.add(listener);
	}

	/**
	 * Names are resolved on the next draw, which invalidate triggers.
	 */
	public void setDrawableNames(String bg, String pressed, String icon) {
		bgName = bg;
		pressedName = pressed;
		iconName = icon;
		invalidate();
	}
	/**
	 * Clears both the drawn pressed look and the View pressed state, then redraws.
	 */
	public void resetPressed() {
			pressed=false;
			setPressed(false);
			invalidate();
	}
    /**
     * Called on an edit-mode tap; see the lift handling in handleTouch.
     */
    public void setEditListener(Callback2 listener) {
    	editListener = listener;
    }
    public void setPressMode(int mode) {
    	pressMode = mode;
    }
    public void setPressMoveAction(int action) {
    	pressMoveAction = action;
    }
    @Override
    public void setText(String text) {
    	this.text = text;
    	invalidate();
    }
}
