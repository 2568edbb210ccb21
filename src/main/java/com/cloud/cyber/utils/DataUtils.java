package com.cloud.cyber.utils;

import java.nio.ByteBuffer;

/**
 * Byte conversions for device reports, in the same byte orders as SensorInputReport.
 */
public class DataUtils {

    /** Raw IEEE 754 bits, least significant byte first. */
    public static byte[] floatToBytes(float value) {
        int bits = Float.floatToIntBits(value);
        byte[] b = new byte[4];
        for (int j = 0; j < 4; j++) {
            b[j] = (byte) (bits >> (8 * j));
        }
        return b;
    }

    /** Most significant byte first. */
    public static byte[] intToBytes(int i) {
        return ByteBuffer.allocate(4).putInt(i).array();
    }

    /** Most significant byte first. */
    public static byte[] longToBytes(long x) {
        return ByteBuffer.allocate(8).putLong(x).array();
    }

    /** Reads two bytes, most significant first, as an unsigned value. */
    public static int bytesToShort(byte[] b) {
        return ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
    }
}
