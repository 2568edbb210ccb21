/*
 * Animates focus feedback. scaleUp enlarges a view and lifts it with translationZ, scaleDown
 * returns it to the given scale and to zero elevation, and the remaining methods are aliases or
 * list helpers. Both animations last 150 ms and run through ViewPropertyAnimator, so a new call on
 * the same view replaces the running animation of the same properties.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 焦点缩放：获得焦点的视图放大并浮起，失去焦点时还原；列表滚到有焦点的项。
 */
public class FocusScaleUtil {
    private static final long DURATION = 150;

    public static void scaleUp(View view, float scale) {
        if (view == null) {
            return;
        }
        // bringToFront moves the view to the end of its parent's drawing order, so the enlarged
        // view is not drawn under its siblings.
        view.bringToFront();
        view.animate().scaleX(scale).scaleY(scale).translationZ(8f).setDuration(DURATION).start();
    }

    public static void scaleDown(View view, float scale) {
        if (view == null) {
            return;
        }
        view.animate().scaleX(scale).scaleY(scale).translationZ(0f).setDuration(DURATION).start();
    }

    public static void focusScale(View view, float scale) {
        scaleUp(view, scale);
    }

    public static void zoomIn(View view, float scale) {
        scaleUp(view, scale);
    }

    public static void restoreScale(View view, float scale) {
        scaleDown(view, scale);
    }

    public static void zoomOut(View view, float scale) {
        scaleDown(view, scale);
    }

    /** 首页卡片获得焦点：放大 1.08 倍。 */
    public static void highlight(View view, Context context) {
        scaleUp(view, 1.08f);
    }

    /** 列表滚到有焦点的项（没有时滚到第一项）。 */
    public static void scrollToFocus(Context context, RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0) {
            return;
        }
        View focused = recyclerView.getFocusedChild();
        // getChildAdapterPosition gives NO_POSITION (-1) for a child that is being removed;
        // Math.max turns that into 0.
        int position = focused != null ? recyclerView.getChildAdapterPosition(focused) : 0;
        recyclerView.scrollToPosition(Math.max(position, 0));
    }

    /** 重新绑定列表各项，使其缩放与焦点状态一致。 */
    public static void refreshFocus(Context context, RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
