/*
 * Renders one keyboard key as a centered text view whose background, text color and optional icon
 * come from the key item's type. setKeyInfo stores the item and picks a transparent, function or
 * general background. onDraw paints a centered icon over the text for delete and arrow keys,
 * loading each icon the first time it is drawn and reusing it afterward. onTouchEvent keeps a
 * pressed flag from touch down until up, cancel or a move outside the bounds, and invalidates the
 * view so it redraws.
 */
package com.draletro.play.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.draletro.play.R;
import com.draletro.play.input.keyboard.KeyType;

import unnamed.KeyItem;

/**
 * 按键panel
 */
public final class KeyView extends AppCompatTextView {
    // 删除，向左，向右等模式键图标
    private Drawable deleteIcon;
    private Drawable leftArrowIcon;
    private Drawable rightArrowIcon;
    /**
     * Set by drawIcon to the icon for the key type being drawn; drawIcon changes it only for the
     * delete and arrow types.
     */
    private Drawable currentIcon;
    // 按键信息
    private KeyItem keyInfo;
    // 单个按键被按上状态
    private boolean pressed = false;

    public KeyView(Context context) {
        this(context, null);
    }

    /**
     * Zero padding and center gravity place the text in the middle of the full key area, matching
     * the icon centering in drawIcon.
     */
    public KeyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // 去除按键padding
        this.setPadding(0, 0, 0, 0);

        this.setGravity(Gravity.CENTER);

        ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_ok_tint_color);
    }

    /**
     * A Drawable paints only inside its bounds, so each icon gets bounds of its intrinsic size at
     * the origin when it is first loaded, and the canvas is translated to position it.
     */
    private void drawIcon(final KeyItem key, final Canvas canvas) {
        switch (key.type) {
        case FUNC_LEFT_ARROW:
            if (this.leftArrowIcon == null) {
                this.leftArrowIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_left_arrow);
                this.leftArrowIcon.setBounds(0, 0, this.leftArrowIcon.getIntrinsicWidth(),
                    this.leftArrowIcon.getIntrinsicHeight());
            }
            this.currentIcon = this.leftArrowIcon;
            break;
        case FUNC_RIGHT_ARROW:
            if (this.rightArrowIcon == null) {
                this.rightArrowIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_right_arrow);
                this.rightArrowIcon.setBounds(0, 0, this.rightArrowIcon.getIntrinsicWidth(),
                    this.rightArrowIcon.getIntrinsicHeight());
            }
            this.currentIcon = this.rightArrowIcon;
            break;
        case FUNC_DELETE:
            if (this.deleteIcon == null) {
                this.deleteIcon = ContextCompat.getDrawable(getContext(), R.mipmap.lp_keyboard_delete);
                this.deleteIcon.setBounds(0, 0, this.deleteIcon.getIntrinsicWidth(),
                    this.deleteIcon.getIntrinsicHeight());
            }
            this.currentIcon = this.deleteIcon;
            break;
        default:
            break;
        }

        // 把icon画在view上
        if (this.currentIcon != null) {
            // Saving and restoring keeps the translation from shifting anything drawn after the
            // icon.
            canvas.save();
            // The icon is centered by halving the leftover space; a 120 px wide key with a 48 px
            // icon gives an offset of (120 - 48) / 2 = 36.
            final int offsetX = (this.getWidth() - this.currentIcon.getIntrinsicWidth()) / 2;
            final int offsetY = (this.getHeight() - this.currentIcon.getIntrinsicHeight()) / 2;
            canvas.translate(offsetX, offsetY);
            this.currentIcon.draw(canvas);
            canvas.restore();
        }
    }

    // 获取按键数据
    public KeyItem getKeyInfo() {
        return this.keyInfo;
    }

    // 设置按键数据
    public void setKeyInfo(final KeyItem keyInfo) {
        // A null item is ignored, so the previous key data and background stay in place.
        if (keyInfo == null) {
            return;
        }
        this.keyInfo = keyInfo;

        final int backgroundId;
        final KeyType funcType = keyInfo.type;
        // The null key gets a transparent background and keeps its current text color.
        if (funcType == KeyType.FUNC_NULL_KEY) {
            backgroundId = R.color.lp_transparent;
        } else {
            if (funcType == KeyType.FUNC_LEFT_ARROW
                || funcType == KeyType.FUNC_RIGHT_ARROW
                || funcType == KeyType.FUNC_DELETE
                || funcType == KeyType.FUNC_OK
                || funcType == KeyType.FUNC_SYMBOL
                || funcType == KeyType.FUNC_SPACE
                || funcType == KeyType.FUNC_BACK
                || funcType == KeyType.FUNC_EN
                || funcType == KeyType.FUNC_CN
                || funcType == KeyType.FUNC_CAPITAL
                || funcType == KeyType.FUNC_LETTER
                || funcType == KeyType.FUNC_NUMBER
                || funcType == KeyType.FUNC_NEXT_LINE) {
                this.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_text));
                backgroundId = R.drawable.lp_keyboard_key_func_bg;
            } else {
                this.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.lp_keyboard_key_text));
                backgroundId = R.drawable.lp_keyboard_key_general_bg;
            }
        }
        this.setBackgroundResource(backgroundId);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Until setKeyInfo is called, only the text drawn by the superclass appears.
        if (this.keyInfo == null) {
            return;
        }
        final KeyType keyType = this.keyInfo.type;
        // The icon is drawn after super.onDraw, so it lies on top of any text; layoutKeys gives
        // the delete key empty text.
        if (keyType == KeyType.FUNC_DELETE || keyType == KeyType.FUNC_RIGHT_ARROW || keyType == KeyType.FUNC_LEFT_ARROW) {
            drawIcon(this.keyInfo, canvas);
        } else if (keyType == KeyType.GENERAL && this.pressed) {
            canvas.save();
            canvas.restore();
        }
    }

    // 记录按下状态，移出按键范围、抬起或取消时清除
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (this.isEnabled()) {
            final int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                this.pressed = true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                final float x = event.getX(event.getActionIndex());
                final float y = event.getY(event.getActionIndex());
                // A move leaves the pressed state once the point falls outside 0..width or
                // 0..height; the flag then stays cleared until the next down.
                if (this.pressed && (x < 0 || x > this.getWidth() || y < 0 || y > this.getHeight())) {
                    this.pressed = false;
                    this.invalidate();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                this.pressed = false;
                this.invalidate();
            }

            // While the key is held, every event triggers a redraw.
            if (this.pressed) {
                this.invalidate();
            }
        }
        // The superclass still handles every event, so click delivery does not depend on the
        // pressed flag or on isEnabled here.
        return super.onTouchEvent(event);
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        super.setText(text, type);
    }
}
