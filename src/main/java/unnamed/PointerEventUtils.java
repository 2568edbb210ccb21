/*
 * An event counts as mouse input when its source exactly equals mouse or relative mouse, or when
 * its first pointer uses a mouse tool.
 */
package unnamed;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Tells mouse events from touch events.
 */
public class PointerEventUtils {
    public static boolean isMouseEvent(MotionEvent event) {
        return event.getSource() == InputDevice.SOURCE_MOUSE
                || event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE
                || event.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE;
    }
}
