/*
 * Starts real activities through ProgramHost, presses remote keys by name and lets the main looper
 * run with settle. It then inspects the dialog that Robolectric's ShadowDialog recorded last. The
 * recommended games and the update version come from BackendServer, whose REQUESTS log and await
 * method let a test check for a call or wait for it. The playing test adds a config with shadows
 * for the jni and decoder classes, so that a game session can start inside the JVM.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.LightPlayActivity;
import cn.egame.terminal.cloudtv.activitys.MainActivity;
import cn.egame.terminal.cloudtv.activitys.settings.AdvancedSettingActivity;
import cn.egame.terminal.cloudtv.bean.PlayGameBean;
import cn.egame.terminal.cloudtv.view.GlobalMenuDialog;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.GameLauncher;

/** The app's dialogs as the program opens them, fed by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppDialogsTest {

    @Test
    public void backAtHomeAsksWithTheRecommendedGamesAndExitClosesTheMainScreen() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // BACK on the home screen opens the exit dialog. Settle gives the recommended-games
        // request time to be answered before the items are counted.
        host.press("BACK");
        host.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof EgameExitDialog && dialog.isShowing());
        RecyclerView games = dialog.findViewById(R.id.recommendRecyclerView);
        assertEquals(3, games.getAdapter().getItemCount());
        // Checks that the dialog asked for its list by channel id, not merely that some list
        // appeared.
        assertTrue(BackendServer.REQUESTS.toString().contains("channel/details.json?channel_id=419"));
        dialog.findViewById(R.id.btnExit).performClick();
        host.settle(500);
        // Either state is accepted, because within the settle time finishing may or may not have
        // reached destroy.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void exitDialogStartsOnStayEvenWhenTheRecommendedGamesCameBeforeItShowedAndOkClosesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // As showOrExit does, with the games' answer landing between the constructor and show().
        Constructor<EgameExitDialog> create = EgameExitDialog.class.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        EgameExitDialog dialog = create.newInstance(main);
        // Waits until the backend has received the channel request. It then sleeps so the answer
        // lands while the dialog exists but is not yet shown.
        assertNotNull(BackendServer.await("channel_id=419", 5000));
        Thread.sleep(500);
        dialog.show();
        host.settle(500);
        // Counts laid-out child views rather than adapter items, so the early answer must really
        // reach the visible list.
        assertEquals(3, dialog.recommendRecyclerView.getChildCount());
        // OK acts on the initially focused button. The test expects that button to keep the user
        // on the main screen, so the dialog closes and the main screen stays alive.
        host.press("OK");
        assertFalse(dialog.isShowing());
        assertTrue(host.foreground() == main && !main.isFinishing());
    }

    @Test
    public void versionUpdateInSettingsShowsTheNewVersion() throws Exception {
        ProgramHost host = new ProgramHost();
        host.start(AdvancedSettingActivity.class.getName());
        // Right then OK moves focus to the next setting and presses it. The backend answers with a
        // version containing 2.6.0.
        host.press("DPAD_RIGHT", "OK");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof EgameUpdateDialog);
        String version = ((TextView) dialog.findViewById(R.id.update_version)).getText().toString();
        assertTrue(version, version.contains("2.6.0"));
    }

    @Test
    @Config(shadows = {com.cloud.cyber.jni.ShadowCloudNative.class, com.limelight.lightstream.jni.ShadowMoonBridge.class,
            com.cloud.cyber.decoder.ShadowCyberMediaCodecLowDelay.class})
    public void menuWhilePlayingOpensTheGlobalMenuAndContinueClosesIt() throws Exception {
        ProgramHost host = new ProgramHost();
        Activity main = host.start(MainActivity.class.getName());
        // Launches a game through GameLauncher with 100 and a PlayGameBean built from fixed
        // values. The 3000 ms settle lets the play screen start.
        GameLauncher.with(main).launch(100, new PlayGameBean(1, 600, "a1", "1001", "", "", "", 0, 0));
        host.settle(3000);
        // host.started is the failure message, so a miss shows which activities were started
        // instead.
        assertTrue(host.started.toString(), host.foreground() instanceof LightPlayActivity);
        host.press("MENU");
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(menu), menu instanceof GlobalMenuDialog && menu.isShowing());
        // Continue has to close the menu within its own click, with no further looper run.
        menu.findViewById(R.id.tv_continue_game).performClick();
        assertTrue(!menu.isShowing());
    }
}
