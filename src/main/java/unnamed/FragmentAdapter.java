package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;

/**
 * Supplies a BrowsLayout with its pages: one tab and one fragment per position, shown through the
 * given fragment manager. A null fragment makes its tab a plain entry that switches no page.
 */
public abstract class FragmentAdapter {

    public abstract int getCount();

    public abstract BrowsTab createTab(BrowsTabLayout tabLayout, int position);

    public abstract FragmentManager getFragmentManager();

    public abstract Fragment getFragment(int position);
}
