/*
 * Records which dongle manager a device belongs to, its id and its online state, with -1 for both
 * numbers when built by the no-argument constructor; only the online state can change later.
 */
package com.kw.yz24g.parse;

import com.kw.dongle.usbhost.KwUsbManager;

/**
 * 设备对应的操作
 */
public final class HandShankDevice {

	private KwUsbManager usbHost;
	private int online = -1;
	private int deviceId = -1;

	public HandShankDevice() {
	}

	public HandShankDevice(KwUsbManager usbHost, int deviceId, int online) {
		this.usbHost = usbHost;
		this.deviceId = deviceId;
		this.online = online;
	}

	public final int getDeviceId() {
		return deviceId;
	}

	public final int getOnline() {
		return online;
	}

	public final KwUsbManager getUsbHost() {
		return usbHost;
	}

	@Override
	public final String toString() {
		return "KwHandShankDevice [deivceId=" + deviceId + "]";
	}

	public final void setOnline(int online) {
		this.online = online;
	}
}
