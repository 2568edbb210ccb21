// Stand-in for com.open.leanback.widget.BaseGridView, a fork of the leanback library that no
// registry serves. A RecyclerView with a linear layout, a spacing between items and the
// leanback alignment setters the program calls (their values are kept; items scroll plainly).
package com.open.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseGridView extends RecyclerView {

    public static final int FOCUS_SCROLL_ALIGNED = 0;
    public static final int FOCUS_SCROLL_ITEM = 1;
    public static final int FOCUS_SCROLL_PAGE = 2;

    private int focusScrollStrategy = FOCUS_SCROLL_ALIGNED;
    private int windowAlignmentOffset;
    private float windowAlignmentOffsetPercent;
    private int itemAlignmentOffset;
    private float itemAlignmentOffsetPercent;
    private boolean itemAlignmentOffsetWithPadding;
    private int extraLayoutSpace;
    private int spacing;
    private int selectedPosition = NO_POSITION;
    private unnamed.OnItemClickListener childSelectedListener;

    BaseGridView(Context context, AttributeSet attrs, int defStyle, int orientation) {
        super(context, attrs, defStyle);
        // Leanback lays out through its own layout manager with window and item alignment; here a
        // plain LinearLayoutManager does, so the alignment values set below are kept but never
        // change scrolling.
        setLayoutManager(new LinearLayoutManager(context, orientation, false));
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    if (isHorizontal()) {
                        outRect.left = spacing;
                    } else {
                        outRect.top = spacing;
                    }
                }
            }
        });
    }

    private boolean isHorizontal() {
        return ((LinearLayoutManager) getLayoutManager()).getOrientation() == HORIZONTAL;
    }

    void setItemSpacing(int spacing) {
        this.spacing = spacing;
        invalidateItemDecorations();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            selectedPosition = position;
            if (childSelectedListener != null) {
                childSelectedListener.onItemClick(this, child, position, getChildItemId(child));
            }
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (getChildCount() > 0) {
            ViewHolder holder = selectedPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(selectedPosition);
            View target = holder != null ? holder.itemView : getChildAt(0);
            if (target.requestFocus(direction, previouslyFocusedRect)) {
                return true;
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /** As leanback's layout does: a grid holding the focus itself hands it to its selected item once laid out. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isFocused() && getChildCount() > 0) {
            requestFocus(FOCUS_DOWN, null);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        scrollToPosition(position);
        focusSelected();
    }

    public void setSelectedPositionSmooth(int position) {
        selectedPosition = position;
        smoothScrollToPosition(position);
        focusSelected();
    }

    private void focusSelected() {
        ViewHolder holder = findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null && hasFocus()) {
            holder.itemView.requestFocus();
        }
    }

    public int getFocusScrollStrategy() {
        return focusScrollStrategy;
    }

    public void setFocusScrollStrategy(int scrollStrategy) {
        // Only stored: this stub scrolls alike for every strategy, unlike leanback.
        this.focusScrollStrategy = scrollStrategy;
    }

    /** The listener told of the child that takes the focus (the selected one). */
    public void setOnChildSelectedListener(unnamed.OnItemClickListener listener) {
        this.childSelectedListener = listener;
    }

    public int getWindowAlignmentOffset() {
        return windowAlignmentOffset;
    }

    public float getWindowAlignmentOffsetPercent() {
        return windowAlignmentOffsetPercent;
    }

    public void setWindowAlignmentOffset(int offset) {
        // Only stored and returned; leanback scrolls the focused item to this offset.
        this.windowAlignmentOffset = offset;
    }

    public void setWindowAlignmentOffsetPercent(float offsetPercent) {
        this.windowAlignmentOffsetPercent = offsetPercent;
    }

    public void setItemAlignmentOffset(int offset) {
        this.itemAlignmentOffset = offset;
    }

    public void setItemAlignmentOffsetPercent(float offsetPercent) {
        this.itemAlignmentOffsetPercent = offsetPercent;
    }

    public void setItemAlignmentOffsetWithPadding(boolean withPadding) {
        this.itemAlignmentOffsetWithPadding = withPadding;
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        // Only stored: unlike leanback, no extra space is laid out beyond the window.
        this.extraLayoutSpace = extraLayoutSpace;
    }
}
