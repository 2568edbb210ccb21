/*
 * Behaves as a plain FrameLayout until both unit counts are positive, and then switches measure
 * and layout to grid mode. Measuring splits the content width into widthUnits cells that are
 * square unless the height is exact, and measures every child exactly to its span. Layout
 * recomputes the cells from the final bounds and places each child at its column and row. Every
 * generateLayoutParams path produces this class's LayoutParams, so the casts in grid mode hold.
 */
package cn.egame.terminal.cloudtv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that scales design sizes (given for a 1920 px wide screen) to the real screen
 * width. With width and height units set it lays its children out on a grid: each child sits at
 * its LayoutParams' column and row and fills columnSpan by rowSpan cells.
 */
public class SupperLayout extends FrameLayout {

    private static final int DESIGN_WIDTH = 1920;

    private int widthUnits;
    private int heightUnits;

    public SupperLayout(Context context) {
        super(context);
    }

    public SupperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A size given for a 1920 px wide screen, scaled to this screen's width. */
    public int scale(int designPx) {
        // Multiplies before dividing so the integer math keeps precision: on a 1280 px wide
        // screen, 300 design px gives 300 × 1280 / 1920 = 200.
        return designPx * getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    /** Places a child at the given box (in this layout's coordinates) outside of a layout pass. */
    public void layoutChild(View child, int left, int top, int right, int bottom) {
        // Sets the box directly, but the next layout pass of this layout places the child by its
        // own rules again.
        child.layout(left, top, right, bottom);
    }

    public void setWidthUnits(int widthUnits) {
        this.widthUnits = widthUnits;
        // requestLayout makes the new grid take effect on the next pass; the same holds for
        // heightUnits below.
        requestLayout();
    }

    public void setHeightUnits(int heightUnits) {
        this.heightUnits = heightUnits;
        requestLayout();
    }

    private boolean isGrid() {
        // Requiring both counts to be positive also keeps the divisions by widthUnits and
        // heightUnits away from zero.
        return widthUnits > 0 && heightUnits > 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isGrid()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: 1000 px wide with 30 px padding on each side and 7
        // units gives 940 / 7 = 134 px cells, with 2 px left over.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / widthUnits;
        // Unless the height is exact, cells are square and the height follows from the number of
        // rows.
        int cellHeight = cellWidth;
        int height = cellHeight * heightUnits + getPaddingTop() + getPaddingBottom();
        // An exact height replaces the square cells: the cell height becomes the content height
        // divided by heightUnits.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            cellHeight = (height - getPaddingTop() - getPaddingBottom()) / heightUnits;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast holds because checkLayoutParams and the generate methods give every child
            // this LayoutParams.
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Each child is measured exactly to its span times the cell size, whatever width and
            // height it asked for.
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * params.columnSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * params.rowSpan, MeasureSpec.EXACTLY));
        }
        // The width is taken from the spec whatever its mode.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!isGrid()) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        // Cells are recomputed from the final bounds, which can differ from the size onMeasure
        // worked with.
        int cellWidth = (right - left - getPaddingLeft() - getPaddingRight()) / widthUnits;
        int cellHeight = (bottom - top - getPaddingTop() - getPaddingBottom()) / heightUnits;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            int childLeft = getPaddingLeft() + params.column * cellWidth;
            int childTop = getPaddingTop() + params.row * cellHeight;
            // The box size comes from the measured size, so a child whose span runs past the grid
            // is laid out past it rather than trimmed.
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // Default params fill the parent, with cell 0,0 and spans of 1.
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other params makes ViewGroup convert them through generateLayoutParams(p) when
        // a child is added.
        return p instanceof LayoutParams;
    }

    /** A child's grid cell: column and row, and how many cells it spans. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int column;
        public int row;
        /**
         * Column and row start at 0, and spans default to one cell.
         */
        public int columnSpan = 1;
        public int rowSpan = 1;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            // Position and spans are not read from XML attributes here; they keep their defaults
            // until set in code.
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public void setPosition(int column, int row) {
            this.column = column;
            this.row = row;
        }
    }
}
