/*
 * Shows ControlSetTimeDialog, SpecialDurationDialog and LineUpDialog directly on a bare
 * Robolectric activity. It drives them through key events, button clicks, setters and their
 * package-visible view fields. Listener calls are captured in a list or a one-element array, so
 * each test can count what was reported.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.cloudtv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextProvider;

/**
 * Dialogs that nothing in the program opens (no caller in the first commit), run directly on a
 * plain screen: the custom lock time, the special-duration notice and the line-up dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = Application.class)
public class UncalledDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void customLockTimeTakesOneToSixHundredMinutesOnly() {
        List<Integer> chosen = new ArrayList<>();
        ControlSetTimeDialog dialog = new ControlSetTimeDialog(activity);
        // Records every value the dialog reports; only 45 should arrive.
        dialog.setListener(chosen::add);
        dialog.show();
        for (String typed : new String[] {"0", "601", "45"}) {
            dialog.setTitleText("");
            for (char digit : typed.toCharArray()) {
                int code = KeyEvent.KEYCODE_0 + (digit - '0');
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            }
            // Confirms each attempt. 0 and 601 fall outside 1 to 600 and are refused, while 45 is
            // passed to the listener and closes the dialog.
            dialog.findViewById(R.id.confirmButton).performClick();
        }
        assertEquals(Arrays.asList(45), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void specialDurationShowsOneWelfareALineAndConfirmOnlyTellsItsListener() {
        int[] updates = {0};
        SpecialDurationDialog dialog = new SpecialDurationDialog(activity);
        dialog.show();
        // Passes a modifiable ArrayList rather than the fixed-size view that Arrays.asList
        // returns.
        dialog.setContentList(new ArrayList<>(Arrays.asList("30分钟时长", "1天会员")));
        dialog.setListener(() -> updates[0]++);
        // The two welfare entries are joined with a newline in the content view.
        assertEquals("30分钟时长\n1天会员", ((TextView) dialog.findViewById(R.id.tv_time_content)).getText().toString());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirm calls the listener exactly once and leaves the dialog open.
        assertEquals(1, updates[0]);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void lineUpCapsThePlaceAtNinetyNineAndBackShowsTheExitPanelInsteadOfClosing() {
        // Starts at place 3 of 12, and the place shows zero-padded to two digits as "03".
        LineUpDialog dialog = new LineUpDialog(activity, 3, 12, false, false);
        dialog.show();
        assertEquals("03", dialog.mTvCurrentLocation.getText().toString());
        // A place of 150 among 200 is shown capped, as "99" and "/99".
        dialog.updateLine(150, 200, false);
        assertEquals("99", dialog.mTvCurrentLocation.getText().toString());
        assertEquals("/99", dialog.mTvLineAllPeople.getText().toString());
        // Only a down event is sent. BACK hides the queue panel, shows the exit panel and keeps
        // the dialog up.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.mRlExitGame.getVisibility());
        assertEquals(View.INVISIBLE, dialog.mRlLine.getVisibility());
    }
}
