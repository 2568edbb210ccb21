/*
 * Tests CloudVirtualDeviceManager: it fetches an app's stick layout from the server in
 * CyberConfig.CONTROL_TRANS_URL, turns the layout into a CloudVirDevBean and button views, and
 * saves edited layouts. The manager and CyberConfig are shared static state, so setUp and tearDown
 * call reSet, and tearDown also clears the URL and the progress listener. requestLayout turns the
 * asynchronous GET into a return value by waiting on a latch while idling the main looper.
 * requestCloudStickTemplate runs before createVirtualStick in each test, since the stick and later
 * saves belong to the app last requested.
 */
package com.caltetix.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.caltetix.CyberConfig;
import com.caltetix.remote.bean.CloudVirDevBean;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.remote.view.CloudBaseBtnView;
import com.caltetix.remote.view.GButton;
import com.caltetix.remote.view.GHandle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * Jobs 2 and 6: the virtual device layout comes from the layout server (backend stand-in) and
 * becomes stick views; an edited layout is saved and used again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualDeviceTest {

    /**
     * get() is called once per test instance, and setUp and tearDown reset the manager it returns.
     */
    private final CloudVirtualDeviceManager manager = CloudVirtualDeviceManager.get();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // Set before any manager call so code reading CyberConfig.cloudApplication finds the test
        // application.
        CyberConfig.cloudApplication = RuntimeEnvironment.getApplication();
        manager.reSet();
    }

    @After
    public void tearDown() {
        // Tests can run in any order, so the empty URL restores the no-server case the local-save
        // test relies on.
        CyberConfig.CONTROL_TRANS_URL = "";
        manager.registerProgressListener(null);
        manager.reSet();
    }

    /** Requests the layout of appID and waits for the GET outcome. */
    private int requestLayout(String appID) throws InterruptedException {
        // A one-element array lets the listener lambda write the outcome; it stays -1 until a GET
        // event arrives.
        final int[] result = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        manager.registerProgressListener((type, action, desc) -> {
            if (type == CloudVirtualDeviceManager.ProgressListener.TYPE_GET
                    && action != CloudVirtualDeviceManager.ProgressListener.ACTION_START) {
                result[0] = action;
                done.countDown();
            }
        });
        manager.requestCloudStickTemplate(appID);
        // The answer may be handed to the main looper.
        for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        // Fails here, not later, when no outcome arrived in time.
        assertEquals(0, done.getCount());
        return result[0];
    }

    @Test
    public void serverLayoutBecomesStickAndKeyboardViews() throws Exception {
        CyberConfig.CONTROL_TRANS_URL = "http://control.cloudtv.example";
        assertEquals(CloudVirtualDeviceManager.ProgressListener.ACTION_SUCCESS, requestLayout("1001"));
        // Request log entries read as "METHOD host/path".
        assertTrue(BackendServer.REQUESTS.contains("POST control.cloudtv.example/V1/virtualControl/user/getLayout"));

        CloudVirDevBean stick = manager.createVirtualStick();
        assertEquals(CloudVirtualDeviceManager.TYPE_CLOUD, stick.getType());
        // The view without codes is dropped; names map back to stick and keyboard codes.
        List<CloudVirDevViewBean> views = stick.getViewList();
        // Two views remain from the server's layout after the view without codes is dropped.
        assertEquals(2, views.size());
        assertArrayEquals(new int[]{CyberStickCode.BUTTON_A}, views.get(0).getCodes());
        assertEquals(100, views.get(0).getH_margin());
        assertEquals(CloudVirtualDeviceManager.BTN_TYPE_KB, views.get(1).getBtnType());
        // Four keyboard codes on a BTN_TYPE_KB view; loadStickViews below turns these into a
        // GHandle.
        assertArrayEquals(new int[]{51, 29, 47, 32}, views.get(1).getCodes());

        List<CloudBaseBtnView> buttons = manager.loadStickViews(stick, null, null);
        assertTrue(buttons.get(0) instanceof GButton);
        // Four keyboard keys make a wheel.
        assertTrue(buttons.get(1) instanceof GHandle);
    }

    @Test
    public void failedLayoutRequestFallsBackToTheBuiltInStick() throws Exception {
        // A base URL whose request fails, so the GET reports ACTION_FAILURE.
        CyberConfig.CONTROL_TRANS_URL = "http://control.cloudtv.example/missing";
        assertEquals(CloudVirtualDeviceManager.ProgressListener.ACTION_FAILURE, requestLayout("1001"));
        // Cleared first so the next assert shows createVirtualStick set it when it fell back.
        CloudVirtualDeviceManager.DEFAULT_TEMPLATE = false;
        CloudVirDevBean stick = manager.createVirtualStick();
        assertTrue(CloudVirtualDeviceManager.DEFAULT_TEMPLATE);
        // The built-in stick still carries the app id of the last request.
        assertEquals("1001", stick.getAppID());
        assertFalse(stick.getViewList().isEmpty());
    }

    @Test
    public void editedLayoutIsSavedLocallyAndUsedAgain() throws Exception {
        // Without a layout server the request stops early and the save goes to the preferences.
        manager.requestCloudStickTemplate("2002");
        CloudVirDevBean stick = manager.createVirtualStick();
        CloudVirDevViewBean moved = stick.getViewList().get(0);
        moved.setH_margin(321);
        // True once the edited layout is written; the next createVirtualStick reads it back.
        assertTrue(manager.saveVirtualStickBean(stick, 1));

        CloudVirDevBean again = manager.createVirtualStick();
        assertEquals(321, again.getViewList().get(0).getH_margin());
        assertArrayEquals(moved.getCodes(), again.getViewList().get(0).getCodes());

        // Saving needs the app the layout belongs to.
        manager.reSet();
        // After reSet the same stick is refused, and save returns false.
        assertFalse(manager.saveVirtualStickBean(stick, 1));
    }

    @Test
    public void savedTextIsSentInTheFormTheLoadDecodes() throws Exception {
        // The load URL-decodes the server's texts, so a saved text must decode back to itself.
        CyberConfig.CONTROL_TRANS_URL = "http://control.cloudtv.example";
        requestLayout("1001");
        CloudVirDevBean stick = manager.createVirtualStick();
        // '+' and '%' both change under URL decoding: a raw "C++ 100%" sent as is would decode '+'
        // to a space, and the lone '%' makes URLDecoder throw.
        stick.getViewList().get(0).setText("C++ 100%");
        // DEBUG_MODE makes the save log the JSON it sends as "StickJson=" under the CloudSDK tag;
        // finally restores the flag even if the save throws.
        CyberConfig.DEBUG_MODE = true;
        try {
            manager.saveVirtualStickBean(stick, 1);
        } finally {
            CyberConfig.DEBUG_MODE = false;
        }
        String sent = null;
        // If the JSON was logged more than once, the last entry wins.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CloudSDK")) {
            if (item.msg.startsWith("StickJson=")) {
                sent = item.msg.substring("StickJson=".length());
            }
        }
        String text = new JSONObject(sent).getJSONArray("views").getJSONObject(0).getString("text");
        assertEquals("C++ 100%", URLDecoder.decode(text, "UTF-8"));
    }

    @Test
    public void touchStraightLeftOrUpOfTheStickCentrePointsThatWay() {
        // The stick reads the direction of the touch (point 1) from its centre (point 2).
        assertEquals(180, CloudVirtualDeviceUtil.getAngle(100, 200, 200, 200), 0.001);
        assertEquals(90, CloudVirtualDeviceUtil.getAngle(200, 100, 200, 200), 0.001);
    }
}
