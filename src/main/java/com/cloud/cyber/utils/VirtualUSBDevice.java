/*
 * A second virtual HID device with its own descriptor and starting handle, built the same way as
 * VirtualInputKeyboardDevice with packet types 1, 2 and 3 for connect, disconnect and report. Each
 * action comes in two forms. One sends a Hid through CloudNative. The other, a get method, returns
 * the packet bytes trimmed to their used size for the caller to deliver. The id and handle are
 * static and shared: both connect forms advance them, and reports and disconnects reuse them.
 */
package com.cloud.cyber.utils;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;

import java.util.Arrays;
import java.util.Random;

public class VirtualUSBDevice {
    public static final long VIRVUAL_USB_DEVICE_HANDLE= 0xB0000010L;

    /**
     * Each connect through either path adds one, so after two connects the handle is 0xB0000012.
     */
    public static long virvuralUSBDeviceHandle = 0xB0000010L;
    public final byte[] VIRVUAL_USB_DEVICE_DESCRIPTOR = {6 ,17 ,-1 ,10 ,55 ,18 ,-2 ,5 ,-1 ,86 ,68 ,88 ,-95 ,1 ,21 ,0 ,38 ,-1 ,0 ,117 ,8 ,-106 ,0 ,-128 ,-127 ,2 ,117 ,8 ,-106 ,0 ,-128 ,-111 ,2 ,-64 };
    /**
     * Stays 0 until a connect. virtualUSBDeviceConnect counts up from its current value, while
     * getVirtualUSBDeviceConnectData replaces it with a random value.
     */
    private static int virvuralUSBDeviceId;
    public final String TAG = "CloudSDK";
    private static VirtualUSBDevice sInstance;
    public static VirtualUSBDevice getExistInstance()
    {
        return  VirtualUSBDevice.sInstance;
    }
    /**
     * The newest instance replaces sInstance, so getExistInstance returns it, or null before any
     * construction.
     */
    public VirtualUSBDevice() {
        sInstance = this;
    }
    public static byte[] toByteArray(int  value) {
        byte[] src = new byte[2];
        src[0] = (byte) ((value>>0 & 0xFF));
        src[1] = (byte) ((value>>8 & 0xFF));
        return  src;
    }

    public void HidReport(byte[] _data) {
        CloudLogUtil.i("VirtualUSBDevice", "VirtualUSBDevice HidReport");
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(3, 64);
        hidReportPacket.packet(VirtualUSBDevice.virvuralUSBDeviceId, VirtualUSBDevice.virvuralUSBDeviceHandle,_data, (short) _data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudLogUtil.i(TAG, "VirtualUsbDevices");
        CloudNative.getExistInstance().hidOnReport(hid);
    }

    public byte[] getHidReportData(byte[] _data) {
        CloudLogUtil.i("VirtualUSBDevice", "getHidReportData HidReport");
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(3, 64);
        hidReportPacket.packet(VirtualUSBDevice.virvuralUSBDeviceId, VirtualUSBDevice.virvuralUSBDeviceHandle,_data, (short) _data.length);
        // copyOfRange keeps only the first getLastPacketSize() bytes of the finished buffer, so
        // the caller gets an array exactly as long as the packet.
        return Arrays.copyOfRange(hidReportPacket.finish(),0,hidReportPacket.getLastPacketSize());
    }

    public byte[] getVirtualUSBDeviceConnectData() {
        CloudLogUtil.i(TAG, "getVirtualUSBDeviceConnectData");
        Random rand = new Random();
        // nextInt() spans the whole int range and the addition wraps, so the id can be any int,
        // negative values included. A later virtualUSBDeviceConnect counts up from this value.
        virvuralUSBDeviceId = 100000 + rand.nextInt();
        virvuralUSBDeviceHandle++;
        HidReportPacket packet = new HidReportPacket();
        packet.start(1, 20 +VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR,(short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        return Arrays.copyOfRange(packet.finish(),0,packet.getLastPacketSize());
    }

    public byte[] getVirtualUSBDeviceDisconnect() {
        CloudLogUtil.i("VirtualUSBDevice", "getVirtualUSBDeviceDisconnect");
        HidReportPacket packet = new HidReportPacket();
        // The size passed to start here is 512, while the other disconnect and both connects pass
        // the descriptor length plus 20. The packet is still built from the same id, handle and
        // descriptor.
        packet.start(2, 512);
        packet.packet(virvuralUSBDeviceId, virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR,(short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        return  Arrays.copyOfRange(packet.finish(), 0,packet.getLastPacketSize());
    }

    public void virtualUSBDeviceConnect() {
        CloudLogUtil.i(TAG, "RTA VirtualUSBDeviceConnect");
        Random rand = new Random();
        // Unlike getVirtualUSBDeviceConnectData, this path moves the id up by exactly one from its
        // current value.
        virvuralUSBDeviceId ++;
        virvuralUSBDeviceHandle ++;
        HidReportPacket packet = new HidReportPacket();
        packet.start(1, 20 +VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        packet.packet(virvuralUSBDeviceId,virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR,(short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
        CloudLogUtil.i(TAG, "VirvuralUSBDeviceId = " + virvuralUSBDeviceId);
        CloudLogUtil.i(TAG, "VirvuralUSBDeviceHandle = " + virvuralUSBDeviceHandle);
    }

    /**
     * Sends the id and handle of the last connect, so one of the connect methods must run first.
     * Nothing is reset here, so the next connect moves on to new values.
     */
    public void virturalUSBDeviceDisconnect() {
        CloudLogUtil.i(TAG, "VirtualUSBDeviceDisconnect");
        HidReportPacket packet = new HidReportPacket();
        packet.start(2, VIRVUAL_USB_DEVICE_DESCRIPTOR.length +20);
        packet.packet(virvuralUSBDeviceId,virvuralUSBDeviceHandle, VIRVUAL_USB_DEVICE_DESCRIPTOR,(short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = packet.finish();
        hid.dataSize = packet.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }
}
