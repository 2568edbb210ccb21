/*
 * Base for one horizontal row in the browse module: a subclass supplies the RecyclerView, the
 * title view and the first/last-item tests, and this class handles activation, focus at the row's
 * edges, key handling, focus memory and the activated background. Leaving the row from its first
 * item, by DPAD_LEFT or by a left focus search, sets it inactive, which reports to the RowListener
 * and redraws. requestChildFocus records the deepest focused view so that getLastFocus can restore
 * it later, or fall back to getDefaultFocused. setAdapter connects a RowAdapter to both the list
 * and an observer that keeps the title in step with the adapter.
 */
package cn.egame.terminal.cloudtv.brows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import unnamed.AppResources;
import unnamed.Logger2;

/**
 * 浏览模块中的{@link RecyclerView}一行View的基类
 * <ul>
 * <li>{@link #getBrowsList()}必须返回该行的{@link RecyclerView}</li>
 * <li>{@link #getTitleView()}返回该行的标题View</li>
 * </ul>
 */
public abstract class BaseBrowsRow extends ViewGroup {

    private final String TAG = "BASE_" + getClass().getSimpleName();

    /**
     * Deepest focused view inside the row, updated on every requestChildFocus; it may be stale, so
     * read it through getLastFocus.
     */
    @Nullable
    private View                   lastFocus       = null;
    private RowListener            listener        = null;

    private AdapterObserver        adapterObserver = new AdapterObserver();
    private RowAdapter             adapter;

    /**
     * Reused on every draw and filled by setFocusBackgroundRect; the base version leaves it as is,
     * so by default the drawable gets empty bounds.
     */
    private Rect                   focusRect       = new Rect();
    private Paint                  focusPaint      = new Paint();
    private Drawable               focusDrawable;
    /**
     * Read once in the constructor and used by scaleHeight, so later display changes are not
     * picked up.
     */
    private final int              screenHeight;

    /**
     * setWillNotDraw(false) is needed for a ViewGroup's onDraw to run, and onDraw draws the
     * activated background. getScreenHeight runs here, before any subclass field initializers.
     */
    public BaseBrowsRow(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        focusPaint.setStyle(Paint.Style.FILL);
        focusDrawable = ResourcesCompat.getDrawable(getResources(), AppResources.drawable.game_module_background, null);
        screenHeight = getScreenHeight();
        setFocusable(false);
        setWillNotDraw(false);
    }

    public BaseBrowsRow(Context context){
        this(context, null);
    }

    public BaseBrowsRow(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    /**
     * 判断该child是否是该行的第一个child
     */
    protected abstract boolean isFirstChild(View child);

    /**
     * 判断该child是否是该行的最后一个child
     */
    protected abstract boolean isLastChild(View child);

    /**
     * Every call, even with an unchanged value, notifies the listener and invalidates so that
     * onDraw adds or removes the background.
     */
    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        Logger2.debug(TAG,"setActivated "+ activated);
        notifyActivated(activated);
        invalidate();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        Logger2.debug(TAG,"onRequestFocusInDescendants " + ViewUtils.focusDirectionName(direction));
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        Logger2.debug(TAG,"focusSearch: " + " direction:" + ViewUtils.focusDirectionName(direction));
        // Left from the first item deactivates the row and returns null, so the row offers no
        // target. Left from any other item returns the focused view itself rather than searching
        // further. Right from the last item returns null; every other case, including right from
        // any other item, uses the default search.
        switch(direction){
        case FOCUS_LEFT:
            if (isFirstChild(focused)) {
                Logger2.debug(TAG,"is left");
                setActivated(false);
                return null;
            }else{
                Logger2.debug(TAG,"not left go on "+focused);
                return focused;
            }
        case FOCUS_RIGHT:
            if (isLastChild(focused)) {
                return null;
            }
        }


        return super.focusSearch(focused, direction);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every row starts inactive; the listener is notified only if one was already set.
        setActivated(false);
    }

    /**
     * Falls back to 1080 in the layout editor and when no WindowManager is available.
     */
    protected int getScreenHeight(){
        if(isInEditMode()){
            return 1080;
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if(wm != null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.heightPixels;
        }
        return 1080;
    }

    /**
     * @return 根据1080P的屏幕的比例来将{@code height}缩放到适合开发者的屏幕的高度
     */
    protected int scaleHeight(int height){
        // Integer arithmetic truncates: on a 720-pixel screen, scaleHeight(254) is 720 * 254 /
        // 1080 = 169.
        return screenHeight * height / 1080;
    }

    /**
     * 更新当前行是否获取焦点.
     *
     * @param hasFocus
     *            {@code true}时将获取焦点
     */
    public void showFocus(boolean hasFocus) {
        Logger2.debug(TAG, " showFocus "+ hasFocus);
        if (hasFocus) {
            requestFocus();
        } else {
            clearFocus();
        }
    }

    /**
     * 测量一行{@link RecyclerView}
     * <p>
     * 宽度按照{@code widthMeasureSpec}的大小精确测量.
     * 适配器给出的高度不为0时按该高度精确测量, 否则高度不超过{@code heightMeasureSpec}的大小.
     *
     * @param widthMeasureSpec
     *            用于测量宽度的{@link MeasureSpec}
     * @param heightMeasureSpec
     *            用于测量高度的{@link MeasureSpec}
     */
    protected void measureBrowsList(int widthMeasureSpec, int heightMeasureSpec) {
        //测量宽度按照父控件提供的MeasureSpec
        int listControlWidth = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY);
        // widthSpec carries the height spec passed as the second argument to measure. With no
        // adapter or no items, the list may be as tall as the parent allows; otherwise
        // adapter.size() becomes the exact height in pixels.
        int widthSpec;
        if (adapter == null || adapter.size() == 0) { // 测量高度不应该大于一行的预计高度
            widthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                    MeasureSpec.AT_MOST);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(adapter.size(),
                    MeasureSpec.EXACTLY);
        }
        getBrowsList().measure(listControlWidth,
                widthSpec);
    }

    /**
     * 尝试恢复最后的焦点所在的child.否则将由{@link #getDefaultFocused()}选择默认focus项.
     *
     * @return {@link #lastFocus}, 或{@link #getDefaultFocused()}
     * @see #getDefaultFocused()
     */
    protected View getLastFocus() {
        // Falls back when nothing has been focused yet or when ViewUtils no longer finds the
        // remembered view under this row, and caches the default as the new lastFocus.
        if (lastFocus == null
                || !ViewUtils.isDescendantOf(this, lastFocus)) {
            Logger2.debug(TAG, lastFocus + " is not available,use default focus");
            lastFocus = getDefaultFocused();
        }
        return lastFocus;
    }

    /**
     * 返回当前行默认显示的focused的child
     * <p>
     * 可以覆写该方法, 使用{@link RecyclerView}的布局管理器返回默认focus项<br>
     * 例如
     * <pre class="prettyprint">
     * protected View getDefaultFocused(){
     * 	   RecyclerView browsList = getBrowsList();
     *     //获取第一项
     *     View view = browsList.getChildAt(0);
     *     if (view != null) {
     * 	        return view;
     *     }
     * 	   return super.getDefaultFocused();
     * }
     * </pre>
     */
    protected View getDefaultFocused() {
        // With no current focus, FocusFinder picks the first focusable in the row for a downward
        // search.
        return FocusFinder.getInstance().findNextFocus(this, null, View.FOCUS_DOWN);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Stores the innermost focused view rather than the direct child, so a restore lands on
        // the exact item.
        lastFocus = ViewUtils.findDeepestFocus(focused);
        super.requestChildFocus(child, focused);
    }

    /**
     * 通知监听器, 当前行的{@link #setActivated(boolean)}状态发生了改变
     */
    protected void notifyActivated(boolean activated) {
        if (listener != null) {
            listener.onActivatedChanged(this, activated);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the background sits behind the row's
        // content, and it appears only while the row is activated.
        if(shouldDrawFocus() && isActivated()){
            setFocusBackgroundRect(focusRect);
            focusDrawable.setBounds(focusRect);
            focusDrawable.draw(canvas);
        }
    }

    /**
     * 子类设置是否焦点框，并且需要绘制焦点框.
     */
    protected boolean shouldDrawFocus(){
        return true;
    }

    /**
     * 当字类需要修改焦点框位置时调用此方法
     * 只有设置{@link #shouldDrawFocus()}返回true时调用
     */
    protected void setFocusBackgroundRect(Rect out) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        RecyclerView browsList = getBrowsList();
        // Key releases skip the left-edge handling and go straight to default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        // Only DPAD_LEFT presses while the list holds focus are handled here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                && browsList.hasFocus()) {
            View focused = browsList.getFocusedChild();
            // At adapter position 0 the row deactivates and returns false, leaving the key
            // unhandled for ancestors. If the focused item is only the first laid-out child, with
            // earlier items scrolled off, the key is consumed instead.
            if (browsList.getChildAdapterPosition(focused) == 0) {
                setActivated(false);
                return false;
            } else if (browsList.indexOfChild(focused) == 0) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 获取当前行的浏览{@link RecyclerView}
     */
    public abstract RecyclerView getBrowsList();

    /**
     * 获取当前行标题View
     */
    public abstract View getTitleView();

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        Logger2.debug(TAG, "dispatchUnhandledMove");
        return super.dispatchUnhandledMove(focused, direction);
    }


    /**
     * The previous adapter's observer is removed first, so only the current adapter reports title
     * changes; a null adapter clears the list but keeps the current title.
     */
    public void setAdapter(RowAdapter<?> adapter){
        if(this.adapter != null){
            this.adapter.unregisterAdapterDataObserver(adapterObserver);
        }

        if(adapter != null){
            adapter.registerAdapterDataObserver(adapterObserver);
            setTitle(adapter.getTitle());
        }


        this.adapter = adapter;
        getBrowsList().setAdapter(adapter);
    }

    public RowAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置当前行View显示的标题
     *
     * @param title
     *            显示的标题String
     */
    public abstract void setTitle(String title);

    /**
     * 设置浏览模块中某行
     * <p>
     * 当行View的被激活或者取消激活时, 会通过{@link RowListener}通知模块View
     */

    public void setListener(RowListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BrowsRowListLayout.FocusState saveFocusState(@Nullable BrowsRowListLayout.FocusState state) {
        // The base records no focus details; it only guarantees a non-null state, creating one
        // when null is passed. BrowsImageRow overrides this to record the focused position.
        if(state == null) state = new BrowsRowListLayout.FocusState();
        return state;
    }

    /**
     * No-op in the base row.
     */
    public void restoreFocusState(@Nullable BrowsRowListLayout.FocusState state) {
    }


    /**
     * 当行View激活状态改变时的监听器
     */
    public interface RowListener {

        /**
         * 当该行被激活或改变激活状态时调用
         *
         * @param row
         *            被激活的行
         * @param activated
         *            行被激活状态改变后的最终状态
         */
        void onActivatedChanged(BaseBrowsRow row, boolean activated);
    }

    public abstract static class RowAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{
        /**
         * Zero means unset; any other value makes isFlagSet return true.
         */
        private int flag = 0;

        public void setFlag(int flag){
            this.flag = flag;
        }

        public boolean isFlagSet(){
            return flag != 0;
        }

        public abstract String getTitle();

        public abstract int size();

        /**
         * Empty default binding, so subclasses need not override it.
         */
        @Override
        public void onBindViewHolder(VH vh, int position) {

        }
    }

    class AdapterObserver extends RecyclerView.AdapterDataObserver{

        private AdapterObserver() {
        }

        /**
         * Refreshes the title only on a whole-data change notification; item-range notifications
         * keep the inherited handling.
         */
        @Override
        public void onChanged() {
            super.onChanged();
            if(adapter != null){
                String title = adapter.getTitle();
                setTitle(title);
            }
        }
    }
}
