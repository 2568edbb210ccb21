package com.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.controller.input.virtualController.entity.VirtualEntityManager;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualKeyDataEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.input.virtualController.view.CombineKeyListener;
import com.controller.input.virtualController.view.CombineKeyTask;
import com.controller.input.virtualController.view.DragEntityRegistry;
import com.controller.input.virtualController.view.GamepadState;
import com.controller.input.virtualController.view.KeyViewFactory;
import com.controller.input.virtualController.view.TextKeyView;
import com.controller.input.virtualController.view.VirtualControllerConfig;
import com.controller.input.virtualController.view.VirtualControllerElement;
import com.controller.manager.TouchInputManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import gameserver.GameServerStandIn;
import unnamed.AppConfig;
import unnamed.ConnectionManager;

/**
 * Jobs 1, 2 and 4: a key of the on-screen gamepad, placed from its config entry, sends the pad
 * report to the game server (stand-in) when pressed and released; touches reach the game mouse;
 * an edited key position is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnScreenGamepadTest {

    @Before
    public void connect() throws Exception {
        String address = GameServerStandIn.start();
        GameServerStandIn.reset();
        AppConfig.getInstance().getStartParams().context = RuntimeEnvironment.getApplication();
        int port = Integer.parseInt(address.substring(address.indexOf(':') + 1));
        AppConfig.getInstance().getCoreData().setLsIpv4("127.0.0.1", port);
        AppConfig.getInstance().getCoreData().setLsToken("pad-token");
        ConnectionManager.getInstance().startConnection();
        // Waits up to 5 s. Without this line the PAD, KEY and MOUSE lines awaited later would have
        // no open connection to come through.
        assertNotNull(GameServerStandIn.await("CONNECT pad-token", 5000));
    }

    @After
    public void release() {
        // Cleared after each test so the next test's startConnection begins with a fresh manager.
        ConnectionManager.clear();
    }

    private static void touch(VirtualControllerElement view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down and event times are the same and no meta state is set. The point (5, 5) sits
        // near the view's top-left corner, so the touch falls on the key.
        MotionEvent event = MotionEvent.obtain(now, now, action, 5, 5, 0);
        view.dispatchTouchEvent(event);
        // Recycled after dispatch, since MotionEvent.obtain takes events from a shared pool.
        event.recycle();
    }

    @Test
    public void pressedButtonReachesTheGame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        GamepadState state = new GamepadState(root, activity);

        VirtualViewEntity key = new VirtualViewEntity();
        key.id = 7;
        key.keyLayout = new VirtualLayoutEntity();
        key.keyLayout.width = 60;
        key.keyLayout.height = 60;
        key.keyData = new VirtualKeyDataEntity();
        // viewType 100 produces a TextKeyView, as the assertion after addKeyView checks.
        key.keyData.viewType = 100;
        key.keyData.pressMode = 1;
        key.keyData.name = key.keyData.desc = "A";
        // 0x1000 is 4096, the third number in the PAD line the server logs while the key is held;
        // it falls to 0 on release.
        key.keyData.cmd = Arrays.asList(0x1000);
        VirtualControllerConfig.addKeyView(state, activity, key);

        VirtualControllerElement view = state.getLastAddedView();
        assertTrue(view instanceof TextKeyView);
        // The view must be both the last one added and listed among the state's key views.
        assertTrue(state.getKeyViews().contains(view));

        touch(view, MotionEvent.ACTION_DOWN);
        assertNotNull(GameServerStandIn.await("PAD 1 0 4096 ", 5000));
        touch(view, MotionEvent.ACTION_UP);
        assertNotNull(GameServerStandIn.await("PAD 1 0 0 ", 5000));

        // Typed keys from the gamepad's keyboard go out pressed and released.
        state.sendKey((byte) 13, (byte) 0);
        assertNotNull(GameServerStandIn.await("KEY 13 4 0", 5000));
    }

    /** Job 2: a dragged key of a linked pair, and the key linked to it, keep the place they were dropped at. */
    @Test
    public void draggedLinkedKeysKeepTheirDropPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        GamepadState state = new GamepadState(root, activity);
        // The edit entity holds keys 7 and 8. A drag writes its layout values into this group,
        // where the test reads them afterwards.
        VirtualGroupEntity group = new VirtualGroupEntity();
        group.keys = new java.util.ArrayList<>();
        for (int id : new int[]{7, 8}) {
            VirtualViewEntity key = new VirtualViewEntity();
            key.id = id;
            key.keyLayout = new VirtualLayoutEntity();
            group.keys.add(key);
        }
        VirtualEntityManager.getInstance().setCurrentEditEntity(group);
        // The registry is a singleton, so it is cleared to stop drag links left by other tests
        // from joining these keys.
        DragEntityRegistry.getInstance().clear();
        VirtualControllerElement button = KeyViewFactory.createTextKey(100, 1, 0, 0, "A", "A", null, null, null,
                state, activity, 60, 7, 100, 1, 0);
        VirtualControllerElement stick = KeyViewFactory.createDragEntityKey(state, activity, null, null, 12, 8, 0, 101);
        // The button is placed at (10, 10) and the stick at (100, 10), each 60 by 60 and tagged
        // with ids 7 and 8, which match the group's keys.
        state.addKey(button, 10, 10, 0, 0, 60, 60, 7);
        state.addKey(stick, 100, 10, 0, 0, 60, 60, 8);
        // Runs the work posted to the main looper by addKey before dragging.
        shadowOf(Looper.getMainLooper()).idle();

        // Grabbed at (20, 20), moved by (40, 0) and then (20, 10), and let go.
        int[][] steps = {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 60, 20},
                {MotionEvent.ACTION_MOVE, 80, 30}, {MotionEvent.ACTION_UP, 80, 30}};
        // Each step goes straight to the button's dragListener, bypassing dispatchTouchEvent, with
        // x and y taken from the step.
        for (int[] step : steps) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, step[0], step[1], step[2], 0);
            button.dragListener.onTouch(button, event);
            event.recycle();
        }

        RelativeLayout.LayoutParams buttonPlace = (RelativeLayout.LayoutParams) button.getLayoutParams();
        RelativeLayout.LayoutParams stickPlace = (RelativeLayout.LayoutParams) stick.getLayoutParams();
        // From the grab at (20, 20) to the release at (80, 30) the drag moves by (60, 10). The
        // button goes from (10, 10) to (70, 20), and its linked stick moves by the same amount,
        // from (100, 10) to (160, 20).
        assertEquals(Arrays.asList(70, 20, 160, 20), Arrays.asList(buttonPlace.leftMargin, buttonPlace.topMargin,
                stickPlace.leftMargin, stickPlace.topMargin));
        // The stored left is pixels divided by density and truncated; for example 70 px at density
        // 1.5 stores 46.
        float density = activity.getResources().getDisplayMetrics().density;
        VirtualGroupEntity edited = VirtualEntityManager.getInstance().getCurrentEditEntity();
        assertEquals((int) (70 / density), edited.keys.get(0).keyLayout.left);
        assertEquals((int) (160 / density), edited.keys.get(1).keyLayout.left);
        // Cleared again so this test's drag links do not reach later tests.
        DragEntityRegistry.getInstance().clear();
    }

    /** A round-menu pick of a wheel entry is pressed and released: the wheel turns one step. */
    @Test
    public void pickedWheelEntryScrollsOneStep() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        GamepadState state = new GamepadState(root, activity);
        CombineKeyEntity wheel = new CombineKeyEntity();
        // A combine entry of viewType 111 with one command, 1, is the wheel whose single step is
        // counted below.
        wheel.viewType = 111;
        wheel.cmd = Arrays.asList(1);

        // run() is called directly, so the task executes at once on the test thread, with 0 as its
        // second argument.
        new CombineKeyTask(new CombineKeyListener(state, Arrays.asList(wheel)), 0).run();
        // A KEY line sent after the task is awaited as a marker. If lines arrive in send order,
        // the WHEEL lines are in RECEIVED before they are counted.
        state.sendKey((byte) 13, (byte) 0);
        assertNotNull(GameServerStandIn.await("KEY 13 4 0", 5000));
        // Exactly one WHEEL line means the pick turned the wheel one step, not zero or two.
        assertEquals(1, GameServerStandIn.RECEIVED.stream().filter(line -> line.startsWith("WHEEL")).count());
    }

    /** Job 4: the touch pad's touches reach the game as an absolute pointer and button. */
    @Test
    public void touchReachesTheGameMouse() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TouchInputManager touch = TouchInputManager.getInstance();
        touch.setContext(activity);
        // With screen metrics on, touch positions are scaled against the display width.
        touch.setUseScreenMetrics(true);
        int width = touch.getDisplayMetrics(activity).widthPixels;
        touch.sendTouch(width / 2, 0);
        // x is scaled to the 0 to 65535 range with integer math; for a width of 320 this gives 160
        // * 65535 / 320 = 32767, and y = 0 stays 0.
        assertNotNull(GameServerStandIn.await("MOUSE_ABS " + (width / 2 * 65535 / width) + " 0", 5000));
        assertNotNull(GameServerStandIn.await("MOUSE_DOWN 1", 5000));
        // Releasing the touch sends the button-up line that is awaited next.
        touch.release();
        assertNotNull(GameServerStandIn.await("MOUSE_UP 1", 5000));
        // The manager is a singleton, so it is reset to stop its context and metrics setting
        // carrying into other tests.
        touch.reset();
    }

    /** Job 2: a key dragged in the editor keeps its new place (dp) in the edited layout; id 0 never moves. */
    @Test
    public void movedKeyIsKeptInTheEditedLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualGroupEntity group = new VirtualGroupEntity();
        group.keys = new java.util.ArrayList<>();
        // Both keys start at left 10 and right 70, so any change in them can only come from
        // moveKey.
        for (int id : new int[]{0, 7}) {
            VirtualViewEntity key = new VirtualViewEntity();
            key.id = id;
            key.keyLayout = new VirtualLayoutEntity();
            key.keyLayout.left = 10;
            key.keyLayout.right = 70;
            group.keys.add(key);
        }
        VirtualEntityManager.getInstance().setCurrentEditEntity(group);

        float density = activity.getResources().getDisplayMetrics().density;
        // Moves key 7 to (300, 120) px. The asserts below show the left and top are stored in dp
        // and right is set to 0.
        KeyViewFactory.moveKey(300, 120, 7, activity);
        // Key id 0 is also given a move; its left staying 10 proves that it is ignored.
        KeyViewFactory.moveKey(300, 120, 0, activity);

        VirtualGroupEntity edited = VirtualEntityManager.getInstance().getCurrentEditEntity();
        assertEquals((int) (300 / density), edited.keys.get(1).keyLayout.left);
        assertEquals((int) (120 / density), edited.keys.get(1).keyLayout.top);
        assertEquals(0, edited.keys.get(1).keyLayout.right);
        assertEquals(10, edited.keys.get(0).keyLayout.left);
    }
}
