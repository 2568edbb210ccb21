/*
 * Turns each decoded controller report into callbacks on a Remote30Callback, chosen by the
 * report's type code from 0x01 to 0x14. dispatchInfo is the single entry point: a sensor report
 * can yield sensor data, a key event decoded from six raw bytes, mouse coordinates and touch
 * coordinates, while most other types forward one or two fields of the Device30Info. Key events
 * also go to registered listeners, which are notified before the main callback. HID key
 * configuration comes over several frames and is collected per device id 1 and 2 until frame 9,
 * when the list is reported and emptied.
 */
package com.kw.yz24g.remote30;

import com.kw.yz24g.bean.DHSensor;
import com.kw.yz24g.bean.KwKeyBoard;
import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.keyboard.util.KeyMatrixDecoder;
import com.kw.keyboard.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/*
* 3.0项目，手柄上报数据的封装， 主要是根据手柄上报的不同类型数据来解析数据
*/
public final class Device30ParseData {
	/**
	 * Codes compared with getType(); 0x02 and unknown codes produce no callback.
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
	private final int typeTouchMouseSpeedSet = 0x0F;
	private final int typeTouchMouseSpeedGet = 0x10;
	private final int typeMotorVibrationSet = 0x11;
	private final int typeMotorVibrationGet = 0x12;
	private final int typeBatteryInfo = 0x13;
	private final int typeHandleShank = 0x14;
	private KwKeyEvent keyEvent = null;
	private KeyMatrixDecoder keyParser = null;
	private DHSensor sensor = null;
	private Remote30Callback callback = null;
	private final int configBatchSize = 4;
	/**
	 * Per-device HID config accumulators, created on the first config frame from device 1 or 2;
	 * config frames from other ids are ignored.
	 */
	private ArrayList<KwKeyBoard> hidConfigs1 = null;
	private ArrayList<KwKeyBoard> hidConfigs2 = null;
	/**
	 * Listeners that receive each key event decoded from sensor reports, called in the order they
	 * were added.
	 */
	private LinkedList<OnDeviceKeyStatusListener> keyStatusListeners = new LinkedList<OnDeviceKeyStatusListener>();

	public Device30ParseData(Remote30Callback mRemote30Callback) {
		this.callback = mRemote30Callback;
		keyParser = new KeyMatrixDecoder();
	}
	
	public interface OnDeviceKeyStatusListener{
		void onDeviceKeyStatusListener(KwKeyEvent keyEvent);
	}

	/**
	 * A listener already in the list (by equals) is not added again, so it is called once per key
	 * event even if added twice.
	 */
	public final void addKeyStatusListener(OnDeviceKeyStatusListener listener){
		if (!keyStatusListeners.contains(listener)) {
			keyStatusListeners.add(listener);
		}
	}
	
	public final void removeKeyStatusListener(OnDeviceKeyStatusListener listener){
		if (keyStatusListeners.contains(listener)) {
			keyStatusListeners.remove(listener);
		}
	}
	
	/**
	 * One switch branch runs per call; depending on the branch the callback gets getDeviceId() as
	 * is or getDeviceId() + 1.
	 */
	public final void dispatchInfo(Device30Info mDevice30Info,
			boolean notify_MouseXY) {
		switch (mDevice30Info.getType()) {
		case typeSensorCoordinate:
			// The sensor is built only if both arrays are present, since the check below reads three
			// values from both acc and gyro.
			if (mDevice30Info.getSensorCoordinate_acc() != null && mDevice30Info.getSensorCoordinate_gyro() != null) {
				sensor = new DHSensor(mDevice30Info.getSensorCoordinate_acc(),
						mDevice30Info.getSensorCoordinate_gyro(),
						mDevice30Info.getDeviceId());

				if (mDevice30Info.getSensorCoordinate_acc()[0] != 0 ||
						mDevice30Info.getSensorCoordinate_acc()[1] != 0 && 
						mDevice30Info.getSensorCoordinate_acc()[2] != 0 && 
						mDevice30Info.getSensorCoordinate_gyro()[0] != 0 &&
						mDevice30Info.getSensorCoordinate_gyro()[1] != 0 && 
						mDevice30Info.getSensorCoordinate_gyro()[2] != 0) {
					if (callback != null) {
						callback.onKwSensorChanged30(sensor);
					}else{
						LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote30Callback is null");
					}
				}
			}

			// Key state sits at bytes 17 to 22 of the raw message, so the message must be non-null
			// and at least 23 bytes long for this copy.
			byte[] Keydata = new byte[6];
			System.arraycopy(mDevice30Info.getMsg_byte(), 17, Keydata, 0, 6);
			KwKeyEvent keyEvent = keyParser.pollKeyEvent(Keydata, mDevice30Info.getDeviceId());
			if (keyEvent!=null) {
				LogUtils.i("unique KeyEventdata:");
				LogUtils.b(Keydata);
				LogUtils.i("id=" + keyEvent.getDeviceId() + " keycode=" + keyEvent.getKeyCode() + " status=" + keyEvent.getKeyCodeStatus());
				// Holds the list's monitor while iterating; a null entry is skipped.
				synchronized (keyStatusListeners) {
					for (OnDeviceKeyStatusListener listener : keyStatusListeners) {
						if (listener != null) {
							listener.onDeviceKeyStatusListener(keyEvent);
						}
					}
				}
				if (callback != null) {
					callback.onKwKeyEvent30(keyEvent);
				}else{
					LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote30Callback is null");
				}
			}

			// Forwarded only when requested and present, entry 0 as x and entry 1 as y.
			if(notify_MouseXY){
				int[] mouseXY = mDevice30Info.getMsgInt();
				if(mouseXY!=null){
					if (callback != null) {
						callback.onMouseXY30(mouseXY[0],mouseXY[1],mDevice30Info.getDeviceId());
					}else{
						LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote30Callback is null");
					}
				}
			}
			
			// Touch coordinates go out on every sensor report whatever notify_MouseXY says, and
			// arrive as -1 when the fields were never set.
			if (callback != null) {
				callback.onTouchXY(mDevice30Info.getUc_touch_x(),mDevice30Info.getUc_touch_y(),mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("DONGLE_SENSOR_COORDINATE mRemote30Callback is null");
			}
			break;
		case typeReserved2:
			break;
		case typeHidConfig:
			LogUtils.v("DONGLE_GET_HID_CONFIG id=" + mDevice30Info.getDeviceId() + " getFrame_num="
					+ mDevice30Info.getFrame_num());
			if(mDevice30Info.getDeviceId()==1){
				if (hidConfigs1 == null) {
					hidConfigs1 = new ArrayList<>();
				}
				parseHidConfig(hidConfigs1, mDevice30Info);
			}else if(mDevice30Info.getDeviceId()==2){
				
				if (hidConfigs2 == null) {
					hidConfigs2 = new ArrayList<>();
				}
				parseHidConfig(hidConfigs2, mDevice30Info);
				
			}
		
			break;
		case typeSetHidConfig:
			if (callback != null) {
				callback.onSetHidConfigSuccess30();
			}else{
				LogUtils.v("DONGLE_SET_HID_CONFIG mRemote30Callback is null");
			}
			break;
		case typeHidVersion:
			if (callback != null) {
				callback.onHidVersion30(mDevice30Info.getHidVersion(),
						mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("DONGLE_GET_HID_VERSION mRemote30Callback is null");
			}
			break;
		case typeSetHidVersion:
			if (callback != null) {
				callback.onSetHidVersionSuccess30(mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("DONGLE_SET_HID_VERSION mRemote30Callback is null");
			}
			break;
		case typeSensorClose:
			LogUtils.i("type:"+mDevice30Info.getType());
			if (callback != null) {
				callback.onSensorClose30(mDevice30Info.getDeviceId() + 1);
			}else{
				LogUtils.v("DONGLE_SENSOR_CLOSE mRemote30Callback is null");
			}
			break;
		case typeRemoteVersion:
			// Copies the 15 bytes at offsets 8 to 22; a null message returns from the whole
			// method, which ends processing as break would because nothing follows the switch.
			byte[] array = new byte[15];
			if (mDevice30Info.getMsg_byte() == null) {
				LogUtils.v("getMsg_byte == null ");
				return;
			}
			System.arraycopy(mDevice30Info.getMsg_byte(), 8, array, 0, 15);
			if (callback != null) {
				callback.onRemoteVersion30(array, mDevice30Info.getDeviceId()+1);
			}else{
				LogUtils.v("GET_DEVICE_VERSION mRemote30Callback is null");
			}
			break;
		case typeMouseResolution:
			if (callback != null) {
				callback.onMouseResolution30(mDevice30Info.getResolution_percent(),
						mDevice30Info.getDeviceId() + 1);
			}else{
				LogUtils.v("GET_MOUSE_RESOLUTION mRemote30Callback is null");
			}
			break;
		case typeLeftMouseFocus:
			if (callback != null) {
				callback.onGetLeftMouceFocusCtrl30(mDevice30Info.getPressed_time(),mDevice30Info.getPressed_threshold(),
						mDevice30Info.getRelease_time(), mDevice30Info.getRelease_threshold(), 
						mDevice30Info.getDeviceId()+1
						);
			}else{
				LogUtils.v("GET_MOUSE_LEFT_FOCUS_CTRL mRemote30Callback is null");
			}
			break;
		case typeGetMouseStatus:
			if (callback != null) {
				callback.onGetSysMouseStatus30(mDevice30Info.getDeviceId() + 1,
						mDevice30Info.getMouseStatus());
			}else{
				LogUtils.v("GET_MOUSE_STATUS mRemote30Callback is null");
			}
			break;
		case typeSetMouseStatus:
			if (callback != null) {
				callback.onSetSysMouseStatus30(mDevice30Info.getDeviceId() + 1);
			}else{
				LogUtils.v("SET_MOUSE_STATUS mRemote30Callback is null");
			}
			break;
		case typeKeyboardStatus:
			if (callback != null) {
				callback.onSetSysKeyboardStataus30(mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("SET_SYS_KEYBOARD_STATUS mRemote30Callback is null");
			}
			break;
		case typeLowPower:
			if (callback != null) {
				callback.onLowPower30(mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("LOW_POWER_TIP mRemote30Callback is null");
			}
			break;
		case typeTouchMouseSpeedSet:
			if (callback != null) {
				callback.onSetTouchMouseSpeed30(mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("SET_TOUCH_MOUSE_SENSITIVENESS mRemote30Callback is null");
			}
			break;
		case typeTouchMouseSpeedGet:
			if (callback != null) {
				callback.onGetTouchMouseSpeed30(mDevice30Info.getDeviceId() + 1,
						mDevice30Info.getTouch_mouse_speed());
			}else{
				LogUtils.v("GET_TOUCH_MOUSE_SENSITIVENESS mRemote30Callback is null");
			}
			break;
		case typeMotorVibrationSet:
			if (callback != null) {
				callback.onSetMotorVibrationTime(mDevice30Info.getDeviceId());
			}else{
				LogUtils.v("SET_MOTOR_VIRBRATION_TIME mRemote30Callback is null");
			}
			break;
		case typeMotorVibrationGet:
			if (callback != null) {
				// Both durations arrive in 14 ms steps and are turned into milliseconds here; for
				// example, a raw value of 5 is reported as 70.
				callback.onGetMotorVibrationTime30(mDevice30Info.getDeviceId() + 1,
						mDevice30Info.getTimeMillisecond()*14,
						mDevice30Info.getHighRatio(),
						mDevice30Info.getLowRation(),
						mDevice30Info.getTimeMillisecondByCommand()*14,
						mDevice30Info.getHighRatioByCommand(),
						mDevice30Info.getLowRationByCommand());
			}else{
				LogUtils.v("GET_MOTOR_VIRBRATION_TIME mRemote30Callback is null");
			}
			break;
		case typeBatteryInfo:
			if (callback != null) {
				callback.onBatteryInfo(mDevice30Info.getDeviceId() + 1,
						mDevice30Info.getBatteryInfo());
			}else{
				LogUtils.v("GET_BATTERY_INFO mRemote30Callback is null"); 
			}
			break;
		case typeHandleShank:
			if (callback != null) {
				callback.onHandleShankMoudle(mDevice30Info.getDeviceId() + 1,
						mDevice30Info.getHandleShankMoudle());
			}else{
				LogUtils.v("GET_HANDLE_SHANK_MOUDLE mRemote30Callback is null");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adds four key entries from one frame to the device's list; the entries stay in the list
	 * across calls until the frame-9 report empties it.
	 */
	private void parseHidConfig(ArrayList<KwKeyBoard> hidConfigs,
			Device30Info mDevice30Info) {
			int[] configs = mDevice30Info.getConfigs();
			// Pass i reads the triple at indexes j, j+1 and j+2 with j = 2, 5, 8, 11, so the
			// config array needs at least 14 values.
			for (int i = 0, j = 2; i < configBatchSize; i++, j += 3) {
				KwKeyBoard keyBoard = new KwKeyBoard(configs[j], configs[j + 1],
						configs[j + 2]);
				hidConfigs.add(keyBoard);
				// Stops at 37 entries: if frames 0 to 9 each bring four, frame 8 leaves 36, and
				// frame 9 adds one and drops its other three.
				if (hidConfigs.size() == 37) {
					break;
				}
			}
			// frame 9 is the last one; hand over the collected keys and start over
			if (callback != null && mDevice30Info.getFrame_num() == 9) {
				// The callback gets this very list object, which is emptied right after it
				// returns, so a receiver must copy any entries it wants to keep.
				callback.onHidConfig30(hidConfigs, mDevice30Info.getDeviceId());
				hidConfigs.clear();
			}
	}
}
