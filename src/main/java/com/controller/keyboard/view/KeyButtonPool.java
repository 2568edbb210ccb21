/*
 * Keeps KeyboardView2's rows and each row's KeyButtons at requested counts, reusing buttons rather
 * than building new ones. Buttons taken out of a row are pushed onto a stack, and populateRow pops
 * from it before constructing more. Rows are added and removed at the front of the keyboard view,
 * while buttons are appended to or trimmed from the end of a row.
 */
package com.controller.keyboard.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.controller.keyboard.engine.KeyboardType;

import java.util.Stack;

public final class KeyButtonPool {
    /**
     * LIFO store of detached buttons for this pool instance; every button here has already been
     * removed from its row.
     */
    private final Stack<KeyButton> recycledButtons = new Stack<>();

    /**
     * Only a newly built button gets the listener and zero-width layout params; a recycled button
     * keeps the listener and params it already had.
     */
    private KeyButton obtainButton(Context context, View.OnClickListener l) {
        if (recycledButtons.empty()) {
            KeyButton keyButton = new KeyButton(context);
            keyButton.setOnClickListener(l);
            keyButton.setLayoutParams(
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
            return keyButton;
        } else {
            return recycledButtons.pop();
        }
    }

    /**
     * @param startIndex include
     * @param endIndex   not include
     */
    private void removeButtons(KeyRow row, int startIndex, int endIndex) {
        // Every pass removes the child at startIndex because later children shift down; for start
        // 3 and end 5, the original children 3 and 4 are removed.
        for (int i = startIndex; i < endIndex; ++i) {
            KeyButton button = (KeyButton) row.getChildAt(startIndex);
            row.removeViewAt(startIndex);
            recycleButton(button);
        }
    }

    private void recycleButton(KeyButton button) {
        recycledButtons.push(button);
    }

    private void removeRow(KeyboardView2 keyboardView, int index) {
        KeyRow row = (KeyRow) keyboardView.getChildAt(index);
        int count = row.getChildCount();
        // The count is read before the loop, and child 0 is taken each time, since removal shifts
        // the rest forward.
        for (int i = 0; i < count; ++i) {
            KeyButton button = (KeyButton) row.getChildAt(0);
            recycleButton(button);
            row.removeViewAt(0);
        }
        keyboardView.removeView(row);
    }

    private void addRow(KeyboardView2 keyboardView, KeyboardType keyboardMode) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        KeyRow row = new KeyRow(keyboardView.getContext(), keyboardMode);
        row.setLayoutParams(layoutParams);
        // New rows are inserted at index 0, the same end setRowCount removes from.
        keyboardView.addView(row, 0);
    }

    public void populateRow(
        KeyRow row, int buttonCount, View.OnClickListener listener, KeyboardType keyboardMode) {
        int count = row.getChildCount();
        // 行内按键宽度的计算依赖于键盘类型，所以先更新
        row.setKeyboardMode(keyboardMode);
        // Appended buttons are not bound to keys here; existing buttons keep their order.
        if (count < buttonCount) {
            for (int i = count; i < buttonCount; ++i) {
                row.addView(obtainButton(row.getContext(), listener));
            }
        } else if (count > buttonCount) {
            removeButtons(row, buttonCount, count);
        }
    }

    public void setRowCount(KeyboardView2 keyboardView, int count, KeyboardType keyboardMode) {
        int childCount = keyboardView.getChildCount();
        // For example, 4 rows and a target of 3 remove one row at index 0, and 2 rows with a
        // target of 3 add one row at index 0.
        if (childCount > count) {
            int remainCount = childCount - count;
            while (remainCount > 0) {
                removeRow(keyboardView, 0);
                --remainCount;
            }
        } else if (childCount < count) {
            int remainCount = count - childCount;
            while (remainCount > 0) {
                addRow(keyboardView, keyboardMode);
                --remainCount;
            }
        }
    }
}
