package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;

/**
 * Pages of a BrowsLayout from a list of titles and fragments. The titles come first: when there
 * are more titles than fragments, the leading titles are plain tabs with no page, and the
 * fragments belong to the last titles in order.
 */
public class BrowsPageAdapter extends FragmentAdapter {
    private final Context context;
    private final List<String> titles;
    private final Activity activity;
    private final List<Fragment> fragments;

    public BrowsPageAdapter(Context context, List<String> titles, Activity activity, List<Fragment> fragments) {
        this.context = context;
        this.titles = titles;
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public BrowsTab createTab(BrowsTabLayout tabLayout, int position) {
        final TextView title = new TextView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The tab strip offers each tab its own full height; a title tab is as tall as its text.
                super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
        };
        title.setText(titles.get(position));
        title.setTextSize(18);
        title.setTextColor(0xFFFFFFFF);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(24, 16, 24, 16);
        title.setFocusable(getFragment(position) != null);
        title.setBackground(ShapeDrawables.createTabSelectorAlt(context));
        return new BrowsTab() {
            @Override
            public View getView() {
                return title;
            }

            @Override
            public void update(float fraction, int closedOffset, int openOffset) {
                title.setAlpha(0.6f + 0.4f * fraction);
            }
        };
    }

    @Override
    public FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    @Override
    public Fragment getFragment(int position) {
        int index = position - (titles.size() - fragments.size());
        return index >= 0 && index < fragments.size() ? fragments.get(index) : null;
    }
}
