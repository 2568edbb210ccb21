/*
 * Tells a listener that the system keyboard status can be disabled once the dongle is ready,
 * without writing any bytes itself. execute runs on a queue thread. It returns at once when the
 * manager is null or the dongle is not ready. Otherwise it calls the listener and then holds that
 * thread for one second before the next queued task can run.
 */
package com.kw.yz24g.task;

import com.kw.yz24g.remote30.Remote30Device;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

public final class DisableSysKeyboardStatusTasker implements Tasker {

    private Remote30Device remoteDevice;
    private final String tag = "DisableSysKeyboardStatusTasker ";

    private final DisableStatusListener listener;
    private KwUsbManager usbManager;

    public DisableSysKeyboardStatusTasker(Remote30Device remoteDevice, KwUsbManager manager, DisableStatusListener listener) {
        this.remoteDevice = remoteDevice;
        usbManager = manager;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        if (usbManager != null) {
            if (!usbManager.isDongleReady()) {
                LogUtils.i(tag + "DisableSysKeyboardStatusTasker manager isReadVersion=" + usbManager.isDongleReady());
                return;
            }
            if (listener != null) {
                listener.onDisableSysKeyboardStatus();
            }
        } else {
            LogUtils.i(tag + "DisableSysKeyboardStatusTasker manager==null");
            return;
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface DisableStatusListener {
        public void onDisableSysKeyboardStatus();
    }
}
