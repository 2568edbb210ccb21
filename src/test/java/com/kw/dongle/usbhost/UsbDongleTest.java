/*
 * Runs UsbHostDongle and Remote30Client over Robolectric's UsbManager, with three shadows in
 * place. StandInDongle answers IN bulk transfers from a static report queue.
 * StandInRemote30Library replaces library loading and parsing, and StandInRemote30Device turns
 * callback registration into a no-op. recorder() builds dynamic proxies of the callback interfaces
 * that log selected calls into one list, so the test can check the order of errors, the open and
 * key events together. The test fails to open with only a non-matching device attached, adds the
 * matching one, opens it, then reads two queued reports and an empty queue.
 */
package com.kw.dongle.usbhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.yz24g.remote30.Device30Info;
import com.kw.yz24g.remote30.Remote30Callback;
import com.kw.yz24g.remote30.Remote30Client;
import com.kw.yz24g.remote30.Remote30Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 5: a stand-in 2.4G dongle on Android's USB host API. The dongle is found among the attached
 * devices, opened and claimed; the raw reports read from its IN endpoint go to the 3.0 remote
 * client, whose parser turns them into key presses and releases.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {UsbDongleTest.StandInDongle.class, UsbDongleTest.StandInRemote30Library.class,
        UsbDongleTest.StandInRemote30Device.class})
public class UsbDongleTest {

    /** The dongle's side of the USB link: IN transfers hand out its queued reports. */
    @Implements(UsbDeviceConnection.class)
    public static class StandInDongle {
        /**
         * Static and shared by every connection, so close() empties it after each test.
         */
        static final ArrayDeque<byte[]> REPORTS = new ArrayDeque<>();

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            // Always reports the interface as claimed, so opening never fails at this step.
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // 128 is the IN direction bit (0x80); a transfer in any other direction is treated as
            // fully written.
            if (endpoint.getDirection() != 128) return length;
            byte[] report = REPORTS.poll();
            // An empty queue gives -1, which is how readData reports that the dongle has sent
            // nothing more.
            if (report == null) return -1;
            // Copies at most length bytes but returns the whole report length, so a 32-byte report
            // reads back as 32.
            System.arraycopy(report, 0, buffer, 0, Math.min(length, report.length));
            return report.length;
        }
    }

    /** The 3.0 remote's native parse library: type, device id, then the 23 report bytes. */
    @Implements(Remote30Client.class)
    public static class StandInRemote30Library {
        @Implementation
        protected boolean loadDeviceLibrary(String libpath) {
            return true;
        }

        @Implementation
        protected static boolean parseDeviceData(Device30Info info, byte[] buffer) {
            // Byte 0 is the report type and byte 1 the device id; both sensor arrays are zeroed.
            info.type = buffer[0];
            info.deviceId = buffer[1];
            info.sensorCoordinate_acc = new float[3];
            info.sensorCoordinate_gyro = new float[3];
            // The end index 25 is exclusive, giving the 23 bytes from index 2 to 24; report byte
            // 19 becomes msg_byte[17].
            info.msg_byte = Arrays.copyOfRange(buffer, 2, 25);
            return true;
        }
    }

    /** The same library's callback registration: nothing to register without it. */
    @Implements(Remote30Device.class)
    public static class StandInRemote30Device {
        @Implementation
        protected static void init(Remote30Callback callback) {
        }
    }

    private final List<String> calls = new ArrayList<>();
    private UsbHostDongle dongle;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The proxy returns null from every method, which suits callbacks that return nothing.
        // Calls other than those named below go unrecorded.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getName().equals("onKwKeyEvent30")) {
                KwKeyEvent e = (KwKeyEvent) args[0];
                // A key event is logged as "key code/status", for example "key 129/1" for a press.
                calls.add("key " + e.getKeyCode() + "/" + e.getKeyCodeStatus());
            } else if (m.getName().startsWith("onUsbHost") || m.getName().equals("onError")) {
                // onUsbHost* calls are logged by name only, and onError with its first argument
                // added, for example "onError 1".
                calls.add(m.getName() + (m.getName().equals("onError") ? " " + args[0] : ""));
            }
            return null;
        });
    }

    private static UsbDevice dongle(int vendorId, int productId) {
        UsbInterface hid = new UsbInterface(0, 0, "hid", 3, 0, 0);
        // 0x81 is IN endpoint 1 and 0x01 is OUT endpoint 1; both are type 3 (interrupt) with
        // 64-byte packets and an interval of 1.
        hid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        UsbConfiguration config = new UsbConfiguration(1, "dongle", 0x80, 50);
        config.setInterfaces(new Parcelable[]{hid});
        // Only the vendor and product ids vary between calls; they decide whether UsbHostDongle
        // takes the device as a dongle.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "kw", "2.4G", "1.0",
                new UsbConfiguration[]{config}, "0001", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
    }

    // Builds a 32-byte report of type 0x01 from device 1. The key byte goes at index 19, which the
    // parser puts at msg_byte[17].
    private static byte[] report(int keyByte) {
        byte[] r = new byte[32];
        r[0] = 0x01;
        r[1] = 1;
        r[2 + 17] = (byte) keyByte;
        return r;
    }

    @After
    public void close() {
        // The dongle is closed after each test, and the report queue is emptied so nothing carries
        // over.
        if (dongle != null) dongle.closeUsbHost();
        StandInDongle.REPORTS.clear();
    }

    @Test
    public void dongleReportsBecomeKeyPresses() {
        UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        // Ids 0x1234/0x5678 are not accepted, so the first open fails and logs "onError 1".
        shadowOf(usb).addOrUpdateUsbDevice(dongle(0x1234, 0x5678), true); // not a dongle
        dongle = UsbHostDongle.getInstance(RuntimeEnvironment.getApplication(), recorder(KwManagerCallBack.class), null);
        Remote30Client remote = new Remote30Client(recorder(Remote30Callback.class), null);
        dongle.setDevicesCallback(remote.getKwDevicesCallback());
        // No dongle plugged in: nothing opens, the manager hears error 1 (dongle offline).
        assertFalse(dongle.openUsbHost());

        // Ids 1536/4096 (0x600/0x1000) are accepted, and the open logs onUsbHostOpenSuccess.
        shadowOf(usb).addOrUpdateUsbDevice(dongle(1536, 4096), true);
        assertTrue(dongle.openUsbHost());

        // Key byte 0x02 comes out as key 129 with status 1 (pressed), and the 0x00 report that
        // follows as key 129 with status 0 (released).
        StandInDongle.REPORTS.add(report(0x02));
        StandInDongle.REPORTS.add(report(0x00));
        byte[] buffer = new byte[32];
        assertEquals(32, dongle.readData(buffer));
        assertEquals(32, dongle.readData(buffer));
        // Nothing more from the dongle: no report, no key.
        assertEquals(-1, dongle.readData(buffer));
        // The order shows that the failed open, the successful open, the press and the release
        // were reported one after another into the same list.
        assertEquals(List.of("onError 1", "onUsbHostOpenSuccess", "key 129/1", "key 129/0"), calls);
    }
}
