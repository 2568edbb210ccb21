/*
 * Drives KeyboardView under Robolectric with simulated remote key presses and checks the text that
 * lands in an attached EditText. Each test builds a bare activity holding the field and the
 * keyboard, gives the field focus and attaches it to the keyboard. It then presses keys through
 * the press helper and reads the field back. The key traces in the tests assume a fixed grid where
 * the highlight starts on "1".
 */
package cn.egame.terminal.cloudtv.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextProvider;

/**
 * The on-screen keyboard lays its keys out on a SupperLayout grid and moves its highlight by
 * row and column: OK types the highlighted key into the attached field, DPAD_RIGHT/DOWN move by
 * grid position, and the delete key removes the last character.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = Application.class)
public class KeyboardViewTest {

    /**
     * Sends both a down and an up event for the key, as a remote would. Both go straight to the
     * keyboard's dispatchKeyEvent, so the activity's focus routing plays no part.
     */
    private static void press(KeyboardView keyboard, int code) {
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        keyboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void keysTypeByGridPositionAndDeleteRemovesTheLastCharacter() {
        // Sets up the app-wide context holder before any view is built, because the test runs with
        // the plain Application rather than the program's own.
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText field = new EditText(activity);
        // Tags the field with the number layout type, which the key trace below depends on.
        field.setTag(KeyboardView.TAG_KEYBOARD_TYPE, KeyboardView.TYPE_NUMBER);
        KeyboardView keyboard = new KeyboardView(activity);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.requestFocus();
        // The field is already in the window and focused when the keyboard is linked to it.
        keyboard.attachTextView(field);

        // Number layout: 1 2 3 4 del / 5 6 7 8 英 / 9 0 符 下一项; the highlight starts on "1".
        press(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        // Trace: OK types "1", right moves the highlight to "2", and OK types "2", giving "12".
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("12", field.getText().toString());

        // Down from "2" lands on "6", the same column in the row below, so the text becomes "126".
        press(keyboard, KeyEvent.KEYCODE_DPAD_DOWN);
        press(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("126", field.getText().toString());

        // Up returns to "2". Three rights then pass "3" and "4" to reach del, and OK removes the
        // trailing "6", leaving "12".
        press(keyboard, KeyEvent.KEYCODE_DPAD_UP);
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("12", field.getText().toString());
    }

    @Test
    public void leftAndRightWrapWithinTheRowThatEndsInTheWideNextKey() {
        // This field carries no keyboard-type tag, yet the trace still expects the row "9 0 符
        // 下一项".
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText field = new EditText(activity);
        KeyboardView keyboard = new KeyboardView(activity);
        root.addView(field);
        root.addView(keyboard);
        activity.setContentView(root);
        field.requestFocus();
        keyboard.attachTextView(field);

        // Row "9 0 符 下一项": left from "9" wraps to 下一项, right from 下一项 back to "9".
        press(keyboard, KeyEvent.KEYCODE_DPAD_DOWN);
        press(keyboard, KeyEvent.KEYCODE_DPAD_DOWN);
        press(keyboard, KeyEvent.KEYCODE_DPAD_LEFT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("9", field.getText().toString());
    }
}
