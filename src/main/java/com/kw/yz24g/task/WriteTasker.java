/*
 * Writes one message to the dongle, retrying while the transport reports a non-positive result.
 * Unlike the other taskers, it skips the dongle-ready check, notifies no listener and does not
 * pause, so the queue moves on as soon as the writes finish. The first attempt passes false as the
 * last argument to the HID or USB write, and every retry passes true. PC mode uses writeData with
 * the same arguments for both.
 */
package com.kw.yz24g.task;

import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class WriteTasker implements Tasker {

    /**
     * The loop test is retries++ < 3, so retries of 0, 1 and 2 pass and 3 fails. That allows at
     * most three retries after the first write: four attempts in all.
     */
    private static final int MAX_WRITE_RETRIES = 3;

    private int result = 0;
    private KwUsbManager usbManager;
    private DataParser writeMsg;

    public WriteTasker(KwUsbManager manager, DataParser msg) {
        this.usbManager = manager;
        this.writeMsg = msg;
    }

    @Override
    public final void execute() {

        if (usbManager != null) {
            if (writeMsg != null) {
                if (writeMsg.getMsgByte() != null) {
                    if (usbManager.isPcMode()) {
                        result = usbManager.writeData(writeMsg.getMsgByte(), 0);
                    } else {
                        if (usbManager.hidDriver.isAvailable()) {
                            result = usbManager.hidDriver.write(writeMsg.getMsgByte(), false);
                        } else {
                            result = usbManager.usbDriver.write(writeMsg.getMsgByte(), 1000, false);
                        }
                    }
                    LogUtils.i("WriteTasker :" + result);

                    // A positive first result ends the task with no retry. Zero or a negative
                    // value falls through to the loop.
                    if (result > 0) return;
                    // Retry a bounded number of times until the write succeeds
                    int retries = 0;
                    while (result <= 0 && retries++ < MAX_WRITE_RETRIES) {
                        // Attempts run back to back with no delay, up to MAX_WRITE_RETRIES times, and
                        // they hold the queue thread until one returns a positive result or they run out.
                        if (usbManager.isPcMode()) {
                            result = usbManager.writeData(writeMsg.getMsgByte(), 0);
                        } else {
                            if (usbManager.hidDriver.isAvailable()) {
                                result = usbManager.hidDriver.write(writeMsg.getMsgByte(), true);
                            } else {
                                result = usbManager.usbDriver.write(writeMsg.getMsgByte(), 1000, true);
                            }
                        }
                        LogUtils.i("writeResult====:" + result);
                    }

                } else LogUtils.v("writeTask mUsbWriteMsg.getMsgByte()==null");
            } else LogUtils.v("writeTask mUsbWriteMsg==null");
        } else LogUtils.v("writeTask manager==null");
    }
}
