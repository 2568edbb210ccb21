package cn.egame.terminal.cloudtv.baselibrary.view.horizontalview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScaleTransformer;

/**
 * The horizontal carousel of the user guide: a RecyclerView whose items snap one at a time, each
 * item shaped by the transformer by its distance from the centre.
 */
public class HorizontalView extends RecyclerView {

    private PagerSnapHelper snapHelper;
    private ScaleTransformer itemTransformer;
    private int itemTransitionTimeMillis = 300;

    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                         boolean focusedChildVisible) {
                // The item that takes the focus comes to the centre, as scrollToPosition brings it.
                return centre(child);
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
        // Room before the first item and after the last, so that each can come to the centre.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                int side = params.width > 0 ? Math.max(0, (parent.getWidth() - params.width - params.leftMargin - params.rightMargin) / 2) : 0;
                int position = parent.getChildAdapterPosition(view);
                outRect.set(position == 0 ? side : 0, 0, position == state.getItemCount() - 1 ? side : 0, 0);
            }
        });
    }

    /** As in a carousel, the item at the position comes to the centre. */
    @Override
    public void scrollToPosition(int position) {
        View item = getLayoutManager().findViewByPosition(position);
        if (item == null || !centre(item)) {
            super.scrollToPosition(position);
        }
    }

    private boolean centre(View item) {
        int dx = (item.getLeft() + item.getRight()) / 2 - getWidth() / 2;
        if (dx == 0) {
            return false;
        }
        scrollBy(dx, 0);
        return true;
    }

    /** When true a fling moves to the next item and stops there. */
    public void setSlideOnFling(boolean slideOnFling) {
        if (slideOnFling && snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!slideOnFling && snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public int getItemTransitionTimeMillis() {
        return itemTransitionTimeMillis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        transformItems();
    }

    private void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            itemTransformer.transformItem(child, (childCenter - center) / width);
        }
    }
}
