/*
 * Finds, permits and opens a supported USB dongle for the USB host path, writing the result into
 * the static UsbDeviceHandle. A broadcast receiver registered in the constructor reacts to attach,
 * detach and the permission reply. Attach and permission broadcasts call openDevice, and detach
 * marks the handle. openDevice requests permission at most once at a time and returns false until
 * the permission broadcast arrives. Once permission is held, it looks the device up again, picks
 * interrupt endpoints by direction and packet size, opens the connection and claims the interface.
 * Supported devices are matched by product and vendor id against a fixed list.
 */
package com.kw.dongle.usbhost;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.kw.keyboard.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class UsbDeviceMonitor {

    private UsbManager usbManager = null;
    /**
     * Static and replaced by each constructor run, so closeDevice can release it without an
     * instance.
     */
    public static UsbDeviceHandle usbHandle = null;
    private BroadcastReceiver usbReceiver;
    private PendingIntent permissionIntent;
    /**
     * Product/vendor id pairs tested by isSupportedDevice and findAnyDevice.
     */
    private List<UsbDeviceInfo> supportedDevices = new ArrayList<UsbDeviceInfo>() {
        {
            add(new UsbDeviceInfo(4096, 1536));
            add(new UsbDeviceInfo(4096, 1552));
            add(new UsbDeviceInfo(4147, 1555));
        }
    };
    private UsbHostListener stateListener = null;
    /**
     * Set when a permission request is sent and cleared after the permission broadcast is handled,
     * so repeated attach events raise only one request at a time.
     */
    private boolean permissionRequesting = false;
    /**
     * When true, attach and permission broadcasts skip openDevice; KwUsbManager.connect sets it
     * from the hidraw open result.
     */
    private boolean hidrawUnsupported = false;

    private static UsbDeviceMonitor instance = null;

    public final void setHidrawUnsupported(boolean unsupported) {
        this.hidrawUnsupported = unsupported;
    }

    public final boolean openDevice(UsbDevice device) {
        if (device != null) {
            // Built from the device's own ids; it supplies the packet sizes for endpoint matching
            // and is stored in the handle for detach matching.
            UsbDeviceInfo devInfo = new UsbDeviceInfo(device.getProductId(), device.getVendorId(), (byte)0);
            if (!this.hasPermission(device)) {
                if(this.stateListener != null) {
                    this.stateListener.onPermissionRequest();
                }
                // Permission is checked again under the UsbManager lock, so two callers cannot
                // both send a request.
                synchronized(usbManager) {
                    if (!hasPermission(device)) {
                        if(!permissionRequesting) {
                            LogUtils.i("============START request================");
                            usbManager.requestPermission(device, permissionIntent);
                            permissionRequesting = true;
                            LogUtils.i("============STOP request================");
                            LogUtils.v("openDevice no  Permission");
                        }
                      // Opening resumes only when the permission broadcast calls openDevice again.
                      return false;
                    }
                }
            } else if(this.stateListener != null) {
                this.stateListener.onPermissionResult(true);
            }
            // The device is looked up again in the current device list; if it has been unplugged
            // since, this is null and the method returns false.
            UsbDevice targetDevice = findDevice(devInfo);
            if (targetDevice != null) {
                LogUtils.i("openDevice Device PID:" + targetDevice.getProductId() + " Device VID:" + targetDevice.getVendorId() + "Device TYPE:" + targetDevice.getDeviceClass());
                int i;
                LogUtils.v("getInterfaceCount size:" + targetDevice.getInterfaceCount());
                usbHandle.setDeviceInfo(devInfo);
                for (i = 0; i < targetDevice.getInterfaceCount(); i++) {
                    UsbInterface usbInterface = targetDevice.getInterface(i);
                    for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                        UsbEndpoint usbEndpoint = usbInterface.getEndpoint(j);
                        // check outUsbEndpoint and inUsbEndpoint to (PacketTxLen and PacketRxLen)
                        if (usbEndpoint.getDirection() == 0 && usbEndpoint.getMaxPacketSize() == devInfo.getOutPacketSize() && usbEndpoint.getType() == 3) {
                            LogUtils.v("outUsbEndpoint Find ");
                            usbHandle.setReadEndpoint(usbEndpoint);
                        }
                        if (usbEndpoint.getDirection() == 128 && usbEndpoint.getMaxPacketSize() == devInfo.getInPacketSize() && usbEndpoint.getType() == 3) {
                            LogUtils.v("inUsbEndpoint Find ");
                            usbHandle.setWriteEndpoint(usbEndpoint);
                            usbHandle.setInterface(usbInterface);
                        }
                    }
                }
                UsbDeviceConnection usbConn = this.usbManager.openDevice(targetDevice);
                if (usbConn != null) {
                    usbHandle.setConnection(usbConn);
                    usbHandle.setDevice(targetDevice);
                    usbHandle.setMode(1);
                    // Fails when no IN endpoint matched, because the interface is only set
                    // together with that endpoint.
                    if (usbHandle.claimInterface()) {
                        LogUtils.v("openUsbDevice Success!");
                        return true;
                    }
                    return false;
                }
                LogUtils.v("openDevice UsbDeviceConnection == null");
                return false;
            }
            LogUtils.v("openDevice failed , UsbDevice has not be Inserted ");
            return false;
        }
        return false;
    }

    /**
     * Only the first caller's context is used, both for UsbManager and for registering the
     * receiver.
     */
    public static synchronized UsbDeviceMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new UsbDeviceMonitor(context);
        }
        return instance;
    }

    private UsbDeviceMonitor(Context context) {
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // The broadcast carries the custom permission action that the receiver below also filters
        // on.
        this.permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("hk.com.harbourlight.USB_PERMISSION"), 0);
        usbHandle = new UsbDeviceHandle();
        this.usbReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                UsbDevice usbDevice = intent.getParcelableExtra("device");
                LogUtils.v("action =" + action);
                if( usbDevice == null || action == null){
                    LogUtils.v("onReceive usbDevice == null ");
                    return;
                }
                String deviceName = usbDevice.getDeviceName();
                LogUtils.v("pid =" + usbDevice.getProductId()+" vid = "+ usbDevice.getVendorId());
                // Unsupported devices are dropped before the action is checked, so their detach
                // events are ignored as well.
                if(!UsbDeviceMonitor.this.isSupportedDevice(usbDevice)) {
                    LogUtils.v("is not acme usb device");
                    return;
                }
                if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                    LogUtils.v("USB device is Attached: " + deviceName);
                    if(!isHidrawUnsupported()) {
                        UsbDeviceMonitor.this.openDevice(usbDevice);
                    }else{
                        LogUtils.v("mayble notSupper hidraw");
                    }
                    if(stateListener != null) {
                        stateListener.onDeviceStateChanged(1);
                    }
                } else if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                    // Only a detach matching the opened device's ids counts; the handle is marked
                    // mode 2 and the listener gets state 2, but the connection is not closed here.
                    if(usbHandle == null || usbHandle.getDeviceInfo() == null){
                        LogUtils.v("# ACTION_USB_DEVICE_DETACHED usbhidinfo is null");
                        return;
                    }
                    if (usbHandle.getDeviceInfo().getProductId() == usbDevice.getProductId() && usbHandle.getDeviceInfo().getVendorId() == usbDevice.getVendorId()) {
                        LogUtils.v("USB device is Detached: " + deviceName);

                        if(stateListener != null) {
                            stateListener.onDeviceStateChanged(2);
                        }
                        usbHandle.setMode(2);
                    }
                } else if ("hk.com.harbourlight.USB_PERMISSION".equals(action)) {
                    LogUtils.v("USB device has permission " + deviceName);
                    // openDevice runs even after a denial: permission is still missing, and
                    // permissionRequesting is still true, so no new request is sent and it returns
                    // false; the flag is cleared just after.
                    if (intent.getBooleanExtra("permission", false)) {
                        if(stateListener != null) {
                            stateListener.onPermissionResult(true);
                        }
                    }else if(stateListener != null) {
                        stateListener.onPermissionResult(false);
                    }
                    if(!isHidrawUnsupported()) {
                        UsbDeviceMonitor.this.openDevice(usbDevice);
                    }else{
                        LogUtils.v("Supper hidraw");
                    }
                    clearPermissionRequesting();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        filter.addAction("hk.com.harbourlight.USB_PERMISSION");
        // Registered on the application context rather than the given context.
        context.getApplicationContext().registerReceiver(this.usbReceiver, filter);
    }

    public final void setStateListener(UsbHostListener listener) {
        this.stateListener = listener;
    }

    /**
     * Returns the first device whose product and vendor ids both match, or null.
     */
    private synchronized  UsbDevice findDevice(UsbDeviceInfo devInfo) {
        UsbDevice ret = null;
        HashMap<String, UsbDevice> list = this.usbManager.getDeviceList();
        if (list != null) {
            LogUtils.v("refresh Device size: " + list.size());
            Iterator it = list.values().iterator();
            while (it.hasNext()) {
                UsbDevice device = (UsbDevice) it.next();
                LogUtils.v("Device PID:" + device.getProductId() + " Device VID:" + device.getVendorId());
                if (device.getProductId() == devInfo.getProductId() && device.getVendorId() == devInfo.getVendorId()) {
                    ret = device;
                    break;
                }
            }
        }
        return ret;
    }

    private boolean hasPermission(UsbDevice dev) {
        return this.usbManager.hasPermission(dev);
    }

    private void clearPermissionRequesting() {
        this.permissionRequesting = false;
    }

    /**
     * Releases the claimed interface and closes the connection of the shared handle.
     */
    public static void closeDevice() {
        if (usbHandle != null) {
            usbHandle.releaseInterface();
        }
    }

    public final boolean isSupportedDevice(UsbDevice device) {
        // A null device throws inside the loop; that NullPointerException is caught and the method
        // returns false.
        synchronized (supportedDevices) {
            try {
                for (UsbDeviceInfo info : supportedDevices) {
                    if (device.getProductId() == info.getProductId() && device.getVendorId() == info.getVendorId()) {
                        return true;
                    }
                }

            }catch (NullPointerException e){
                return false;
            }
            return false;
        }
    }
    private boolean isHidrawUnsupported() {
        return hidrawUnsupported;
    }

    /**
     * Returns the first supported device in the map's iteration order, which HashMap does not
     * define, or null.
     */
    public final synchronized UsbDevice findAnyDevice() {
        UsbDevice ret = null;
        HashMap<String, UsbDevice> list = this.usbManager.getDeviceList();
        if (list != null) {
            LogUtils.v("refresh Device size: " + list.size());
            Iterator it = list.values().iterator();
            while (it.hasNext()) {
                UsbDevice device = (UsbDevice) it.next();
                LogUtils.v("Device PID:" + device.getProductId() + " Device VID:" + device.getVendorId());
                if(isSupportedDevice(device)) {
                    ret = device;
                    break;
                }

            }
        } else{
            LogUtils.v("DeviceList == null");
        }
        return ret;
    }
}
