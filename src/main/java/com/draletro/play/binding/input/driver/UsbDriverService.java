package com.draletro.play.binding.input.driver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.InputListener;

/**
 * Bound service of the USB game pad driver: the play view binds to it and hands it the listener
 * that receives the pads' input. Reading USB pads needs the device's driver, which is not here, so
 * the service only keeps the listener.
 */
public class UsbDriverService extends Service {
    private final UsbDriverBinder binder = new UsbDriverBinder();
    private InputListener listener;

    public class UsbDriverBinder extends Binder {
        public void setListener(InputListener listener) {
            UsbDriverService.this.listener = listener;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        listener = null;
        return super.onUnbind(intent);
    }
}
