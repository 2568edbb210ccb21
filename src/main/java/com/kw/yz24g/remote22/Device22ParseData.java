/*
 * Turns each decoded remote report into calls on a Remote22Callback, choosing the action by the
 * report's type code. dispatchInfo is the single entry point. A sensor report yields a sensor
 * object, a key event decoded from six raw bytes and, on request, mouse coordinates; most other
 * types forward one or two fields. HID key configuration arrives over several frames, so one list
 * per device id 1 and 2 is kept across calls and handed to the callback when frame 5 arrives. With
 * a null callback every branch logs instead.
 */
package com.kw.yz24g.remote22;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.keyboard.util.KeyMatrixDecoder;
import com.kw.keyboard.util.LogUtils;

import java.util.ArrayList;

public final class Device22ParseData {
	/**
	 * Codes compared with getType() in dispatchInfo; 0x02 and any unlisted code produce no
	 * callback.
	 */
	private final int typeSensorCoordinate = 0x01;
	private final int typeReserved2 = 0x02;
	private final int typeHidConfig = 0x03;
	private final int typeSetHidConfig = 0x04;
	private final int typeHidVersion = 0x05;
	private final int typeSetHidVersion = 0x06;
	private final int typeSensorClose = 0x07;
	private final int typeRemoteVersion = 0x08;
	private final int typeMouseResolution = 0x09;
	private final int typeLeftMouseFocus = 0x0A;
	private final int typeGetMouseStatus = 0x0B;
	private final int typeSetMouseStatus = 0x0C;
	private final int typeKeyboardStatus = 0x0D;
	private final int typeLowPower = 0x0E;
	private KwKeyEvent keyEvent = null;
	private KeyMatrixDecoder keyParser = null;
	private DHSensor sensor = null;
	private Remote22Callback callback = null;
	private final int configBatchSize = 4;
	/**
	 * Per-device accumulators for HID config frames, created on the first config frame from device
	 * 1 or 2 and kept between calls; config frames from any other id are ignored.
	 */
	private ArrayList<KwKeyBoard> hidConfigs1 = null;
	private ArrayList<KwKeyBoard> hidConfigs2 = null;

	public Device22ParseData(Remote22Callback mRemote22Callback) {
		this.callback = mRemote22Callback;
		keyParser = new KeyMatrixDecoder();
	}
	
	/**
	 * One switch branch runs per call; depending on the branch the callback receives getDeviceId()
	 * unchanged or getDeviceId() + 1.
	 */
	public final void dispatchInfo(Device22Info mDevice22Info,
			boolean notify_MouseXY) {
		switch (mDevice22Info.getType()) {
		case typeSensorCoordinate:
			sensor = new DHSensor(mDevice22Info.getSensorCoordinate_acc(),
					mDevice22Info.getSensorCoordinate_gyro(),
					mDevice22Info.getDeviceId());
			if (callback != null) {
				callback.onKwSensorChanged(sensor);
			}else{
				LogUtils.i("DONGLE_SENSOR_COORDINATE mRemote22Callback is null");
			}

			// Key state sits at bytes 17 to 22 of the raw message, so the message must hold at
			// least 23 bytes for this copy.
			byte[] Keydata = new byte[6];
			System.arraycopy(mDevice22Info.getMsg_byte(), 17, Keydata, 0, 6);
			KwKeyEvent keyEvent = keyParser.scanKeyEvent(Keydata, mDevice22Info.getDeviceId());
			if (keyEvent!=null) {
				LogUtils.i("KeyEventdata:");
				LogUtils.b(Keydata);
				if (callback != null) {
					callback.onKwKeyEvent(keyEvent);
				}else{
					LogUtils.i("DONGLE_SENSOR_COORDINATE mRemote22Callback is null");
				}
			}
									
			// Forwarded only when the caller asks and the message carries them, with entry 0 as x
			// and entry 1 as y.
			if(notify_MouseXY){
				int[] mouseXY = mDevice22Info.getMsgInt();
				if(mouseXY!=null){
					if (callback != null) {
						callback.onMouseXY(mouseXY[0],mouseXY[1],mDevice22Info.getDeviceId());
					}else{
						LogUtils.i("DONGLE_SENSOR_COORDINATE mRemote22Callback is null");
					}
				}
			}
			break;

		case typeReserved2:
			break;
		case typeHidConfig:
			LogUtils.v("DONGLE_GET_HID_CONFIG id="+mDevice22Info.getDeviceId() + " getFrame_num="
					+ mDevice22Info.getFrame_num());
			if(mDevice22Info.getDeviceId()==1){
				if (hidConfigs1 == null) {
					hidConfigs1 = new ArrayList<>();
				}
				parseHidConfig(hidConfigs1, mDevice22Info);
			}else if(mDevice22Info.getDeviceId()==2){
			
				if (hidConfigs2 == null) {
					hidConfigs2 = new ArrayList<>();
				}
				parseHidConfig(hidConfigs2, mDevice22Info);

			}
		
			break;
		case typeSetHidConfig:
			if (callback != null) {
				callback.onSetHidConfigSuccess();
			}else{
				LogUtils.i("DONGLE_SET_HID_CONFIG mRemote22Callback is null");
			}
			break;
		case typeHidVersion:
			if (callback != null) {
				callback.onHidVersion(mDevice22Info.getHidVersion(),
						mDevice22Info.getDeviceId());
			}else{
				LogUtils.i("DONGLE_GET_HID_VERSION mRemote22Callback is null");
			}
			break;
		case typeSetHidVersion:
			if (callback != null) {
				callback.onSetHidVersionSuccess(mDevice22Info.getDeviceId());
			}else{
				LogUtils.i("DONGLE_SET_HID_VERSION mRemote22Callback is null");
			}
			break;
		case typeSensorClose:
			LogUtils.i("type:"+mDevice22Info.getType());
			if (callback != null) {
				callback.onSensorClose(mDevice22Info.getDeviceId() + 1);
			}else{
				LogUtils.i("DONGLE_SENSOR_CLOSE mRemote22Callback is null");
			}
			break;
		case typeRemoteVersion:
			// The version is bytes 8 to 22 of the raw message; a null message returns from the
			// whole method, which ends processing just as break would because nothing follows the
			// switch.
			byte[] array = new byte[15];
			if (mDevice22Info.getMsg_byte() == null) {
				LogUtils.i("getMsg_byte == null ");
				return;
			}
			System.arraycopy(mDevice22Info.getMsg_byte(), 8, array, 0, 15);
			if (callback != null) {
				callback.onRemoteVersion(array, mDevice22Info.getDeviceId()+1);
			}else{
				LogUtils.i("GET_DEVICE_VERSION mRemote22Callback is null");
			}
			break;
		case typeMouseResolution:
			if (callback != null) {
				callback.onMouseResolution(mDevice22Info.getResolution_percent(),
						mDevice22Info.getDeviceId() + 1);
			}else{
				LogUtils.i("GET_MOUSE_RESOLUTION mRemote22Callback is null");
			}
			break;
		case typeLeftMouseFocus:
			if (callback != null) {
				callback.onGetLeftMouceFocusCtrl(mDevice22Info.getPressed_time(),mDevice22Info.getPressed_threshold(),
						mDevice22Info.getRelease_time(), mDevice22Info.getRelease_threshold(), 
						mDevice22Info.getDeviceId()+1
						);
			}else{
				LogUtils.i("GET_MOUSE_LEFT_FOCUS_CTRL mRemote22Callback is null");
			}
			break;
		case typeGetMouseStatus:
			if (callback != null) {
				callback.onGetSysMouseStatus(mDevice22Info.getDeviceId() + 1,
						mDevice22Info.getMouseStatus());
			}else{
				LogUtils.i("GET_MOUSE_STATUS mRemote22Callback is null");
			}
			break;
		case typeSetMouseStatus:
			if (callback != null) {
				callback.onSetSysMouseStatus(mDevice22Info.getDeviceId() + 1);
			}else{
				LogUtils.i("SET_MOUSE_STATUS mRemote22Callback is null");
			}
			break;
		case typeKeyboardStatus:
			if (callback != null) {
				callback.onSetSysKeyboardStataus(mDevice22Info.getDeviceId());
			}else{
				LogUtils.i("SET_SYS_KEYBOARD_STATUS mRemote22Callback is null");
			}
			break;
		case typeLowPower:
			if (callback != null) {
				callback.onLowPower(mDevice22Info.getDeviceId());
			}else{
				LogUtils.i("LOW_POWER_TIP mRemote22Callback is null");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds one frame's key entries to the device's list, which keeps its entries between calls and
	 * is emptied only when a call finds it at exactly 22 entries, so a reported list stays intact
	 * until the next config frame for that device.
	 */
	private void parseHidConfig(ArrayList<KwKeyBoard> hidConfigs,
			Device22Info mDevice22Info) {
		// a full set of 22 keys means a new round of frames has started
		if (hidConfigs.size() == 22) {
			hidConfigs.clear();
		}
			// Pass i reads the triple at indexes j, j+1 and j+2 with j = 2, 5, 8, 11, so the
			// config array needs at least 14 values.
			int[] configs = mDevice22Info.getConfigs();
			for (int i = 0, j = 2; i < configBatchSize; i++, j += 3) {
				KwKeyBoard keyBoard = new KwKeyBoard(configs[j], configs[j + 1],
						configs[j + 2]);
				hidConfigs.add(keyBoard);
				// Caps the list at 22: if frames 0 to 5 each bring four entries, frame 4 leaves
				// 20, and frame 5 adds two and drops its last two.
				if (hidConfigs.size() == 22) {
					break;
				}
			}
			// Only frame number 5 reports; earlier frames just add to the list.
			if (callback != null && mDevice22Info.getFrame_num() == 5) {
				callback.onHidConfig(hidConfigs, mDevice22Info.getDeviceId());
	
			}
	}
}
