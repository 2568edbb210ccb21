/*
 * Presents a virtual HID device to the native layer: connect, report and disconnect each build a
 * byte packet with HidReportPacket, wrap it in a Hid with its written length, and hand it to
 * CloudNative. The isConnect flag orders the calls: hidReport drops data while it is false, and
 * deviceConnect does nothing on a repeat call until deviceDisconnect clears it.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;

/**
 * 流式直播控制
 */
public class StreamLiveDevice extends BaseDevice {

    private String TAG = "StreamLiveDevice";

    /**
     * Static, so this handle and the id counter below are shared by all instances; each successful
     * connect takes the next values, so a reconnect gets a new id and handle rather than reusing
     * the old ones.
     */
    private static long VIRVUAL_USB_DEVICE_HANDLE = 3053453313L;
    private static int virvuralUSBDeviceId = 0;

    /**
     * Sent unchanged as the body of the connect packet, with its length also written as that
     * packet's short size field.
     */
    private final byte[] VIRVUAL_USB_DEVICE_DESCRIPTOR = {
            6, 17, -1, 10, 58, 18, -2, 8, -1, 76, 105, 118, 101, 71, 97, 109, 101,
            -95, 1, 21, 0,
            38, -1, 0,
            117, 8,
            -106, 0,
            -128, -127,
            2,
            117, 8,
            -106, 0,
            -128, -111,
            2, -64
    };

    private boolean isConnect = false;

    @Override
    public void deviceConnect() {
        CloudLogUtil.i("CloudSDK",TAG + " virtualUSBDeviceConnect");
        if (isConnect) {
            CloudLogUtil.i("CloudSDK","已连接,不再进行连接");
            return;
        }
        // Both counters advance only after the isConnect guard, so repeated connect calls while
        // connected do not use up ids.
        this.device_id = virvuralUSBDeviceId++;
        this.device_handle = VIRVUAL_USB_DEVICE_HANDLE++;

        HidReportPacket hidPacket = new HidReportPacket();
        // The capacity is larger than the connect layout needs: the 4-byte count, id and handle
        // plus the 2-byte size come to 14 bytes before the descriptor, so the buffer never has to
        // grow.
        hidPacket.start(HidReportPacket.TYPE_CONNECT_DATA,
                20
                        + VIRVUAL_USB_DEVICE_DESCRIPTOR.length);
        hidPacket.packet(device_id, device_handle, VIRVUAL_USB_DEVICE_DESCRIPTOR, (short)VIRVUAL_USB_DEVICE_DESCRIPTOR.length);

        Hid report_hid = new Hid();
        report_hid.pdata = hidPacket.finish();
        // dataSize is the written byte count, not the array length, because finish returns the
        // whole backing array.
        report_hid.dataSize = hidPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(report_hid);
        CloudLogUtil.i("CloudSDK",TAG + " 设备id:"+ this.device_id+"; hanlde:"+this.device_handle);
        isConnect = true;
    }

    @Override
    public void deviceDisconnect() {
        CloudLogUtil.i("CloudSDK",TAG + " virtualUSBDeviceConnect() id:" + device_id + ";handle:" + device_handle);

        // Cleared before sending so hidReport stops forwarding at once; there is no connected
        // check, so a disconnect packet goes out even without a prior connect.
        isConnect = false;
        HidReportPacket hidPacket = new HidReportPacket();

        hidPacket.start(HidReportPacket.TYPE_DISCONNECT_DATA,
                128);
        // The disconnect layout carries only id and handle, so no body is passed.
        hidPacket.packet(this.device_id, this.device_handle, null, (short)0);

        Hid hid = new Hid();
        hid.pdata = hidPacket.finish();
        hid.dataSize = hidPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }

    @Override
    public String getDeviceName() {
        return TAG;
    }

    @Override
    public void hidReport(byte[] data) {
        CloudLogUtil.i("CloudSDK",TAG + " hidReport()");
        if (!isConnect) {
            CloudLogUtil.e(TAG,"设备未连接 ，不上报数据");
            return;
        }
        HidReportPacket hidPacket = new HidReportPacket();
        // Capacity 10 plus data length matches the report layout exactly: 4-byte count, 4-byte
        // handle, 2-byte size, then the data; data must be non-null since its length is read.
        hidPacket.start(HidReportPacket.TYPE_REPORT_DATA, 10 + data.length);
        hidPacket.packet(device_id, device_handle, data, (short)data.length);

        Hid hid = new Hid();
        hid.pdata = hidPacket.finish();
        hid.dataSize = hidPacket.getLastPacketSize();

        CloudNative.getExistInstance().hidOnReport(hid);
    }
}
