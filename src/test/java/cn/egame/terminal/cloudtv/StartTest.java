/*
 * Checks that starting the launcher on a landscape TV configuration starts the loading screen and
 * then the main screen, and leaves the main screen in front.
 */
package cn.egame.terminal.cloudtv;

import static org.junit.Assert.assertEquals;

import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.PreLancherActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartTest {

    @Test
    public void launcherShowsLoadingThenOpensMainScreen() throws Exception {
        ProgramHost host = new ProgramHost();
        host.startLauncher();
        // started lists every launch in order, so the equality also proves that no other screen
        // was started.
        assertEquals(Arrays.asList(PreLancherActivity.class, MainActivity.class), host.started);
        assertEquals(MainActivity.class, host.foreground().getClass());
    }
}
