/*
 * Builds one length-prefixed binary message for the native HID layer. Callers use start with a
 * type and capacity, which reserves four bytes at the front, then packet to append a record whose
 * fields depend on the type, then finish to write the record count into those four bytes, and
 * getLastPacketSize for the number of valid bytes. Multi-byte fields are byte-swapped before going
 * into the big-endian ByteBuffer, so they land in little-endian order.
 */
package com.cloud.cyber.input;

import com.cloud.cyber.utils.CloudLogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HidReportPacket {

    /**
     * Set by start and reset to 0 by finish, so a packet call after finish falls to the default
     * branch and writes nothing.
     */
    private int mPacketType = 0;

    private ByteBuffer mByteBuffer;
    private int mCount;
    /**
     * Capacity requested in start; packet compares against it to decide whether to grow the
     * buffer.
     */
    private int mMaxSize = 0;


    public static final int TYPE_CONNECT_DATA = 1;
    public static final int TYPE_DISCONNECT_DATA = 2;
    public static final int TYPE_REPORT_DATA = 3;

    /**
     * Copies the bytes written so far into a new buffer of maxsize and leaves the position just
     * after them, so appending continues where it stopped.
     */
    private void expand(int maxsize) {
        int size = mByteBuffer.position();
        byte[] bytearray = mByteBuffer.array();
        mByteBuffer = ByteBuffer.allocate(maxsize);
        mByteBuffer.put(bytearray, 0, size);
    }

    /**
     * Returns a in little-endian order, e.g. 1 becomes {1, 0, 0, 0}.
     */
    private byte[] toByte(int a) {
        byte[] shu = new byte[4];
        ByteBuffer bb = ByteBuffer.allocate(shu.length);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(a);
        shu = bb.array();
        return shu;
    }

    /**
     * 在包头写入包数量并返回整个缓冲区
     * @return 缓冲区数据
     */
    public byte[] finish() {
        mPacketType = 0;
        // An absolute put leaves the position untouched. Count 1 swaps to 0x01000000, which the
        // big-endian buffer writes as 01 00 00 00, little-endian 1.
        mByteBuffer.putInt(0, trunEndian(mCount));
        // The whole backing array is returned, unused tail included; getLastPacketSize gives the
        // valid length.
        return mByteBuffer.array();
    }

    public short getLastPacketSize() {
        // The position marks the end of written data, e.g. a report with 8 data bytes gives 4 + 4
        // + 2 + 8 = 18.
        int size = mByteBuffer.position();
        return (short)(size);
    }

    public void packet(int devicdId, long deviceHandle, byte[] datas, short datasize) {
        // Counted before the type is checked, so an unknown type still raises the count.
        mCount++;
        // The 10 extra bytes cover the largest fixed part, two ints plus a short, so every layout
        // fits; e.g. position 4 with 8 data bytes needs 22.
        if(mMaxSize <  (mByteBuffer.position() + datasize + 4 + 4 + 2))
        {
            CloudLogUtil.i("HidReportPacket","Kidding me!! you gave me the max size is too small");
            int newSize = mByteBuffer.position() + datasize + 4 + 4 + 2;
            expand(newSize);
        }
        switch (mPacketType) {
            case TYPE_CONNECT_DATA:
                /*connect type is data like:
                    <int> count
                    <int> deviceID
                    <int> deviceHandle
                    <short> dataSize
                    <data> datas
                     */
                mByteBuffer.putInt(trunEndian(devicdId));
                mByteBuffer.putInt(trunEndian(deviceHandle));
                mByteBuffer.putShort(trunEndian(datasize));
                // Copies datasize bytes, so datas must hold at least that many.
                mByteBuffer.put(datas, 0, datasize);
                break;
            case TYPE_DISCONNECT_DATA:/*disconnect type is data like:
                    <int> count
                    <int> deviceID
                    <int> deviceHandle
                     */
                mByteBuffer.putInt(trunEndian(devicdId));
                mByteBuffer.putInt(trunEndian(deviceHandle));
                break;
            case TYPE_REPORT_DATA:/*report type is data like:
                    <int> count
                    <int> deviceHandle
                    <short> dataSize
                    <data> datas
                     */
                mByteBuffer.putInt(trunEndian(deviceHandle));
                mByteBuffer.putShort(trunEndian(datasize));
                mByteBuffer.put(datas, 0, datasize);
                break;
            default:
                CloudLogUtil.i("HidReportPacket", "HidReportPacket packet err");
        }
    }

    public void start(int packtype, int maxsize) {
        if(maxsize < 4)
        {
            CloudLogUtil.i("HidReportPacket", "Packet start as a wrong maxSize");
        }
        mCount = 0;
        mPacketType = packtype;
        mMaxSize = maxsize;
        mByteBuffer = ByteBuffer.allocate(maxsize);
        // Skips the count slot that finish fills in later.
        mByteBuffer.position(4);
    }

    /**
     * Big-endian, most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}, the opposite
     * order to toByte.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[] {
                (byte)((value >> 24) & 0xff),
                (byte)((value >> 16) & 0xff),
                (byte)((value >> 8) & 0xff),
                (byte)(value & 0xff)
        };
    }

    /**
     * Reverses the low four bytes, e.g. 0x11223344 becomes 0x44332211; int arguments widen to this
     * overload.
     */
    private int trunEndian(long value) {
        int result = 0;
        result |= (0xff & value) << 24;
        result |= (0xff00 & value) << 8;
        result |= (0xff0000 & value) >> 8;
        result |= (0xff000000L & value) >> 24;
        return result;
    }
    /**
     * Swaps the two bytes, e.g. 0x1234 becomes 0x3412.
     */
    private short trunEndian(short value) {
        short result = 0;
        result |= ((value & 0xff) << 8);
        result |= ((value & 0xff00) >> 8);
        return result;
    }
}
