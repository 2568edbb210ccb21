/*
 * Frames a byte payload in two steps. First a big-endian int 50 is placed before the payload, then
 * a little-endian header of type 518, a short length and an int size wraps the result.
 */
package com.controller.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketEncoder {
    private static ByteBuffer wrapPacket(short type, ByteBuffer b) {
        ByteBuffer bb = ByteBuffer.allocate(b.capacity() + 8);
        bb.order(ByteOrder.LITTLE_ENDIAN);
//消息基本信息
        bb.putShort(type);
        // A 10-byte payload gives a 14-byte inner buffer, so this short is 18, the int is 14, and
        // the whole frame is 22 bytes.
        bb.putShort((short) (4 + b.capacity()));
        bb.putInt(b.capacity());//4个字节
        bb.put(b.array());
        return bb;
    }


    /**
     * 将字节数据编码打包成二进制数据
     */
    public static byte[] encode(byte[] object) {
        ByteBuffer bufferJson = ByteBuffer.allocate(4 + object.length);
        bufferJson.order(ByteOrder.BIG_ENDIAN);
        bufferJson.putInt(50);
        bufferJson.put(object);
        //使用自定义的二进制打包协议打包
        ByteBuffer buffer = wrapPacket((short) 518, bufferJson);
        byte[] bytes = buffer.array();
        return bytes;
    }

}
