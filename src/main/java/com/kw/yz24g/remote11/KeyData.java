/*
 * Immutable record of a key index, key status and device id, all set once by the constructor, with
 * no setters.
 */
package com.kw.yz24g.remote11;

public class KeyData {
	
	private int keyIndex =-1;
	private int keyStatus =-1;
	private int deviceId=-1;
	

	public KeyData(int keyIndex, int keyStatus,int deviceId) {
		super();
		this.keyIndex = keyIndex;
		this.keyStatus = keyStatus;
		this.deviceId=deviceId;
	}
	public int getDeviceId() {
		return deviceId;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public int getKeyStatus() {
		return keyStatus;
	}

}
