/*
 * Turns an alignment facet spec into a pixel position inside a grid item view, along one axis. The
 * measured view is the facet's child view when its id is set and found, and the item itself
 * otherwise. A child's position is mapped into item coordinates through a shared scratch Rect, and
 * then a layout-params term is applied.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.open.leanback.widget.GridLayoutManager;

public class FacetLayoutHelper {
    /**
     * Reused by every call. Each path writes one edge, maps it and reads that same edge back, so
     * stale values in the other edges do not matter.
     */
    private static Rect scratchRect = new Rect();

    /**
     * Computes the alignment position of an item view along the given orientation
     * (0 for horizontal, otherwise vertical), honouring right-to-left layouts.
     */
    public static int computeFacetOffset(View layoutOptionsView, AlignmentFacet.FacetSpec layoutOptions, int orientation) {
        View xView;
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) layoutOptionsView.getLayoutParams();
        if (layoutOptions.viewId == 0 || (xView = layoutOptionsView.findViewById(layoutOptions.viewId)) == null) {
            xView = layoutOptionsView;
        }
        int offset = layoutOptions.offset;
        if (orientation == 0) {
            // Layout direction 1 is right-to-left, so the position is counted from the measured
            // view's right edge and offset and percent are subtracted. Example: a child of width
            // 200, offset 10, 50 percent and no padding flag gives 200 - 10 - 100 = 90.
            if (layoutOptionsView.getLayoutDirection() == 1) {
                int width = (xView == layoutOptionsView ? params.o(xView) : xView.getWidth()) - offset;
                // Only 0 and 100 percent adjust for padding, moving the position inward past the
                // padding at that edge; other percents ignore padding.
                if (layoutOptions.offsetWithPadding) {
                    float f = layoutOptions.offsetPercent;
                    if (f == 0.0f) {
                        width -= xView.getPaddingRight();
                    } else if (f == 100.0f) {
                        width += xView.getPaddingLeft();
                    }
                }
                // A percent of -1 disables the percentage term, leaving only offset and padding.
                if (layoutOptions.offsetPercent != -1.0f) {
                    width -= (int) ((layoutOptions.offsetPercent * (xView == layoutOptionsView ? params.o(xView) : xView.getWidth())) / 100.0f);
                }
                if (layoutOptionsView == xView) {
                    return width;
                }
                scratchRect.right = width;
                ((ViewGroup) layoutOptionsView).offsetDescendantRectToMyCoords(xView, scratchRect);
                return scratchRect.right + params.l();
            }
            // Left-to-right mirrors the branch above. A child of width 200, offset 10 and 50
            // percent gives 10 + 100 = 110.
            int startOffset = layoutOptions.offsetWithPadding ? layoutOptions.offsetPercent == 0.0f ? offset + xView.getPaddingLeft() : layoutOptions.offsetPercent == 100.0f ? offset - xView.getPaddingRight() : offset : offset;
            int width2 = layoutOptions.offsetPercent != -1.0f ? (int) ((layoutOptions.offsetPercent * (xView == layoutOptionsView ? params.o(xView) : xView.getWidth())) / 100.0f) + startOffset : startOffset;
            if (layoutOptionsView == xView) {
                return width2;
            }
            scratchRect.left = width2;
            ((ViewGroup) layoutOptionsView).offsetDescendantRectToMyCoords(xView, scratchRect);
            return scratchRect.left - params.j();
        }
        int topOffset = layoutOptions.offsetWithPadding ? layoutOptions.offsetPercent == 0.0f ? offset + xView.getPaddingTop() : layoutOptions.offsetPercent == 100.0f ? offset - xView.getPaddingBottom() : offset : offset;
        int height = layoutOptions.offsetPercent != -1.0f ? topOffset + ((int) ((layoutOptions.offsetPercent * (xView == layoutOptionsView ? params.h(xView) : xView.getHeight())) / 100.0f)) : topOffset;
        if (layoutOptionsView != xView) {
            scratchRect.top = height;
            ((ViewGroup) layoutOptionsView).offsetDescendantRectToMyCoords(xView, scratchRect);
            height = scratchRect.top - params.n();
        }
        // Baseline alignment adds the measured view's baseline to the computed vertical position.
        return layoutOptions.isAlignedToBaseline() ? height + xView.getBaseline() : height;
    }
}
