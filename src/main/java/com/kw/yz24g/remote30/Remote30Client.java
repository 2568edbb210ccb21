package com.kw.yz24g.remote30;

import com.kw.yz24g.parse.HandShankDevice;
import com.kw.dongle.usbhost.KwDevicesCallback;
import com.kw.keyboard.util.LogUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one Remote30Device per device id reported by the dongle. Ids 1 and 2 also fill the player
 * slots P1Remote and p2Remote. Other ids are kept in devices30 but get no slot.
 */
public class Remote30Client implements KwDevicesCallback {
	public static final int HIDCODE_FRAME=9;
	
 
	private Remote30Callback mRemote30Callback=null;
	private Remote30Device remote30Device=null;
	private Device30ParseData mDevice30ParseData=null;
	
	private Remote30Device P1Remote=null;
	private Remote30Device p2Remote=null;

	//known devices
	private CopyOnWriteArrayList<Remote30Device> devices30;
	private Device30Info device30Info;
	
	private boolean isLoadLibrarySuccess=false;
	/**
	 * The other fields are only set up when the library load reports success, so the callbacks
	 * below rely on that.
	 */
	public Remote30Client(Remote30Callback mRemote30Callback,String libpath) {
		//load jni so
		isLoadLibrarySuccess=loadDeviceLibrary(libpath);
		if(isLoadLibrarySuccess){
			LogUtils.v("Remote30Client version:20190618");
			LogUtils.v("The system key cannot be blocked if the key is not released");
			this.mRemote30Callback=mRemote30Callback;
			devices30=new CopyOnWriteArrayList<Remote30Device>();
			
			
			//init device info
			if(device30Info==null){
				device30Info=new Device30Info();
			}
			if(mDevice30ParseData==null){
				// Remote30Device.init is a static setup. It runs once, together with creating the
				// parse data, and both use the same callback.
				mDevice30ParseData=new Device30ParseData(mRemote30Callback);
				//init Remote30Device class callback
				Remote30Device.init(mRemote30Callback);
			}
		}else{
			LogUtils.v("deviceLibrary load failed");
		}
	}

	//updates the known device with the same id; false if the id is unknown
	private boolean isContainId(final HandShankDevice handShankDevice) {
		Iterator<Remote30Device> iterator=devices30.iterator();
		while (iterator.hasNext()){
			// The remote30Device field doubles as the loop cursor, so after this call it holds the
			// last device visited.
			remote30Device=iterator.next();
			if(remote30Device.getDeivceId()==handShankDevice.getDeviceId()){
				// Only a real online change updates the slot and notifies the UI. A repeated
				// report with the same status still returns true, but does nothing else. Online 0
				// empties the slot and any other value fills it.
				if(handShankDevice.getOnline()!=remote30Device.getOnline()){
					remote30Device.setOnline(handShankDevice.getOnline());
					if(0==handShankDevice.getOnline()){
						if(remote30Device.getDeivceId()==1){
							P1Remote=null;
						}else if(remote30Device.getDeivceId()==2){
							p2Remote=null;
						}
					}else{
						fillPlayerSlot(remote30Device);
					}
					LogUtils.v("device status change "+handShankDevice.getOnline()+"  id="+handShankDevice.getDeviceId());

					//device status change,notify UI
					if(mRemote30Callback!=null){
						mRemote30Callback.onDeviceStatus30(remote30Device, handShankDevice.getOnline());
					}
				}
				return true;
			}
		}
		return false;
	}

	//puts an online device in the P1 or P2 slot by its id; other ids fill no slot
	private void fillPlayerSlot(Remote30Device device){
		if(device.getDeivceId()==1){
			P1Remote=device;
		}else if(device.getDeivceId()==2){
			p2Remote=device;
		}
	}

	private boolean loadDeviceLibrary(String libpath){
		// A null libpath loads the library by name from the app's library path. Otherwise
		// System.load needs an absolute file path.
		try{
			if(libpath==null){
				System.loadLibrary("YzDevice30Function");
			}else{
				System.load(libpath);
			}
		}catch(UnsatisfiedLinkError e){
			return false;
		}

		return true;
	}

	/**
	 * Marks every known device offline, closes it and reports status 0. The list itself is left as
	 * it is, and the caller clears it.
	 */
	private void loopDevices() {
		Iterator<Remote30Device> iterator=devices30.iterator();
		while (iterator.hasNext()){
			remote30Device=iterator.next();
			remote30Device.setOnline(0);
			//close device currentDevice
			remote30Device.destory();
			
			//notify device status to UI
			if(mRemote30Callback!=null){
				mRemote30Callback.onDeviceStatus30(remote30Device, 0);
			}
		}
	}

	//adds the device to devices30 if its id is not known yet
	private void searchLocationDevices(final HandShankDevice handShankDevice) {
		//no device yet, add the first one
		if(devices30.size()==0){
			// With an empty list there is nothing to match, so the id check in isContainId is
			// skipped.
			remote30Device=new Remote30Device(handShankDevice.getUsbHost(),handShankDevice.getDeviceId(),handShankDevice.getOnline());
			if(0!=handShankDevice.getOnline()){
				fillPlayerSlot(remote30Device);
			}
			LogUtils.v("add new device id="+remote30Device.getDeivceId());
			devices30.add(remote30Device);
			//device status change,notify UI
			if(mRemote30Callback!=null){
				mRemote30Callback.onDeviceStatus30(remote30Device, handShankDevice.getOnline());
			}
		}else{
			if(!isContainId(handShankDevice)){
				//add device
				remote30Device=new Remote30Device(handShankDevice.getUsbHost(),handShankDevice.getDeviceId(),handShankDevice.getOnline());
				devices30.add(remote30Device);
				
				LogUtils.v("add new device id="+remote30Device.getDeivceId()+" devices size="+devices30.size());
				//remember the player slot
				if(0!=handShankDevice.getOnline()){
					fillPlayerSlot(remote30Device);
				}
				
				//device status change,notify UI
				if(mRemote30Callback!=null){
					mRemote30Callback.onDeviceStatus30(remote30Device, handShankDevice.getOnline());
				}
			}
		}
	}

	//parses a raw report into device30Info
	private static native boolean parseDeviceData(Device30Info device30Info, byte[] buffer);

	public Remote30Device getP1Remote() {
		return P1Remote;
	}

	public Remote30Device getP2Remote() {
		return p2Remote;
	}

	//***************************callback**********************************************
	/**
	 * @return this client as KwDevicesCallback
	 */
	public KwDevicesCallback getKwDevicesCallback(){
		return this;
	}

	//Started a new remote control device
	@Override
	public void onDeviceChange(HandShankDevice handShankDevice) {
		// This device is built only for the callback. It is not added to devices30 and fills no
		// player slot.
		remote30Device=new Remote30Device(handShankDevice.getUsbHost(),handShankDevice.getDeviceId(),handShankDevice.getOnline());
		if(mRemote30Callback!=null){
			mRemote30Callback.onDeviceStatus30(remote30Device, handShankDevice.getOnline());
		}
	}

	@Override
	public void onInsertDevices(CopyOnWriteArrayList<HandShankDevice> devices) {
		// An empty list means every device is gone. Listeners are removed while the slots still
		// hold their devices, and only then are the slots nulled. After that the devices are
		// closed and the list is cleared, so the UI gets an empty list.
		if(devices.size()==0){
			mDevice30ParseData.removeKeyStatusListener(P1Remote);
			mDevice30ParseData.removeKeyStatusListener(p2Remote);
			P1Remote=null;
			p2Remote=null;


			//loop handle already open devices
			loopDevices();

			//clear all device
			if(devices30.size()>0){
				devices30.clear();
			}
			
			if(mRemote30Callback!=null){
				mRemote30Callback.onInsertDevices30(devices30);
			}
			return;
		}
		
		//search devices30 and add new really device
		for(HandShankDevice handShankDevice:devices){
			searchLocationDevices(handShankDevice);
		}
		
		//new device online,add listener
		if(P1Remote!=null){
			mDevice30ParseData.addKeyStatusListener(P1Remote);
		}
		if(p2Remote!=null){
			mDevice30ParseData.addKeyStatusListener(p2Remote);
		}


		//notify the current device list
		if(mRemote30Callback!=null){
			mRemote30Callback.onInsertDevices30(devices30);
		}
	}

	@Override
	public void onUsbHostReadSuccess(byte[] buffer, boolean readNotify, boolean parseNotify, boolean writeNotify,
			int readTag) {
		// All three read paths share one device30Info, so each report overwrites it. Data is
		// dispatched only when the native parse returns true.
		if(parseDeviceData(device30Info, buffer)){
			if(device30Info!=null){
				mDevice30ParseData.dispatchInfo(device30Info, parseNotify);
			}
		}
	}
	
	@Override
	public void onSocketReadSuccess(byte[] b, boolean readNotify, boolean parseNotify, boolean writeNotify,
			int readTag) {
		if(parseDeviceData(device30Info, b)){
			if(device30Info!=null){
				mDevice30ParseData.dispatchInfo(device30Info, parseNotify);
			}
		}
	}
	
	@Override
	public void onJniReadSuccess(byte[] buffer, boolean readNotify, boolean parseNotify, boolean writeNotify,
			int readTag) {

		if(parseDeviceData(device30Info, buffer)){
			if(device30Info!=null){
				mDevice30ParseData.dispatchInfo(device30Info, parseNotify);
			}
		}
	}

	/**
	 * A frameStatus in [0, HIDCODE_FRAME) requests the next HID config frame,
	 * any other value resets the frame counter of the device.
	 */
	@Override
	public void onHidConfig(int frameStatus, int deviceId) {
		if(frameStatus>=0&&frameStatus<HIDCODE_FRAME){
			// For example, frameStatus 0 asks for frame 1 and frameStatus 8 asks for frame 9. Ids
			// other than 1 and 2 are ignored in both branches.
			++frameStatus;
			if(deviceId==1){
				if(P1Remote!=null){
					P1Remote.setFrameNum(frameStatus);
					P1Remote.getHidConfig();
				}
			}else if(deviceId==2){
				if(p2Remote!=null){
					p2Remote.setFrameNum(frameStatus);
					p2Remote.getHidConfig();
				}
			}
		}else{
			if(deviceId==1){
				if(P1Remote!=null){
					P1Remote.setFrameNum(0);
				}
			}else if(deviceId==2){
				if(p2Remote!=null){
					p2Remote.setFrameNum(0);
				}
			}
		}
	}
}
