/*
 * Feeds hand-built 3.0, 1.1 and 2.2 report objects straight into their parsers and checks which
 * callbacks come out, in what order and with what arguments. Each parser is given a callback made
 * by recorder, which turns every interface call into one line of text in the shared calls list.
 * Each test then compares that list, whole or filtered by a method-name prefix, with the expected
 * lines. JUnit makes a new instance for each test, so each test starts with an empty list.
 */
package com.kw.yz24g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.yz24g.remote11.Device11Info;
import com.kw.yz24g.remote11.Remote11Callback;
import com.kw.yz24g.remote11.Remote11Dispatcher;
import com.kw.yz24g.remote22.Device22Info;
import com.kw.yz24g.remote22.Device22ParseData;
import com.kw.yz24g.remote22.Remote22Callback;
import com.kw.yz24g.remote30.Device30Info;
import com.kw.yz24g.remote30.Device30ParseData;
import com.kw.yz24g.remote30.Remote30Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 5: a stand-in remote's reports (what the dongle's native parse fills in) go through the
 * protocol parsers and come out as key presses, motion and key-config callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteReportTest {

    /**
     * Lines are added in call order, one per callback invocation, so an assertion on this list
     * also checks the order and the count of calls.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The proxy implements only the given interface and returns null from every call, so it
        // suits callbacks whose methods return void or an object; a method with a primitive return
        // type would make the proxy throw when it is called.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            StringBuilder b = new StringBuilder(m.getName());
            if (args != null) for (Object a : args) {
                // Each argument is shortened so the expected lines stay readable: a KwKeyEvent
                // becomes code/status such as 129/1, a List becomes list plus its size such as
                // list22, a DHSensor becomes sensor plus its device id such as sensor1, and
                // anything else is appended as String concatenation prints it.
                b.append(' ').append(a instanceof KwKeyEvent ? ((KwKeyEvent) a).getKeyCode() + "/" + ((KwKeyEvent) a).getKeyCodeStatus()
                        : a instanceof List ? "list" + ((List<?>) a).size()
                        : a instanceof DHSensor ? "sensor" + ((DHSensor) a).getDeviceId() : a);
            }
            calls.add(b.toString());
            return null;
        });
    }

    /** A 3.0 motion report with a key bit set: press of the mapped key, then its release. */
    private static Device30Info report30(int deviceId, int keyByte) {
        // The report has an accelerometer reading, a zero gyro reading and a 23-byte message whose
        // byte 17 carries the key bits; every other byte stays zero.
        Device30Info info = new Device30Info();
        info.type = 0x01;
        info.deviceId = deviceId;
        info.sensorCoordinate_acc = new float[]{1f, 0f, 0f};
        info.sensorCoordinate_gyro = new float[]{0f, 0f, 0f};
        info.msg_byte = new byte[23];
        // The cast keeps the low 8 bits: 0x02 sets only bit 1, and 0x00 clears every key bit,
        // which the parser reports as a release.
        info.msg_byte[17] = (byte) keyByte;
        return info;
    }

    @Test
    public void remote30ReportBecomesKeyPressAndRelease() {
        Device30ParseData parser = new Device30ParseData(recorder(Remote30Callback.class));
        // The second report is identical to the first, so the parser must keep each device's key
        // state between calls. Only the change from 0x02 to 0x00 in the third report yields 129/0,
        // while every report still gives its own sensor callback ahead of any key event.
        parser.dispatchInfo(report30(1, 0x02), false);
        parser.dispatchInfo(report30(1, 0x02), false);
        parser.dispatchInfo(report30(1, 0x00), false);
        // bit 1 on side 1 maps to key 129; a repeated report adds no second press
        assertEquals(List.of("onKwSensorChanged30 sensor1", "onKwKeyEvent30 129/1", "onKwSensorChanged30 sensor1",
                "onKwSensorChanged30 sensor1", "onKwKeyEvent30 129/0"), filter("onKw"));
    }

    @Test
    public void remote30SidesUseTheirOwnTablesAndUnknownPortsNoKey() {
        Device30ParseData parser = new Device30ParseData(recorder(Remote30Callback.class));
        // Same key bit on two other device ids: id 2 gives key 101, and id 3 gives no key event at
        // all.
        parser.dispatchInfo(report30(2, 0x02), false);
        parser.dispatchInfo(report30(3, 0x02), false);
        assertEquals(List.of("onKwKeyEvent30 101/1"), filter("onKwKeyEvent"));
    }

    @Test
    public void remote30ReportWithoutAccelerometerStillGivesItsKey() {
        Device30ParseData parser = new Device30ParseData(recorder(Remote30Callback.class));
        Device30Info info = report30(1, 0x02);
        // Only key events are checked here, so the test holds whether or not a sensor callback
        // fires for a report with no accelerometer reading.
        info.sensorCoordinate_acc = null;
        parser.dispatchInfo(info, false);
        assertEquals(List.of("onKwKeyEvent30 129/1"), filter("onKwKeyEvent"));
    }

    /** The 1.1 and 2.2 left-mouse focus replies: pressed time and threshold, release time and threshold. */
    @Test
    public void leftFocusRepliesCarryTheReleaseThreshold() {
        // Type 9 for the 1.1 dispatcher and type 0x0A for the 2.2 parser both select the
        // left-focus reply. Each pair of times and thresholds is given distinct values, so the
        // expected lines also check the order of the arguments.
        Device11Info info11 = new Device11Info();
        info11.type = 9;
        info11.pressed_time = 100;
        info11.pressed_threshold = 10;
        info11.release_time = 200;
        info11.release_threshold = 20;
        new Remote11Dispatcher(recorder(Remote11Callback.class)).dispatch(info11, false, false, 0);
        Device22Info info22 = new Device22Info();
        info22.type = 0x0A;
        info22.deviceId = 0;
        info22.pressed_time = 100;
        info22.pressed_threshold = 10;
        info22.release_time = 200;
        info22.release_threshold = 20;
        new Device22ParseData(recorder(Remote22Callback.class)).dispatchInfo(info22, false);
        assertEquals(List.of("onGetLeftMouceFocusCtrl11 100 10 200 20 1", "onGetLeftMouceFocusCtrl 100 10 200 20 1"),
                filter("onGetLeftMouceFocusCtrl"));
    }

    @Test
    public void remote22HidConfigArrivesWhole22KeysAtLastFrame() {
        Device22ParseData parser = new Device22ParseData(recorder(Remote22Callback.class));
        // Each of the two rounds sends frames 0 through 5 with a 14-int configs array. Frames 0 to
        // 4 must give no callback, or the filter would find more than two lines; the second round
        // shows the collected keys are not carried over from the first.
        for (int round = 0; round < 2; round++) {
            for (int frame = 0; frame <= 5; frame++) {
                Device22Info info = new Device22Info();
                info.type = 0x03;
                info.deviceId = 1;
                info.frame_num = frame;
                info.configs = new int[14];
                parser.dispatchInfo(info, false);
            }
        }
        // one callback per round, each with the 22 keys (4 x 5 + 2), the list restarted each round
        assertEquals(List.of("onHidConfig list22 1", "onHidConfig list22 1"), filter("onHidConfig"));
    }

    @Test
    public void remote22ReportsIdsAsTheirOwnNumbering() {
        Device22ParseData parser = new Device22ParseData(recorder(Remote22Callback.class));
        // The one info object is reused with only its type changed, so each dispatchInfo call must
        // read the fields anew rather than keep anything from the object.
        Device22Info info = new Device22Info();
        info.deviceId = 0;
        info.type = 0x07;
        parser.dispatchInfo(info, false);
        info.type = 0x0E;
        parser.dispatchInfo(info, false);
        info.type = 0x08; // version reply without bytes: nothing
        parser.dispatchInfo(info, false);
        // Comparing the whole calls list, not a filtered one, proves that the 0x08 reply with no
        // bytes gives no callback of any kind.
        assertEquals(List.of("onSensorClose 1", "onLowPower 0"), calls);
        assertTrue(filter("onRemoteVersion").isEmpty());
    }

    /**
     * The prefix match keeps the recorded order; for example, onKw picks up both
     * onKwSensorChanged30 and onKwKeyEvent30 lines.
     */
    private List<String> filter(String prefix) {
        List<String> out = new ArrayList<>();
        for (String c : calls) if (c.startsWith(prefix)) out.add(c);
        return out;
    }
}
