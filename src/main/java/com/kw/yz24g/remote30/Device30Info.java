/*
 * Holds one decoded controller report as public fields, each preset to -1 or null until a parser
 * assigns it. The fields are written directly and read back through the getters, for instance by
 * Device30ParseData.dispatchInfo, which uses type to decide which other fields matter for a given
 * report.
 */
package com.kw.yz24g.remote30;

/*
* 3.0项目，手柄上报数据的封装， 主要是封装手柄上报的各种数据
*/
public class Device30Info {
	/**
	 * Read as three axis values, indexes 0 to 2, for a sensor report.
	 */
	public float[] sensorCoordinate_acc = null;
	public float[] sensorCoordinate_gyro = null;
	public int type = -1;
	public int deviceId = -1;
	public int keyIndex = -1;
	public int keyStatus = -1;
	/**
	 * Read in triples from index 2, four triples per frame, so at least 14 entries are needed.
	 */
	public int[] configs = null;
	public int frame_num = -1; /* 页编号和键数组 开始序号是 0 */
	public int hidVersion = -1;
	/**
	 * Raw message bytes; the parser copies bytes 17 to 22 as key data and bytes 8 to 22 as version
	 * data.
	 */
	public byte[] msg_byte = null;
	public int resolution_percent = -1;
	/**
	 * The first two entries are taken as mouse x and y.
	 */
	public int[] msgInt = null;
	
	
	public int mouseStatus = -1;
	public int touch_mouse_speed = -1;
	public int timeMillisecond = -1; /* 单个震动时间  单位: 14ms */
	public int highRatio = -1;
	public int lowRation = -1;
	public int uc_touch_x = -1; /* 触控板X轴坐标  */
	public int uc_touch_y = -1; /*触控板Y轴坐标  */
	
	/**
	 * Like timeMillisecond, multiplied by 14 before it is reported.
	 */
	public int timeMillisecondByCommand = -1; /* 单个震动时间  单位: 14ms */
	public int highRatioByCommand = -1;
	public int lowRationByCommand = -1;
	public int batteryInfo = -1;
	public int handleShankMoudle = -1;

	public int pressed_time = -1;
	public int pressed_threshold = -1;
	public int release_time = -1;
	public int release_threshold = -1;
	
	
	public int getBatteryInfo() {
		return batteryInfo;
	}

	public int[] getConfigs() {
		return configs;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public int getFrame_num() {
		return frame_num;
	}

	public int getHandleShankMoudle() {
		return handleShankMoudle;
	}

	public int getHidVersion() {
		return hidVersion;
	}

	public int getHighRatio() {
		return highRatio;
	}

	public int getHighRatioByCommand() {
		return highRatioByCommand;
	}

	public int getKeyIndex() {
		return keyIndex;
	}

	public int getKeyStatus() {
		return keyStatus;
	}

	public int getLowRation() {
		return lowRation;
	}

	public int getLowRationByCommand() {
		return lowRationByCommand;
	}

	public int getMouseStatus() {
		return mouseStatus;
	}

	public int[] getMsgInt() {
		return msgInt;
	}

	public byte[] getMsg_byte() {
		return msg_byte;
	}

	public int getPressed_threshold() {
		return pressed_threshold;
	}

	public int getPressed_time() {
		return pressed_time;
	}

	public int getRelease_threshold() {
		return release_threshold;
	}

	public int getRelease_time() {
		return release_time;
	}

	public int getResolution_percent() {
		return resolution_percent;
	}

	public float[] getSensorCoordinate_acc() {
		return sensorCoordinate_acc;
	}

	public float[] getSensorCoordinate_gyro() {
		return sensorCoordinate_gyro;
	}

	public int getTimeMillisecond() {
		return timeMillisecond;
	}

	public int getTimeMillisecondByCommand() {
		return timeMillisecondByCommand;
	}

	public int getTouch_mouse_speed() {
		return touch_mouse_speed;
	}

	public int getType() {
		return type;
	}

	public int getUc_touch_x() {
		return uc_touch_x;
	}

	public int getUc_touch_y() {
		return uc_touch_y;
	}

	
	
}
