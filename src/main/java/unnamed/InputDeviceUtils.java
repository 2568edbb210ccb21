/*
 * Decides from a device's source bits whether it is a game pad or a joystick; a null device counts
 * as neither.
 */
package unnamed;

import android.view.InputDevice;

/**
 * Tells game pads and joysticks from other input devices.
 */
public class InputDeviceUtils {
    public static boolean isGamepadDevice(InputDevice device) {
        if (device == null) {
            return false;
        }
        int sources = device.getSources();
        return (sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                || (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
    }
}
