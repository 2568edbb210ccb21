package com.draletro.play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import gameserver.GameServerStandIn;
import unnamed.AppConfig;
import unnamed.AppContextProvider;
import unnamed.ConnectionManager;

/**
 * A remote key pressed on the play view goes to the stream server (stand-in) as a PC key: down and
 * up once each, a held key's repeats dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LightPlayViewInputTest {

    @After
    public void release() {
        ConnectionManager.clear();
    }

    @Test
    public void remoteKeyReachesTheStreamServer() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        String address = GameServerStandIn.start();
        GameServerStandIn.reset();
        AppConfig.getInstance().getCoreData().setLsIpv4("127.0.0.1", Integer.parseInt(address.split(":")[1]));
        AppConfig.getInstance().getCoreData().setLsToken("view-token");
        ConnectionManager.getInstance().startConnection();
        assertNotNull(GameServerStandIn.await("CONNECT view-token", 2000));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightPlayView view = new LightPlayView(activity);
        view.setAppActivity(activity);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // Forwarded, though reported unhandled while no game is playing.
        view.handleKeyDown(down);
        // A repeat of the held key is filtered out (handled, nothing sent).
        assertTrue(view.handleKeyDown(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 50, 1)));
        view.handleKeyUp(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));

        // A is scan code 0x41 with the top bit set; 3 presses, 4 releases.
        assertNotNull(GameServerStandIn.await("KEY -32703 4", 2000));
        assertEquals(1, GameServerStandIn.RECEIVED.stream().filter(l -> l.startsWith("KEY -32703 3")).count());
    }

    @Test
    public void fingerOnTheViewReachesTheStreamServer() throws Exception {
        AppContextProvider.init(RuntimeEnvironment.getApplication());
        String address = GameServerStandIn.start();
        GameServerStandIn.reset();
        AppConfig.getInstance().getCoreData().setLsIpv4("127.0.0.1", Integer.parseInt(address.split(":")[1]));
        AppConfig.getInstance().getCoreData().setLsToken("touch-token");
        ConnectionManager.getInstance().startConnection();
        assertNotNull(GameServerStandIn.await("CONNECT touch-token", 2000));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightPlayView view = new LightPlayView(activity);
        view.setAppActivity(activity);
        // Past the first 300 ms of uptime, in which a lone finger's lift counts as the end of a
        // three-finger tap.
        SystemClock.sleep(1000);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0);
        down.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 200, 0);
        up.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        assertTrue(view.onTouchEvent(down));
        assertTrue(view.onTouchEvent(up));

        // The finger is an absolute pointer with the left button held while it is down.
        assertNotNull(GameServerStandIn.await("MOUSE_UP 1", 2000));
        assertTrue(GameServerStandIn.RECEIVED.contains("MOUSE_ABS 100 200"));
        assertTrue(GameServerStandIn.RECEIVED.contains("MOUSE_DOWN 1"));
    }

    @Test
    public void focusBeforeTheStreamStartsIsNoCrash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightPlayView view = new LightPlayView(activity);
        view.setAppActivity(activity);
        AppConfig.getInstance().getSettings().pointerCaptureEnabled = true;
        try {
            view.onWindowFocusChanged(true);
        } finally {
            AppConfig.getInstance().getSettings().pointerCaptureEnabled = false;
        }
    }
}
