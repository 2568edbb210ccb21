/*
 * Player view contract: set a listener, attach to an activity, add to a layout, dismiss.
 */
package unnamed;

import android.app.Activity;
import android.widget.FrameLayout;

public interface PlayerViewCallback {

    void setListener(Listener4 listener);
    void attach(Activity topActivity);
    void addTo(FrameLayout root);
    void dismiss();
}
