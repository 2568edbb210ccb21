/*
 * Drives a virtual HID device toward the native layer. Each method builds a HidReportPacket, wraps
 * its bytes and last packet size in a Hid, and passes it to CloudNative as a connect, report or
 * disconnect. The device id and handle are static, so all instances share them.
 * virtualUSBDeviceConnect advances both, while HidReport and virturalUSBDeviceDisconnect reuse
 * whatever the last connect left, so a connect has to come first.
 */
package com.cloud.cyber.utils;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;

public class VirtualInputKeyboardDevice {
    public static final long VIRVUAL_USB_DEVICE_HANDLE= 0xB2000001L;
    /**
     * Starts equal to VIRVUAL_USB_DEVICE_HANDLE and is increased by each connect, so the first
     * connect uses 0xB2000002.
     */
    public static long virvuralUSBDeviceHandle = 0xB2000001L;
    public final byte[] VIRVUAL_USB_DEVICE_DESCRIPTOR = { (byte) 6 ,(byte) 17 ,(byte) -1 ,(byte) 10 ,(byte) 58 ,(byte) 18 ,(byte) -2 ,(byte) 5 ,(byte) -1 ,(byte) 73 ,(byte) 77 ,(byte) -95 ,(byte) 1 ,(byte) 21 ,(byte) 0 ,(byte) 38 ,(byte) -1 ,(byte) 0 ,(byte) 117 ,(byte) 8 ,(byte) -106 ,(byte) 0 ,(byte) -128 ,(byte) -127 ,(byte) 2 ,(byte) 117 ,(byte) 8 ,(byte) -106 ,(byte) 0 ,(byte) -128 ,(byte) -111 ,(byte) 2 ,(byte) -64 };
    /**
     * Starts at 0, so the first connect sends id 1, the next one sends 2, and so on.
     */
    private static int virvuralUSBDeviceId;

    private static VirtualInputKeyboardDevice sInstance;
    public static VirtualInputKeyboardDevice getExistInstance()
    {
        return  VirtualInputKeyboardDevice.sInstance;
    }
    /**
     * Each new instance replaces sInstance. getExistInstance therefore returns the most recently
     * constructed one, or null before any has been built.
     */
    public VirtualInputKeyboardDevice() {
        sInstance = this;
    }
    /**
     * Keeps only the low 16 bits, in little-endian order. For example, 0x1234 gives {0x34, 0x12},
     * and 0x11234 gives the same two bytes because bit 16 and above are dropped.
     */
    public static byte[] toByteArray(int  value) {
        byte[] src = new byte[2];
        src[0] = (byte) ((value>>0 & 0xFF));
        src[1] = (byte) ((value>>8 & 0xFF));
        return  src;
    }

    public void HidReport(byte[] _data) {
        CloudLogUtil.i("VirtualUSBDevice", "VirtualUSBDevice HidReport");
        HidReportPacket hidReportPacket = new HidReportPacket();
        // In this class, type 3 is passed to start for reports, 1 for connect and 2 for
        // disconnect. The data length is cast to short, so it must stay below 32768 bytes, and
        // null data throws.
        hidReportPacket.start(3, 64);
        hidReportPacket.packet(VirtualInputKeyboardDevice.virvuralUSBDeviceId, VirtualInputKeyboardDevice.virvuralUSBDeviceHandle,_data, (short) _data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudLogUtil.i("CloudSDK", "VirtualUsbDevices");
        CloudNative.getExistInstance().hidOnReport(hid);
    }

    public void virtualUSBDeviceConnect() {
        CloudLogUtil.i("VirtualUSBDevice", "VirtualUSBDeviceConnect");
        virvuralUSBDeviceId ++;
        virvuralUSBDeviceHandle ++;
        HidReportPacket packet = new HidReportPacket();
        packet.start(1, 20 + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        packet.packet(virvuralUSBDeviceId,virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
        CloudLogUtil.i("VirtualUSBDevice", "VirvuralUSBDeviceId = " + virvuralUSBDeviceId);
        CloudLogUtil.i("VirtualUSBDevice", "VirvuralUSBDeviceHandle = " + virvuralUSBDeviceHandle);
        CloudLogUtil.i("VirtualUSBDevice", CloudLogUtil.toHexString(hid.pdata));
    }

    public void virturalUSBDeviceDisconnect() {
        CloudLogUtil.i("VirtualUSBDevice", "VirtualUSBDeviceDisconnect");
        HidReportPacket packet = new HidReportPacket();
        packet.start(2, 20 + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        // No counter changes here, so the disconnect names the same id and handle as the most
        // recent connect.
        packet.packet(virvuralUSBDeviceId,virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }
}
