/*
 * Writes one prepared message to the dongle and hands this tasker to a listener after each run
 * that passes the ready check. The write goes through writeData in PC mode, else the HID driver
 * when available, else the USB driver with a 1000 ms timeout. A missing manager, message or
 * payload is logged at verbose level and the run still continues to the listener and the
 * one-second pause.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class SensorCtrlTasker implements Tasker {

    private KwUsbManager usbManager;
    private DataParser writeMsg;
    private int result = 0;

    private int retryCount = 0;
    private long lastTime = 0;

    private final SensorCtrlListener listener;

    public SensorCtrlTasker(KwUsbManager manager, DataParser msg, SensorCtrlListener listener) {
        this.usbManager = manager;
        this.writeMsg = msg;
        this.listener = listener;
    }

    @Override
    public final void execute() {

        if (usbManager != null) {
            if (writeMsg != null) {
                if (writeMsg.getMsgByte() != null) {
                    // An unready dongle returns here, which skips both the listener call and the
                    // pause below.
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
                    // result holds the transport's return value, which is only logged and never
                    // checked.
                    LogUtils.i("SensorCtrlTasker :" + result);
                } else LogUtils.v("SensorCtrlTasker mUsbWriteMsg.getMsgByte()==null");
            } else LogUtils.v("SensorCtrlTasker mUsbWriteMsg==null");
        } else LogUtils.v("SensorCtrlTasker manager==null");

        // A missing listener is logged rather than silently ignored. The one-second pause runs
        // either way.
        if (listener != null) {
            listener.onSensorCtrlListener(this);
        } else LogUtils.v("mSensorCtrlListener is null");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface SensorCtrlListener {
        public void onSensorCtrlListener(SensorCtrlTasker task);
    }
}
