/*
 * A ScrollView that passes each scroll change to a listener and scrolls so that a newly focused
 * child ends up vertically centered. Focus that enters moving right first goes to the view set by
 * setNextFocusId, if that view is found below this one. The centering is done in
 * computeScrollDeltaToGetChildRectOnScreen, which the ScrollView calls when a child must be
 * brought on screen.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class FocusScrollView extends ScrollView {
    private Rect focusRect = new Rect();
    private OnScrollListener scrollListener;
    /**
     * Id of the descendant that gets focus when focus enters moving right; -1 until set.
     */
    private int nextFocusId = -1;

    public FocusScrollView(Context context) {
        this(context, null);
    }

    public FocusScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void setScrollListener(OnScrollListener listener){
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrolled(l,t,oldl,oldt);
    }

    public FocusScrollView setNextFocusId(int id){
        nextFocusId = id;
        return this;
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (getChildCount() == 0) return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
        if (direction == FOCUS_RIGHT) {
            // If no view with this id is found, focus falls back to the normal descendant search.
            View toFocus = findViewById(nextFocusId);
            if (toFocus != null){
                toFocus.requestFocus();
                return true;
            }
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) return 0;
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = getVerticalFadingEdgeLength();
        // Grows the child's rectangle by half the spare height on each side, so scrolling it fully
        // on screen leaves the child centered. Example: view height 1000 and child rect 1500 to
        // 1700 give 400 on each side, so the rect becomes 1100 to 2100.
        if (rect.height() <= height) {
            int socle = (height - rect.height()) / 2;
            focusRect.set(rect.left, rect.top - socle, rect.right, rect.bottom + socle);
        } else {
            focusRect.set(rect);
        }
        // Like the ScrollView, leaves room for the fading edge, except at the very top or bottom
        // of the content.
        if (focusRect.top > 0){
            screenTop += fadingEdge;
        }
        if (focusRect.bottom < getChildAt(0).getHeight()){
            screenBottom -= fadingEdge;
        }

        int scrollDelta = 0;
        // Scrolls only when the rectangle sticks out on one side alone; a rectangle past both
        // edges, or fully inside, gives 0.
        boolean flagOutTop = focusRect.top < screenTop && focusRect.bottom < screenBottom;
        boolean flagOutBottom = focusRect.bottom > screenBottom && focusRect.top > screenTop;
        if (flagOutBottom) {
            // Example continued: with the view at scroll 0 and no fading edge, the delta is 2100 −
            // 1000 = 1100, which shows 1100 to 2100 with the child's middle, 1600, at the screen's
            // middle. The delta is capped so the view does not scroll past the bottom of the
            // content.
            int bottomOffset = focusRect.height() > height ? focusRect.top - screenTop : focusRect.bottom - screenBottom;
            int maxScrollDelta = getChildAt(0).getBottom() - screenBottom;
            scrollDelta += Math.min(scrollDelta + bottomOffset, maxScrollDelta);
        } else if(flagOutTop){
            // Mirror of the downward case; the delta is negative and is limited to −scrollY, so
            // the view never scrolls above the content's top.
            int topOffset = focusRect.height() > height ? screenBottom - focusRect.bottom : screenTop - focusRect.top;
            int maxScrollDelta = -getScrollY();
            scrollDelta += Math.max(scrollDelta - topOffset, maxScrollDelta);
        }
        return scrollDelta;
    }

    public interface OnScrollListener{
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
