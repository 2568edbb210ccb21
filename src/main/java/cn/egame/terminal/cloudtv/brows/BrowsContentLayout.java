/*
 * Content container of the browse module: all children sit at the top-left padding corner, and
 * each is measured to at most the padded area. When a RecyclerView or a FocusScrollView child is
 * added, or a child holds one in its brows_content_list tag, a scroll listener is attached. That
 * listener slides the parent BrowsLayout's decoration in when the content returns to the top and
 * out when it scrolls down. The parent must be a BrowsLayout, because the scroll and key paths
 * cast getParent to it.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.AppResources;
import unnamed.Logger2;

/**
 * 浏览模块的内容容器, 根据子列表的滚动显示或隐藏{@link BrowsLayout}的装饰
 */
class BrowsContentLayout extends ViewGroup {
    private static String TAG = "BrowsContentLayout";

    public BrowsContentLayout(Context context){
        this(context, null);
    }

    public BrowsContentLayout(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }
    public BrowsContentLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        ImageView iv = new ImageView(context);
        iv.setBackgroundResource(AppResources.drawable.rotate_page_loading);
        iv.setFocusable(true);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        // The other public addView overloads route to this one, so listeners are attached
        // whichever variant is used.
        super.addView(child, index, params);
        bindChildListeners(child);
    }

    private void bindChildListeners(View child) {
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    onListScrolled(recyclerView,dy);
                }
            });

        }else if(child instanceof FocusScrollView){
            ((FocusScrollView) child).setScrollListener(new FocusScrollView.OnScrollListener() {
                @Override
                public void onScrolled(int newL, int newT, int oldl, int oldt) {
                    Logger2.debug(TAG," newT " + newT + " oldt" +oldt);
                    // Jumps larger than 50 pixels are ignored. For example, a scroll from oldt 40
                    // to newT 0 shows a hidden decoration, while one from oldt 200 to newT 0 does
                    // nothing.
                    if (Math.abs(oldt - newT) > 50) {
                        return;
                    }
                    BrowsLayout browsLayout = (BrowsLayout) getParent();
                    boolean slideShow;
                    // Scrolling down hides a shown decoration, reaching exactly the top shows a
                    // hidden one, and other upward moves leave it as is.
                    if(newT > oldt) {
                        if(!browsLayout.isDecorShown()) {
                            return;
                        }
                        slideShow = false;
                    }else if(newT == 0) {
                        if(browsLayout.isDecorShown()) {
                            return;
                        }
                        slideShow = true;
                    }else{
                        return;
                    }
                    browsLayout.slideDecor(slideShow,300);
                }
            });
        }else{
            // Other children may name the real scrolling view through a tag; the lookup recurses,
            // so the tagged view gets the same listeners.
            Object o = child.getTag(AppResources.id.brows_content_list);
            if (o instanceof View) {
                bindChildListeners((View) o);
            }
        }
    }

    private void onListScrolled(RecyclerView recyclerView, int dy){
        // Acts only when ViewUtils.isFirstChild reports the list at its first item. delta is the
        // first child's distance below the top padding, and the decoration slides in only when
        // that distance is 0 during an upward scroll.
        if(ViewUtils.isFirstChild(recyclerView)){
            int delta = recyclerView.getChildAt(0).getTop() - recyclerView.getPaddingTop();
            BrowsLayout browsLayout = (BrowsLayout) getParent();

            if (delta == 0 && dy < 0) {
                browsLayout.slideDecor(true, 300);
            }

            if(dy > 0 && browsLayout.isDecorShown()){
                browsLayout.slideDecor(false,300);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Logger2.debug(TAG,"onRequestFocusInDescendants " + ViewUtils.focusDirectionName(direction));
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        View view = getChildAt(0);
        if(view instanceof RecyclerView){
            RecyclerView list = (RecyclerView) view;
            if (direction < 0) {
                View child = list.getChildAt(0);
                return list.getChildAdapterPosition(child) != 0
                        || child.getTop() != 0;
            }
            View child = list.getChildAt(list.getChildCount() - 1);
            return list.getChildAdapterPosition(child) != list.getAdapter().getItemCount() - 1
                    || child.getBottom() > list.getHeight();
        }
        return super.canScrollVertically(direction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ownWidth = MeasureSpec.getSize(widthMeasureSpec);
        int ownHeight = MeasureSpec.getSize(heightMeasureSpec);


        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // For example, a width of 1920 with 40 of padding on each side lets each child be at most
        // 1840 wide.
        int childWidth = ownWidth - paddingLeft - paddingRight;
        int childHeight = ownHeight - paddingTop - paddingBottom;

        final int childCount = getChildCount();
        // 由于直接使用padding 所以children 不能设置 margin
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST));
        }

        // The container's own size comes straight from the spec sizes, whatever their mode.
        setMeasuredDimension(ownWidth ,ownHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            View child = getChildAt(i);

            // Children overlap at the same origin; no child is offset by an earlier sibling.
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On release of DPAD_UP, a hidden decoration is shown again if the RecyclerView child is
        // at its first item; the event is always passed on.
        if ((event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
            View child = getChildAt(0);
            if (child instanceof RecyclerView
                    && ViewUtils
                    .isFirstChild((RecyclerView) child)) {
                BrowsLayout browsLayout = (BrowsLayout) getParent();
                if (!browsLayout.isDecorShown()) {
                    browsLayout.slideDecor(true, 300);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        log("dispatchUnhandledMove");
        return super.dispatchUnhandledMove(focused, direction);
    }

    public void setFocusToContent(boolean first){
        // Tries a rightward focus request first and falls back to downward; with first false,
        // nothing happens.
        if(first && !requestFocus(View.FOCUS_RIGHT)){
            requestFocus(View.FOCUS_DOWN);
        }
    }

    void log(String msg) {
        Logger2.debug(TAG,msg);
    }

    public void clearViews(){
        removeAllViews();
    }
}
