package unnamed;

import android.widget.LinearLayout;

/**
 * Row source: getCount gives how many rows there are, and getView returns the layout for one
 * position.
 */
public interface ItemViewAdapter {

    int getCount();

    /**
     * Returns the layout that holds the row at the given position.
     */
    LinearLayout getView(int position);

}
