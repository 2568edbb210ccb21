/*
 * Draws a rectangular virtual key and turns touches on it into press, hold and release calls on
 * registered listeners. A touch down marks the key pressed and, outside edit-handle mode, calls
 * each listener's onPress and arms a one-shot timer that calls onHold after holdDelayMillis; the
 * release path calls onRelease and cancels that timer. While a finger moves or lifts, notifyOthers
 * passes the touch point to every other KeyButtonView, whose syncPressed copies this key's pressed
 * state when the point is inside it and the group matches, so one finger can roll across keys of a
 * group. In edit mode touches go to the drag listener, and onDragMove and onDragEnd move the view
 * and store its new margins.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeyButtonView extends VirtualControllerElement implements DragCallback {
    private VirtualControllerElement.Callback2 editListener; // 一个外部 Callback 实参
    private List<TextKeyView.KeyPressListener> keyListeners = new ArrayList<>();//按键监听器
    private String text = "";
    private String iconNormal = null;//普通状态图标资源名
    private String iconPressed = null;//按下状态的图标资源名
    private String iconOverlay = null;//点亮图标
    private long holdDelayMillis = 3000; // 点击维持时长，默认3秒
    /**
     * A new Timer is made for each press; startHold cancels the previous one first, so at most one
     * hold countdown per key is live.
     */
    private Timer holdTimer = null;
    private KeyHoldTask holdTask = null;
    private float downX;
    private float downY;
    private final Paint textPaint;
    /**
     * Only this owner, or any key while it is null, may change this key's state through
     * syncPressed; a direct touch down clears it.
     */
    private KeyButtonView pressedOwner = null; // 触发本按钮按下的按钮
    /**
     * Kept in step with setPressed so drawContent can choose the pressed background.
     */
    private boolean pressed = false;
    /**
     * Taken from the constructor's area argument; syncPressed ignores touches coming from keys of
     * another group.
     */
    private int group = 0;

    public KeyButtonView(GamepadState gamepadState, int id, int area, Context context, int alpha) {
        super(gamepadState, context,id);
        this.context = context;
        this.textPaint = new Paint();
        group=area;
    }

    @Override
    public void drawContent(Canvas canvas, int alpha) {
        // 清除背景
        canvas.drawColor(Color.TRANSPARENT);
        // Longer text gets a smaller size, recomputed on every draw from the current width and
        // text, so setText needs no resize step.
        if (this.text != null && this.text.length() >= 4) {
            this.textPaint.setTextSize(percentOf(getWidth(), 14));
        } else if (this.text != null && this.text.length() >= 3) {
            this.textPaint.setTextSize(percentOf(getWidth(), 17));
        } else if (this.text != null && this.text.length() >= 2) {
            this.textPaint.setTextSize(percentOf(getWidth(), 19));
        } else {
            this.textPaint.setTextSize(percentOf(getWidth(), 25));
        }
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStrokeWidth(getDefaultStrokeWidth());
        this.textPaint.setColor(getDefaultColor());
        this.textPaint.setStyle(Paint.Style.FILL);
        // 尝试加载普通背景图
        Drawable iconSelect = null;
        // A URL name is not looked up here, so iconSelect stays null and an unpressed key falls
        // through to the outlined rectangle below.
        if (this.iconNormal != null && this.iconNormal.length() > 0&&!isUrl(this.iconNormal)) {
            try {
                // getIdentifier yields 0 for an unknown name and getDrawable(0) throws, which is
                // caught so the default background is used instead.
                int resId = context.getResources().getIdentifier(this.iconNormal, "drawable", context.getPackageName());
                iconSelect = context.getResources().getDrawable(resId);
            } catch (Exception ignore) {
            }
            // 如果普通背景图加载失败，使用默认背景图
            if (iconSelect == null) {
                int resId = context.getResources().getIdentifier(bgResName, "drawable", context.getPackageName());
                iconSelect = context.getResources().getDrawable(resId);
            }
        }

        // 尝试加载资源按下背景图
        Drawable pressedDrawable = null;
        if (iconPressed != null && iconPressed.length() > 0&&!isUrl(iconPressed)) {
            try {
                int resId = context.getResources().getIdentifier(iconPressed, "drawable", context.getPackageName());
                pressedDrawable = context.getResources().getDrawable(resId);
            } catch (Exception ignore) {
            }
            if (pressedDrawable == null) {
                // 如果按下背景图加载失败，使用默认高亮背景图
                int resId = context.getResources().getIdentifier(highlightBgResName, "drawable", context.getPackageName());
                pressedDrawable = context.getResources().getDrawable(resId);
            }
        }

        // 尝试加载文字覆盖图
        Drawable textDrawable = null;
        // Unlike the two backgrounds, the overlay has no fallback: a 0 id just leaves it undrawn.
        if (this.iconOverlay != null && this.iconOverlay.length() > 0&&!isUrl(iconOverlay)) {
            int resId = context.getResources().getIdentifier(this.iconOverlay, "drawable", context.getPackageName());
            if (resId != 0) {
                textDrawable = context.getResources().getDrawable(resId);
            }
        }
        // A pressed key with no usable pressed icon gets a null bg and is drawn as an outline,
        // even when a normal icon exists.
        Drawable bg = pressed ? pressedDrawable : iconSelect;
        Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
        if (bg != null) {
            bg.setAlpha(alpha);
            // 全尺寸填充
            bg.setBounds(0, 0, getWidth(), getHeight());
            bg.draw(canvas);
            if (this.text != null && this.text.length() > 0) {
                this.textPaint.setAlpha(alpha);
                // Subtracting the average of the font's top and bottom centres the glyphs
                // vertically, e.g. height 100, top -30, bottom 8 gives baseline 50 + 11 = 61.
                canvas.drawText(this.text, getWidth() / 2, getHeight() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2, this.textPaint);
            } else if (textDrawable != null) {
                // 按原始宽度居中绘制
                int textWidth = textDrawable.getIntrinsicWidth() / 2;
                int textHeight = textDrawable.getIntrinsicHeight() / 2;
                // The overlay keeps half its intrinsic size on each side of the centre, so it is
                // not scaled to the view.
                textDrawable.setBounds(getWidth() / 2 - textWidth, getHeight() / 2 - textHeight, getWidth() / 2 + textWidth, getHeight() / 2 + textHeight);
                textDrawable.draw(canvas);
            }
            // The description is drawn only when the gamepad is hidden and desc is non-empty;
            // otherwise drawing stops here.
            if (!GamePadDataCenter.getInstance().isHideGamePad()||this.desc==null||this.desc.length() == 0) {
                return;
            }
            this.textPaint.setAlpha(alpha);
        } else {
            // Insetting the rectangle by the stroke width keeps the whole outline inside the view
            // bounds.
            float width = this.textPaint.getStrokeWidth();
            // 没有背景图时，用默认颜色绘制背景
            this.textPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(width, width, getWidth() - width,
                    getHeight() - width, this.textPaint);
            this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.textPaint.setStrokeWidth(getDefaultStrokeWidth()/2);
            this.textPaint.setAlpha(alpha);
            // 绘制文字
            canvas.drawText(this.text, percentOf(getWidth(), 50), percentOf(getHeight(), 63), this.textPaint);
            if (!GamePadDataCenter.getInstance().isHideGamePad()) {
                return;
            }
        }
        // 绘制按键描述
        canvas.drawText(this.desc, getWidth() / 2, getHeight() / 2 - (fontMetrics.bottom + fontMetrics.top) / 2 + getWidth()/4, this.textPaint);
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        float l = getX();
        // e.getX is relative to this view, so adding the view's own position gives the shared
        // frame that containsPoint tests other keys against.
        float screenX = l + e.getX();
        float t = getY();
        float screenY = t + e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isEditable()) {
                    this.dragListener.onTouch(this, e);
                } else {
                    // 手势移动时通知其他View
                    notifyOthers(screenX, screenY);
                }
                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // The view's position, not the touch point, is stored so the release can tell a
                // drag from a tap by how far the view itself moved.
                this.downX = this.getX();
                this.downY = this.getY();
                // 触点按下时清除按下来源
                pressedOwner = null;
                if (isEditable()) {
                    this.dragListener.onTouch(this, e); //转发给拖拽监听
                }
                setPressed(true);
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    startHold();
                }
                invalidate();
                pressed = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release with the view moved less than 5 px on both axes counts as a tap and
                // opens the edit callback.
                if (isEditable() && this.editListener != null && Math.abs(this.getX() - this.downX) < 5.0F && Math.abs(this.getY() - this.downY) < 5.0F) {
                    this.editListener.onEvent();
                }
                setPressed(false);
                if (!VirtualEntityManager.getInstance().isInEditHandleMode()) {
                    stopHold();
                }
                if (isEditable()) {
                    this.dragListener.onTouch(this, e); //转发给拖拽监听
                }
                // 触点放开时通知其他View同步
                notifyOthers(screenX, screenY);
                invalidate();
                pressed = false;
                return true;
        }
        // Unhandled actions are still reported as consumed.
        return true;
    }

    // 遍历所有View并通知同步
    private void notifyOthers(float screenX, float screenY) {
        for (VirtualControllerElement elementObj : manager.getElements()) {
            if (elementObj == this) {
                continue;
            }
            if (elementObj instanceof KeyButtonView) {
                KeyButtonView other = (KeyButtonView) elementObj;
                // This key is passed as toucher; the other key reads its isPressed and group to
                // decide.
                other.syncPressed(screenX, screenY, KeyButtonView.this);
            }
        }
    }

    public void addKeyListener(TextKeyView.KeyPressListener listener) {
        this.keyListeners.add(listener);
    }


    /**
     * 设置图标
     *
     * @param normal      普通状态
     * @param pressed     按下状态
     * @param iconOverlay 覆盖图标
     */
    public void setIcons(String normal, String pressed, String iconOverlay) {
        this.iconNormal = normal;
        this.iconPressed = pressed;
        this.iconOverlay = iconOverlay;
        invalidate();
    }

    // 同步按下状态，状态改变时返回true
    public boolean syncPressed(float screenX, float screenY, KeyButtonView toucher) {
        if(toucher.group != this.group) return false;
        boolean wasPressed = this.isPressed();
        if (this.pressedOwner == null || toucher == this.pressedOwner) {
            if (this.containsPoint(screenX, screenY)) {
                if (this.isPressed() != toucher.isPressed()) {
                    this.setPressed(toucher.isPressed());
                }
            } else {
                if (toucher == this.pressedOwner) {
                    this.setPressed(false);
                }
            }
        }
        // Listeners are told only on a real state change, so repeated moves inside one key do not
        // restart its hold timer.
        if (wasPressed != this.isPressed()) {
            this.pressed = this.isPressed();
            if (this.isPressed()) {
                this.pressedOwner = toucher;
                this.startHold();
            } else {
                this.pressedOwner = null;
                this.stopHold();
            }
            this.invalidate();
            return true;
        }
        return false;
    }

    public boolean containsPoint(float screenX, float screenY) {
        float l = this.getX();
        float t = this.getY();
        // The tests are strict, so a point exactly on an edge counts as outside.
        return l < screenX && l + this.getWidth() > screenX && t < screenY && t + this.getHeight() > screenY;
    }

    public void setEditListener(VirtualControllerElement.Callback2 listener) {
        this.editListener = listener;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    // 维持按下定时任务
    public class KeyHoldTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, so onHold listeners are not called on the UI
            // thread.
            KeyButtonView.this.onHoldFired();
        }
    }

    // 启动按下定时器
    private void startHold() {
        // onPress is sent before the countdown starts, once per press.
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onPress();
        }
        if (holdTimer != null) {
            holdTimer.cancel();
        }
        holdTimer = new Timer();
        holdTask = new KeyHoldTask();
        holdTimer.schedule(holdTask, holdDelayMillis);
    }

    // 定时器触发回调
    private void onHoldFired() {
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onHold();
        }
    }

    // 停止按下定时器
    private void stopHold() {
        // onRelease is sent on every stop, whether or not onHold has already fired.
        for (TextKeyView.KeyPressListener listener : keyListeners) {
            listener.onRelease();
        }
        if (holdTimer != null) {
            holdTimer.cancel();
        }
        if (holdTask != null) {
            holdTask.cancel();
        }
    }

    @Override
    public void onDragEnd(int offsetX, int offsetY) {
        // The cast requires the parent to supply MarginLayoutParams; copying the dragged position
        // into the margins keeps the view there after the next layout pass.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        layoutParams.setMargins(this.getLeft(), this.getTop(), 0, 0);
        this.setLayoutParams(layoutParams);
        this.dragListener.notifyPosition(this, this.getLeft(), this.getTop());
    }

    @Override
    public void onDragMove(int offsetX, int offsetY) {
        // Moves the view by the offset without touching layout params, so the move is only kept
        // once onDragEnd stores it.
        this.layout(getLeft() + offsetX, this.getTop() + offsetY, this.getRight() + offsetX, this.getBottom() + offsetY);
    }


}
