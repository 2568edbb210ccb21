/*
 * Virtual device that numbers itself at construction and sends connect, disconnect and report
 * packets to the native layer. Each operation builds a HidReportPacket with start, packet and
 * finish. It then copies the finished bytes and the last packet size into a Hid and hands that to
 * the matching CloudNative call. Connect carries the fixed descriptor, disconnect carries no
 * payload, and hidReport carries the caller's bytes. There is no connected flag, so every call
 * sends regardless of earlier calls.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;

public class DCIMDevice extends BaseDevice{

    public final static byte TYPE_LIVE = 1;
    public final static byte TYPE_PICTURE = 2;
    public final static byte TYPE_VIDEO = 3;
    public final static byte TYPE_SEQUENCE_PICTURE = 4;

    private String TAG = "CloudSDK";
    private final byte[] PHONE_DESCRIPTOR = new byte[]{(byte) 0x06, (byte) 0x11, (byte) 0xFF, (byte) 0x0A, (byte) 0x3A, (byte) 0x12,
            (byte) 0xFE, (byte) 0x08, (byte) 0xFF, (byte) 0x76, (byte) 0x69, (byte) 0x64, (byte) 0x65, (byte) 0x6F, (byte) 0x73, (byte) 0x68, (byte) 0x61, (byte) 0x72, (byte) 0x65,
            (byte) 0xA1, (byte) 0x01, (byte) 0x15, (byte) 0x00, (byte) 0x26, (byte) 0xFF, (byte) 0x00,
            (byte) 0x75, (byte) 0x08, (byte) 0x96, (byte) 0x00, (byte) 0x80,
            (byte) 0x81, (byte) 0x02, (byte) 0x75, (byte) 0x08, (byte) 0x96,
            (byte) 0x00, (byte) 0x80, (byte) 0x91, (byte) 0x02, (byte) 0xC0};

    /**
     * Shared by all instances: each constructor takes the current handle and id and advances both,
     * so the first DCIMDevice gets handle 0xBA000001 and id 1, and the second gets 0xBA000002 and
     * id 2.
     */
    private static long DEVICE_START_HANDLE = 0xBA000001L;
    private static int DEVICE_START_ID = 1;

    public DCIMDevice(){
        device_handle = DEVICE_START_HANDLE++;
        device_id = DEVICE_START_ID++;
    }

    @Override
    public void deviceConnect() {
        CloudLogUtil.i(TAG, "DCIM device connect handle = " + device_handle + ";id=" + device_id);
        HidReportPacket hidReportPacket = new HidReportPacket();
        // Connect uses start code 1 with a size of 20 plus the descriptor length; the descriptor
        // is the payload, with its length cast to short.
        hidReportPacket.start(1, 20 + PHONE_DESCRIPTOR.length);
        hidReportPacket.packet(device_id, device_handle, PHONE_DESCRIPTOR,(short) PHONE_DESCRIPTOR.length);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
    }

    @Override
    public void deviceDisconnect() {
        CloudLogUtil.i(TAG, "DCIM device disconnect handle = " + device_handle + ";id=" + device_id);
        HidReportPacket hidReportPacket = new HidReportPacket();
        // Disconnect uses start code 2 with a fixed size of 128 and a null, zero-length payload,
        // so only id and handle are packed.
        hidReportPacket.start(2, 128);
        hidReportPacket.packet(device_id, device_handle, null, (short) 0);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }

    @Override
    public String getDeviceName() {
        return "DCIM device("+device_id+")";
    }


    @Override
    public void hidReport(byte[] data) {
        HidReportPacket hidReportPacket = new HidReportPacket();
        // data must not be null because its length is read here; a length above 32767 wraps
        // negative when cast to short below, for example 40000 becomes -25536.
        hidReportPacket.start(3, PHONE_DESCRIPTOR.length + data.length + 12);
        hidReportPacket.packet(device_id,device_handle,data,(short)data.length);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidOnReport(hid);
    }


    public interface CallBack{
        void onResponse(ResultBean resultBean);
    }

    /**
     * Holder for the type, action, id and resultCode values passed to CallBack.onResponse;
     * toString prints all four.
     */
    public static class ResultBean{
        public byte type;
        public byte action;
        public short id;
        public int resultCode;

        @Override
        public String toString() {
            return "DCIMResultBean{" +
                    "type=" + type +
                    ", action=" + action +
                    ", id=" + id +
                    ", resultCode=" + resultCode +
                    '}';
        }
    }
}
