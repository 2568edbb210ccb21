/*
 * Encodes one sensor sample as a 33-byte packet and pushes it onto a static BufferSendData shared
 * by all instances, for a reader thread to drain. SendSensorData first swaps the axes, then turns
 * each field into bytes with the static helpers and copies them in at fixed offsets.
 * getOrientation stores the screen orientation separately.
 */
package com.cloud.cyber;

import android.util.Log;

import com.cloud.cyber.utils.LogUtil;

import java.nio.ByteBuffer;

public class SensorInputReport {

    /**
     * Static, so every instance feeds the same queue that the consumer reads.
     */
    public static BufferSendData bufferSendData = new BufferSendData();
    /**
     * An 8-byte scratch buffer that every longToBytes call reuses; ByteBuffer's default order
     * makes it big-endian.
     */
    private static ByteBuffer buffer = ByteBuffer.allocate(8);
    //Data
    RTAData rtaData;
    /**
     * Holds the original x value during the axis swap.
     */
    float temp;


    /**
     * Keeps the value in screenOrientation and logs it.
     */
    public void getOrientation(int orientation) {
        this.screenOrientation = orientation;

        LogUtil.d("orientation", orientation + "finally");

    }




    /*
     * Packet layout (33 bytes):
     * [0] = 1, [1..4] sensor type (big-endian int),
     * [5..8] x, [9..12] y, [13..16] z, [17..20] rotation (floats, low byte first),
     * [21..24] accuracy (big-endian int), [25..32] timestamp (big-endian long).
     * x and y are swapped, x being negated.
     */
    public boolean SendSensorData(float values_0, float values_1, float values_2, float values_3, int accuracy, long timestamp, int type) {
        boolean tmp = true;

        // For example, input (x=1, y=2) becomes x=-2, y=1.
        temp = values_0;
        values_0 = -values_1;
        values_1 = temp;

        Log.d("sensensorData: ", "x: " + values_0 +
                " " +
                "Y:" + values_1 + " " +
                "Z:" + values_2 + " rotation:" + values_3 + " accuracy:" +
                "" +accuracy+ " " +
                "timestap:" + timestamp + "" +
                "sensorType:" +type);


        byte[] byte_show = new byte[]{0x01, 0x00, 0x00, 0x00,
                0x01, 0x00, 0x00, 0x00,
                0x40, 0x00, 0x00, 0x40,
                0x40, 0x00, 0x00, (byte) 0x80,
                0x40, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x02, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                0x00};


            // The size is 1 tag byte + 4 type bytes + 4 floats of 4 bytes + 4 accuracy bytes + 8
            // timestamp bytes = 33.
            byte[] datapackets = new byte[33];
            byte[] datapackets_type_name;
            byte[] datapackets_List_x;
            byte[] datapackets_List_y;
            byte[] datapackets_List_z;
            byte[] datapackets_List_a;
            byte[] datapackets_accuracy;
            byte[] datapackets_timestamp;
            floatToBytes(values_0);


            datapackets[0] = 0x01;

            datapackets_List_x = floatToBytes(values_0);
            datapackets_List_y = floatToBytes(values_1);
            datapackets_List_z = floatToBytes(values_2);
            datapackets_List_a = floatToBytes(values_3);

            datapackets_accuracy = intToBytes(accuracy);
            datapackets_timestamp = longToBytes(timestamp);
            datapackets_type_name = intToBytes(type);

            System.arraycopy(datapackets_type_name,0,datapackets,1,4);

            System.arraycopy(datapackets_List_x, 0, datapackets, 5, 4);
            System.arraycopy(datapackets_List_y, 0, datapackets, 9, 4);
            System.arraycopy(datapackets_List_z, 0, datapackets, 13, 4);
            System.arraycopy(datapackets_List_a, 0, datapackets, 17, 4);
            System.arraycopy(datapackets_accuracy, 0, datapackets, 21, 4);
            System.arraycopy(datapackets_timestamp, 0, datapackets, 25, 8);
            // Each packet goes into a new RTAData before it is queued; when the queue is full,
            // write discards the oldest packet.
            rtaData = new RTAData(datapackets);
            bufferSendData.write(rtaData);
            Log.d("threadWrite", datapackets[3] + "");

            // Always returns true.
            return tmp;
        }

    /**
     * Takes the lowest byte, then shifts right 8, giving low-byte-first order. For example, 1.0f
     * has bits 0x3F800000 and becomes {0x00, 0x00, (byte)0x80, 0x3F}. Sign extension from >> has
     * no effect because each pass keeps only the low 8 bits.
     */
    public static byte[] floatToBytes(float value) {
        byte[] b = new byte[4];
        int i = Float.floatToIntBits(value);
        for (int j = 0; j < 4; j++) {
            Integer x = i;
            b[j] = x.byteValue();
            i = i >> 8;
        }
        return b;
    }

    /**
     * Writes the most significant byte first, so 1 becomes {0, 0, 0, 1} and -1 becomes four 0xFF
     * bytes.
     */
    public static byte[] intToBytes(int i) {
        i &= 0xFFFFFFFF;
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }

    public static byte[] longToBytes(long x) {
        // The absolute putLong leaves the position unchanged. The returned array is the shared
        // buffer's backing array, so the next call overwrites it, and callers must copy it first,
        // as the arraycopy into datapackets does.
        buffer.putLong(0, x);
        return buffer.array();
    }


    /**
     * Set only by getOrientation.
     */
    int screenOrientation;
    }
