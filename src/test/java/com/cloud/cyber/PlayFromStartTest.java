package com.cloud.cyber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.draletro.core.receiver.LightPlayToolReceiver;
import com.cloud.cyber.decoder.ShadowCyberMediaCodecLowDelay;
import com.cloud.cyber.jni.ShadowCloudNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.egame.terminal.cloudtv.ProgramHost;
import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.activitys.GameDetailsActivity;
import cn.egame.terminal.cloudtv.activitys.LightPlayActivity;
import cn.egame.terminal.cloudtv.activitys.PlayingGameActivity;
import cn.egame.terminal.sdk.openapi.auth.Oauth2AccessToken;
import gameserver.AccServerStandIn;
import gameserver.GameServerStandIn;
import unnamed.Prefs;

/**
 * Jobs 1 and 2 from the program's start: a logged-in user opens a home card, its details and
 * presses 秒玩; the queue answers "no wait", PlayingGameActivity's CyberPlayer connects to the game
 * server stand-in (its address is the cyber_gds_url setting) and plays; remote keys reach the
 * server, MENU opens the in-game menu and its exit leaves the game; the quality picked in 画质调整 is
 * the one the session asks for. A game of cloud type 1 plays in LightPlayActivity (the second SDK)
 * through the area apply, the ACC stand-in and the stream link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = {ShadowCloudNative.class, ShadowCyberMediaCodecLowDelay.class,
        com.limelight.lightstream.jni.ShadowMoonBridge.class})
public class PlayFromStartTest {

    private final ProgramHost host;

    public PlayFromStartTest() throws Exception {
        host = new ProgramHost();
    }

    private boolean until(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            host.settle(100);
        }
        return done.getAsBoolean();
    }

    private static Dialog shown(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** A remote key as the system reports it, with its input device. */
    private static KeyEvent remoteKey(int action, int code) {
        InputDevice remote = ShadowInputDevice.makeInputDeviceNamed("遥控器");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(remote);
        KeyEvent event = new KeyEvent(0, 0, action, code, 0, 0, remote.getId(), 0);
        shadowOf(event).setDevice(remote);
        return event;
    }

    private Activity playFromStart() throws Exception {
        GameServerStandIn.reset();
        ProgramHost.pointPlayersAtStandIns();
        // The quality picker (画质调整): 720P 30帧, which needs no membership.
        host.start("cn.egame.terminal.cloudtv.activitys.DefaultPxActivity").findViewById(R.id.tv720p30).performClick();
        openGamePage("DPAD_RIGHT", "OK", "OK");
        host.foreground().findViewById(R.id.iv_play).performClick();
        // The game wants a gamepad: the reminder's 继续游戏 starts it with the remote.
        assertTrue(until(() -> shown(R.id.tv_continue_game) != null));
        host.settle(600);
        shown(R.id.tv_continue_game).findViewById(R.id.tv_continue_game).performClick();
        assertTrue(until(() -> host.foreground() instanceof PlayingGameActivity && CyberPlayer.CLOUDSTATE == 2));
        host.settle(500);
        return host.foreground();
    }

    /** Logs in through the program's own token store and opens a game's page from the home screen. */
    private void openGamePage(String... keys) throws Exception {
        // Frames run on the host's clock as on a TV: an unpaused host Choreographer advances the
        // clock for every frame of the loading screen's endless animation, and the game's
        // 10-minute idle timer then runs out within one settle.
        ShadowChoreographer.setPaused(true);
        // A click within half a second of the last counts as a double press; an earlier test's
        // click on the reset clock must not count.
        java.lang.reflect.Field last = unnamed.UiUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Prefs.saveAccessToken(RuntimeEnvironment.getApplication(), Oauth2AccessToken.parseAccessToken(
                "{\"ext\":{\"access_token\":\"t\",\"expires_in\":\"7200\",\"refresh_token\":\"r\",\"user_id\":\"10001\"}}"));
        host.startLauncher();
        host.press(keys);
        assertTrue(until(() -> host.foreground() instanceof GameDetailsActivity));
    }

    /** A session left by a failed run would keep the next test's player from preparing. */
    @After
    public void release() {
        CyberPlayer player = CyberPlayer.getInstances(null);
        if (player != null && CyberPlayer.CLOUDSTATE != 0) {
            player.Cyber_Destory();
        }
    }

    @Test
    public void startButtonPlaysTheGameWhoseKeysReachTheServerAndWhoseMenuLeavesIt() throws Exception {
        // Job 1: the queue answers "no wait" and the session plays on the game server.
        Activity player = playFromStart();
        assertTrue(BackendServer.REQUESTS.toString().contains("gateway.example/api/v2/tv/cloud/game/queue.json"));
        String connect = GameServerStandIn.await("CONNECT CalteTix://127.0.0.1", 2000);
        assertTrue(connect, connect.contains("UserID=10001"));
        // The picked quality is the one the session asks for.
        assertTrue(connect, connect.contains("Resolution=1280x720") && connect.contains("FrameRate=30"));
        assertEquals("1001", CyberPlayer.getInstances(player).Cyber_getSessionID());

        // Job 2: a remote key reaches the server; MENU's 退出游戏 leaves the game.
        player.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertNotNull(GameServerStandIn.await("RC ", 2000));
        player.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(until(() -> shown(R.id.tv_exit) != null));
        shown(R.id.tv_exit).findViewById(R.id.tv_exit).performClick();
        assertNotNull(GameServerStandIn.await("STOP", 2000));
        assertTrue(until(() -> host.foreground() instanceof GameDetailsActivity));
    }

    @Test
    public void cloudTypeOneGamePlaysInLightPlayActivityWhoseMenuLeavesIt() throws Exception {
        // A session an earlier test class left running keeps its receiver on that test's application.
        LightPlayToolReceiver.instance = null;
        AccServerStandIn.startServer();
        AccServerStandIn.reset();
        GameServerStandIn.reset();
        ProgramHost.pointPlayersAtStandIns();
        // 王国守卫 (game 1002, cloud type 1), the second home card; it needs no gamepad.
        openGamePage("DPAD_RIGHT", "DPAD_RIGHT", "OK", "OK");
        host.foreground().findViewById(R.id.iv_play).performClick();
        assertTrue(until(() -> host.foreground() instanceof LightPlayActivity));
        // The area apply at the backend, the ACC's launch and allocation, then the stream link.
        assertTrue(until(() -> GameServerStandIn.RECEIVED.toString().contains("CONNECT standin-ls-token")));
        assertTrue(BackendServer.REQUESTS.toString().contains("queue.example/union/apply"));

        Activity player = host.foreground();
        player.dispatchKeyEvent(remoteKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(until(() -> shown(R.id.tv_exit) != null));
        shown(R.id.tv_exit).findViewById(R.id.tv_exit).performClick();
        assertTrue(until(() -> host.foreground() instanceof GameDetailsActivity));
    }
}
