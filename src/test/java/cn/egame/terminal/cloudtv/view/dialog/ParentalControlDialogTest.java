/*
 * Opens ControlSetPassDialog on a bare activity, types digits as number-key events, and presses
 * the confirm button. It then reads the stored password back through PreferenceUtil and the prompt
 * from the tip view. Each test stores 1234 first. The open helper chooses between verify mode and
 * the change flow.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextProvider;
import unnamed.PreferenceUtil;

/**
 * The parental-control password dialog (with the plain Application: only the app context the
 * preferences need is set up): a wrong password is refused, the right one lets a new one be
 * stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = Application.class)
public class ParentalControlDialogTest {

    /**
     * Rebuilt by setUp before each test.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void settle(long millis) throws InterruptedException {
        // Runs the paused main looper in 100 ms steps, with a short real sleep between steps so
        // work on other threads can post back. For example, settle(300) makes three steps.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Presses number keys on the remote while the dialog has focus. */
    private static void type(ControlSetPassDialog dialog, String digits) {
        for (char digit : digits.toCharArray()) {
            // Relies on KEYCODE_0 to KEYCODE_9 being consecutive: '7' gives KEYCODE_0 + 7. Only
            // digit characters map onto number keys.
            int code = KeyEvent.KEYCODE_0 + (digit - '0');
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    private ControlSetPassDialog open(boolean verifyMode) throws InterruptedException {
        ControlSetPassDialog dialog = new ControlSetPassDialog(activity);
        // The mode is set after show(), and the looper then runs so the dialog can apply it.
        dialog.show();
        dialog.setVerifyMode(verifyMode);
        settle(300);
        return dialog;
    }

    private static void confirm(ControlSetPassDialog dialog) {
        dialog.findViewById(R.id.confirmButton).performClick();
    }

    @Test
    public void verifyModeRefusesAWrongPasswordAndAcceptsTheStoredOne() throws Exception {
        PreferenceUtil.setControlPassword("1234");
        ControlSetPassDialog dialog = open(true);
        type(dialog, "9999");
        confirm(dialog);
        // A wrong password leaves the dialog open and the stored value unchanged.
        assertTrue(dialog.isShowing());
        assertEquals("1234", PreferenceUtil.getControlPassword());

        // Clears the entry so the retyped digits start from empty.
        dialog.clearInput();
        type(dialog, "1234");
        confirm(dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void changeFlowRefusesAWrongOldPasswordThenStoresTheNewOne() throws Exception {
        PreferenceUtil.setControlPassword("1234");
        ControlSetPassDialog dialog = open(false);
        type(dialog, "9999");
        confirm(dialog);
        // In the change flow, a wrong old password is reported in the tip line and the stored
        // value stays 1234.
        assertEquals("原密码错误！请重新输入", ((TextView) dialog.findViewById(R.id.tipView)).getText().toString());
        assertEquals("1234", PreferenceUtil.getControlPassword());

        dialog.clearInput();
        type(dialog, "1234");
        confirm(dialog);
        // The right old password moves the dialog to its second step, which asks for the new one.
        // The next confirm stores 5678.
        assertEquals("请输入新密码", ((TextView) dialog.findViewById(R.id.tipView)).getText().toString());
        type(dialog, "5678");
        confirm(dialog);
        assertEquals("5678", PreferenceUtil.getControlPassword());
    }
}
