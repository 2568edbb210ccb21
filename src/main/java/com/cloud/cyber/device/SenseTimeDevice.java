/*
 * Virtual device that takes its id and handle from class-wide counters at each connect that
 * actually sends, rather than at construction, and guards traffic with an isConnect flag.
 * deviceConnect returns early if already connected. deviceDisconnect clears the flag and always
 * sends. hidReport drops data while the flag is false. Packets are built with HidReportPacket,
 * wrapped in a Hid and handed to CloudNative.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;

public class SenseTimeDevice extends BaseDevice {

    private final byte[] VIRVUAL_USB_DEVICE_DESCRIPTOR = new byte[]{(byte) 0x06, (byte) 0x11, (byte) 0xFF, (byte) 0x0A, (byte) 0x3A, (byte) 0x12,
            (byte) 0xFE, (byte) 0x09, (byte) 0xFF, 'S','e','n','s','e','T','i','m','e',
            (byte) 0xA1, (byte) 0x01, (byte) 0x15, (byte) 0x00, (byte) 0x26, (byte) 0xFF, (byte) 0x00,
            (byte) 0x75, (byte) 0x08, (byte) 0x96, (byte) 0x00, (byte) 0x80,
            (byte) 0x81, (byte) 0x02, (byte) 0x75, (byte) 0x08, (byte) 0x96,
            (byte) 0x00, (byte) 0x80, (byte) 0x91, (byte) 0x02, (byte) 0xC0};

    private String TAG = "SenseTimeDevice";
    /**
     * Shared counters: the first connect of any instance takes handle 0xB4000001 and id 0. Each
     * later connect that sends, including a reconnect after deviceDisconnect, takes the next pair.
     */
    private static long VIRVUAL_USB_DEVICE_HANDLE = 0xB4000001L; //SenstTime 虚拟USB设备句柄
    private static int virvuralUSBDeviceId = 0; //SenseTime 虚拟USB设备ID
    private boolean isConnect = false;//是否连接

    @Override
    public void deviceConnect() {
        CloudLogUtil.i("CloudSDK", TAG + " virtualUSBDeviceConnect");
        if (isConnect) {
            CloudLogUtil.i("CloudSDK", "已连接,不再进行连接");
            return;
        }
        // Assigned only here, so before the first connect both fields hold 0, and a disconnect
        // sent then carries id 0 and handle 0.
        device_id = virvuralUSBDeviceId++;
        device_handle = VIRVUAL_USB_DEVICE_HANDLE++;
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(1, 20 + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        hidReportPacket.packet(device_id, device_handle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short) VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
        CloudLogUtil.i("CloudSDK", TAG + " 设备id:" + device_id + "; hanlde:" + Long.toHexString(device_handle));
        // Set only after hidConnect returns, so if that call throws, the next connect takes a
        // fresh id and handle.
        isConnect = true;
    }

    @Override
    public void deviceDisconnect() {
        CloudLogUtil.i("CloudSDK", TAG + " virtualUSBDeviceConnect() id:" + device_id + ";handle:" + device_handle);
        // Cleared before the packet is sent; the disconnect packet goes out even if the device was
        // never connected.
        this.isConnect = false;
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(2, 128);
        hidReportPacket.packet(device_id, device_handle, null, (short) 0);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }

    @Override
    public void hidReport(byte[] data) {
        CloudLogUtil.i("CloudSDK", TAG + " hidReport()");
        if (!isConnect) {
            CloudLogUtil.e(TAG, "设备未连接 ，不上报数据");
            return;
        }
        HidReportPacket hidReportPacket = new HidReportPacket();
        // The size given to start is the payload length plus 10; data must not be null because its
        // length is read first.
        hidReportPacket.start(3, data.length + 10);
        hidReportPacket.packet(device_id, device_handle, data, (short) data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidOnReport(hid);
    }

    @Override
    public String getDeviceName() {
        return TAG;
    }
}
