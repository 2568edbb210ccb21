/*
 * Builds a tab view that holds an icon and a title side by side and wraps it as a ViewItem for
 * BrowsTabLayout. create makes the TabView and sets its background. The item keeps direct
 * references to the icon and title so callers can fill them in. updateLayout is driven by the
 * layout's open progress and toggles only the title.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;

/**
 * A tab of icon and title. The title shows only while the tab column is more than half open.
 */
public class IconTabItem extends ViewItem {

    public final ImageView icon;
    public final TextView title;

    private IconTabItem(TabView view) {
        super(view);
        icon = view.icon;
        title = view.title;
    }

    public static IconTabItem create(BrowsTabLayout tabLayout, Drawable background) {
        TabView view = new TabView(tabLayout.getContext());
        view.setBackground(background);
        return new IconTabItem(view);
    }

    @Override
    public void updateLayout(float progress, int left, int right) {
        // The test is strictly above half, so at 0.5 the title is GONE and at 0.51 it shows; GONE
        // takes the title out of layout rather than only hiding it.
        title.setVisibility(progress > 0.5f ? TextView.VISIBLE : TextView.GONE);
        // Needed because the change in visibility alters the row's content, so its size must be
        // measured again.
        getView().requestLayout();
    }

    static class TabView extends LinearLayout {
        final ImageView icon;
        final TextView title;

        TabView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setFocusable(true);
            // One margin value serves both as the row's side padding and as the gap between icon
            // and title.
            int pad = getResources().getDimensionPixelSize(R.dimen.home_card_margin);
            setPadding(pad, 0, pad, 0);
            icon = new ImageView(context);
            int size = getResources().getDimensionPixelSize(R.dimen.home_tab_icon_size);
            addView(icon, new LayoutParams(size, size));
            title = new TextView(context);
            title.setTextColor(getResources().getColor(R.color.home_text));
            title.setTextSize(20);
            title.setPadding(pad, 0, 0, 0);
            addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        /** As wide as the tab column, as high as one tab (BrowsTabLayout hands every tab its full height). */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = getResources().getDimensionPixelSize(R.dimen.home_tab_height);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
