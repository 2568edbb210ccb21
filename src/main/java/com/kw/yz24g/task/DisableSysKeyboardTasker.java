/*
 * Sends one prepared message to the dongle and then reports back to a listener. execute picks a
 * transport in a fixed order: the manager's own writeData in PC mode, else the HID driver when it
 * is available, else the raw USB driver with a 1000 ms timeout. A missing manager, message or
 * payload is only logged, and the listener is still called. An unready dongle returns early and
 * skips both the listener and the pause.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class DisableSysKeyboardTasker implements Tasker {

    private KwUsbManager usbManager;
    private DataParser writeMsg;

    private int result = 0;
    /**
     * Stays -1 until setDeviceId is called. The tasker only stores the value, so a listener can
     * read it back through getDeviceId.
     */
    private int deviceId = -1;

    private final KeyboardListener listener;

    public DisableSysKeyboardTasker(KwUsbManager manager, DataParser msg, KeyboardListener listener) {
        this.usbManager = manager;
        this.writeMsg = msg;
        this.listener = listener;
    }

    public final void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public final int getDeviceId() {
        return deviceId;
    }

    @Override
    public final void execute() {

        if (usbManager != null) {
            if (writeMsg != null) {
                if (writeMsg.getMsgByte() != null) {
                    if (!usbManager.isDongleReady()) {
                        return;
                    }
                    if (usbManager.isPcMode()) {
                        result = usbManager.writeData(writeMsg.getMsgByte(), 0);
                    } else {
                        if (usbManager.hidDriver.isAvailable()) {
                            result = usbManager.hidDriver.write(writeMsg.getMsgByte(), true);
                        } else {
                            result = usbManager.usbDriver.write(writeMsg.getMsgByte(), 1000, true);
                        }
                    }
                    LogUtils.i("DisableSysKeyboardTasker :" + result);
                } else {
                    LogUtils.i("DisableSysKeyboardTasker mUsbWriteMsg.getMsgByte()==null");
                }
            } else {
                LogUtils.i("DisableSysKeyboardTasker mUsbWriteMsg==null");
            }
        } else {
            LogUtils.i("DisableSysKeyboardTasker manager==null");
        }

        if (listener != null) {
            listener.onDisableSysKeyboard(this);
        }

        // Pauses the queue thread for one second, which delays the next queued task by that much.
        // This is reached on every run that got past the dongle-ready check.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface KeyboardListener {
        public void onDisableSysKeyboard(DisableSysKeyboardTasker task);
    }
}
