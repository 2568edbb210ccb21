/*
 * Drives the dongle through Android USB host as a singleton that registers itself as the state
 * listener of the UsbDeviceMonitor singleton. Permission events and online/offline events from the
 * monitor come back through the UsbHostListener methods and are passed on to the manager callback,
 * the status listener and the KwUsbManager controller. openUsbHost opens whichever device the
 * monitor finds. Successful reads go raw to the devices callback, then get parsed into a
 * UsbMsgEvent for the shared DongleManager. closeUsbHost closes the device, clears the known
 * devices and drops the singleton.
 */
package com.kw.dongle.usbhost;

import android.content.Context;
import android.hardware.usb.UsbDevice;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.keyboard.util.LogUtils;

public final class UsbHostDongle implements UsbHostListener {
	
	private DongleManager dispatcher;
	
	private static UsbHostDongle instance;
	
	private boolean readNotify=true;
	private boolean writeNotify=true;	
	/**
	 * Passed unchanged to onUsbHostReadSuccess with every successful read.
	 */
	private int readTag=-1; //The read tag defaults to -1
	private boolean parseNotify=true;
	
	private KwDevicesCallback devicesCallback=null;
    private KwManagerCallBack managerCallback=null;
    private UsbDeviceMonitor usbManager=null;
	private KwUsbManager controller=null;
	
	/**
	 * When false, readData still moves data through usbHandle but skips the callbacks and the
	 * parsing.
	 */
	private boolean readEnabled=true;
	
    private long timestamp=0l;
    
    private DongleStatusListener statusListener=null;

	private UsbHostDongle(Context ctx,KwManagerCallBack mKwManagerCallback,KwUsbManager mKwUsbManager){
		this.managerCallback=mKwManagerCallback;
		this.controller=mKwUsbManager;
		
		this.dispatcher=DongleManager.getInstance(mKwManagerCallback);
		
		this.usbManager=UsbDeviceMonitor.getInstance(ctx);
		// From here on, monitor events reach this object through onUsbPermission,
		// onUsbPermissionStart and onDongleStatus.
		this.usbManager.setStateListener(this);
	}
	
	public final void setReadTag(int tag) {
		this.readTag = tag;
	}

	public final void setReadNotify(boolean notify) {
		this.readNotify=notify;
	}
	
	public final void setHidrawUnsupported(boolean requested){
		if (usbManager != null) {
			usbManager.setHidrawUnsupported(requested);
		}
	}
	
	public final void setReadEnabled(boolean enable) {
		this.readEnabled=enable;
	}
	
	@Override
	public final void onUsbPermission(boolean granted) {
		if(managerCallback!=null){
			managerCallback.onUsbPermission(granted);
		}
	}

	public final void setWriteNotify(boolean notify) {
		this.writeNotify=notify;
	}
	
	public final boolean closeUsbHost(){
		// closeDevice is static, so the close does not depend on this object's usbManager field,
		// and the method always returns true.
		UsbDeviceMonitor.closeDevice();
		
		dispatcher.clearDevices();
		
		// The next getInstance builds a new object, which registers itself with the monitor again.
		instance=null;
		return true;
	}
	
	public final void setDevicesCallback(KwDevicesCallback mDevicesCallback) {
		devicesCallback=mDevicesCallback;
		dispatcher.setDevicesCallback(devicesCallback);
	}
	
	@Override
	public final void onUsbPermissionStart() {
		if(managerCallback!=null){
			managerCallback.onUsbPermissionStart();
		}
	}
	
	public static UsbHostDongle getInstance(Context ctx,KwManagerCallBack mKwManagerCallback,KwUsbManager mKwUsbManager) {
		if (instance == null) {
			// Locks on HidrawDongle.class, the same monitor that HidrawDongle.getInstance uses, so
			// creating either singleton waits for the other. Once created, the arguments are
			// ignored.
			synchronized (HidrawDongle.class) {
				if (instance == null) {
					instance = new UsbHostDongle(ctx,mKwManagerCallback,mKwUsbManager);
				}
			}
		}
		return instance;
	}
	
	@Override
	public final void onDongleStatus(final int status) {
		// 1 means online and 2 means offline. Any other value is ignored.
		if (status==1) {
			LogUtils.v("usbhost dongle is online");

			controller.clearConnected();

			//check dongle info by command
			final boolean isReady=controller.isDongleReady();

			// The offline branch sets ready to false. When the dongle comes back online, that
			// makes this branch call requestDongleVersion.
			if(!isReady){
				controller.requestDongleVersion();
			}
			
		}else if(status==2){
			LogUtils.v("usbhost dongle is offline");
			//if dongle is offline,clear all device
			dispatcher.clearDevices();
			controller.setDongleReady(false);
			
			//if dongle is offline, broadcast
			if(managerCallback!=null){
				managerCallback.onError(1);
			}
			
			if (statusListener!= null) {
				statusListener.onStatusChanged(0);
			}
			
		}
	}

	public final boolean openUsbHost(){
		boolean usbState=false;
		// With no device found, the status listener gets 0, onError(1) is raised and the method
		// returns false without opening anything.
		UsbDevice usbDevice=usbManager.findAnyDevice();
			
		if (usbDevice != null) {
			usbState=usbManager.openDevice(usbDevice);
			if (usbState) {
				LogUtils.v("openDonge success by usbhost");
				if (statusListener!= null) {
					statusListener.onStatusChanged(1);
				}
				if(managerCallback!=null){
					managerCallback.onUsbHostOpenSuccess();
				}
			} else {

				if(managerCallback!=null){
					managerCallback.onUsbHostOpenFailed();
				}
			}
		} else {
			LogUtils.v("openByUsbHost device is null");
			if (statusListener!= null) {
				statusListener.onStatusChanged(0);
			}
			if (managerCallback!= null) {
				managerCallback.onError(1);
			}
		}
		return usbState;
	}
	
	public final int writeData(byte[] bytes, int timeout, boolean isReflect){
		final int ret=UsbDeviceMonitor.usbHandle.readData(bytes, timeout);
		// A positive count is a success. Zero or a negative value triggers onUsbHostWriteFailed,
		// and isReflect true suppresses both callbacks.
		if(ret>0){
			if(!isReflect){
				if(managerCallback!=null){
					managerCallback.onUsbHostWriteSuccess();
				}
			}
		}else{
			if(!isReflect){
				if(managerCallback!=null){
					managerCallback.onUsbHostWriteFailed();
				}
			}
		}
		return ret;
	}
	
	public final int readData(byte[] buffer){
		final int ret=UsbDeviceMonitor.usbHandle.writeData(buffer);
		if(!readEnabled){
			return ret;
		}
		if (ret>0) {
			//Need dongle, UI, etc., callback method
			if(devicesCallback!=null){
				devicesCallback.onUsbHostReadSuccess(buffer, readNotify, parseNotify, writeNotify, readTag);
			}
			
			//need parse dongle datas
			UsbMsgEvent event=new UsbMsgEvent();
			InteractionDataUtil.parseJni(event, buffer);
			// The controller field is passed here, whereas HidrawDongle.readData takes the manager
			// as an argument.
			dispatcher.onMessage(event,controller);
		}
		return ret;
	}

	public final void setStatusListener(DongleStatusListener listener) {
		this.statusListener = listener;
	}

	public final int write(byte[] bytes, int timeout, boolean isReflect) {
		return writeData(bytes, timeout, isReflect);
	}
}
