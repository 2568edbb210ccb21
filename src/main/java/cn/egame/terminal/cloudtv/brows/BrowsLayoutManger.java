/*
 * A horizontal LinearLayoutManager that, when a child gains focus, smooth-scrolls so that the
 * child's left edge ends at scrollOffset. focusWithoutScroll skips this scroll for one focus
 * request.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.Logger2;

public class BrowsLayoutManger extends LinearLayoutManager {
    private final String tag = BrowsLayoutManger.class.getSimpleName();
    private int scrollOffset;
    private boolean scrollBlocked = false;

    public BrowsLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * for give focus to the child instead of scrolling to it
     * @param child to give focus
     */
    public void focusWithoutScroll(View child){
        // One-shot flag: the next onRequestChildFocus consumes it and skips scrolling, whichever
        // child that request is for.
        scrollBlocked = true;
        child.requestFocus();
    }

    @Override
    public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
        if(scrollBlocked){
            Logger2.log(tag,"block scroll");
            scrollBlocked = false;
        }else {
            int currentPos = child.getLeft();
            int targetPos = scrollOffset;
            Logger2.log(tag,currentPos+"-->"+targetPos);
            // With a child at left 500 and scrollOffset 100, the list scrolls by 400, moving the
            // child left to x = 100.
            parent.smoothScrollBy(currentPos - targetPos,0);
        }
        // Returning true tells RecyclerView that the manager handled the request, so no
        // scroll-into-view of its own runs, including when scrolling was blocked.
        return true;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }
}
