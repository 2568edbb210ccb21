/*
 * Holds a USB message with its type, raw bytes, device id, online value and the two values
 * p1Status and p2Status, plus public configs and frame number, along with private helpers that
 * convert bytes to and from uppercase hex text.
 */
package com.kw.yz24g.parse;

public class UsbMsgEvent {

	private int type = 0;
	private byte[] msg_byte = null;
	private int device_id = 0; // 设备的id
	private int online = 0;

	private int p1Status =-1;
	private int p2Status =-1;


	public int[] configs = null;
	public int frame_num=-1;

	public UsbMsgEvent() {
		super();
	}

	public int[] getConfigs() {
		return configs;
	}






	public int getDevice_id() {
		return device_id;
	}


	public int getFrame_num() {
		return frame_num;
	}

	public byte[] getMsg_byte() {
		return msg_byte;
	}

	public int getOnline() {
		return online;
	}

	public int getP1Status() {
		return p1Status;
	}

	public int getP2Status() {
		return p2Status;
	}

	public int getType() {
		return type;
	}

	// ASCII码表
	private final String HEX_CHAR = "0123456789ABCDEF";
	// ASCII码表转换为Byte数组
	private final byte[] HEX_STRING_BYTE = HEX_CHAR.getBytes();

	/**
	 * 将字节数组转换为ASCII码表，每个字节转换为2个ASCII码。
	 * **/
	private byte[] byte2hex(byte[] b) {
		// Each byte becomes two characters, high nibble first: 0x3C gives the bytes for '3' then
		// 'C'.
		int len = b.length;
		byte[] bytes = new byte[len * 2];
		for (int i = 0; i < len; i++) {

			int first = (b[i] & 0xf0) >> 4;
			int second = b[i] & 0x0F;

			bytes[i * 2] = HEX_STRING_BYTE[first];
			bytes[i * 2 + 1] = HEX_STRING_BYTE[second];
		}
		return bytes;
	}

	/**
	 * 将ASCII码表转换为字节数组，合并两个字节到1个字节值上
	 * **/
	private byte[] hex2byte(byte[] b) {
		// 校验1:如果为奇数则抛出异常
		if (b.length % 2 != 0)
			throw new IllegalArgumentException("byte array length is not even!");
		// Characters are looked up in HEX_CHAR, so only 0-9 and uppercase A-F map to their values;
		// "3C" yields 0x3C.
		byte[] bytes = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			// 两个字符表示一个字节，所以字节数组长度是字符串长度除以2
			bytes[n / 2] = (byte) (HEX_CHAR.indexOf(b[n]) << 4 | HEX_CHAR
					.indexOf(b[n + 1]));
		}
		return bytes;
	}

}
