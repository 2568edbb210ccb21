package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.controller.gamepad.GamePadServiceImpl;
import com.controller.gamepad.IGamePadService;
import com.controller.input.virtualController.view.TextKeyView;
import com.controller.input.virtualController.view.VirtualControllerElement;
import com.draletro.play.api.LightPlayView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

import backend.BackendServer;
import gameserver.GameServerStandIn;
import unnamed.AppBridge;
import unnamed.AppConfig;
import unnamed.ConnectionManager;
import unnamed.PlayerEventDispatcher;

/**
 * Job 4: the gamepad service, given the play view of a session, loads the game's pad layout from
 * its URL (backend stand-in) and shows it over the play view; a pressed key and a key typed on its
 * keyboard reach the game server (stand-in); a real gamepad connecting (the play view's gamepad
 * signal) hides the pad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamePadServiceTest {

    private IGamePadService service;
    private LightPlayView view;

    @Before
    public void backend() throws Exception {
        BackendServer.start();
    }

    @After
    public void release() {
        if (service != null) service.onDestroy();
        ConnectionManager.clear();
        // The session ends: its play view and listeners go.
        PlayerEventDispatcher.releaseInstance();
        AppConfig.getInstance().getPlayState().setView(null);
        AppConfig.getInstance().getPlayerContext().lightPlayView = null;
        AppConfig.getInstance().getGameInfo().gamePadUrl = "";
    }

    /** Binds the session's play view as the SDK does and lets the service load the game's pad. */
    private FrameLayout loadPad(int gameId) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        view = new LightPlayView(activity);
        root.addView(view);
        AppBridge.getInstance().bindView(view, activity);
        AppConfig.getInstance().getSessionInfo().appContext = activity;
        AppConfig.getInstance().getSessionInfo().userId = "u1";
        AppConfig.getInstance().getGameInfo().setGameId(gameId);
        AppConfig.getInstance().getGameInfo().gamePadUrl = "http://gamepad.example/config/1001.json";

        service = new GamePadServiceImpl();
        AtomicBoolean loaded = new AtomicBoolean();
        service.loadControllerInfoAndDisplay(() -> loaded.set(true));
        for (int i = 0; i < 500 && !loaded.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(BackendServer.REQUESTS.toString(), loaded.get());
        return root;
    }

    @Test
    public void serviceShowsTheGamesPadAndItsKeyReachesTheGame() throws Exception {
        String address = GameServerStandIn.start();
        GameServerStandIn.reset();
        AppConfig.getInstance().getStartParams().context = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().getCoreData().setLsIpv4("127.0.0.1", Integer.parseInt(address.split(":")[1]));
        AppConfig.getInstance().getCoreData().setLsToken("service-token");
        ConnectionManager.getInstance().startConnection();
        assertNotNull(GameServerStandIn.await("CONNECT service-token", 5000));

        FrameLayout root = loadPad(1001);
        assertTrue(BackendServer.REQUESTS.toString().contains("gamepad.example/config/1001.json"));
        VirtualControllerElement key = (VirtualControllerElement) find(root, v -> v instanceof TextKeyView);
        assertNotNull("no key of the layout shown", key);
        assertEquals(2, service.getCurrentVirtualType().getMode());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        key.dispatchTouchEvent(down);
        assertNotNull(GameServerStandIn.await("PAD 1 0 4096 ", 5000));
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        key.dispatchTouchEvent(up);
        assertNotNull(GameServerStandIn.await("PAD 1 0 0 ", 5000));

        // The pad's keyboard types into the game: q goes out pressed and released.
        service.showKeyboard();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof Button && "q".contentEquals(((Button) v).getText())).performClick();
        assertNotNull(GameServerStandIn.await("KEY 81 4 0", 5000));

        // A real gamepad connected: the play view signals it and the on-screen pad goes away.
        assertFalse(service.isHideGamePad());
        view.setGamePadVisible(true);
        assertTrue(service.isHideGamePad());
    }

    /** A layout made for another game is not shown. */
    @Test
    public void layoutOfAnotherGameIsNotShown() throws Exception {
        assertNull(find(loadPad(1002), v -> v instanceof TextKeyView));
    }

    private static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }
}
