/*
 * A keyboard key view that styles itself from a bound KeyEntry and draws icons for the delete and
 * arrow keys. bindKey picks a background and text color by key function. Unless AppBridge reports
 * focus disabled, bindKey also makes non-blank keys focusable and shows solid blue while they hold
 * focus. onDraw overlays a centered icon after the normal button drawing, and onTouchEvent keeps a
 * pressed flag that it updates across down, move, up and cancel before handing every event to the
 * base class. Until bindKey receives an entry, onDraw draws only the base button.
 */
package com.controller.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.controller.gamepad.GamepadResources;
import com.controller.keyboard.engine.KeyEntry;
import com.controller.keyboard.engine.KeyFunction;

import unnamed.AppBridge;

/**
 * 键盘按键项
 */
public final class KeyButton extends AppCompatButton {

    /**
     * Set on touch-down and cleared on up, on cancel, or when a move leaves the view bounds;
     * onDraw reads it for general keys.
     */
    private boolean pressed = false;
    /**
     * The bound key, null until bindKey gets a non-null entry; onDraw and KeyRow's measuring both
     * read it.
     */
    private KeyEntry keyInfo;
    /**
     * Icons are loaded the first time their key type is drawn and then reused; currentIcon keeps
     * whichever one drawIcon chose last.
     */
    private Drawable deleteIcon;
    private Drawable rightArrowIcon;
    private Drawable leftArrowIcon;
    private Drawable currentIcon;

    public KeyButton(Context context) {
        this(context, null);
    }

    /**
     * Zero padding and centered gravity keep the label in the middle however wide KeyRow makes the
     * key, and all-caps is off so labels show exactly as given.
     */
    public KeyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        ContextCompat.getColorStateList(getContext(), GamepadResources.ColorRes.lp_keyboard_key_ok_tint_color);
        setAllCaps(false);
    }

    /**
     * 特定功能得小图标只能手自绘
     */
    private void drawIcon(KeyEntry key, Canvas canvas) {
        // Only these three function types choose an icon; each drawable gets bounds at its
        // intrinsic size once, so a canvas translation alone is enough to place it.
        switch (key.keyType) {
            case FUNC_DELETE: {
                if (deleteIcon == null) {
                    deleteIcon = ContextCompat.getDrawable(getContext(), GamepadResources.IconRes.lp_keyboard_delete);
                    deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
                }
                currentIcon = deleteIcon;
                break;
            }
            case FUNC_RIGHT_ARROW: {
                if (rightArrowIcon == null) {
                    rightArrowIcon = ContextCompat.getDrawable(getContext(), GamepadResources.IconRes.lp_keyboard_right_arrow);
                    rightArrowIcon.setBounds(0, 0, rightArrowIcon.getIntrinsicWidth(), rightArrowIcon.getIntrinsicHeight());
                }
                currentIcon = rightArrowIcon;
                break;
            }
            case FUNC_LEFT_ARROW: {
                if (leftArrowIcon == null) {
                    leftArrowIcon = ContextCompat.getDrawable(getContext(), GamepadResources.IconRes.lp_keyboard_left_arrow);
                    leftArrowIcon.setBounds(0, 0, leftArrowIcon.getIntrinsicWidth(), leftArrowIcon.getIntrinsicHeight());
                }
                currentIcon = leftArrowIcon;
                break;
            }
        }
        // If no icon has been chosen, nothing is overlaid.
        if (currentIcon == null) {
            return;
        }
        // save and restore confine the translation to this icon, so the rest of the drawing keeps
        // the original canvas matrix.
        canvas.save();
        final int w = getWidth();
        final int h = getHeight();
        final int iconWidth = currentIcon.getIntrinsicWidth();
        final int iconHeight = currentIcon.getIntrinsicHeight();
        // Integer centering: for a 120×90 key and a 48×48 icon, the shift is (36, 21); an icon
        // larger than the key gets a negative offset and overhangs evenly on both sides.
        canvas.translate((w - iconWidth) / 2, (h - iconHeight) / 2);
        currentIcon.draw(canvas);
        canvas.restore();
    }

    public KeyEntry getKeyInfo() {
        return keyInfo;
    }

    /**
     * A null entry is ignored, so the previous binding and its styling stay in place.
     */
    public void bindKey(KeyEntry key) {
        if (key == null) {
            return;
        }
        keyInfo = key;

        // Each branch assigns bgRes exactly once, which keeps it effectively final so the focus
        // listener below can capture it and restore this same background when focus leaves.
        int bgRes;
        // Blank keys get a transparent background and keep whatever text color they already had.
        if (key.keyType == KeyFunction.FUNC_NULL_KEY) {
            bgRes = GamepadResources.ColorRes.lp_transparent;
        } else if (key.keyType == KeyFunction.FUNC_LEFT_ARROW
            || key.keyType == KeyFunction.FUNC_RIGHT_ARROW
            || key.keyType == KeyFunction.FUNC_DELETE) {
            // 特殊效果的图标
            setTextColor(ContextCompat.getColorStateList(getContext(), GamepadResources.ColorRes.lp_keyboard_key_text));
            bgRes = GamepadResources.DrawableRes.lp_keyboard_key_func_bg;
        } else if (key.keyType == KeyFunction.FUNC_OK
            || key.keyType == KeyFunction.FUNC_SYMBOL
            || key.keyType == KeyFunction.FUNC_SPACE
            || key.keyType == KeyFunction.FUNC_BACK
            || key.keyType == KeyFunction.FUNC_EN
            || key.keyType == KeyFunction.FUNC_CN
            || key.keyType == KeyFunction.FUNC_CAPITAL
            || key.keyType == KeyFunction.FUNC_LETTER
            || key.keyType == KeyFunction.FUNC_NUMBER
            || key.keyType == KeyFunction.FUNC_NEXT_LINE
        ) {
            // Mode, confirm, space and line keys share the function-key background with the arrow
            // and delete keys; every other type, letters included, gets the general background.
            setTextColor(ContextCompat.getColorStateList(getContext(), GamepadResources.ColorRes.lp_keyboard_key_text));
            bgRes = GamepadResources.DrawableRes.lp_keyboard_key_func_bg;
        } else {
            setTextColor(ContextCompat.getColorStateList(getContext(), GamepadResources.ColorRes.lp_keyboard_key_text));
            bgRes = GamepadResources.DrawableRes.lp_keyboard_key_general_bg;
        }
        setBackgroundResource(bgRes);
        // With focus disabled, binding stops after styling, so any focusable state and listener
        // left by an earlier binding stay as they were.
        if (AppBridge.getInstance().isFocusDisabled()) {
            return;
        }
        // 键盘焦点获取，空白焦点不应响应焦点变化
        if (getKeyInfo().keyType == KeyFunction.FUNC_NULL_KEY) {
            // Blank keys are taken out of focus traversal, so directional navigation skips them.
            setFocusable(false);
            setFocusableInTouchMode(false);
        } else {
            setFocusable(true);
            setFocusableInTouchMode(true);
            // Each bind installs a new listener that replaces the earlier one.
            this.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        KeyButton.this.setBackgroundColor(Color.BLUE);
                    } else {
                        KeyButton.this.setBackgroundResource(bgRes);
                    }
                }
            });
        }
    }

    /**
     * Runs super first so icons are painted over the background and any text.
     */
    @Override public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (keyInfo == null) {
            return;
        }
        if (keyInfo.keyType == KeyFunction.FUNC_DELETE
            || keyInfo.keyType == KeyFunction.FUNC_RIGHT_ARROW
            || keyInfo.keyType == KeyFunction.FUNC_LEFT_ARROW) {
            drawIcon(keyInfo, canvas);
        } else if (keyInfo.keyType == KeyFunction.GENERAL) {
            if (pressed) {
                canvas.save();
                canvas.restore();
            }
        }
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Disabled keys skip press tracking and leave the event entirely to the base class.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // For a move, getActionIndex is 0, so these are the first pointer's coordinates
                // relative to this view.
                float x = event.getX(event.getActionIndex());
                float y = event.getY(event.getActionIndex());
                // The press is dropped as soon as the pointer leaves the view rectangle, for
                // example at x = -3 or y beyond the height; moving back inside does not set it
                // again.
                if (pressed && (x < 0 || x > getWidth() || y < 0 || y > getHeight())) {
                    pressed = false;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                break;
        }
        // While pressed, every handled event requests a redraw.
        if (pressed) {
            invalidate();
        }
        // Always forwarding lets click listeners and the background's pressed state work as usual.
        return super.onTouchEvent(event);
    }

    @Override public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
