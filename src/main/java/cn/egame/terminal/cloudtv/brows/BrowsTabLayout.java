/*
 * Shows a vertical stack of tab views that a remote's up and down keys move through, and keeps the
 * selected tab at a fixed height in the view. onMeasure gives each tab the container's own size
 * specs and sets the focus line to two thirds of the height; onLayout then stacks the tabs top to
 * bottom. Up and down keys go through selectTab, which moves the selected state and focus, tells
 * the listener, and starts a smooth scroll via the Scroller that computeScroll plays frame by
 * frame. The tabs list and the child views are kept in step by addTab and clearTabs.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import unnamed.BrowsTab;
import unnamed.Logger2;

public class BrowsTabLayout extends ViewGroup {
    /**
     * Tag for selectTab and scrollToOffset log lines; logEvent writes under its own fixed tag
     * instead.
     */
    final private String logTag = getClass().getSimpleName();
    /**
     * Distance from the top of the view where the selected tab's top should sit; onMeasure resets
     * it to two thirds of the height, so a value from setFocusOffset lasts only until the next
     * measure pass.
     */
    private int focusOffset;
    List<BrowsTab> tabs = new ArrayList<>();
    Paint shadowPaint = new Paint();
    private Scroller scroller;

    public BrowsTabLayout(Context context) {
        this(context, null);
    }

    public BrowsTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowsTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowPaint.setColor(Color.parseColor("#19000000"));
        // Lets children draw outside this view's bounds.
        setClipChildren(false);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        // Called on each frame after invalidate; while the scroller runs, this moves the content,
        // then asks for another frame, so one startScroll plays out as a 1000 ms animation.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
            requestLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Casts the parent, so this view must sit directly inside a BrowsLayout. The shadow band
        // runs from x 0 to the parent's content left edge, and it is as tall as the view or the
        // stacked tabs, whichever is longer, so it still covers the tabs once they are scrolled.
        BrowsLayout browsLayout = (BrowsLayout) getParent();
        View lastView = getChildAt(getChildCount() - 1);
        int parentHeight = Math.max(getHeight(), lastView != null ? lastView.getBottom() : 0);
        canvas.drawRect(0, 0, browsLayout.getContentLeft(), parentHeight, shadowPaint);
        // Children are drawn after the band, so the tabs appear on top of the shadow.
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        logEvent("dispatchUnhandledMove:" + direction);
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only key-down events are handled here. Up and down are always consumed or refused by the
        // move methods, right is refused without reaching the children, and left and all other
        // keys go to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return moveFocusUp();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return moveFocusDown();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    logEvent("left");
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    logEvent("right");
                    return false;
                default:
                     break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) return;
        // Each child starts where the previous one ended and spans the full width, so the total
        // height is the sum of the measured child heights.
        int top = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // layout就是把view放到某一个矩形区域中去
            int bottom = top + child.getMeasuredHeight();
            child.layout(0, top, r - l, bottom);
            top = bottom;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 在onMeasure中去测量view的宽高,也就是view的大小
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        focusOffset = height * 2 /3;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 测量子view
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec); // 使其子view和容器等大
        }
        setMeasuredDimension(width, height);
    }

    /**
     * At the first tab this returns false so the key can move focus outside. With no focused child
     * the index is -1, selectTab(-2) does nothing, and the key is still consumed.
     */
    private boolean moveFocusUp() {
        int focusedIndex = indexOfChild(getFocusedChild());
        logEvent("up focus " + focusedIndex);
        if (focusedIndex == 0){
            return false;
        } else {
            selectTab(focusedIndex - 1);
            return true;
        }
    }

    /**
     * Always consumes the key; at the last tab selectTab gets an index past the end and returns
     * without changing anything.
     */
    private boolean moveFocusDown() {
        int focusIndex = indexOfChild(getFocusedChild());
        selectTab(focusIndex + 1);
        return true;
    }

    public void selectTab(final int position) {
        Logger2.log(logTag, "select " + position);
        // Stays 0 when no tab was selected before, so the listener then reports 0 as the old
        // position.
        int currentIndex = 0;
        int childCount = getChildCount();
        if (position < 0 || position >= childCount) return;
        // 更换选中
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) {
                child.setSelected(false);
                currentIndex = i;
            }
        }
        View toSelected = getChildAt(position);
        toSelected.requestFocus();
        toSelected.setSelected(true);
        if (selectListener != null) selectListener.onSelected(currentIndex, position);

        // 更换滚动位置
        int offset;
        // Scroll target that puts the tab's top on the focus line, capped so the view never
        // scrolls past the bottom of the last tab. Example: height 900 gives a focus line of 600;
        // a tab at top 1000 gives 400; with the last tab ending at 1200 the cap is 300, so the
        // offset is 300.
        int firstTop = toSelected.getTop() - focusOffset;
        if (firstTop >= 0) {
            // 根据更换焦点之后的选中位置,判断滚动的位置
            View lastView = getChildAt(childCount - 1);
            int bottomToFill = lastView.getBottom() - getHeight();
            // When the tabs are shorter than the view the cap is negative; scrollToOffset turns
            // that into 0.
            offset = firstTop > bottomToFill ? bottomToFill : firstTop;
        } else {
            offset = 0;
        }
        scrollToOffset(offset);
    }

    void scrollToOffset(int offset) {
        int currentOffset = getScrollY();
        Logger2.log(logTag, "tab：scrollTo " + offset + " " + currentOffset);
        offset = offset >= 0 ? offset : 0;
        // Animates from the current scroll position to the target over 1000 ms; the invalidate
        // starts the computeScroll frames.
        scroller.startScroll(0, currentOffset, 0, offset - currentOffset, 1000);
        invalidate();
    }

    /**
     * The tab object and its view are added together, so list index and child index match.
     */
    public void addTab(BrowsTab tab) {
        tabs.add(tab);
        addView(tab.getView());
    }

    void logEvent(String string) {
        Logger2.log("browsTab", string);
    }

    public List<BrowsTab> getAllTabs() {
        return tabs;
    }

    public int getSelectedIndex() {
        // Returns -1 when no tab is selected.
        return indexOfChild(getSelectedItem());
    }

    public View getSelectedItem() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.isSelected()) return child;
        }
        return null;
    }

    OnSelectListener selectListener;

    void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void updateTabs(float v, int max, int current) {
        for (BrowsTab tab : getAllTabs()) {
            tab.update(v, max, current);
        }
    }

    /**
     * @param offset 焦点Tab的从顶部开始的偏移量
     */
    public BrowsTabLayout setFocusOffset(int offset) {
        this.focusOffset = offset;
        return this;
    }

    public void clearTabs() {
        removeAllViews();
        getAllTabs().clear();
    }

    public interface OnSelectListener {
        void onSelected(int oldPos, int newPos);
    }
}
