/*
 * Drives the dongle over hidraw through a process-wide singleton. openDongle opens the device
 * through the native InteractionDataUtil, starts one background HidCheckRunnable thread that
 * watches it, and reports the result to the manager callback and the status listener. writeData
 * passes bytes to the native layer. Each successful readData hands the raw buffer to the devices
 * callback, then parses it into a UsbMsgEvent for the shared DongleManager. closeDongle closes
 * hidraw, stops the watcher loop, clears the known devices and drops the singleton, so the next
 * getInstance builds a fresh object.
 */
package com.kw.dongle.usbhost;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.keyboard.util.LogUtils;

/** Handling USB devices : usb dongle connection through hidraw
 * 
 * 
 */
public class HidrawDongle {
	/**
	 * The shared DongleManager. Both read parsing here and the watcher's offline handling use it.
	 */
	private DongleManager dispatcher;
	/**
	 * Set by getInstance and cleared by closeDongle.
	 */
	private static HidrawDongle instance;
	
	private boolean readNotify=true;
	private boolean writeNotify=true;	
	/**
	 * Passed unchanged to onJniReadSuccess with every successful read.
	 */
	private int readTag=-1;//The read tag defaults to -1
	private boolean parseNotify=true;
	
	private KwDevicesCallback devicesCallback=null;
  private KwManagerCallBack managerCallback=null;
	private boolean opened=false;
	private KwUsbManager controller=null;
	
	private HidCheckRunnable hidCheckRunnable=null;
	/**
	 * Non-null once openDongle has started the watcher, which keeps later opens on this object
	 * from starting a second one.
	 */
	private Thread checkThread=null;
	
	/**
	 * When false, readData still reads from hidraw but skips the callbacks and the parsing.
	 */
	private boolean readEnabled=true;
	
	private DongleStatusListener statusListener=null;
	
	private HidrawDongle(KwManagerCallBack mKwManagerCallback,KwUsbManager mKwUsbManager){
		this.managerCallback=mKwManagerCallback;
		this.controller=mKwUsbManager;
		dispatcher=DongleManager.getInstance(mKwManagerCallback);
		
		opened=false;
	}
	
	public final void setReadTag(int tag) {
		this.readTag = tag;
	}

	public final void setReadNotify(boolean notify) {
		this.readNotify=notify;
	}
	
	public final void setReadEnabled(boolean enable) {
		this.readEnabled=enable;
	}
	
	public final void setWriteNotify(boolean notify) {
		this.writeNotify=notify;
	}
	
	//Need to do this operation after connecting the dongle
	public final boolean openDongle(){
		// On failure no watcher starts, opened stays false and only onJniOpenFailed is reported.
		final boolean ret=InteractionDataUtil.openHidraw();
		if(ret){
			LogUtils.v("openDongle success by hidraw");
			
			if(checkThread==null){
				try{
					hidCheckRunnable = new HidCheckRunnable(managerCallback, controller, this,dispatcher);
					// The listener is copied into the watcher at this moment, so call
					// setStatusListener before openDongle if the watcher should report to it.
					hidCheckRunnable.setStatusListener(statusListener);
					checkThread=new Thread(hidCheckRunnable);
					checkThread.setName("checkHid");
					checkThread.start();
				} catch (Exception e) {
					LogUtils.v("catch checkThread exception");
					hidCheckRunnable = new HidCheckRunnable(managerCallback, controller, this,dispatcher);
					hidCheckRunnable.setStatusListener(statusListener);
					checkThread=new Thread(hidCheckRunnable);
					checkThread.setName("checkThread");
					checkThread.start();
				}
			}
			
			if (statusListener!= null) {
				// Status 1 means online. The watcher reports 0 when the dongle goes offline.
				statusListener.onStatusChanged(1);
			}
			
			if(managerCallback!=null){
				managerCallback.onJniOpenSuccess();
			}
			
			opened=true;
		}else{
			if(managerCallback!=null){
				managerCallback.onJniOpenFailed();
			}
		}
		return ret;
	}
	
	//close dongle
	public final boolean closeDongle(){
		// The cleanup below runs whatever the native close returns.
		boolean ret=InteractionDataUtil.closeHidraw();
		opened=false;
		
		if(hidCheckRunnable!=null){
			// stop() only clears the watcher's flag, so its thread exits after its current 1 s
			// sleep.
			hidCheckRunnable.stop();
		}
		dispatcher.clearDevices();
		
		instance=null;
		return ret;
	}
	
	public final void setDevicesCallback(KwDevicesCallback mDevicesCallback) {
		dispatcher.setDevicesCallback(mDevicesCallback);
		devicesCallback=mDevicesCallback;
	}
	
	/**
	 * create instance object for hidraw device
	 * @param mKwManagerCallback
	 * @param mKwUsbManager
	 * @return 
	 */
	public static HidrawDongle getInstance(KwManagerCallBack mKwManagerCallback,KwUsbManager mKwUsbManager) {
		// Once the instance exists, the arguments are ignored and the first callbacks stay in
		// place.
		if (instance == null) {
			synchronized (HidrawDongle.class) {
				if (instance == null) {
					instance = new HidrawDongle(mKwManagerCallback,mKwUsbManager);
				}
			}
		}
		return instance;
	}
	
	public final boolean isOpened(){
		return opened;
	}
	
	/** 
	 * write data for hidraw device
	 * @param data
	 * @param isReflect true-will not call back to UI;false:will call back to UI
	 */
	public final int writeData(byte[] data,boolean isReflect){
		// A positive count is a success. Zero or a negative value triggers onJniWriteFailed, and
		// isReflect true suppresses both callbacks.
		final int ret=InteractionDataUtil.writeHidraw(data);
		if(ret>0){
			if(!isReflect){
				if(managerCallback!=null){
					managerCallback.onJniWriteSuccess();
				}
			}
		}else{
			if(!isReflect){
				if(managerCallback!=null){
					managerCallback.onJniWriteFailed();
				}
			}
		}
		return ret;
	}

	public final int readData(byte[] readBuffer,KwUsbManager mKwUsbManager){
		// The read happens before the readEnabled check, so disabled reads still consume data.
		final int readRet=InteractionDataUtil.readHidraw(readBuffer);
		if(!readEnabled){
			return readRet;
		}
		if(readRet>0){
			if(devicesCallback!=null){
				devicesCallback.onJniReadSuccess(readBuffer, readNotify, parseNotify, writeNotify, readTag);
			}

			//need parse dongle datas
			UsbMsgEvent event=new UsbMsgEvent();
			InteractionDataUtil.parseJni(event, readBuffer);
			// The KwUsbManager comes from the caller, not from the controller field.
			dispatcher.onMessage(event,mKwUsbManager);
		}
		return readRet;
	}

	public final void setStatusListener(DongleStatusListener listener) {
		this.statusListener = listener;
	}

	public final boolean isAvailable() {
		return isOpened();
	}

	public final int write(byte[] data, boolean isReflect) {
		return writeData(data, isReflect);
	}
}
