/*
 * A vertical RecyclerView of rows built for D-pad use. It saves each row's focus state by adapter
 * position when the row detaches and hands it back when the row reattaches. It marks only the row
 * holding focus as activated and selected. It limits up and down focus search to the focused row
 * and its neighbours, and it scrolls so the focused row sits in the vertical middle. When
 * scrolling goes idle, it passes the state to every row's adapter.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import unnamed.Logger2;

public class BrowsRowListLayout extends RecyclerView {
    OnRowFocusChangeListener rowFocusListener;
    private final String tag = getClass().getSimpleName();
    private Rect tempRect = new Rect();
    /**
     * Keyed by adapter position, filled in onChildDetachedFromWindow and read in
     * onChildAttachedToWindow, so a recycled row gets back its own state.
     */
    SparseArray<FocusState> rowStates  = new SparseArray<>();

    public BrowsRowListLayout(Context context) {
        this(context, null);
    }

    public BrowsRowListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowsRowListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Keeps up to 30 off-screen rows cached without rebinding.
        this.setItemViewCacheSize(30);
        this.setLayoutManager(new ListLayoutManager(context));
        setClipChildren(false);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void clearSelection(){
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(false);
        }
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        if(child instanceof BaseBrowsRow){
            int idx = getChildAdapterPosition(child);
            // On a row's first attach there is no saved state yet, so null is passed to
            // restoreFocusState.
            FocusState state = rowStates.get(idx);
            ((BaseBrowsRow) child).restoreFocusState(state);
        }
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        if(child instanceof BaseBrowsRow){
            int idx = getChildAdapterPosition(child);
            FocusState state = rowStates.get(idx);
            // The row may fill in the existing object or return a new one; whatever it returns is
            // what gets stored.
            state = ((BaseBrowsRow) child).saveFocusState(state);
            rowStates.put(idx,state);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View cv = getFocusedChild();
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
                // KEYCODE_1, such as the synthetic key from BrowsLayout.sendKeyCode, makes the
                // focused row request focus again.
                case KeyEvent.KEYCODE_1:
                    if(cv != null){
                        cv.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(cv != null){
                        int pos = getChildAdapterPosition(cv);
                        // Up on the first row clears its highlight and reports the key as
                        // unhandled without passing it to the rows, so focus can leave the list
                        // upward.
                        if(pos == 0){
                            cv.setActivated(false);
                            cv.setSelected(false);
                            return false;
                        }
                    }
                    break;
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);

    }

    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Runs super first so getFocusedChild already returns the new row when the listener is
        // called below.
        super.requestChildFocus(child, focused);
        LayoutManager lm = getLayoutManager();
        int childCount = lm.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = lm.getChildAt(i);
            // Exactly one attached row, the one containing focus, ends up activated and selected;
            // every other row is cleared.
            if(v == child){
                if(!v.isActivated())v.setActivated(true);
                v.setSelected(true);
            }else {
                if(v.isActivated()) v.setActivated(false);
                v.setSelected(false);
            }
        }
        if (rowFocusListener != null){
            rowFocusListener.onRowFocusChanged(child, getFocusedChild());
        }

    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                // Only the focused row and its neighbours are searched, for example rows 2 to 4
                // when row 3 has focus; with no focused row idx is -1 and only row 0 is tried, and
                // indices past the end give null and are skipped.
                int idx = indexOfChild(getFocusedChild());
                int start = idx > 1 ? idx - 1 : 0;
                int last = idx + 1;
                for (int i = start; i <= last ; i++) {
                    View v = getChildAt(i);
                    // A row's last focused item stands in for the whole row, so moving up or down
                    // lands where the user last was in that row.
                    View child = v instanceof BaseBrowsRow ? ((BaseBrowsRow) v).getLastFocus() : null;
                    if(child == null) child = v;
                    if(child != null){
                        child.addFocusables(views,direction);
                    }
                }
                Logger2.log(tag,"add focus,st:"+start + " fs:"+idx+" end:"+last+" size:"+views.size());
                break;
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
            case View.FOCUS_BACKWARD:
            case View.FOCUS_FORWARD:
                // Horizontal and sequential directions contribute no views from this list.
                break;
            default:
                super.addFocusables(views, direction);
                break;
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        int count = getChildCount();
        Logger2.log(tag,count+" onRequestFocusInDescendants:"+ ViewUtils.focusDirectionName(direction) +" "+previouslyFocusedRect);
        if(count == 0)
            return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);

        switch (direction) {
            case FOCUS_DOWN:
                // Downward entry requests no child focus and reports success only while a layout
                // is being computed.
                return isComputingLayout();
            case FOCUS_RIGHT:
                // Rightward entry goes to the first selected row, or to the first attached row if
                // none is selected.
                View v = null;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if(child.isSelected()){
                        v = child;
                        break;
                    }
                }
                if(v== null) {
                    v = getChildAt(0);
                }
                Logger2.log(tag,"select "+v);
                if (v != null) {
                    v.requestFocus();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        Logger2.log(tag,"dispatchUnhandledMove");
        return super.dispatchUnhandledMove(focused, direction);
    }

    public void setOnRowFocusChangeListener(OnRowFocusChangeListener rowFocusListener) {
        this.rowFocusListener = rowFocusListener;
    }

    public static class FocusState{
        public int position;
    }

    public interface OnRowFocusChangeListener{
        void onRowFocusChanged(View newVew,View newChild);
    }

    @Override
    public void onScrollStateChanged(int state) {
        Logger2.log(tag,"onScrollStateChanged "+state);
        // Only the idle state is passed on, to the adapter of every attached row that has one.
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child instanceof BaseBrowsRow) {
                    BaseBrowsRow.RowAdapter ca = ((BaseBrowsRow) child).getAdapter();
                    if(ca != null){
                        ca.setFlag(state);
                    }
                }
            }
        }

    }

    public class ListLayoutManager extends LinearLayoutManager {
        public ListLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            int y;
            // Scrolls so the focused row is centred: with height 1080, a 300 px row and top 700,
            // targetY is 390 and the list scrolls by 310.
            int top = child.getTop();
            int h = parent.getHeight();
            int targetY = (h - child.getHeight()) / 2;

            y = top - targetY;

            parent.smoothScrollBy(0,y);
            return true;
        }
    }
}
