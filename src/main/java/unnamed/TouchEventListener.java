/*
 * Declares a touch handler that can be offset, toggled and fed motion events.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchEventListener {




    void setOffset(int x, int y);

    void setEnabled(boolean enabled);
    boolean onTouchEvent(MotionEvent event);
}
