/*
 * Drives a USB gamepad matched by vendor ID and a vendor-specific interface signature. It sends
 * LED and rumble commands as bulk transfers on the inherited connection and outEndpoint, and
 * handleRead decodes each input report into button flags and the trigger and stick fields held by
 * UsbController. init picks the LED mode from the controller number.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GamepadDevice extends UsbController {

    // Supported USB vendor IDs
    private static final int[] VENDOR_IDS = {
            0x79,
            0x44f,
            0x45e,
            0x46d,
            0x56e,
            0x6a3,
            0x738,
            0x7ff,
            0xe6f,
            0xf0d,
            0x1038,
            0x11c9,
            0x12ab,
            0x1430,
            0x146b,
            0x1532,
            0x15e4,
            0x162e,
            0x1689,
            0x1bad,
            0x24c6,
    };

    public GamepadDevice(UsbDevice device, UsbDeviceConnection connection, int iface, InputListener listener) {
        super(device, connection, iface, listener);
    }

    /**
     * Matches only when the vendor ID is listed and interface 0 has vendor-specific class,
     * subclass 0x5D and protocol 0x01; the interface count test runs first, so getInterface(0) is
     * never reached on a device with no interfaces.
     */
    public static boolean isSupported(UsbDevice device) {
        boolean isAllow = false;
        for (int i : VENDOR_IDS) {
            if (device.getVendorId() == i
                    && device.getInterfaceCount() >= 1
                    && device.getInterface(0).getInterfaceClass() == UsbConstants.USB_CLASS_VENDOR_SPEC
                    && device.getInterface(0).getInterfaceSubclass() == 0x5D
                    && device.getInterface(0).getInterfaceProtocol() == 0x01) {
                isAllow = true;

                break;
            }
        }
        return isAllow;
    }

    /**
     * init returns true whatever setLed reports. Controller number 5 gives mode 2 + 5 % 4 = 3, and
     * numbers 0 to 3 give modes 2 to 5.
     */
    @Override
    public boolean init() {
        // LED pattern based on the controller number
        setLed((byte) (2 + (getControllerNumber() % 4)));
        return true;
    }

    /**
     * Sends a three-byte command whose last byte is the mode, with a 3000 ms timeout; returns
     * false when fewer than three bytes went out, including a negative error result.
     */
    private boolean setLed(byte led_mode) {
        byte[] led_payload = new byte[3];
        led_payload[0] = 0x01;
        led_payload[1] = 0x03;
        led_payload[2] = led_mode;

        int transferred = connection.bulkTransfer(
                outEndpoint,
                led_payload, led_payload.length,
                3000
        );
        if (transferred != led_payload.length) {
            LimeLog.warn("LED set transfer failed: " + transferred);
            return false;
        }

        return true;
    }

    /**
     * Widens a byte to the range 0 to 255: -1 becomes 255, while 0 to 127 pass through unchanged.
     */
    private int unsigned(byte num) {
        if (num < 0) {
            return num + 256;
        }
        return num;
    }

    @Override
    public void rumble(short leftMagnitude, short rightMagnitude) {
        byte[] rumble_payload = new byte[8];

        rumble_payload[0] = 0x00;
        rumble_payload[1] = 0x08;
        rumble_payload[2] = 0x00;
        // Only the high byte of each short magnitude is sent. For example, 0x1234 sends 0x12.
        rumble_payload[3] = (byte) (leftMagnitude >> 8);
        rumble_payload[4] = (byte) (rightMagnitude >> 8);
        rumble_payload[5] = 0x00;
        rumble_payload[6] = (byte) 0x00;
        rumble_payload[7] = 0x00;

        // Send the rumble message
        int transferred = connection.bulkTransfer(
                outEndpoint,
                rumble_payload, rumble_payload.length,
                100
        );
        if (transferred != rumble_payload.length) {
            LimeLog.warn("Rumble transfer failed: " + transferred);
        }
    }

    @Override
    public boolean handleRead(ByteBuffer buffer) {
        // A report needs 14 bytes: 2 skipped, a dpad byte, a button byte, two trigger bytes and
        // four 2-byte stick values. A shorter read returns false before any state changes.
        if (buffer.limit() < 14) {
            LimeLog.fatal("Read too small: " + buffer.limit());
            return false;
        }

        // Skip first 2 bytes
        ((Buffer) buffer).position(buffer.position() + 2);

        // Parse state
        byte dpadButtons = buffer.get();

        // The whole first state byte goes to handleButtonByte first, then each of its bits maps to
        // the same flag value; for example, bit 0x10 sets flag 0x0010.
        handleButtonByte(dpadButtons);
        setButtonFlag(0x0004, dpadButtons & 0x4);
        setButtonFlag(0x0008, dpadButtons & 0x8);
        setButtonFlag(0x0001, dpadButtons & 0x1);
        setButtonFlag(0x0002, dpadButtons & 0x2);
        setButtonFlag(0x0010, dpadButtons & 0x10);
        setButtonFlag(0x0020, dpadButtons & 0x20);
        setButtonFlag(0x0040, dpadButtons & 0x40);
        setButtonFlag(0x0080, dpadButtons & 0x80);

        byte buttons = buffer.get();

        // In the second byte, bits 0x10 to 0x80 map to 0x1000, 0x2000, 0x4000 and -32768, and bits
        // 0x01 to 0x04 map to 0x0100 to 0x0400; bit 0x08 sets no flag.
        setButtonFlag(0x1000, buttons & 0x10);
        setButtonFlag(0x2000, buttons & 0x20);
        setButtonFlag(0x4000, buttons & 0x40);
        setButtonFlag(-32768, buttons & 0x80);
        setButtonFlag(0x0100, buttons & 0x01);
        setButtonFlag(0x0200, buttons & 0x02);
        setButtonFlag(0x0400, buttons & 0x04);

        // Triggers scale 0 to 255 onto 0.0 to 1.0, so a raw byte of -128 reads as 128 and gives
        // about 0.502.
        leftTrigger = (float) unsigned(buffer.get()) / 255.0F;
        rightTrigger = (float) unsigned(buffer.get()) / 255.0F;

        // Stick axes divide a signed short by 32767, so 32767 maps to 1.0 and -32768 to slightly
        // below -1.0.
        leftStickX = (float) buffer.getShort() / 32767.0F;
        // The Y axes use bitwise NOT, which equals -v - 1: a raw 100 becomes -101, about -0.0031,
        // which flips the axis direction.
        leftStickY = (float)~buffer.getShort() / 32767.0F;

        rightStickX = (float) buffer.getShort() / 32767.0F;
        rightStickY = (float)~buffer.getShort() / 32767.0F;

        return true;
    }

}
