package unnamed;

import android.hardware.usb.UsbDevice;

/**
 * A USB game controller handed to InputListener when it is attached or detached: its device id, the
 * USB device, and the last rumble the server asked of it.
 */
public class UsbController implements RumbleDriver {
    public UsbDevice usbDevice;
    private final int id;
    public short lowFreqMotor;
    public short highFreqMotor;

    public UsbController(int id, UsbDevice usbDevice) {
        this.id = id;
        this.usbDevice = usbDevice;
    }

    public int id() {
        return id;
    }

    @Override
    public void rumble(short lowFreqMotor, short highFreqMotor) {
        this.lowFreqMotor = lowFreqMotor;
        this.highFreqMotor = highFreqMotor;
    }
}
