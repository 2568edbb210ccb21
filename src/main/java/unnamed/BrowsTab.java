package unnamed;

import android.view.View;

/**
 * A tab of a BrowsTabLayout: its view, laid out again as the tab column opens or closes.
 */
public interface BrowsTab {

    View getView();

    /**
     * @param fraction 0 when the tab column is closed, 1 when it is open
     * @param closedOffset the column's width when closed
     * @param openOffset the column's width when open
     */
    void update(float fraction, int closedOffset, int openOffset);
}
