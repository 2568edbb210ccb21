package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Presses the on-screen number keys of the parental-control keyboard. */
    private static void type(ControlSetPassDialog dialog, String digits) {
        RecyclerView keys = dialog.findViewById(R.id.keyboardRecycler);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                TextView label = key instanceof TextView ? (TextView) key : key.findViewById(R.id.tv_item_num);
                if (label != null && label.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void parentalControlRefusesAWrongPasswordAndKeepsTheStoredOne() throws Exception {
        PreferenceUtil.setControlPassword("1234");
        ControlSetPassDialog dialog = new ControlSetPassDialog(activity);
        dialog.show();
        dialog.setVerifyMode(true);
        settle(300);
        type(dialog, "9999");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("原密码错误！请重新输入", ((TextView) dialog.findViewById(R.id.tipView)).getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals("1234", PreferenceUtil.getControlPassword());
    }

    @Test
    public void parentalControlAcceptsTheRightPasswordThenStoresTheNewOne() throws Exception {
        PreferenceUtil.setControlPassword("1234");
        ControlSetPassDialog dialog = new ControlSetPassDialog(activity);
        dialog.show();
        settle(300);
        type(dialog, "1234");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入新密码", ((TextView) dialog.findViewById(R.id.tipView)).getText().toString());
        type(dialog, "5678");
        dialog.findViewById(R.id.confirmButton).performClick();
        assertEquals("5678", PreferenceUtil.getControlPassword());
    }
}
