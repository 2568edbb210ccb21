package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The touch dispatcher of the render view: it learns the displayed video size (setOffset) and,
 * while enabled, sends single-finger touches as absolute pointer moves scaled to that size.
 */
public class TouchListenerFactory {

    public static TouchEventListener create(Context context) {
        return new TouchEventListener() {
            private int width;
            private int height;
            private boolean enabled = true;

            @Override
            public void setOffset(int x, int y) {
                width = x;
                height = y;
            }

            @Override
            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (!enabled || width == 0 || height == 0 || event.getPointerCount() != 1) {
                    return false;
                }
                short x = (short) (event.getX() * 65535 / width);
                short y = (short) (event.getY() * 65535 / height);
                ConnectionManager.getInstance().getControlChannel().moveAbsolute(x, y);
                return false;
            }
        };
    }
}
