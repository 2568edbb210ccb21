package com.kw.dongle.usbhost;

import com.kw.yz24g.jni.InteractionDataUtil;
import com.kw.keyboard.util.LogUtils;

/** Checks the hidraw dongle once a second and reports when it goes offline or online again.
 * 
 */
public final class HidCheckRunnable implements Runnable {
	
	private KwManagerCallBack managerCallback=null;
	private KwUsbManager controller=null;
	private HidrawDongle hidDongle=null;
	private DongleManager dispatcher=null;
	
	private volatile boolean running=true;
	private boolean offlineReported=false;
	private DongleStatusListener statusListener=null;
	
	public HidCheckRunnable(KwManagerCallBack mKwManagerCallBack,KwUsbManager mKwUsb,HidrawDongle mHidrawDongle,DongleManager mDispatcher) {
		this.managerCallback=mKwManagerCallBack;
		this.controller=mKwUsb;
		this.hidDongle=mHidrawDongle;
		this.dispatcher=mDispatcher;
	}

	public final void setStatusListener(DongleStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * Tries to open hidraw once a second. offlineReported makes the offline steps run once per
	 * outage: status 0, onError(1), clear devices, and mark the dongle not ready so its version is
	 * requested again. When the dongle comes back, only the connected state is cleared.
	 */
	@Override
	public final void run() {
		while (running) {
			if(!InteractionDataUtil.openHidraw()){
				//if dongle offline
				if(!offlineReported){
					LogUtils.v("CheckHidDeviceRunnable dongle is offline");
					if (statusListener != null) {
						statusListener.onStatusChanged(0);
					}
					if (managerCallback != null) {
						managerCallback.onError(1);
					}
					offlineReported=true;
					
					//if device offline,clear all device
					dispatcher.clearDevices();
					//dongle is offline,need request dongle version when online again
					controller.setDongleReady(false);
				}
			}else{
				//dongle is online
				if(offlineReported){
					LogUtils.v("CheckHidDeviceRunnable dongle is online");
					offlineReported=false;
					controller.clearConnected();
				}
			}
			
			// An interrupt only logs and the loop goes on. Only stop() ends it.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void stop(){
		running=false;
	}
}
