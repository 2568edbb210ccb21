/*
 * Runs CyberPlayer sessions under Robolectric, with the CloudNative and decoder shadows, against
 * GameServerStandIn, and checks CyberQueue answers from BackendServer. prepare builds a fresh
 * activity, prepares the player in a FrameLayout and records each play status in states; release
 * destroys the player so the next test's getInstances can prepare again. Tests wait with until,
 * then check lines the game server received, CyberPlayer.CLOUDSTATE and the reports from touch
 * input. CyberConfig fields and CloudPlayerData instances are static, so values set in one test
 * stay set for later ones.
 */
package com.cloud.cyber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.caltetix.CyberConfig;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.decoder.ShadowCyberMediaCodecLowDelay;
import com.cloud.cyber.device.PhoneDevice;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.jni.ShadowCloudNative;
import com.cloud.queue.CyberQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import gameserver.GameServerStandIn;

/**
 * Jobs 1, 2 and 4: the queue answer from the backend stand-in, then a session of CyberPlayer
 * against the game server stand-in (through the native stand-in): playing state, remote keys
 * reaching the server, leaving the game, and the stream ending when the server drops the link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = {ShadowCloudNative.class, ShadowCyberMediaCodecLowDelay.class})
public class CyberSessionTest {

    // Copy-on-write because status callbacks may arrive on other threads while until reads the
    // list.
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private CyberPlayer player;
    private String gds;

    // Up to 500 rounds of idle plus a 10 ms sleep, about 5 s; on timeout it returns quietly and
    // the assert that follows reports the failure.
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A key press of the TV remote, which the system reports with its input device. */
    private KeyEvent remoteKey(int code) {
        // The device is registered with the InputManager shadow and set on the event, so code that
        // asks for the event's device or looks its id up finds it.
        InputDevice remote = ShadowInputDevice.makeInputDeviceNamed("遥控器");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(remote);
        // Arguments are downTime, eventTime, action, keycode, repeat, metaState, deviceId,
        // scancode.
        KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, 0, remote.getId(), 0);
        shadowOf(event).setDevice(remote);
        return event;
    }

    @Before
    public void prepare() throws Exception {
        // Reset before start so counters such as connections begin at zero for this test.
        GameServerStandIn.reset();
        gds = GameServerStandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        player = CyberPlayer.getInstances(activity);
        // 0 means prepared; startIsRefusedBeforePrepareAndWithoutUser releases the player and then
        // gets -1 from Cyber_start.
        assertEquals(0, player.Cyber_prepare(container));
        player.Cyber_SetMessageCallback(new CyberPlayerMessageCallback() {
            @Override
            public void exceptionHint(String tag, int status, String message) {
            }

            @Override
            public void alertDialog(String tag, int status, String message) {
            }

            @Override
            public void normalHint(String tag, int status, String message) {
            }

            @Override
            public void clearScreen() {
            }
        });
        player.Cyber_SetPlayStatusSyncInterface((status, back) -> states.add(status));
    }

    @After
    public void release() {
        // Without this, a later getInstances would get a player that is already prepared.
        player.Cyber_Destory();
    }

    @Test
    public void queueThenStartReachesThePlayingState() throws Exception {
        BackendServer.start();
        CyberConfig.QUEUE_BASE_URL = "http://queue.example";
        CyberConfig.NOW_TERMINAL_TYPE_ID = 1;
        List<String> answers = new CopyOnWriteArrayList<>();
        CyberQueue.getInstance().setCallBack((type, result) -> answers.add(type + " " + result));
        CyberQueue.getInstance().applyQueue("app-1", "user-1", 0, new HashMap<>());
        // BackendServer answers the apply, and the callback runs asynchronously, so the test waits
        // for it.
        until(() -> !answers.isEmpty());
        assertTrue(answers.get(0), answers.get(0).startsWith("518 ") && answers.get(0).contains("QueueComplete"));

        HashMap<String, String> params = new HashMap<>();
        params.put("CyberZoneCode", "zone-1");
        assertEquals(0, player.Cyber_start("http://" + gds, "app-1", "user-1", params));
        // Status 1 comes through the sync interface; by then CLOUDSTATE reads 2.
        until(() -> states.contains(1));
        assertEquals(2, CyberPlayer.CLOUDSTATE);
        // The server sees a CONNECT line with the app id and the zone code from params.
        String connect = GameServerStandIn.await("CONNECT CalteTix://127.0.0.1", 2000);
        assertNotNull(connect);
        assertTrue(connect.contains("StartAppID=app-1") && connect.contains("CyberZoneCode=zone-1"));
        // The session id is set after the playing status, so it gets a wait of its own.
        until(() -> player.Cyber_getSessionID() != null);
        assertEquals("1001", player.Cyber_getSessionID());
        assertEquals("127.0.0.1", player.Cyber_getDeskIP());
    }

    @Test
    public void anApplyWithoutUserIsRefusedAsAnApply() {
        CyberConfig.QUEUE_BASE_URL = "http://queue.example";
        CyberConfig.NOW_TERMINAL_TYPE_ID = 1;
        List<String> answers = new CopyOnWriteArrayList<>();
        CyberQueue.getInstance().setCallBack((type, result) -> answers.add(type + " " + result));
        // An empty user gets a single 517 answer at once, so no wait is needed and BackendServer
        // is not started.
        CyberQueue.getInstance().applyQueue("app-1", "", 0, new HashMap<>());
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("517 "));
    }

    @Test
    public void remoteKeysReachTheServerAndLeavingStopsTheSession() throws Exception {
        player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>());
        until(() -> states.contains(1));
        // Returns true when the key is passed on to the server.
        assertTrue(player.Cyber_dispatchKeyEvent(remoteKey(KeyEvent.KEYCODE_DPAD_LEFT)));
        assertNotNull(GameServerStandIn.await("RC ", 2000));
        // Release sends STOP and sets CLOUDSTATE to 0, and keys are refused from then on.
        player.Cyber_release();
        assertNotNull(GameServerStandIn.await("STOP", 2000));
        assertEquals(0, CyberPlayer.CLOUDSTATE);
        assertTrue("no input once left", !player.Cyber_dispatchKeyEvent(remoteKey(KeyEvent.KEYCODE_DPAD_LEFT)));
    }

    @Test
    public void theRemotesFastForwardReachesTheServerAsItsKey() throws Exception {
        player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>());
        until(() -> states.contains(1));
        assertTrue(player.Cyber_dispatchKeyEvent(remoteKey(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD)));
        // KEYCODE_MEDIA_FAST_FORWARD (90 on Android) reaches the server as the line "RC 167 1".
        assertNotNull(GameServerStandIn.await("RC 167 1", 2000));
    }

    @Test
    public void aDroppedLinkEndsTheStream() throws Exception {
        player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>());
        until(() -> states.contains(1));
        // Closing every link makes the last reported status 2 and CLOUDSTATE 3.
        GameServerStandIn.dropAll();
        until(() -> states.size() > 1);
        assertEquals(Integer.valueOf(2), states.get(states.size() - 1));
        assertEquals(3, CyberPlayer.CLOUDSTATE);
    }

    @Test
    public void startIsRefusedBeforePrepareAndWithoutUser() throws Exception {
        // An empty user gives -2 and nothing connects; after release the player is no longer
        // prepared, so start gives -1.
        assertEquals(-2, player.Cyber_start("http://" + gds, "app-1", "", new HashMap<>()));
        player.Cyber_release();
        assertEquals(-1, player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>()));
        assertEquals(0, GameServerStandIn.connections);
    }

    @Test
    public void liftingTheFirstOfTwoFingersStillReportsTheOther() throws Exception {
        player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>());
        until(() -> states.contains(1));
        List<byte[]> reports = new CopyOnWriteArrayList<>();
        // Swaps in a PhoneDevice for instance 1 that collects hidReport data instead of sending
        // it.
        CloudPlayerData.getInstances(1).phoneDevice = new PhoneDevice() {
            @Override
            public void hidReport(byte[] data) {
                reports.add(data);
            }
        };
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 100 * i;
            at[i].y = 100;
        }
        // The finger at index 0 goes up; the one with id 1 stays down.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP, 2, fingers, at,
                0, 0, 1, 1, 0, 0, 0, 0);
        player.Cyber_dispatchTouchEvent(up);
        assertEquals(1, reports.size());
        assertEquals("remaining count", 1, reports.get(0)[1]);
        assertEquals("pointer still down", 1, reports.get(0)[2]);
    }

    @Test
    public void liftingTheSecondOfTwoFingersAsAMouseReleasesThatFinger() throws Exception {
        player.Cyber_start("http://" + gds, "app-1", "user-1", new HashMap<>());
        until(() -> states.contains(1));
        // Full window and touchMode 1 put the player in the mouse mode that fills mousePointMap.
        player.Cyber_surfaceFullWindow(true);
        CloudPlayerData.getInstances(1).touchMode = 1;
        Map<Integer, Point> points = CloudNative.getExistInstance().mousePointMap;
        // Cleared so the final key set reflects only this gesture.
        points.clear();
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 100 + 200 * i;
            at[i].y = 100;
        }
        // Pointer index 1 shifted into the action bits: 1 << 8 = 256, so ACTION_POINTER_DOWN |
        // second is 5 | 256 = 261.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Down with finger 0, then finger 1 goes down, then finger 1 goes up.
        player.Cyber_dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        player.Cyber_dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | second, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        player.Cyber_dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | second, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // 50 ms of main looper time lets any delayed release of the lifted finger run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The tap of the lifted finger is released; the first finger is still down.
        assertEquals(Collections.singleton(0), points.keySet());
    }

    @Test
    public void aTouchReportAfterAnUnfinishedOneCarriesNoStaleBytes() {
        List<byte[]> reports = new CopyOnWriteArrayList<>();
        PhoneDevice phone = new PhoneDevice() {
            @Override
            public void hidReport(byte[] data) {
                reports.add(data);
            }
        };
        // One finger of a two-finger move is on a virtual button, so only one part is sent; then
        // every finger goes up.
        phone.touchReport(2, new byte[]{0, 2, 0, 0, 0, 0, 10, 0, 10});
        // The count-2 report above sent nothing yet; this all-up report is the first one sent, at
        // index 0.
        phone.touchReport(0, new byte[]{0, 0, 0, 0, 0, 0, 10, 0, 10});
        byte[] first = {0, 2, 0, 0, 0, 0, 20, 0, 20};
        byte[] second = {0, 2, 1, 0, 0, 0, 30, 0, 30};
        phone.touchReport(2, first);
        phone.touchReport(2, second);
        // The expected report is first in full followed by second without its first two bytes: 9 +
        // 9 - 2 = 16 bytes, with nothing left over from the unfinished pair.
        byte[] both = new byte[first.length + second.length - 2];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 2, both, first.length, second.length - 2);
        assertEquals(2, reports.size());
        assertArrayEquals(both, reports.get(1));
    }
}
