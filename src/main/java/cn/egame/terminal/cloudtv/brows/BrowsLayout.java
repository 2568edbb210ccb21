/*
 * A D-pad browsing container with a tab strip on the left, a content area whose left edge slides
 * between a closed and an open x offset, and an optional top decor view that slides vertically. A
 * single fraction (0 closed, 1 open) is animated through the "animate" property into setAnimate.
 * That fraction goes to the tab strip and sets where onLayout places the content. open() and
 * close() flip the state and move focus between the tab strip and the content. Tab selection calls
 * back into onSelected, which attaches or adds the adapter's fragment for that index into the
 * content container and detaches the other visible fragments. onFinishInflate applies the initial
 * open state, so the layout expects to be inflated.
 */
package cn.egame.terminal.cloudtv.brows;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import java.util.List;

import unnamed.AppResources;
import unnamed.FragmentAdapter;
import unnamed.Logger2;
import unnamed.BrowsTab;

public class BrowsLayout extends ViewGroup implements BrowsTabLayout.OnSelectListener {
    private BrowsTabLayout tabLayout;
    private BrowsContentLayout contentLayout;
    @Nullable
    private View topDecorView;
    /**
     * Read from top_decor_belongTo; DECOR_SHOWN_FLAG makes the decor follow the content (x =
     * contentLeft, content width), any other value gives it x = 0 and the parent's measure specs.
     */
    private int decorMode;
    private final int DECOR_HIDDEN_FLAG = 0;
    private final int DECOR_SHOWN_FLAG = 1;
    /**
     * Drives only the decor's vertical position: onLayout reads getCurrY and slideDecor starts
     * scrolls between -height and 0.
     */
    private Scroller scroller;

    /**
     * Pixel x of the content when closed and when open, each screen width times a factor; with a
     * 1920 px wide screen and the default factors these are (int)(1920*0.09166667) = 176 and
     * (int)(1920*0.175) = 336.
     */
    private int closedOffset;
    private int openOffset;
    /**
     * Recomputed on every layout from animateFraction; getContentLeft returns the value from the
     * last layout pass.
     */
    private int contentLeft;
    private boolean open;
    private boolean animating = false;
    private ObjectAnimator offsetAnimator;
    /**
     * 0 means fully closed, 1 fully open; values in between occur only while offsetAnimator runs.
     */
    private float animateFraction;
    private String tag = getClass().getSimpleName();
    private Paint paint = new Paint();
    private FragmentAdapter adapter;
    /**
     * Set by lockFocus and never cleared here; once set, every unhandled FOCUS_UP move is
     * consumed.
     */
    private boolean focusLocked;
    /**
     * Records the last direction passed to slideDecor, set when the slide starts rather than when
     * it finishes.
     */
    private boolean decorShown = true;

    public BrowsLayout(Context context) {
        this(context, null);
    }

    public BrowsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrowsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.BrowsLayout);
        float closedArg = a.getFloat(AppResources.styleable.BrowsLayout_tab_close_factor, 0.09166667f);
        float openArg = a.getFloat(AppResources.styleable.BrowsLayout_tab_open_factor, 0.175f);
        // Defaults to open; onFinishInflate turns this flag into the real focus and offset setup.
        open = a.getBoolean(AppResources.styleable.BrowsLayout_isOpen,true);
        decorMode = a.getInt(AppResources.styleable.BrowsLayout_top_decor_belongTo,DECOR_HIDDEN_FLAG);
        a.recycle();
        // The tab strip is child 0 and the content child 1; a decor added later is drawn above
        // both.
        tabLayout = new BrowsTabLayout(context);
        tabLayout.setOnSelectListener(this);
        contentLayout = new BrowsContentLayout(context);
        contentLayout.setClipToPadding(false);
        // onSelected uses this id as the container for fragment transactions, so it must stay
        // unique in the hierarchy.
        contentLayout.setId(AppResources.id.brows_content);
        addView(tabLayout);
        addView(contentLayout);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            DisplayMetrics metric = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metric);
            // The offsets come from the display width, not from this view's measured width.
            closedOffset = (int) (metric.widthPixels * closedArg);
            openOffset = (int) (metric.widthPixels * openArg);
            scroller = new Scroller(context);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View top = findViewById(AppResources.id.brows_decor_top);
        if(top != null){
            setTopDecorView(top);
        }
        // The flag is set to the opposite value first because open() and close() return early when
        // already in the requested state; this way the non-animated call runs its focus changes
        // and sets the fraction.
        if (open) {
            open = false;
            open(false);
        } else {
            open = true;
            close(false);
        }
    }

    public void setTopDecorView(View decorView) {
        // A previous decor is removed before the new one is taken; passing the current decor again
        // changes nothing.
        if (topDecorView == decorView) return;
        if(topDecorView != null){
            removeView(topDecorView);
        }
        topDecorView = decorView;
        // A view still owned by another parent is detached from it first, since addView fails on a
        // view that already has a parent.
        if(topDecorView.getParent() != this){
            if (topDecorView.getParent() != null) {
                ((ViewGroup)topDecorView.getParent()).removeView(decorView);
            }
            addView(topDecorView);
        }
    }

    public BrowsLayout setOnPageSwitchListener(OnPageSwitchListener listener) {
        this.pageSwitchListener = listener;
        return this;
    }

    public BrowsLayout setOnOffsetChangeListener(OnOffsetChangeListener offsetChangeListener) {
        this.offsetChangeListener = offsetChangeListener;
        return this;
    }

    public BrowsLayout setOnOpenCloseListener(OnOpenCloseListener openCloseListener){
        this.openCloseListener = openCloseListener;
        return this;
    }

    public BrowsTab getTab(int position){
        List<BrowsTab> tabs = tabLayout.getAllTabs();
        // Out-of-range positions, including any position on an empty tab list, return null instead
        // of throwing.
        if(position < 0 || position >= tabs.size()) return null;
        return tabs.get(position);
    }

    /**
     * Matches tabs by view identity against the tab strip's selected item; returns -1 when nothing
     * is selected or no tab owns that view.
     */
    public int getSelectedIndex(){
        List<BrowsTab> tabs = tabLayout.getAllTabs();
        View selected = tabLayout.getSelectedItem();
        for (int i = 0; i < tabs.size(); i++) {
            BrowsTab tab = tabs.get(i);
            if(tab.getView() == selected){
                return i;
            }
        }
        return -1;
    }

    public BrowsTab getSelectedTab(){
        List<BrowsTab> tabs = tabLayout.getAllTabs();
        View selected = tabLayout.getSelectedItem();
        BrowsTab selectedTab = null;
        for (BrowsTab tab : tabs) {
            if(tab.getView() == selected){
                selectedTab = tab;
                break;
            }
        }
        return selectedTab;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Linear interpolation between the two offsets: with 176 and 336 and a fraction of 0.5,
        // contentLeft = 176 + 160*0.5 = 256.
        contentLeft = (int) (closedOffset + (openOffset - closedOffset) * (animateFraction));
        // The tab strip is always placed at the origin; the content is drawn over it from
        // contentLeft to the right.
        tabLayout.layout(0, 0, tabLayout.getMeasuredWidth(), tabLayout.getMeasuredHeight());
        int y = 0;
        if (topDecorView != null) {
            // While hidden or sliding, the scroller's y is negative, so the decor sits partly or
            // fully above the top edge.
            y = scroller.getCurrY();
            int x = decorMode == DECOR_SHOWN_FLAG ? contentLeft : 0;
            topDecorView.layout(x, y, x + topDecorView.getMeasuredWidth(), y + topDecorView.getMeasuredHeight());
            // The content starts at the decor's bottom, so it moves up and down together with the
            // decor.
            y = topDecorView.getBottom();
        }
        int right = contentLeft + contentLayout.getMeasuredWidth();
        int bottom = y + contentLayout.getMeasuredHeight();
        contentLayout.layout(contentLeft, y, right, bottom);

        // Fires on every layout pass, so during an open/close animation it is called once per
        // frame through setAnimate's requestLayout.
        if(offsetChangeListener != null){
            offsetChangeListener.onOffsetChanged(contentLeft,animateFraction);
        }
    }

    public int getContentLeft() {
        return contentLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        tabLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // The content width stays w - closedOffset in both states; on a 1920 px screen that is
        // 1744, so when open (left 336) its right edge is at 2080, past this view's right edge.
        int contentWidthMeasureSpec = MeasureSpec.makeMeasureSpec(w - closedOffset, MeasureSpec.EXACTLY);
        int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        contentLayout.measure(contentWidthMeasureSpec, contentHeightMeasureSpec);
        if (topDecorView != null) {
            // A decor that follows the content is measured with the content's width spec;
            // otherwise it gets this view's own specs.
            if(decorMode == DECOR_SHOWN_FLAG){
                measureChild(topDecorView, contentWidthMeasureSpec, contentHeightMeasureSpec);
            }else {
                measureChild(topDecorView, widthMeasureSpec, heightMeasureSpec);
            }
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only the layout editor preview outlines the two children, using the blue stroke paint
        // set up in the constructor.
        if (isInEditMode()) {
            canvas.drawRect(tabLayout.getLeft(), tabLayout.getTop(), tabLayout.getRight(), tabLayout.getBottom(), paint);
            canvas.drawRect(contentLayout.getLeft(), contentLayout.getTop(), contentLayout.getRight(), contentLayout.getBottom(), paint);
        }
    }

    /**
     * Builds a synthetic KEYCODE_1 event with the given action and sends it through this view's
     * own key dispatch; BrowsRowListLayout reacts to a KEYCODE_1 down by re-requesting focus on
     * its focused row.
     */
    public void sendKeyCode(int action) {
        KeyEvent kc = new KeyEvent(action, KeyEvent.KEYCODE_1);
        dispatchKeyEvent(kc);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int action = event.getAction();
        final int keyCode = event.getKeyCode();
        // This only logs; keys are still dispatched while animating.
        if (this.animating) {
            Logger2.log(tag, " isAnimating，block KeyEvent ");
        }
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Logger2.log(tag, "KEYCODE_DPAD_RIGHT");
                    // A right press while the tab strip holds focus closes with animation and is
                    // consumed; if already closed, close returns false and the event goes through
                    // normal dispatch.
                    if (tabLayout.hasFocus()) {
                        if (closeAnimated()) {
                            return true;
                        }
                    }
                    return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame of a running decor slide requests a new layout, so onLayout reads the updated
        // getCurrY.
        if(scroller.computeScrollOffset()){
            requestLayout();
            invalidate();
        }
    }

    public boolean isDecorShown(){
        return decorShown;
    }

    public void slideDecor(boolean show,int duration){
        Logger2.log(tag,"show decor:"+show + " d:"+duration);
        if(topDecorView == null) return;
        // Uses the measured height, so the decor has to have been measured once before a slide can
        // cover its full height.
        int height = topDecorView.getMeasuredHeight();
        if (show) {
            // Showing scrolls y from -height to 0 and hiding from 0 to -height; with a height of
            // 120, showing runs y from -120 up to 0.
            scroller.startScroll(0,0 - height,0, height + 0,duration);
        }else {
            scroller.startScroll(0, 0, 0, 0 - height,duration);
        }
        // Updated at once, so isDecorShown reports the target state even mid-slide.
        decorShown = show;
        // invalidate leads to computeScroll, which keeps requesting layouts until the scroller
        // finishes.
        invalidate();
        requestLayout();
    }

    /**
     * For a group, disabling blocks all descendants from focus and enabling lets descendants take
     * focus before the group itself.
     */
    public void setFocusEnabled(@NonNull View view,boolean enabled){
        if(view instanceof ViewGroup){
            ((ViewGroup) view).setDescendantFocusability(enabled ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
        }
        view.setFocusable(enabled);
    }

    /**
     * Called when a focus search in a direction finds nothing; left and right edges open or close
     * the tabs, and up and down hand focus between the content and the decor.
     */
    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        Logger2.log(tag,"dispatchUnhandledMove "+ViewUtils.focusDirectionName(direction));
        switch (direction){
            // Leaving the content leftward opens the tabs and consumes the move; from inside the
            // tab strip, false lets the caller handle it.
            case FOCUS_LEFT:
                if(!tabLayout.hasFocus()){
                    openAnimated();
                    return true;
                }
                return false;
            case FOCUS_DOWN:
                // Moving down out of the decor disables it and gives focus back to the content,
                // then still falls through to super.
                if(topDecorView != null && topDecorView.hasFocus()){
                    setFocusEnabled(topDecorView,false);
                    setFocusEnabled(contentLayout,true);
                    contentLayout.setFocusToContent(true);
                }
                break;
            case FOCUS_UP:
                // Locked focus swallows every upward move, even when there is no decor.
                if(focusLocked) return true;
                if(contentLayout.hasFocus()){
                    if(topDecorView != null) {
                        setFocusEnabled(topDecorView,true);
                        setFocusEnabled(contentLayout,false);
                        // Focus enters the decor as if coming from the left, with direction
                        // FOCUS_RIGHT.
                        topDecorView.requestFocus(FOCUS_RIGHT);
                    }
                }
                break;
            case FOCUS_RIGHT:
                // Pressing right from anywhere outside the content closes the tabs and consumes
                // the move.
                if (!contentLayout.hasFocus()){
                    closeAnimated();
                    return true;
                }
                return false;
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    public void lockFocus() {
        focusLocked = true;
    }

    public void setAdapter(FragmentAdapter adapter) {
        // Tabs and content views built from a previous adapter are cleared before switching.
        if(this.adapter != null){
            tabLayout.clearTabs();
            contentLayout.clearViews();
        }
        this.adapter = adapter;
        // A null adapter empties both children entirely and leaves the layout with no tabs.
        if(adapter == null){
            tabLayout.removeAllViews();
            contentLayout.removeAllViews();
            return;
        }
        int childCount = this.adapter.getCount();
        for (int i = 0; i < childCount; i++) {
            // One tab is created per adapter position, in order, so tab index equals adapter
            // index.
            BrowsTab tab = this.adapter.createTab(tabLayout,i);
            tabLayout.addTab(tab);
        }
        // Reapplies the current fraction so the new tabs get positions matching the current open
        // state.
        setAnimate(animateFraction);
    }

    /**
     * Returns false only when already closed; otherwise focus moves to the content, with the decor
     * and the tab strip disabled.
     */
    public boolean close(boolean animated) {
        if (!open) return false;
        open = false;
        Logger2.log(tag, "close");
        if (topDecorView != null) {
            setFocusEnabled(topDecorView,false);
        }
        setFocusEnabled(contentLayout,true);
        setFocusEnabled(tabLayout,false);
        contentLayout.setFocusToContent(true);
        if (animated) {
            // Animates from the current fraction rather than from 1, so closing midway through an
            // opening animation reverses from where it is.
            animateOffset(animateFraction, 0f);
            return true;
        } else {
            setAnimate(0);
        }
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    /**
     * No-op when already open; otherwise focus moves to the tab strip, and the selected tab item
     * gets focus when there is one.
     */
    public void open(boolean animated) {
        if (open) return;
        open = true;
        Logger2.log(tag, "open");
        if (topDecorView != null) {
            setFocusEnabled(topDecorView,false);
        }
        setFocusEnabled(contentLayout,false);
        setFocusEnabled(tabLayout,true);
        View vs = tabLayout.getSelectedItem();
        if(vs != null){
            vs.requestFocus();
        }
        if (animated) {
            // Like close, starts from the current fraction so a reversal is smooth.
            animateOffset(animateFraction, 1f);
            return;
        } else {
            setAnimate(1f);
        }
    }

    public void openAnimated() {
        open(true);
    }

    public boolean isOpen() {
        return open;
    }

    public boolean closeAnimated() {
        return close(true);
    }

    /**
     * Starts a 500 ms animation of the fraction; the open-close listener is told only when the
     * latest animation ends.
     */
    public void animateOffset(float from, float to) {
        this.animating = true;
        // The property name "animate" makes the animator call the public setAnimate setter, so
        // that method must keep its name and signature.
        ObjectAnimator a = ObjectAnimator.ofFloat(this, "animate", from, to);
        a.setDuration(500);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Ends of superseded animators are ignored, so only the animation stored in
                // offsetAnimator reports to the listener and clears animating.
                if (animator != offsetAnimator) return;
                animating = false;
                if(openCloseListener != null){
                    openCloseListener.onOpenClosed(open);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        // The new animator is stored before the old one is cancelled, because cancel also fires
        // the old animator's onAnimationEnd, which must then see that it is stale.
        ObjectAnimator previous = offsetAnimator;
        offsetAnimator = a;
        if (previous != null) {
            previous.cancel();
        }
        a.start();
    }

    // Called by the animator through the "animate" property
    public void setAnimate(final float v) {
        // Every animation frame lands here: the tab strip gets the fraction and both offsets, and
        // requestLayout makes onLayout recompute contentLeft.
        this.animateFraction = v;
        tabLayout.updateTabs(v, closedOffset, openOffset);
        requestLayout();
    }

    public void setTabTopMargin(int margin) {
        tabLayout.setFocusOffset(margin);
    }

    public void setCurrentPage(int index) {
        tabLayout.selectTab(index);
    }

    public int getCurrentPage() {
        return tabLayout.getSelectedIndex();
    }

    /**
     * Switches the fragment shown in the content container when the tab strip reports a new
     * selection; the page-switch listener is called only after a successful commit.
     */
    @Override
    public void onSelected(int oldIdx, int index) {
        Logger2.log("brows", oldIdx + "->" + index);
        // Reselecting the same index, or selecting with no adapter, does nothing.
        if(oldIdx == index) return;
        if (adapter == null) return;
        FragmentManager fragmentManager = adapter.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Each index has a fixed tag, so a fragment added once is found again and reattached
        // instead of being recreated.
        String tag = getSwitcherTag(index);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if(fragment != null){
            ft.attach(fragment);
        }else {
            fragment = adapter.getFragment(index);
            // If the adapter has no fragment for this index, the method returns before commit, so
            // no transaction runs and no listener is called.
            if(fragment == null) return;
            ft.add(AppResources.id.brows_content,fragment,tag);
        }

        List<Fragment> fs = fragmentManager.getFragments();
        // Every other visible fragment in this manager is detached, not just the one for oldIdx,
        // leaving only the chosen page shown.
        if(fs != null && !fs.isEmpty()){
            for (Fragment f : fs) {
                if(f != fragment && f.isVisible()){
                    ft.detach(f);
                    Logger2.log(this.tag,"detach "+f +" "+oldIdx);
                }
            }
        }

        Logger2.log(this.tag,"show "+fragment +" "+index);
        // Commits synchronously, so the new page is in place before the listener runs, and it
        // still commits after state has been saved.
        ft.commitNowAllowingStateLoss();
        if (pageSwitchListener != null) {
            pageSwitchListener.onPageSwitched(this, index);
        }
    }

    /**
     * The int index is widened to long; the tag for index 3 is "brows:switcher::3".
     */
    private static String getSwitcherTag(long index) {
        return "brows:switcher::" + index;
    }

    /**
     * Each listener is optional and may be null; it is checked before every call.
     */
    private OnPageSwitchListener pageSwitchListener;
    private OnOffsetChangeListener offsetChangeListener;
    private OnOpenCloseListener openCloseListener;

    public interface OnOffsetChangeListener {
        void onOffsetChanged(int off, float fraction);
    }

    public interface OnPageSwitchListener {
        void onPageSwitched(BrowsLayout v, int position);
    }

    public interface OnOpenCloseListener{
        void onOpenClosed(boolean isOpen);
    }

    public FragmentAdapter getAdapter(){
        return adapter;
    }

    /**
     * Logs the focus state of the content, tab strip and decor for debugging focus handoffs.
     */
    public void logState(){
        Logger2.log(tag,"content:"+describeView(contentLayout));
        Logger2.log(tag,"tab:"+describeView(tabLayout));
        Logger2.log(tag,"top:"+describeView(topDecorView));
    }

    private String describeView(View v){
        if(v == null) return "null";
        String s = "" +" focusable:"+v.isFocusable();
        s += " focused:" + v.isFocused();
        s += " hasFocus:" + v.hasFocus();
        if(v instanceof ViewGroup){
            int descendantFocusability = ((ViewGroup) v).getDescendantFocusability();
            s += " descend:";
            switch (descendantFocusability) {
                case FOCUS_AFTER_DESCENDANTS:
                    s += "FOCUS_AFTER_DESCENDANTS"; break;
                case FOCUS_BEFORE_DESCENDANTS:
                    s += "FOCUS_BEFORE_DESCENDANTS"; break;
                case FOCUS_BLOCK_DESCENDANTS:
                    s += "FOCUS_BLOCK_DESCENDANTS"; break;
                default:
                    // Unrecognized focusability values are appended as their raw number.
                    s += descendantFocusability; break;
            }
        }

        return s;
    }
}
