/*
 * Virtual mouse that takes an id and handle from class-wide counters at construction, announces
 * itself with a descriptor on connect, and sends input through reportData. reportData packs one
 * 8-byte record, wraps it in a report packet and passes it to CloudNative.hidOnReport. Connect and
 * disconnect follow the same packet-to-Hid path with hidConnect and hidDisConnect. inputID is a
 * caller-set value kept with the device.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;

import java.nio.ByteBuffer;

public class MixMouseDevice extends BaseDevice{


    private final byte[] DESCRIPTOR = new byte[]{(byte) 0x06, (byte) 0x11, (byte) 0xFF, (byte) 0x0A, (byte) 0x3A, (byte) 0x12,
            (byte) 0xFE, (byte) 0x05, (byte) 0xFF, 'M','O','U','S','E',
            (byte) 0xA1, (byte) 0x01, (byte) 0x15, (byte) 0x00, (byte) 0x26, (byte) 0xFF, (byte) 0x00,
            (byte) 0x75, (byte) 0x08, (byte) 0x96, (byte) 0x00, (byte) 0x80,
            (byte) 0x81, (byte) 0x02, (byte) 0x75, (byte) 0x08, (byte) 0x96,
            (byte) 0x00, (byte) 0x80, (byte) 0x91, (byte) 0x02, (byte) 0xC0};
    /**
     * Shared counters: the first MixMouseDevice gets id 0 and handle 0xB9000001, and the next gets
     * id 1 and 0xB9000002.
     */
    private static int ID = 0 ;
    private static long Handle = 0xB9000001L ;
    public int inputID; //虚拟设备输入ID

    public MixMouseDevice(){
        device_id = ID++;
        device_handle = Handle++;
    }

    @Override
    public void deviceConnect() {
        CloudLogUtil.i("CloudSDK","MixMouseDevice  connect handle = "+device_handle+";id="+device_id);
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(1, 20+DESCRIPTOR.length);
        hidReportPacket.packet(device_id,device_handle,DESCRIPTOR,(short)DESCRIPTOR.length);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
    }

    @Override
    public void deviceDisconnect() {
        CloudLogUtil.i("CloudSDK","DCIM device disconnect handle = "+device_handle+";id="+device_id);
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

    }

    /**
     * 上报鼠标操作
     * @param type 鼠标事件类型
     * @param x 鼠标X坐标
     * @param y 鼠标Y坐标
     * @param buttons 鼠标按键
     * @param wheel 滚轮
     * @param modifier 修饰符
     */
    public void reportData(byte type,short x,short y,byte buttons,byte wheel,byte modifier) {
        // Layout: type at 0, x at 1-2, y at 3-4, buttons at 5, wheel at 6 and modifier at 7, which
        // fills all 8 bytes, so array() returns exactly the record.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8);
        byteBuffer.put(type);
        // ByteBuffer writes shorts big-endian, so swapping first puts the low byte first: x =
        // 0x0102 becomes 0x0201 and is written as 02 01.
        byteBuffer.putShort(swapEndian(x));
        byteBuffer.putShort(swapEndian(y));
        byteBuffer.put(buttons);
        byteBuffer.put(wheel);
        byteBuffer.put(modifier);
        byte[] data = byteBuffer.array();

        HidReportPacket hidReportPacket = new HidReportPacket();
        // The size given to start also counts the descriptor length, although only the 8-byte
        // record is packed as payload.
        hidReportPacket.start(3, DESCRIPTOR.length + data.length + 12);
        hidReportPacket.packet(device_id, device_handle, data, (short) data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidOnReport(hid);
    }

    /**
     * Masking before shifting keeps the sign extension of the promoted int out of the result: s =
     * -2 (0xFFFE) gives 0x00FF | 0xFE00 = 0xFEFF, which is -257.
     */
    private short swapEndian(short s) {
        return (short) ((s & 0xFF00) >> 8 | (s & 0xFF) << 8);
    }

    public void setInputID(int inputID) {
        this.inputID = inputID;
    }

    public int getInputID() {
        return inputID;
    }

    @Override
    public String getDeviceName() {
        return  "MixMouse("+ device_handle +","+device_id+")";
    }
}
