package unnamed;

import android.view.View;

/**
 * A page of a BrowsLayout that is told when it becomes the shown page.
 */
public abstract class BrowsPageFragment extends BaseFragment {
    private boolean pageVisible;

    public void setPageVisible(boolean visible) {
        pageVisible = visible;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    /** Called with the page's view each time the page is switched to. */
    public void onPageShown(View view) {
    }
}
