/*
 * Wraps a single dongle-level KwUsbManager in a lazily created singleton and forwards connect,
 * read, write, parse-control and version calls to it. The version flag lives in a static field of
 * the underlying class rather than in this wrapper.
 */
package com.kw.yz24g.manager;

import android.content.Context;

import com.kw.yz24g.task.WriteTasker;
import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwDevicesCallback;
import com.kw.dongle.usbhost.KwManagerCallBack;

/**
 * 上层通信接口类
 * **/
public class KwUsbManager {

	private com.kw.dongle.usbhost.KwUsbManager usbManager = null;
	private static KwUsbManager instance;

	private KwUsbManager(Context context, KwManagerCallBack kwManagerCallBack,
			String KW_FILTER, String KW_PERMISSION, int baudRate) {
		usbManager = com.kw.dongle.usbhost.KwUsbManager.create(context,
				kwManagerCallBack, KW_FILTER, KW_PERMISSION, baudRate);
	}

	/**
	 * Double-checked locking builds the wrapper once; the arguments are used only when no instance
	 * exists, for example after closeUsbOperation.
	 */
	public static KwUsbManager getInstance(Context context,
			KwManagerCallBack kwManagerCallBack, String KW_FILTER,
			String KW_PERMISSION, int baudRate) {

		if (instance == null) {
			synchronized (KwUsbManager.class) {
				if (instance == null) {
					instance = new KwUsbManager(context, kwManagerCallBack,
							KW_FILTER, KW_PERMISSION, baudRate);
				}
			}
		}
		return instance;
	}

	/**
	 * Queues the bytes as a WriteTasker on the underlying manager rather than writing them at once
	 * as writeUsbOperation does.
	 */
	public void addWriteTasker(byte[] data) {
		DataParser dataParser = new DataParser();
		dataParser.setData(data);
		WriteTasker writeTasker = new WriteTasker(usbManager, dataParser);
		usbManager.addWriteTask(writeTasker);
	}

	/**
	 * Clearing instance first lets the next getInstance build a new wrapper, even if release
	 * returns false.
	 */
	public boolean closeUsbOperation() {
		instance = null;
		return usbManager.release();
	}

	/**
	 * Sets the read handler and the parse handler to the same flag.
	 */
	public void controlParse(boolean bool) {
		usbManager.readHandler.controlParse(bool);
		usbManager.parseHandler.controlParse(bool);
	}

	/**
	 * 获取版本
	 * */
	public void getDongleVersion(){
		usbManager.requestDongleVersion();
	}

	public boolean isVersionStatus() {
		return com.kw.dongle.usbhost.KwUsbManager.versionStatus;
	}

	public boolean openUsbOperation() {
		return usbManager.connect();
	}

	public void readDevicesStatus() {
		usbManager.readDeviceStatus();
	}

	public int readUsbOperation(byte[] data) {
		return usbManager.readData(data);
	}

	public void registerKwDevicesCallback(KwDevicesCallback kwDevicesCallback) {
		usbManager.registerDevicesCallback(kwDevicesCallback);
	}

	public void setVersionStatus(boolean bool) {
		com.kw.dongle.usbhost.KwUsbManager.versionStatus = bool;
	}

	public int writeUsbOperation(byte[] data, int size) {
		return usbManager.writeData(data, size);
	}
}
