/*
 * Virtual device that takes an id and handle from class-wide counters at construction and guards
 * its traffic with an isConnect flag. deviceConnect sends the descriptor once and sets the flag.
 * deviceDisconnect clears the flag and always sends a disconnect packet. hidReport drops data
 * while the flag is false. Every packet passes through HidReportPacket into a Hid, which is given
 * to CloudNative.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;

public class DefThirdDevice extends BaseDevice{

    private String TAG = DefThirdDevice.class.getSimpleName();
    private boolean isConnect = false;
    /**
     * Counters shared by all instances: the first object gets handle 0xB8000001 and id 0, and the
     * next gets 0xB8000002 and id 1.
     */
    private static long START_DEVICE_HANDLE = 0XB8000001L;
    private static int START_DEVICE_ID = 0;
    private final byte[] DEVICE_DESCRIPTOR = new byte[]{(byte) 0x06, (byte) 0x11, (byte) 0xFF, (byte) 0x0A, (byte) 0x3A, (byte) 0x12,
            (byte) 0xFE, (byte) 0x10, (byte) 0xFF, 'T','h','i','r','d','P','a','r','t','y',
            (byte) 0xA1, (byte) 0x01, (byte) 0x15, (byte) 0x00, (byte) 0x26, (byte) 0xFF, (byte) 0x00,
            (byte) 0x75, (byte) 0x08, (byte) 0x96, (byte) 0x00, (byte) 0x80,
            (byte) 0x81, (byte) 0x02, (byte) 0x75, (byte) 0x08, (byte) 0x96,
            (byte) 0x00, (byte) 0x80, (byte) 0x91, (byte) 0x02, (byte) 0xC0};

    public DefThirdDevice(){
        device_handle = START_DEVICE_HANDLE ++;
        device_id = START_DEVICE_ID++;
    }

    @Override
    public void deviceConnect() {
        CloudLogUtil.i("CloudSDK", TAG+" virtualUSBDeviceConnect");
        // A repeated connect returns before building anything, so the native side gets one connect
        // packet per connected period.
        if(isConnect){
            CloudLogUtil.i("CloudSDK", "已连接,不再进行连接");
            return ;
        }
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(1, 20 + DEVICE_DESCRIPTOR.length);
        hidReportPacket.packet(device_id, device_handle, DEVICE_DESCRIPTOR,(short) DEVICE_DESCRIPTOR.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
        CloudLogUtil.i("CloudSDK", TAG + " 设备id:" + device_id + "; hanlde:" + Long.toHexString(device_handle));
        // Set only after hidConnect returns, so if that call throws, the device stays marked as
        // not connected.
        isConnect = true;
    }

    @Override
    public void deviceDisconnect() {
        CloudLogUtil.i("CloudSDK",TAG + " virtualUSBDeviceConnect() id:"+device_id+";handle:"+device_handle);
        // Cleared before the packet is built, and the disconnect packet is sent even if the device
        // was never connected.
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
        CloudLogUtil.i("CloudSDK",TAG +" hidReport()");
        if(!isConnect){
            CloudLogUtil.e(TAG, "设备未连接 ，不上报数据");
            return;
        }
        HidReportPacket hidReportPacket = new HidReportPacket();
        // The size given to start is the payload length plus 10; data must not be null because its
        // length is read first.
        hidReportPacket.start(3, data.length + 10);
        hidReportPacket.packet(device_id,device_handle,data,(short)data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidOnReport(hid);
    }

    @Override
    public String getDeviceName() {
        // Returns the simple class name held in TAG, so every instance reports the same name.
        return TAG;
    }

    public boolean isConnect() {
        return isConnect;
    }
}
