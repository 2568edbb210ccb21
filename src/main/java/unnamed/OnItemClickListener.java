/*
 * Callback for a click on an item view inside a view group.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener {

	void onItemClick(ViewGroup viewGroup, View view, int dat1, long dat2);

}
