/*
 * Asks the dongle for its version, writing the prepared message only while the dongle is not yet
 * ready. Once the dongle is ready, the run logs and sends nothing. A one-second pause follows on
 * every run. After it, the listener is called only if the manager exists and the dongle is still
 * not ready. If the dongle became ready during the pause, the run ends without a callback.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class GetDongleVersionTasker implements Tasker {

    private int result = 0;
    private KwUsbManager usbManager;
    private DataParser writeMsg;
    private final DongleVersionListener listener;

    public GetDongleVersionTasker(KwUsbManager manager, DataParser msg, DongleVersionListener listener) {
        this.usbManager = manager;
        this.writeMsg = msg;
        this.listener = listener;
    }

    @Override
    public final void execute() {

        if (usbManager != null) {
            if (writeMsg != null) {
                if (writeMsg.getMsgByte() != null) {
                    // Unlike the other dongle taskers, this branch writes only while isDongleReady
                    // is false, and it never returns early.
                    if (!usbManager.isDongleReady()) {
                        if (usbManager.isPcMode()) {
                            result = usbManager.writeData(writeMsg.getMsgByte(), 0);
                        } else {
                            if (usbManager.hidDriver.isAvailable()) {
                                result = usbManager.hidDriver.write(writeMsg.getMsgByte(), true);
                            } else {
                                result = usbManager.usbDriver.write(writeMsg.getMsgByte(), 1000, true);
                            }
                        }
                        LogUtils.v("GetDongleVersionTasker :" + result);
                    } else LogUtils.v("dongle has get");
                } else LogUtils.v("writeTask mUsbWriteMsg.getMsgByte()==null");
            } else LogUtils.v("writeTask mUsbWriteMsg==null");
        } else LogUtils.v("writeTask manager==null");

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Readiness is checked again after the pause. Not ready before and after gives one
        // callback; not ready before but ready after gives none; a null manager gives none. A null
        // listener is only logged.
        if (usbManager != null && !usbManager.isDongleReady()) {
            if (listener != null) {
                listener.onGetDongleVersionListener(this);
            } else LogUtils.v("mSensorCtrlListener is null");
        }
    }

    public interface DongleVersionListener {
        public void onGetDongleVersionListener(GetDongleVersionTasker task);
    }
}
