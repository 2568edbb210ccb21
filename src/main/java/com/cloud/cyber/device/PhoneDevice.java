/*
 * Fixed phone-side input device, not a BaseDevice, that always uses one id and one handle and
 * sends sensor and touch data to the native layer. sensorConfirm and sensorReport build small
 * tagged records and pass them to hidReport. hidReport wraps any byte array in a report packet for
 * CloudNative.hidOnReport. touchReport reassembles multi-part touch data before reporting it.
 * There is no connected flag, so reports go out whether or not deviceConnect was called.
 */
package com.cloud.cyber.device;

import com.cloud.cyber.input.Hid;
import com.cloud.cyber.input.HidReportPacket;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.DataUtils;

import java.io.ByteArrayOutputStream;

public class PhoneDevice {

    private String TAG = "CloudSDK";

    private final byte[] PHONE_DESCRIPTOR = new byte[]{(byte) 0x06, (byte) 0x11, (byte) 0xFF, (byte) 0x0A, (byte) 0x33, (byte) 0x12,
            (byte) 0xA1, (byte) 0x01, (byte) 0x15, (byte) 0x00, (byte) 0x26, (byte) 0xFF, (byte) 0x00,
            (byte) 0x75, (byte) 0x08, (byte) 0x96, (byte) 0x00,
            (byte) 0x02, (byte) 0xC0};

    private final long DEVICE_HANDLE = 0XB0000202L; //phone 端设备句柄
    private final int DeviceId = 0x0b; //phone device id
    /**
     * real_count and real_data_stream hold the fragments of the touch sequence in progress, and
     * all touchReport calls on this object share them.
     */
    private int real_count = 0;
    private ByteArrayOutputStream real_data_stream = new ByteArrayOutputStream();

    public void deviceConnect() {
        CloudLogUtil.i(TAG, "phone device" + " connect");
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(1, 20 + PHONE_DESCRIPTOR.length);
        hidReportPacket.packet(DeviceId, DEVICE_HANDLE, PHONE_DESCRIPTOR, (short) PHONE_DESCRIPTOR.length);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidConnect(hid);
    }

    public void deviceDisConnect() {
        CloudLogUtil.i(TAG, "phone device disconnect");
        HidReportPacket hidReportPacket = new HidReportPacket();
        hidReportPacket.start(2, 128);
        hidReportPacket.packet(DeviceId, DEVICE_HANDLE, null, (short) 0);

        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidDisConnect(hid);
    }


    public void hidReport(byte[] data) {
        HidReportPacket hidReportPacket = new HidReportPacket();
        // data must not be null; the start size also includes the descriptor length, although only
        // data is packed.
        hidReportPacket.start(3, PHONE_DESCRIPTOR.length + data.length + 12);
        hidReportPacket.packet(DeviceId, DEVICE_HANDLE, data, (short) data.length);
        Hid hid = new Hid();
        hid.pdata = hidReportPacket.finish();
        hid.dataSize = hidReportPacket.getLastPacketSize();
        CloudNative.getExistInstance().hidOnReport(hid);

    }


    /**
     * 上报确认数据
     */
    public void sensorConfirm(byte type, int utc_clock) {
        // Builds 6 bytes: marker 0x02 at 0, the four bytes from DataUtils.intToBytes(utc_clock) at
        // 1-4, and type at 5.
        int offset = 0;
        byte[] reportData = new byte[6];
        reportData[offset] = 0x02;
        offset++;
        byte[] clockBytes = DataUtils.intToBytes(utc_clock);
        System.arraycopy(clockBytes, 0, reportData, offset, 4);
        offset += 4;
        reportData[offset] = type;

        hidReport(reportData);
    }

    public void sensorReport(float x, float y, float z, int action, int utc_clock, long curr_clock, int sensor_type) {
        int offset = 0;
        // 33 bytes: marker 0x01 at 0, sensor_type at 1, x at 5, y at 9, z at 13, action at 17,
        // utc_clock at 21, and the eight bytes of curr_clock at 25-32.
        byte[] reportData = new byte[33];
        reportData[offset] = 0x01;
        offset++;
        byte[] typeBytes = DataUtils.intToBytes(sensor_type);
        System.arraycopy(typeBytes, 0, reportData, offset, 4);
        offset += 4;
        byte[] xBytes = DataUtils.floatToBytes(x);
        System.arraycopy(xBytes, 0, reportData, offset, 4);
        offset += 4;

        byte[] yBytes = DataUtils.floatToBytes(y);
        System.arraycopy(yBytes, 0, reportData, offset, 4);
        offset += 4;

        byte[] zBytes = DataUtils.floatToBytes(z);
        System.arraycopy(zBytes, 0, reportData, offset, 4);
        offset += 4;

        // action is an int widened to float for this call, so action 2 is encoded as the float
        // 2.0, and magnitudes above 2^24 can lose precision.
        byte[] actionBytes = DataUtils.floatToBytes(action);
        System.arraycopy(actionBytes, 0, reportData, offset, 4);
        offset += 4;

        byte[] clockBytes = DataUtils.intToBytes(utc_clock);
        System.arraycopy(clockBytes, 0, reportData, offset, 4);
        offset += 4;

        byte[] currClockBytes = DataUtils.longToBytes(curr_clock);
        System.arraycopy(currClockBytes, 0, reportData, offset, 8);
        hidReport(reportData);

    }

    /**
     * Reassembles a touch payload split into packet_size fragments. The first fragment is kept
     * whole and later ones lose their first 2 bytes, so three 10-byte fragments give 10+8+8 = 26
     * bytes, sent on the third call, which returns true; earlier calls return false. A packet_size
     * of 0 or 1 sends data at once and discards any partial sequence. packet_size must stay the
     * same across a sequence, since the count resets only on a send. Later fragments need at least
     * 2 bytes.
     */
    public synchronized boolean touchReport(int packet_size,byte[] data) {
        real_count++;
        if (packet_size!=1 && packet_size != 0) {
            if (real_count == 1) {
                real_data_stream.write(data, 0, data.length);
            } else {
                real_data_stream.write(data, 2, data.length - 2);
            }
            if (real_count == packet_size) {
                hidReport(real_data_stream.toByteArray());
                real_count = 0;
                real_data_stream.reset();
                return true;
            }
            return false;

        } else {
            hidReport(data);
            real_count = 0;
            real_data_stream.reset();
            return true;
        }
    }


}
