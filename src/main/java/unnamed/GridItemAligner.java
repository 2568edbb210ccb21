package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.open.leanback.widget.HorizontalGridView;

/**
 * An aligner that places a View horizontally at the position of an item
 * of HorizontalGridView.
 */
public final class GridItemAligner extends GridAligner {
    private int[] parentLocation = new int[2];
    private Rect tempRect = new Rect();

    public int startOffset;
    public int endOffset;


    @Override
    public void attachView(View view) {
        ViewGroup holder = getContainer();
        holder.addView(view);
    }

    @Override
    public void layoutView(View view) {
        // Chooses leftMargin from the item offsets and keeps the view inside the container
        // padding. Example (LTR): width 1000, paddingRight 40, view 200, startOffset 900 gives
        // 1100 > 960, so leftMargin = 760.
        int parentWidth = getContainer().getWidth();
        int parentPaddingRight = getContainer().getPaddingRight();
        int parentPaddingLeft = getContainer().getPaddingLeft();

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        final boolean isRtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        // In RTL the view's right edge aligns to the item's right edge, unless the item starts
        // left of paddingLeft; then the view pins to paddingLeft.
        if (!isRtl && (startOffset + view.getMeasuredWidth() > parentWidth - parentPaddingRight)) {
            lp.leftMargin = (parentWidth - parentPaddingRight) - view.getMeasuredWidth();
        } else if (isRtl && startOffset < parentPaddingLeft) {
            lp.leftMargin = parentPaddingLeft;;
        } else if (isRtl) {
            lp.leftMargin = endOffset - view.getMeasuredWidth();
        } else {
            lp.leftMargin = startOffset;
        }
        // The new margin only takes effect through a layout pass.
        view.requestLayout();
    }

    /**
     * Align this to an item of HorizontalGridView, using the location of
     * HorizontalGridView within its parent.
     *
     * @param gridView The HorizontalGridView as the reference to decide the
     * location.
     * @param item The item to be aligned.
     */
    public void alignToChild(HorizontalGridView gridView, View item, Object metadata) {
        final ViewGroup parent = getContainer();

        gridView.h(item, parentLocation);
        tempRect.set(0, 0, item.getWidth(), item.getHeight());
        // Converts the item bounds into container coordinates, so both offsets below are relative
        // to parentLocation[0].
        parent.offsetDescendantRectToMyCoords(item, tempRect);
        startOffset = tempRect.left - parentLocation[0];
        endOffset = tempRect.right - parentLocation[0];
        show(metadata);
    }
}
