/*
 * Writes one prepared message to the dongle and then notifies a listener. It uses the same
 * transport order as the other one-shot taskers: writeData in PC mode, the HID driver when
 * available, otherwise the USB driver with a 1000 ms timeout. A null manager, message or payload
 * is logged at verbose level and still leads to the listener call. An unready dongle returns
 * before both the listener and the one-second pause.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class DisableSysMouseTasker implements Tasker {

    private KwUsbManager usbManager;
    private DataParser writeMsg;

    private final MouseListener listener;

    /**
     * Holds the last transport return value, which execute only logs.
     */
    private int result = 0;

    public DisableSysMouseTasker(KwUsbManager manager, DataParser msg, MouseListener listener) {
        this.usbManager = manager;
        this.writeMsg = msg;
        this.listener = listener;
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

                    LogUtils.i("DisableSysMouseTasker :" + result);
                } else LogUtils.v("DisableSysMouseTasker mUsbWriteMsg.getMsgByte()==null");
            } else LogUtils.v("DisableSysMouseTasker mUsbWriteMsg==null");
        } else LogUtils.v("DisableSysMouseTasker manager==null");

        if (listener != null) {
            listener.onDisableSysMouseTasker(this);
        }

        // One-second pause on the queue thread. It runs whenever the dongle-ready check did not
        // return early, including runs that wrote nothing.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface MouseListener {
        public void onDisableSysMouseTasker(DisableSysMouseTasker task);
    }
}
