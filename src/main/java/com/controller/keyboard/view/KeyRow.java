/*
 * Lays out one row of KeyButtons whose widths depend on key function and keyboard type. Before
 * calling the LinearLayout measure, onMeasure computes each key's width from its bound KeyEntry,
 * writes it into that child's layout params, and sums widths and dividers to find the leftover
 * space. computeKeyWidth divides the parent width, less the dividers, into 9 or 13 unit columns.
 * setSpaceLevel selects the divider drawable; until it runs, the divider width used in all this
 * arithmetic is 0.
 */
package com.controller.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.controller.gamepad.GamepadResources;
import com.controller.keyboard.engine.KeyEntry;
import com.controller.keyboard.engine.KeyFunction;
import com.controller.keyboard.engine.KeyboardType;

/**
 * {@link KeyboardView2}中的一行按键，类型是{@link LinearLayout}。
 * <ul>
 *     <li>键盘类型不同，功能键会占用更多宽度（如空格键占3格宽、其他功能键2格）</li>
 *     <li>行内剩余的空白空间通过左右padding居中</li>
 * </ul>
 * 以上计算在{@link #onMeasure(int, int)}中完成。
 */
public final class KeyRow extends LinearLayout {
    /**
     * 宽度模式
     */
    private int _widthMode;
    /**
     * {@link KeyboardType}
     */
    private KeyboardType _keyboardMode;

    /**
     * Leftover horizontal space after keys and dividers, recomputed on each measure.
     */
    private int _noneWidth;
    /**
     * Intrinsic width of the current divider, cached by setSpaceLevel.
     */
    private int _dividerWidth;
    private int _spaceLevel;

    public KeyRow(Context context, KeyboardType keyboardMode) {
        super(context);
        _keyboardMode = keyboardMode;
        setOrientation(LinearLayout.HORIZONTAL);
        ContextCompat.getDrawable(context, GamepadResources.DrawableRes.lp_space_horizontal).getIntrinsicWidth();
        // 0x2 shows dividers only between children, matching the n−1 gaps that onMeasure counts.
        setShowDividers(0x2);
        setClipToPadding(false);
        setClipChildren(false);
    }

    public void setWidthMode(int widthMode) {
        _widthMode = widthMode;
    }

    public void setKeyboardMode(KeyboardType keyboardMode) {
        _keyboardMode = keyboardMode;
    }

    /**
     * Levels below 10 use the regular divider, and levels of 10 and above use the narrow one.
     */
    public void setSpaceLevel(int spaceLevel) {
        _spaceLevel = spaceLevel;
        Drawable divider;
        if (spaceLevel < 10) {
            divider = ContextCompat.getDrawable(getContext(), GamepadResources.DrawableRes.lp_space_horizontal);
            _dividerWidth = divider.getIntrinsicWidth();
            setDividerDrawable(divider);
        } else {
            divider = ContextCompat.getDrawable(getContext(), GamepadResources.DrawableRes.lp_space_horizontal_narrow);
            _dividerWidth = divider.getIntrinsicWidth();
            setDividerDrawable(divider);
        }
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < _widthMode; ++i) {
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int rowWidth = 0;
        // Only KeyButton children count, and each adds its own width plus one divider.
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child instanceof KeyButton) {
                KeyButton keyButton = (KeyButton) child;
                KeyEntry key = keyButton.getKeyInfo();
                int width = computeKeyWidth(key.text, parentWidth, key.keyType, _keyboardMode);
                LayoutParams params = (LayoutParams) keyButton.getLayoutParams();
                params.width = width;
                rowWidth += (width + _dividerWidth);
            }
        }
        // Removes the trailing divider, since n keys have n−1 gaps: three 100-wide keys with
        // 10-wide dividers give 320, so in a 400-wide parent the padding is 40 on each side.
        rowWidth -= _dividerWidth;
        _noneWidth = parentWidth - rowWidth;
        // 居中或两端对齐，左右padding相等
        if (_widthMode > 0) {
            // 两端对齐,啥也不做
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(_noneWidth / 2, getPaddingTop(), _noneWidth / 2, getPaddingBottom());
        }
        // Runs last so LinearLayout measures with the widths and padding set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 依据键盘类型、当前行内间隔情况、总宽度、当前按键的类型，按一定规则重新计算按键的宽度
     */
    private int computeKeyWidth(String keyText, int parentWidth, KeyFunction keyType, KeyboardType keyboardType) {
        // With a 1080 parent and 10-wide dividers, a 13-column keyboard gets a unit of
        // (1080−120)/13 = 73 after integer division, and a 9-column one gets (1080−80)/9 = 111.
        int totalKeyWidth;
        // 符号和数字键盘按9格换算，其余键盘按13格换算
        if (_keyboardMode == KeyboardType.EY_BOARD_SYMBOL || _keyboardMode == KeyboardType.KEY_BOARD_NUMBER) {
            totalKeyWidth = (parentWidth - 8 * _dividerWidth) / 9;
        } else {
            totalKeyWidth = (parentWidth - 12 * _dividerWidth) / 13;
        }
        // The unit comes from the _keyboardMode field while this switch uses the argument;
        // onMeasure passes the field, so both agree there.
        switch (keyboardType) {
            case EY_BOARD_CAP_CN:
            case EY_BOARD_CAP_EN:
            case EY_BOARD_LETTER_CN:
            case EY_BOARD_LETTER_EN:
                // Space spans 3 units plus the 2 dividers inside it: 73×3+20 = 239.
                if (keyType == KeyFunction.FUNC_SPACE) {
                    return totalKeyWidth * 3 + 2 * _dividerWidth;
                } else if (keyType == KeyFunction.FUNC_NUMBER ||
                    keyType == KeyFunction.FUNC_EN ||
                    keyType == KeyFunction.FUNC_CN ||
                    keyType == KeyFunction.FUNC_OK ||
                    keyType == KeyFunction.FUNC_DELETE) {
                    // These keys span 2 units plus one divider: 73×2+10 = 156.
                    return totalKeyWidth * 2 + _dividerWidth;
                } else {
                    return totalKeyWidth;
                }
            case EY_BOARD_SYMBOL:
                if (keyType == KeyFunction.FUNC_BACK
                    || keyType == KeyFunction.FUNC_DELETE) {
                    return totalKeyWidth * 2 + _dividerWidth;
                } else {
                    return totalKeyWidth;
                }
            case KEY_BOARD_NUMBER:
                // In the number keyboard, the symbol key and keys whose text occurs in the listed
                // characters take one unit, and all other keys take two.
                if (keyType == KeyFunction.FUNC_SYMBOL || "+-_@!*.".contains(keyText)) {
                    return totalKeyWidth;
                } else {
                    return totalKeyWidth * 2 + _dividerWidth;
                }
        }
        // Keyboard types not listed above get a width of 0.
        return 0;
    }
}
