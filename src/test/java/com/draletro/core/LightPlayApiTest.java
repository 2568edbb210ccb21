/*
 * Tests the ILightPlay returned by PlaySdkManager.createPlayer, with BackendServer answering
 * requests and ShadowMoonBridge shadowing MoonBridge. until() runs the main looper in 10 ms steps
 * for up to 300 rounds, about 3 s, and returns the final check. After each test, release
 * unregisters the receiver and tears down the GameFlowManager, NetworkClient and ConnectionManager
 * singletons, so the next test starts with fresh instances.
 */
package com.draletro.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draletro.core.api.APIFactory;
import com.draletro.core.api.ILightPlay;
import com.draletro.core.gameFlow.GameFlowState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.draletro.core.receiver.LightPlayToolReceiver;
import com.limelight.lightstream.jni.ShadowMoonBridge;
import unnamed.AppContextProvider;
import unnamed.ConnectionManager;
import unnamed.GameFlowManager;
import unnamed.NetworkClient;
import unnamed.PlaySdkManager;

/**
 * The player LightPlayActivity uses (PlaySdkManager.createPlayer, an ILightPlay): with an access
 * key, prepare applies for the game's area at the backend (stand-in) and a game id that is no
 * number is refused; without app id and token (direct mode) it is prepared at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMoonBridge.class)
public class LightPlayApiTest {

    /**
     * Returns the condition's value after the last round, so a caller can assert it or ignore it.
     */
    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return done.getAsBoolean();
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        AppContextProvider.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        LightPlayToolReceiver.unregister();
        GameFlowManager.destroyInstance();
        NetworkClient.releaseInstance();
        ConnectionManager.clear();
    }

    @Test
    public void preparedGameAppliesForItsArea() throws Exception {
        ILightPlay player = PlaySdkManager.getInstance().createPlayer("standin-access-key", "standin-secret");
        assertNotNull(player);
        // createILightPlay hands back the very instance that createPlayer returned.
        assertSame(player, APIFactory.createILightPlay());
        final boolean[] prepared = new boolean[1];
        player.setOnPreparedListener(() -> prepared[0] = true);

        player.prepare("12", "");
        // Passes once the backend's request log shows the area application.
        assertTrue(until(() -> BackendServer.REQUESTS.toString().contains("union/apply")));
        // Still false: sending the application alone does not fire the prepared listener in this
        // time.
        assertFalse(prepared[0]);
    }

    @Test
    public void gameIdThatIsNoNumberIsRefused() throws Exception {
        ILightPlay player = PlaySdkManager.getInstance().createPlayer("standin-access-key", "standin-secret");
        final boolean[] prepared = new boolean[1];
        player.setOnPreparedListener(() -> prepared[0] = true);

        player.prepare("game-12", "");
        // The condition is never true, so this just runs the full ~3 s of looper idling, giving
        // any async work time to happen before the checks.
        until(() -> false);
        assertFalse(GameFlowManager.getInstance().hasState(GameFlowState.prepareArea));
        assertFalse(prepared[0]);
    }

    @Test
    public void directModeIsPreparedAtOnce() throws Exception {
        // Empty app id and token select direct mode.
        ILightPlay player = PlaySdkManager.getInstance().createPlayer("", "");
        final boolean[] prepared = new boolean[1];
        player.setOnPreparedListener(() -> prepared[0] = true);

        player.prepare("12", "");
        // Checked with no looper pumping: the listener fires before prepare returns.
        assertTrue(prepared[0]);
    }
}
