/*
 * Builds byte arrays for a binary protocol, with one static builder per message. Most builders
 * fill a big-endian payload and pass it to wrapPacket, which prepends a little-endian 8-byte
 * header. createStringPacket, createHandshakePacket and createAckPacket write their own 4-byte
 * header instead. Builders that end with a sequence number and the current epoch milliseconds
 * share the static counter: each call advances it, and resetSequence rewinds it to zero.
 * createFlagPacket also reads and sets a flag in AppConfig.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PacketCreator {
	
	/**
	 * Shared by every stamping builder. Each one writes the current value and then increments it,
	 * so the first packet after resetSequence carries 0.
	 */
	private static int sequenceNumber = 0;
	
	// Prepends the little-endian header: type, payload length + 4, payload length.
	private static ByteBuffer wrapPacket(short type, ByteBuffer data) {
		// Sizes and copies by capacity and the whole backing array, not by position, so any byte a
		// builder never writes goes out as zero. For example, a 21-byte select payload becomes a
		// 29-byte packet.
		ByteBuffer out = ByteBuffer.allocate(4 + 4 + data.capacity());
		out.order(ByteOrder.LITTLE_ENDIAN);
		out.putShort(type);
		out.putShort((short) (data.capacity() + 4));
		out.putInt(data.capacity());
		out.put(data.array());
		return out;
	}

	public static void resetSequence() {
		sequenceNumber = 0;
	}
	
	/**
	 * Any mode other than 1 selects -120, which the big-endian short stores as 0xFF88; mode 1
	 * stores 0x0078. The payload is 4+1+3+2+2+2+4+8 = 26 bytes, so the buffer is filled exactly.
	 */
	public static byte[] createModePacket(byte mode) {
		int modeV;
		if (mode == 1) {
			modeV = 120;
		} else {
			modeV = -120;
		}

		// store a size 26 buffer
		ByteBuffer buffer = ByteBuffer.allocate(26);
		buffer.order(ByteOrder.BIG_ENDIAN);

		buffer.putInt(10);
		buffer.put((byte) 10);
		buffer.put(new byte[] { 0, 0, 0 });

		buffer.putShort((short) modeV);

		buffer.put(new byte[] { 0x00, 0x00 });
		buffer.put(new byte[] { 0x00, 0x00 });

		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());

		return wrapPacket((short) 0x0206, buffer).array();
	}

	/**
	 * The interval is widened as unsigned and incremented before it is cut back to a byte: 3
	 * writes 4, but (byte) 0xFF gives 256, which stores as 0. The value goes out as a full 4-byte
	 * unsigned int, so (byte) -1 writes 0x000000FF.
	 */
	public static byte[] createSelectPacket(byte interval, byte value) {
		ByteBuffer buffer = ByteBuffer.allocate(21);
		buffer.order(ByteOrder.BIG_ENDIAN);

		buffer.putInt(0x05);
		buffer.put((byte) ((0xFF & interval) + 0x01));
		buffer.putInt((0xFF & value));

		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());
		
		return wrapPacket((short) 0x0206, buffer).array();
	}

	public static byte[] createRegionPacket(byte x1High, byte y1High, byte x2High, byte y2High, short x1, short y1) {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x23);
		buffer.put(x1High);
		buffer.put(y1High);
		buffer.put(x2High);
		buffer.put(y2High);
		buffer.putShort(x1);
		buffer.putShort(y1);
		
		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());
		
		return wrapPacket((short) 0x206, buffer).array();
	}
	
	public static byte[] createRegionPacketAlt(byte xHigh, byte yHigh, byte relvalue, short x, short y) {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x23);
		// Unlike createRegionPacket, the first of the four byte slots is always zero and the
		// caller's three bytes fill the rest.
		buffer.put((byte)0);
		buffer.put(xHigh);
		buffer.put(yHigh);
		buffer.put(relvalue);
		buffer.putShort(x);
		buffer.putShort(y);
		
		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());

		return wrapPacket((short) 0x206, buffer).array();
	}
	
	public static byte[] createTimePacket(int time) {
		ByteBuffer data = ByteBuffer.allocate(8);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(0x40);
		data.putInt(time);

		return wrapPacket((short) 0x0401, data).array();
	}

	public static byte[] createFrameRatePacket(int fps) {
		ByteBuffer data = ByteBuffer.allocate(8);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(0x43);
		data.putInt(fps);

		return wrapPacket((short) 0x0401, data).array();
	}

	public static byte[] createSizePacket(int height, int width) {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x42);
		
		buffer.putShort((short) height);
		buffer.putShort((short) width);
		
		return wrapPacket((short) 0x0401, buffer).array();
	}

	/**
	 * Writes in the order v, width, x, y whatever the parameter order is, then two zero bytes to
	 * fill the 16-byte payload. x, y and width are truncated to 16 bits.
	 */
	public static byte[] createPositionPacket(int x, int y, int v, int width) {
		ByteBuffer buffer = ByteBuffer.allocate(16);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x45);
		buffer.putInt(v);
		buffer.putShort((short) width); // width
		buffer.putShort((short) x);
		buffer.putShort((short) y);
		
		buffer.put((byte) 0);
		buffer.put((byte) 0);
		
		return wrapPacket((short) 0x0401, buffer).array();
	}

	/**
	 * Unlike most payloads, this one is little-endian, so a sessionId of 1 goes out as 01 followed
	 * by seven zero bytes.
	 */
	public static byte[] createIdPacket(long sessionId) {
		ByteBuffer out = ByteBuffer.allocate(8);
		out.order(ByteOrder.LITTLE_ENDIAN);
		out.putLong(sessionId);
		
		return wrapPacket((short) 0x0601, out).array();
	}

	/**
	 * Skips wrapPacket and writes a 4-byte little-endian header of 0x0700 and a byte count.
	 * getBytes uses the platform default charset, so the count is in encoded bytes, not
	 * characters.
	 */
	public static byte[] createStringPacket(String s) {
		byte[] bytes = s.getBytes();
		ByteBuffer out = ByteBuffer.allocate(4 + bytes.length);
		out.order(ByteOrder.LITTLE_ENDIAN);
		out.putShort((short) 0x0700);
		out.putShort((short) bytes.length);
		out.put(bytes);
		
		return out.array();
	}
	
	public static byte[] createStatusPacket(short v, byte touch, byte quietmode_bit) {
		ByteBuffer buffer = ByteBuffer.allocate(26);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(0x0a000000); // byte-swapped 10
		buffer.put((byte)touch);
		// Writes four zero bytes, not two, even though the literal looks short.
		buffer.putInt(0x0000);
		buffer.putShort(v);
		buffer.put(quietmode_bit);
		buffer.putShort((short)0x0000);

		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());
			  
		return wrapPacket((short) 0x0206, buffer).array();
		  }

	public static byte[] createLevelPacket(short flags, short port, byte buttonState) {
		int blevel = (buttonState & 0xFF);

		// The check uses the signed byte and only an exact 8 is bumped, so 8 is sent as 9 while 7
		// stays 7.
		if (buttonState == 8) {
			blevel = blevel + 1;
		}
		
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x08);

		// Swapping before a big-endian write sends the level low byte first: 9 becomes 0x09000000
		// and goes out as 09 00 00 00.
		buffer.putInt(swapBytes(blevel));
		
		buffer.putShort(flags);
		buffer.putShort(port);
		
		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());
		
		return wrapPacket((short) 0x0206, buffer).array();
	}
	
	// Reverses the byte order of an int.
	private static int swapBytes(int in) {
		int d = in & 0xFF;
		int c = (in >> 8) & 0xFF;
		int b = (in >> 16) & 0xFF;
		int a = (in >> 24) & 0xFF;

		return d << 24 | c << 16 | b << 8 | a;
	}
	
	/**
	 * The 46-byte little-endian payload mixes fixed values (12, 0x1a, 0x0014, 156, 85) with the
	 * caller's fields in argument order, then the stamp: 4+4+10+2+8+4+2+4+8 = 46.
	 */
	public static byte[] createConfigPacket (short intVal1, short intVal2, short intVal3, byte byte1, byte byte2, short shortVal, short shortVal2, short shortVal3, short shortVal4) {
		ByteBuffer buffer = ByteBuffer.allocate(46);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// In little-endian order the swapped value writes 00 00 00 1E, the same bytes a big-endian
		// putInt(0x1e) would give.
		buffer.putInt(swapBytes(0x1e));
		buffer.putInt(12);
		buffer.putShort((short) 0x1a);
		buffer.putShort(intVal1);
		buffer.putShort(intVal2);
		buffer.putShort((short) 0x0014);
		buffer.putShort(intVal3);
		buffer.put(byte1);
		buffer.put(byte2);
		buffer.putShort(shortVal);
		buffer.putShort(shortVal2);
		buffer.putShort(shortVal3);
		buffer.putShort(shortVal4);
		buffer.putInt(156);
		buffer.putShort((short) 85);

		buffer.putInt(sequenceNumber++);
		buffer.putLong(System.currentTimeMillis());

		return wrapPacket((short) 0x0206, buffer).array();
	}

	// Built only once; returns null when the flag packet was already sent.
	public static byte[] createFlagPacket(boolean sound, boolean hud) 
	{
		// The flag lives in AppConfig and is set before the packet is built. While it stays set,
		// later calls return null, so callers must check for it.
		if(!AppConfig.getInstance().getCommon().hasSentFlag()) { 
			AppConfig.getInstance().getCommon().setSentFlag(true);
		
			ByteBuffer buffer = ByteBuffer.allocate(18);
			buffer.order(ByteOrder.BIG_ENDIAN);
			buffer.putInt(0x11);
			buffer.put((byte)(sound ? 1 : 0));
			buffer.put((byte)(hud ? 1: 0));
	
			buffer.putInt(sequenceNumber++);
	
			buffer.putLong(System.currentTimeMillis());

			return wrapPacket((short) 0x0304, buffer).array();
		}
		
		return null;
	}

	public static byte[] createDataPacket(byte[] frameData) {
		ByteBuffer data = ByteBuffer.allocate(frameData.length + 4);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(0x32);
		data.put(frameData);
		
		return wrapPacket((short) 0x0206, data).array();
	}
	
	/**
	 * The payload is a tag of 1, the 8-byte pts, four fixed bytes 10, 4, 1 and 0, then the frame.
	 * It is sent under type 0x0208 rather than 0x0206.
	 */
	public static byte[] createTimedDataPacket(byte[] frameData, long pts) {
		ByteBuffer data = ByteBuffer.allocate(4 + 8 + 4 + frameData.length);
		data.order(ByteOrder.BIG_ENDIAN);

		data.putInt(1);
		data.putLong(pts);
		data.put((byte) 10);
		data.put((byte) 4);
		data.put((byte) 1);
		data.put((byte) 0);
		data.put(frameData);
		
		return wrapPacket((short) 0x0208, data).array();
	}

	/**
	 * Eight bytes are allocated but only the 4-byte tag is written, so the packet ends with four
	 * zero bytes.
	 */
	public static byte[] createPingPacket() {
		ByteBuffer data = ByteBuffer.allocate(8);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(10);

		return wrapPacket((short) 0x0602, data).array();
	}

	/**
	 * Only the low 8 bits of codecProfile are sent, so 257 goes out as 1; createCursorPacket cuts
	 * postime the same way.
	 */
	public static byte[] createCodecProfilePacket(int codecProfile) {
		Logger3.log(9, "PacketCreator", "send codecProfile:" + codecProfile);
		ByteBuffer data = ByteBuffer.allocate(5);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(67);
		data.put((byte) codecProfile);
		
		return wrapPacket((short)0x401, data).array();
	}

	public static byte[] createRawDataPacket(byte[] capture) {
		ByteBuffer data = ByteBuffer.allocate(4 + capture.length);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(49);
		data.put(capture);
		
		return wrapPacket((short) 0x0206, data).array();
	}

	/**
	 * Skips wrapPacket and writes a little-endian header of 0x0305 with length 2, followed by the
	 * two zero bytes of the new array.
	 */
	public static byte[] createHandshakePacket() {
		byte[] version = new byte[2];
		
		ByteBuffer buffer = ByteBuffer.allocate(6);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short)0x0305);
		buffer.putShort((short) (version.length));
		buffer.put(version);
		
		return buffer.array();
	
	}

	public static byte[] createCursorPacket(int postime) {
		Logger3.log(9, "PacketCreator", "send cursor:" + postime);
		ByteBuffer data = ByteBuffer.allocate(5);
		data.order(ByteOrder.BIG_ENDIAN);
		data.putInt(68);
		data.put((byte) postime);
		
		return wrapPacket((short)0x0401, data).array();
	}
	
	public static byte[] createAckPacket() {
		byte[] version = new byte[1];

		ByteBuffer buffer = ByteBuffer.allocate(5);
		buffer.order(ByteOrder.LITTLE_ENDIAN); 
		buffer.putShort((short)0x0307);
		buffer.putShort((short)0x0001);
		buffer.put(version);
		
		return buffer.array();
	}

	public static byte[] createShortPacket(int i) {
		ByteBuffer buffer = ByteBuffer.allocate(6);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x41);
		buffer.putShort((short)i);
		
		return wrapPacket((short)0x0401, buffer).array();
	}

	public static byte[] createCodePacket(int i) {
		ByteBuffer buffer = ByteBuffer.allocate(6);
		buffer.order(ByteOrder.BIG_ENDIAN);
		buffer.putInt(0x24);
		buffer.putShort((short)i);
		
		return wrapPacket((short)0x0206, buffer).array();
	}

}
