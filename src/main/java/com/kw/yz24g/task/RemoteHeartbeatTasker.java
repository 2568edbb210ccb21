/*
 * Sends a heartbeat message through the dongle, then reports the run to a listener and pauses for
 * one second. setWriteMsg has to supply the message after construction. Without it, the run logs
 * at verbose level and still reaches the listener. The transport follows the shared order of
 * PC-mode writeData, the HID driver, then the USB driver with a 1000 ms timeout. All of this sits
 * behind an early return when the dongle is not ready.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class RemoteHeartbeatTasker implements Tasker {

    private KwUsbManager usbManager;
    private DataParser writeMsg = null;
    private int result = 0;
    /**
     * Taken from the constructor's thrdId and only printed in the log, next to the transport
     * result.
     */
    private int deviceId = -1;
    private final RemoteHeartbeatListener listener;

    public RemoteHeartbeatTasker(KwUsbManager manager, RemoteHeartbeatListener listener, int thrdId) {
        this.deviceId = thrdId;
        this.usbManager = manager;
        this.listener = listener;
    }

    public void setWriteMsg(DataParser msg) {
        writeMsg = msg;
    }

    @Override
    public void execute() {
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

                    LogUtils.i("RemoteHeartbeatTasker :" + result + ",deviceId:" + deviceId);
                } else {
                    LogUtils.v("RemoteHeartbeatTasker mUsbWriteMsg.getMsgByte()==null");
                }
            } else {
                LogUtils.v("RemoteHeartbeatTasker mUsbWriteMsg==null");
            }
        } else {
            LogUtils.v("RemoteHeartbeatTasker manager==null");
        }

        // Called even when the manager, message or payload was missing, so the listener sees every
        // run that got past the ready check.
        if (listener != null) {
            listener.onRemoteHeartbeatTasker(this);
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface RemoteHeartbeatListener {
        public void onRemoteHeartbeatTasker(RemoteHeartbeatTasker task);
    }
}
