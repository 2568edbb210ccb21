/*
 * Checks that ScreenShotActivity, started with a file path and type 1, leaves the prepared file in
 * place while its capture request is pending, and that a cancelled result for REQUEST_CODE deletes
 * the file and finishes the activity.
 */
package cn.egame.terminal.cloudtv.activitys.screenshot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextProvider;

/** The screenshot screen asks the system for a capture; a refused capture removes the prepared file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", application = Application.class)
public class ScreenShotActivityTest {

    @Test
    public void refusedCaptureDeletesTheFileAndCloses() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        // createTempFile makes a real empty file, so the later exists() checks test deletion
        // rather than creation.
        File shot = File.createTempFile("shot", ".png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenShotActivity.class)
                .putExtra("filePath", shot.getAbsolutePath()).putExtra("type", 1);
        // setup() runs create, start and resume, so the capture request is already out before the
        // first assertion.
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();
        assertTrue(shot.exists());

        // RESULT_CANCELED with null data is the refused-capture case.
        activity.onActivityResult(ScreenShotActivity.REQUEST_CODE, Activity.RESULT_CANCELED, null);

        assertFalse(shot.exists());
        assertTrue(activity.isFinishing());
    }
}
