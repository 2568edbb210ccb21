/*
 * Finds a USB device whose vendor id equals VENDOR_AYX, opens it and claims its second interface.
 * Callers can then send a fixed-format vibration frame to that interface's first OUT endpoint.
 * attach stores the Activity, gets the UsbManager, registers the broadcast receiver and tries an
 * immediate bind. The receiver binds again when a matching device is attached or permission is
 * granted, and closes the connection when the device is detached. mAyxUsbConnection and usbEpOut
 * are the state that binding hands to vibrator.
 */
package com.cloud.cyber.usb;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.cloud.cyber.utils.CyberLogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * UsbManager控制器
 */
public class CyberUsbManager {
    /**
     * Vendor id checked against each device's getVendorId in both bindAyxDevice and the receiver.
     */
    private final int VENDOR_AYX = 0x20BC;
    /**
     * Used for the permission PendingIntent and in the receiver's filter; the two must match for
     * the grant result to reach onReceive.
     */
    private final String ACTION_USB_PERMISSION = "com.talrolor.USB_PERMISSION";

    private UsbManager mUsbManager;

    /**
     * Stops attach from registering the receiver twice; cleared by detach.
     */
    private boolean isAttach;

    private Activity mAty;
    private UsbEndpoint usbEpOut;
    /**
     * Null when no device is bound; vibrator sends nothing while it is null.
     */
    private UsbDeviceConnection mAyxUsbConnection;

    /**
     * Takes the first matching device in the map's iteration order, so with several matching
     * devices, which one is bound is not fixed. Without permission it only requests it and
     * returns; the bind finishes on a later call, when the permission broadcast arrives.
     */
    private void bindAyxDevice() {
        CyberLogUtil.i("CyberSDK", " bindAyxDevice()");
        HashMap<String, UsbDevice> deviceMap = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIt = deviceMap.values().iterator();
        UsbDevice mUsbDevice = null;
        while (deviceIt.hasNext()) {
            UsbDevice device = deviceIt.next();
            if (device.getVendorId() == VENDOR_AYX) {
                CyberLogUtil.i("CyberSDK", "find   AYX  Vendor");
                mUsbDevice = device;
                break;
            }
        }
        if (mUsbDevice != null) {
            // Interface index 1 is used below, so a device with 0 or 1 interfaces returns here
            // instead of failing in getInterface(1).
            if (mUsbDevice.getInterfaceCount() < 2) {
                CyberLogUtil.e("CyberSDK", "AYX interfaceCount error : " + mUsbDevice.getInterfaceCount());
                return;
            }
            UsbInterface mUsbInterface = mUsbDevice.getInterface(1);
            // Keeps the first OUT endpoint; if the interface has none, usbEpOut keeps whatever
            // value it held before.
            for (int j = 0; j < mUsbInterface.getEndpointCount(); j++) {
                UsbEndpoint ep = mUsbInterface.getEndpoint(j);
                if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                    usbEpOut = mUsbInterface.getEndpoint(j);
                    break;
                }
            }
            if (mUsbManager.hasPermission(mUsbDevice)) {
                // Closes any earlier connection before opening a new one, because binding runs
                // again on reattach and after a permission grant.
                if (null != mAyxUsbConnection) {
                    mAyxUsbConnection.close();
                }
                mAyxUsbConnection = mUsbManager.openDevice(mUsbDevice);
                if (mAyxUsbConnection == null) {
                    return;
                }
                // force = true asks the system to detach a kernel driver that holds the interface;
                // on failure this only logs, and the opened connection stays in the field.
                if (!mAyxUsbConnection.claimInterface(mUsbInterface, true)) {
                    CyberLogUtil.e("CyberSDK", "bind error");
                }
            } else {// 没有权限询问用户是否授予权限
                CyberLogUtil.i("CyberSDK", "request Usb permission");
                // The system answers through mReceiver with this action and
                // EXTRA_PERMISSION_GRANTED.
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(mAty, 0, new Intent(ACTION_USB_PERMISSION), 0);
                mUsbManager.requestPermission(mUsbDevice, mPendingIntent);
            }
        } else {
            CyberLogUtil.i("CyberSDK", "not find AYX Vendor");
        }
    }

    /**
     * Handles the three actions registered in registerReceiver. An attach event rescans the whole
     * device list rather than binding the device carried in the intent.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String usbService = intent.getAction();
            CyberLogUtil.i("CyberSDK", "usbService=" + usbService + ";" + intent.toString());
            // Only devices with the matching vendor id trigger a rebind or a close.
            if (usbService.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice.getVendorId() == VENDOR_AYX) {
                    bindAyxDevice();
                }
            } else if (usbService.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (usbDevice.getVendorId() == VENDOR_AYX) {
                    CyberLogUtil.e("CyberSDK", "detach ayx device");
                    if (null != mAyxUsbConnection) {
                        mAyxUsbConnection.close();
                    }
                    // Nulling the field stops vibrator from writing to the closed connection.
                    mAyxUsbConnection = null;
                }
            } else if (usbService.equals(ACTION_USB_PERMISSION)) {
                CyberLogUtil.i("CyberSDK", "request permisson result = " + intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                // A denied request does nothing more; another request is made only by the next
                // bind attempt.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    bindAyxDevice();
                }
            }
        }
    };

    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        mIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mIntentFilter.addAction(ACTION_USB_PERMISSION);
        mAty.registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Releases the device connection together with the receiver.
     */
    private void unRegisterReceiver() {
        if (null != mAyxUsbConnection) {
            mAyxUsbConnection.close();
        }
        mAty.unregisterReceiver(mReceiver);
    }

    public CyberUsbManager() {
    }

    /**
     * Does nothing when already attached or when given null. The receiver is registered before the
     * first bind, so a permission result requested by that bind is caught.
     */
    public synchronized void attach(Activity mAty) {
        if (isAttach) {
            CyberLogUtil.i("CyberSDK", "UsbManager has been attached");
            return;
        }
        if (mAty == null) {
            CyberLogUtil.e("CyberSDK", "UsbManager attach error  aty is null");
            return;
        }
        CyberLogUtil.i("CyberSDK", "UsbManager attach()");
        this.mAty = mAty;
        isAttach = true;
        mUsbManager = (UsbManager) mAty.getSystemService(Context.USB_SERVICE);
        registerReceiver();
        bindAyxDevice();
    }

    /**
     * Unregisters only after a successful attach; a second call skips unregistering because
     * isAttach is already false.
     */
    public synchronized void detach() {
        if (isAttach && mAty != null) {
            unRegisterReceiver();
        }
        isAttach = false;
        mAty = null;
    }

    /**
     * Builds a 7-byte frame: start byte 0xAA, three fixed bytes, the caller's byte at index 4, a
     * checksum and end byte 0x55. It sends the frame with a 100 ms bulk-transfer timeout and does
     * not check the result.
     */
    public synchronized void vibrator(byte data) {
        if (null != mAyxUsbConnection) {
            byte[] sendData = new byte[7];
            sendData[0] = (byte) 0xAA;
            sendData[1] = (byte) 5;
            sendData[2] = (byte) 4;
            sendData[3] = (byte) 0;
            sendData[4] = data;
            // The checksum makes bytes 2 to 5 sum to 0 modulo 256. For data = 10: 4 + 0 + 10 = 14
            // and 256 - 14 = 242, stored as 0xF2. For data = -4 the sum is 0, giving 256, which
            // the cast turns into 0.
            sendData[5] = (byte) (256 - (sendData[2] + sendData[3] + sendData[4]) % 256);
            sendData[6] = (byte) 0x55;
            mAyxUsbConnection.bulkTransfer(usbEpOut, sendData, sendData.length, 100);
        }
    }
}
