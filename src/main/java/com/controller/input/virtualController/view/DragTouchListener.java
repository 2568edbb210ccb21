/*
 * Touch listener that drags a view by raw screen coordinates, clamped to the display, and commits
 * the result when the finger lifts. ACTION_DOWN records the display size and the grab point inside
 * the view. Each ACTION_MOVE recomputes the bounds and lays the view out there; for an accepted
 * key pair it also broadcasts the step since the last layout through DragEntityRegistry. ACTION_UP
 * after a move writes the final bounds into the margin layout params, reports them to the
 * PositionListener and sends the last step as the drag end.
 */
package com.controller.input.virtualController.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class DragTouchListener implements View.OnTouchListener {
    public static final int[] KEY_MASKS = {1, 2, 4, 8};
    /**
     * Passed unchanged to PositionListener so the receiver can tell dragged views apart.
     */
    public int index;
    private int screenWidth;
    private int screenHeight;
    /**
     * Distance from the view's top-left corner to the finger at ACTION_DOWN, kept so the view does
     * not jump to put its corner under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean moved;
    private PositionListener positionListener;
    private int offsetX;
    private int offsetY;

    private int left;
    private int right;
    private int top;
    private int bottom;
    private int secondaryKey;
    private int primaryKey;

    public DragTouchListener(int i) {
        this.index = i;
    }

    public void notifyDragMove(int left, int top, View v) {
        // The registry keeps the step in its size fields and hands it to every registered
        // callback.
        DragEntityRegistry.getInstance().setScreenSize(left, top);
        DragEntityRegistry.getInstance().notifyDragMove();
    }

    public void notifyPosition(View view, int left, int top) {
        if (positionListener != null) {
            positionListener.onPosition(view, left, top, index);
        }
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public void notifyDragEnd(int left, int top, View v) {
        DragEntityRegistry.getInstance().setScreenSize(left, top);
        DragEntityRegistry.getInstance().notifyDragEnd();
    }

    private void commitLayout(View view, ViewGroup.MarginLayoutParams params) {
        view.layout(left, top, right, bottom);
        // Margins keep the position through the parent's next layout pass, which would otherwise
        // undo the bare layout call.
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(params);
        notifyPosition(view, left, top);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap without movement leaves the view in place and sends nothing.
                if (!moved) {
                    return true;
                }
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                commitLayout(view, params);
                if (isValidKeyPair(primaryKey, secondaryKey)) {
                    notifyDragEnd(offsetX, offsetY, view);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                // Left and top are clamped before right and bottom, so a view larger than the
                // display ends up aligned to the right or bottom edge. For example, width 200,
                // display 1080, raw x 1000 and grab offset 50 give left 950 and right 1150, then
                // right 1080 and left 880.
                left = (int) (event.getRawX() - touchOffsetX);
                top = (int) (event.getRawY() - touchOffsetY);
                right = left + view.getWidth();
                bottom = top + view.getHeight();
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }
                // Measured before the layout call below, so this is the step from the previous
                // move's position, not the total drag.
                offsetX = left - view.getLeft();
                offsetY = top - view.getTop();
                if (isValidKeyPair(primaryKey, secondaryKey)) {
                    notifyDragMove(offsetX, offsetY, view);
                }
                view.layout(left, top, right, bottom);

                break;

            case MotionEvent.ACTION_DOWN:
                moved = false;
                screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                screenHeight = view.getResources().getDisplayMetrics().heightPixels;
                touchOffsetX = event.getRawX() - view.getLeft();
                touchOffsetY = event.getRawY() - view.getTop();
                break;
        }
        return true;

    }

    // 100 applies only to the listed key masks, 101 applies to any key
    private boolean isValidKeyPair(int primaryKey, int secondaryKey) {
        // For example, primary 4 with secondary 100 passes, primary 3 with 100 fails, and any
        // primary with 101 passes.
        for (int mask : KEY_MASKS) {
            if (primaryKey == mask && secondaryKey == 100) {
                return true;
            }
        }
        return secondaryKey == 101;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setSecondaryKey(int secondaryKey) {
        this.secondaryKey = secondaryKey;
    }

    public interface PositionListener {
        void onPosition(View v, int x, int y, int index);
    }
}
