/*
 * Static helpers for TV-style focus handling: scaling focused views, centering views in scroll
 * containers, and walking up or down the view tree. Focus scaling uses FOCUS_SCALE either as a
 * view Animation or as an ObjectAnimator on a ViewWrapper cached in the view's tag. The pivot
 * comes from the view's place in a RecyclerView, so items at the ends grow inward. Other helpers
 * look up focus and ancestry and turn views and focus directions into log text.
 */
package cn.egame.terminal.cloudtv.brows;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import unnamed.AppResources;
import unnamed.Logger2;

public class ViewUtils {

    public static final float FOCUS_SCALE = 1.05f;

    /**
     * Does nothing below Lollipop, where setZ does not exist.
     */
    public static void setElevation(View view, float elevation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setZ(elevation);
        }
    }

    /**
     * Scale-up runs for 1000 ms, scale-down for 200 ms; fill-after keeps the end scale once the
     * animation ends.
     */
    public static void animateScale(final View view, boolean zoomOut) {
        Animation anim;
        long duration;
        if (zoomOut) {
            anim = new ScaleAnimation(1.0f, FOCUS_SCALE, 1.0f, FOCUS_SCALE, Animation.RELATIVE_TO_SELF, getPivotXRatio(view), Animation.RELATIVE_TO_SELF, 0.5f);
            duration = 1000;
        } else {
            anim = new ScaleAnimation(FOCUS_SCALE, 1.0f, FOCUS_SCALE, 1.0f, Animation.RELATIVE_TO_SELF, getPivotXRatio(view), Animation.RELATIVE_TO_SELF, 0.5f);
            duration = 200;
        }
        anim.setDuration(duration);
        anim.setFillAfter(true);
        view.startAnimation(anim);
    }

    /**
     * Replaces any focus listener already on each view; gaining focus scales the view up, losing
     * it scales it back down.
     */
    public static void bindFocusAnimation(View ... views){
        for (View v : views) {
            v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View hasFocus, boolean b) {
                    animateFocus(hasFocus, b, false);
                }
            });
        }
    }

    /**
     * Scales through the view's scale properties instead of a view Animation, over 200 ms. With
     * setPivot, the pivot is set from the measured size, so the view must already be measured.
     */
    public static void animateFocus(final View view, boolean zoomOut, boolean setPivot) {
        if (setPivot){
            view.setPivotX(getPivotXRatio(view) * view.getMeasuredWidth());
            view.setPivotY(view.getMeasuredHeight() / 2);
        }
        ViewWrapper wrapper;
        float[] values;
        if (zoomOut) {
            wrapper = getWrapper(view);
            values = new float[]{1, FOCUS_SCALE};
        } else {
            wrapper = getWrapper(view);
            values = new float[]{FOCUS_SCALE, 1};
        }
        // The animator finds the property through the wrapper's setValue method by name, which is
        // why ViewWrapper is marked @Keep.
        ObjectAnimator zoomX = ObjectAnimator.ofFloat(wrapper, "value", values);
        zoomX.setDuration(200);
        zoomX.start();
    }

    /**
     * Returns the horizontal pivot as a fraction of the width. In a RecyclerView the first item
     * pivots on its left edge and the last on its right, so both grow inward; in a one-item list
     * the first-item case wins. Views outside a RecyclerView, or with no adapter position, pivot
     * at the center.
     */
    private static float getPivotXRatio(View view){
        float pivotX;
        ViewParent parent = view.getParent();
        if (parent instanceof RecyclerView){
            RecyclerView recycler = (RecyclerView) parent;
            int position = recycler.getChildAdapterPosition(view);
            int max = recycler.getAdapter().getItemCount() - 1;
            if (position == 0){
                pivotX = 0f;
            } else if (position == max){
                pivotX = 1f;
            } else {
                pivotX = 0.5f;
            }
        } else {
            pivotX = 0.5f;
        }
        return pivotX;
    }

    @Keep
    static class ViewWrapper {

        /**
         * Holds the view weakly; setValue does nothing once the view has been collected.
         */
        WeakReference<View> weakView;

        ViewWrapper(View view) {
            weakView = new WeakReference<>(view);
        }

        public void setValue(float value) {
            View view = weakView.get();
            if (view == null)
                return;
            view.setScaleX(value);
            view.setScaleY(value);
        }
    }

    private static ViewWrapper getWrapper(View view){
        // Reuses the wrapper stored in the view's tag while it still points at this same view;
        // otherwise it stores a new one, so repeated animations share one wrapper.
        ViewWrapper wrapper =  (ViewWrapper) view.getTag(AppResources.id.brows_content);
        if (wrapper == null) wrapper = new ViewWrapper(view);
        if (view != wrapper.weakView.get()) wrapper = new ViewWrapper(view);
        view.setTag(AppResources.id.brows_content, wrapper);
        return wrapper;
    }

    public static void setTextSizePx(TextView textView, int pixSize){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixSize);
    }

    @Nullable
    public static View findDeepestFocus(View parent) {
        View target = parent;
        while (target != null) {
            if (target.isFocused()) {
                return target;
            }
            if (target instanceof ViewGroup) {
                target = ((ViewGroup) target).getFocusedChild();
            } else {
                target = null;
            }
        }
        return null;
    }

    public static String focusDirectionName(int focusDir) {
        switch (focusDir) {
            case View.FOCUS_UP:
                return "FOCUS_UP";
            case View.FOCUS_DOWN:
                return "FOCUS_DOWN";
            case View.FOCUS_LEFT:
                return "FOCUS_LEFT";
            case View.FOCUS_RIGHT:
                return "FOCUS_RIGHT";
        }
        // Values other than the four directions come back as their number in text.
        return focusDir + "";
    }

    public static void scrollToCenter(final View child, final ScrollView scrollView) {
        // Posted so the positions are read after the current layout pass. Example: a child at
        // window y 900 with height 100 has its middle at 950; a scroll view at y 100 with height
        // 800 has its middle at 500, so it scrolls down by 450.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] viewLoc = new int[2];
                int scrollLoc[] = new int[2];
                child.getLocationInWindow(viewLoc);
                scrollView.getLocationInWindow(scrollLoc);
                int viewMiddle = viewLoc[1] + child.getHeight() / 2;
                int scrollY = scrollLoc[1];
                int scrollMiddle = scrollY + scrollView.getHeight() / 2;
                int targetY =  viewMiddle - scrollMiddle;
                scrollView.smoothScrollBy(0, targetY);
                Logger2.log("tag", (scrollMiddle - viewMiddle) + "");
            }
        }, 0);
    }

    public static void centerInRecycler(View child, RecyclerView parent){
        int parentHeight = parent.getHeight();
        int childHeight = child.getHeight();
        int offset = (parentHeight - childHeight)/2;
        Logger2.log("my", "offset:" + offset);
        // The rectangle, in child coordinates, reaches offset pixels above and below the child, so
        // it is as tall as the parent; asking for it on screen leaves the child centered. Example:
        // parent 1000 and child 200 give −400 to 600. The false flag requests a smooth scroll.
        Rect rect = new Rect(0,-offset,0,childHeight + offset);
        parent.requestChildRectangleOnScreen(child,rect, false);
    }

    public static void setFocusableDeep(View view, boolean focusable){
        if (view instanceof ViewGroup){
            // true lets descendants take focus before this view; false blocks descendants from focus.
            int flag = focusable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            ((ViewGroup) view).setDescendantFocusability(flag);
        }
        // The view's own focusable flag is set in both cases; for a plain view this is the only
        // change.
        view.setFocusable(focusable);
    }

    public static String describeView(@Nullable View view) {
        if (view == null) return "null";
        // Builds text from the view's tag and class, followed by the class names of every ancestor
        // up to the root.
        String log = "tag:" + view.getTag() + "-->" + view.getClass().getSimpleName();
        ViewParent parent = view.getParent();
        while (parent != null) {
            log += "->" + parent.getClass().getSimpleName();
            parent = parent.getParent();
        }
        return log;
    }

    public static boolean isDescendantOf(ViewGroup parent, View child) {
        // Checks ancestors only, so a view is not counted as its own descendant.
        ViewParent parent1 = child.getParent();
        while (parent1 != null) {
            if (parent1 == parent) return true;
            parent1 = parent1.getParent();
        }
        return false;
    }

    public static boolean isFirstChild(RecyclerView parent) {
        // True when the first attached child is bound to adapter position 0, meaning the list is
        // showing its first item.
        return parent.getChildAdapterPosition(parent.getChildAt(0)) == 0;
    }
}
