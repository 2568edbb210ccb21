package unnamed;

import android.view.KeyEvent;

/**
 * Maps Android key codes to the PC scan codes the stream sends (top bit set, 0 = unmapped), using
 * the controller part's table (com.controller.manager.KeyCodeMapper).
 */
public class KeyCodeMapper {

    public static short toButton(int keyCode) {
        return com.controller.manager.KeyCodeMapper.toScanCode(keyCode);
    }

    /**
     * Fallback for keys without a code mapping: the character the event types, as a digit, a letter
     * or a space; 0 when it types nothing mappable.
     */
    public static short toButtonFromEvent(int keyCode, KeyEvent event) {
        int ch = event == null ? 0 : Character.toUpperCase(event.getUnicodeChar());
        if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || ch == ' ') {
            return (short) (0x8000 | ch);
        }
        return 0;
    }

    /**
     * Keys typed with Shift held on a PC keyboard (*, #, @, +): Shift is sent around them.
     */
    public static boolean isModifierKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_POUND
                || keyCode == KeyEvent.KEYCODE_AT || keyCode == KeyEvent.KEYCODE_PLUS;
    }
}
