/*
 * Row style that shows one title above a horizontal RecyclerView. The title and list are taken
 * from the row's own layout when present; otherwise they are moved out of the default title-row
 * layout. Sizes are scaled from a 1080-pixel reference height, the focused item is drawn above its
 * neighbours, and the focused adapter position can be saved and restored. The base row's activated
 * background is turned off.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.AppResources;
import unnamed.Logger2;

/**
 * 浏览模块内部的一级项, 即一行View的样式. <br>
 * 一行只显示一个标题和该行{@link RecyclerView}. <br>
 * 标题与列表在当前布局中找不到时, 从{@code brows_title_row_defalut}布局中取出<br>
 * 使用{@link LinearLayoutManager}横向显示
 */
public class BrowsImageRow extends BaseBrowsRow {

    private TextView       titleView;
    private RecyclerView   browsList;
    private ViewGroup      titleContainer;

    private int            titleSpacing;
    private int            leftOffset;
    private final String TAG  = BrowsImageRow.class.getSimpleName();

    public BrowsImageRow(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    public BrowsImageRow(Context context) {
        this(context, null);
    }

    public BrowsImageRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        Logger2.debug(TAG,"dispatchUnhandledMove " + direction);
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Compares adapter positions, so a first laid-out child that is not item 0 is not treated as
     * the first child.
     */
    @Override
    protected boolean isFirstChild(View child) {
        return browsList.getChildAdapterPosition(child) == 0;
    }

    @Override
    protected boolean isLastChild(View child) {
        return browsList.getChildAdapterPosition(child) == browsList.getAdapter().getItemCount()-1;
    }

    @Override
    protected void onFinishInflate() {
        // Children are resolved and configured before super.onFinishInflate runs.
        titleView = findOrInflateChild(AppResources.id.brows_title1);
        browsList = findOrInflateChild(AppResources.id.brows_row_list);
        browsList.setClipChildren(false);
        browsList.setClipToPadding(false);

        BrowsLayoutManger lm = new BrowsLayoutManger(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // On a 720-pixel screen this gives a scroll offset of 169, a title size of 26, a title
        // spacing of 16 and a left offset of 21, since integer division truncates.
        int screenHeight = getScreenHeight();
        lm.setScrollOffset(254 * screenHeight / 1080);
        int titleSize = 40 * screenHeight / 1080;
        titleSpacing = 24 * screenHeight / 1080;
        leftOffset = 32 * screenHeight / 1080;

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        browsList.setLayoutManager(lm);
        // 获得焦点的child最后绘制, 使其显示在其他child之上
        browsList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {

            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                View focusedChild = browsList.getFocusedChild();
                if (focusedChild != null) {
                    int focusedIndex = browsList
                            .indexOfChild(focusedChild);
                    // Draw slots before the focused index keep their child, later slots shift by
                    // one, and the last slot draws the focused child. With 4 children and focus at
                    // index 1, slots 0 to 3 draw children 0, 2, 3, 1. The result is clamped to the
                    // valid range.
                    if (i >= focusedIndex) {
                        if (i < childCount - 1) {
                            i++;
                        } else {
                            i = focusedIndex;
                        }
                    }
                }
                return Math.min(Math.max(0, i), childCount - 1);
            }
        });

        browsList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter item 0 gets the left inset, which lines it up with the title, also
                // laid out at leftOffset.
                if(parent.getChildAdapterPosition(view) == 0){
                    rect.set(leftOffset, 0, 0, 0);
                }
            }
        });

        browsList.setClipChildren(false);
        super.onFinishInflate();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findOrInflateChild(int childId){
        // The default layout is inflated once, without attaching it, and serves only as a source
        // of missing children.
        if(titleContainer == null){
            titleContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(AppResources.layout.brows_title_row_defalut,this,false);
        }

        View result = findViewById(childId);
        // A child missing here is removed from the default layout and added to this row, so each
        // child can be taken from it only once.
        if(result == null){
            result = titleContainer.findViewById(childId);
            titleContainer.removeView(result);
            addView(result);
        }

        return (T) result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ownWidth = MeasureSpec.getSize(widthMeasureSpec);
        int ownHeight = 0;


        // The list is measured first, because the gap left by a hidden title depends on the list
        // height.
        measureBrowsList(widthMeasureSpec, heightMeasureSpec);

        if(titleView.getVisibility() == View.VISIBLE){
            measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
            ownHeight += titleView.getMeasuredHeight() + titleSpacing;
        }else{
            // A hidden title leaves a gap of 5% of the list height instead. For example, a list
            // 300 high gives 15 + 300 = 315.
            ownHeight += (int) (0.05F * browsList.getMeasuredHeight());
        }

        ownHeight += browsList.getMeasuredHeight();
        setMeasuredDimension(ownWidth, ownHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int titleHeight = titleView.getMeasuredHeight();
        // The title is laid out even when hidden; only listTop depends on its visibility.
        titleView.layout(leftOffset, 0, leftOffset+titleView.getMeasuredWidth(), titleHeight);

        int listTop;
        if(titleView.getVisibility() == View.VISIBLE){
            listTop = titleHeight + titleSpacing;
        }else{
            listTop = (int) ((0.05) * browsList.getMeasuredHeight());
        }

        browsList.layout(0, listTop, browsList.getMeasuredWidth(), listTop + browsList.getMeasuredHeight());
    }

    @Override
    public RecyclerView getBrowsList() {
        return browsList;
    }

    @Override
    public View getTitleView() {
        return titleView;
    }

    @Override
    protected View getDefaultFocused() {
        // Uses the first laid-out child, which may not be adapter item 0 after scrolling.
        View view = browsList.getChildAt(0);
        if (view != null) {
            return view;
        } else {
            return super.getDefaultFocused();
        }
    }

    @Override
    protected void setFocusBackgroundRect(Rect out) {
        super.setFocusBackgroundRect(out);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @NonNull
    @Override
    public BrowsRowListLayout.FocusState saveFocusState(@Nullable BrowsRowListLayout.FocusState outState) {
        if(outState == null){
            outState = new BrowsRowListLayout.FocusState();
        }

        // Records the adapter position of the focused item, or 0 when the list holds no focus.
        outState.position = browsList.hasFocus() ?browsList.getChildAdapterPosition(browsList.getFocusedChild()): 0;
        return outState;
    }

    @Override
    public void restoreFocusState(@Nullable BrowsRowListLayout.FocusState state) {
        if(state == null) return;
        // Only scrolls the item into view; it does not move focus to it.
        browsList.scrollToPosition(state.position);
    }

    @Override
    protected boolean shouldDrawFocus() {
        // Stops the base onDraw from drawing the activated background for this row.
        return false;
    }
}
