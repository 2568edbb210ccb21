/*
 * Bridges FragmentAdapter's tab factory to a narrower one: subclasses build TabItems, and
 * createTab hands them back as BrowsTabs.
 */
package unnamed;

import cn.egame.terminal.cloudtv.brows.BrowsTabLayout;

/**
 * A FragmentAdapter whose tabs are TabItems.
 */
public abstract class TabAdapter extends FragmentAdapter {

    public abstract TabItem createTabItem(BrowsTabLayout tabLayout, int position);

    @Override
    public BrowsTab createTab(BrowsTabLayout tabLayout, int position) {
        return createTabItem(tabLayout, position);
    }
}
