/*
 * Holds shared state for a cloud playback session as one process-wide instance, kept in public
 * mutable fields: decoder, device and input helpers, surface and stream geometry, zone and network
 * identifiers, and stick and window flags. The private constructor may probe decoder support, sets
 * the starting flags and logs the SDK version and the device build properties. getInstances
 * creates the instance only when passed 0. Any other value returns whatever instance exists, which
 * may be null. release clears the static reference so that the next getInstances(0) builds and
 * logs a new instance.
 */
package com.cloud.cyber;

import android.os.Build;

import com.cloud.cyber.decoder.CyberMediaCodecLowDelay;
import com.cloud.cyber.device.DCIMDevice;
import com.cloud.cyber.device.PhoneDevice;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.CloudTouchParse;
import com.cloud.cyber.utils.DecoderUtils;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.keyboard.CloudInputKeyBoard;
import com.caltetix.remote.ui.CusStick;

import java.util.Arrays;
import java.util.Map;

public class CloudPlayerData {
	private String TAG="CloudSDK";
	/**
	 * The single shared instance; it is set only by getInstances(0) and cleared by release.
	 */
	private static CloudPlayerData mInstances;

	public CyberMediaCodecLowDelay cloudMediaCodecLowDelay;

	public DCIMDevice dcimDevice;
	public PhoneDevice phoneDevice;


	public int dcimOerateCount;

	/**
	 * Starts at 1 for every new instance.
	 */
	public int 	direction=1;

	public CloudTouchParse cloudTouchParse;

	public CloudInputKeyBoard cloudInputKeyBoard;


	public Map<String,String> cloudMap;

	public int surface_l,surface_t,surface_r,surface_b,surface_width,surface_height;

	public boolean isDownRightMouse;

	public boolean isLittleWindowMode;


	public int streamWidth,streamHeight;

	public int virtualMouseID,virtualKeyBoardID;

	public int zone_index = 0;

	public int touchMode = -1;

	public String gdsUrl;
	public String nowZoneCode,nowAppID,nowNetType;

	public  boolean hasOperatePermission;

	public   boolean isFirstVirtualMouse;

	public boolean isNeedAutoShowStick;
	public boolean isShowStick;
	public boolean isFullWindow;
	public boolean isOnlySupportMouse;
	public CusStick cusStick;
	public boolean isWebStickConnect;

	/**
	 * Private, so instances come only through getInstances.
	 */
	private CloudPlayerData(){
		// Decoder probing runs only when this config flag is set, and once per created instance.
		if(CyberConfig.IS_FIRST_SUPPORT_DECODER)
			DecoderUtils.decoderSupport();
		// Operate permission starts granted.
		hasOperatePermission=true;
		CloudLogUtil.i(TAG,"初始化PlayerData数据类");
		CloudLogUtil.i(TAG,"SDKVERSION = "+ CyberConstants.CYBER_SDK_VERSION);
		int sdkint = Build.VERSION.SDK_INT;
		CloudLogUtil.i(TAG,"SystemInfo:VERSION:" + sdkint);

		CloudLogUtil.i(TAG,"SystemInfo:BOARD:" + Build.BOARD);

		CloudLogUtil.i(TAG,"SystemInfo:BOOTLOADER:" + Build.BOOTLOADER);

		CloudLogUtil.i(TAG,"SystemInfo:BRAND:" + Build.BRAND);

		// SUPPORTED_ABIS exists from API 21; older releases expose the CPU_ABI and CPU_ABI2 pair
		// instead.
		if (sdkint >= 21) {
			CloudLogUtil.i(TAG, "SystemInfo:CPU_ABIS:" + Arrays.toString(Build.SUPPORTED_ABIS));
		} else {
			CloudLogUtil.i(TAG,"SystemInfo:CPU_ABI:" + Build.CPU_ABI);
			CloudLogUtil.i(TAG,"SystemInfo:CPU_ABI2:" + Build.CPU_ABI2);

		}
		CloudLogUtil.i(TAG,"SystemInfo:DEVICE:" + Build.DEVICE);

		CloudLogUtil.i(TAG,"SystemInfo:DISPLAY:" + Build.DISPLAY);

		CloudLogUtil.i(TAG,"SystemInfo:FINGERPRINT:" + Build.FINGERPRINT);

		CloudLogUtil.i(TAG,"SystemInfo:HARDWARE:" + Build.HARDWARE);

		CloudLogUtil.i(TAG,"SystemInfo:HOST:" + Build.HOST);

		CloudLogUtil.i(TAG,"SystemInfo:ID:" + Build.ID);

		CloudLogUtil.i(TAG,"SystemInfo:MANUFACTURER:" + Build.MANUFACTURER);

		CloudLogUtil.i(TAG,"SystemInfo:MODEL:" + Build.MODEL);

		CloudLogUtil.i(TAG,"SystemInfo:PRODUCT:" + Build.PRODUCT);

		CloudLogUtil.i(TAG,"SystemInfo:RADIO:" + Build.RADIO);

		CloudLogUtil.i(TAG,"SystemInfo:SERIAL:" + Build.SERIAL);

		CloudLogUtil.i(TAG,"SystemInfo:TAGS:" + Build.TAGS);

		CloudLogUtil.i(TAG,"SystemInfo:TIME:" + Build.TIME);

		CloudLogUtil.i(TAG,"SystemInfo:TYPE:" + Build.TYPE);

		CloudLogUtil.i(TAG,"SystemInfo:UNKNOWN:" + Build.UNKNOWN);

		CloudLogUtil.i(TAG,"SystemInfo:USER:" + Build.USER);

		CloudLogUtil.i(TAG,"SystemInfo:getRadioVersion:" + Build.getRadioVersion());

		// Starting values: the virtual-mouse flag is on, the stick is hidden, the window is not
		// full, and there is no stick object or web stick connection.
		isFirstVirtualMouse=true;

		isShowStick=false;
		isFullWindow=false;

		cusStick=null;
		isWebStickConnect=false;
	}



	/**
	 * Synchronized on the class, so two threads passing 0 cannot both see null and create two
	 * instances. Example: getInstances(1) before any getInstances(0) returns null; after
	 * getInstances(0), getInstances(1) returns that same object.
	 */
	public synchronized static CloudPlayerData  getInstances(int surfacesign) {
		CloudPlayerData tempInstances = null;
		switch (surfacesign){
			case 0:
				if (mInstances == null) {
					mInstances = new CloudPlayerData();
				}
				tempInstances = mInstances;
				break;
			default:
				tempInstances = mInstances;
				break;
		}
		return tempInstances;
	}

	/**
	 * Only drops the static reference, so callers still holding the old object keep using it, and
	 * a later getInstances(0) builds and logs a fresh one.
	 */
	public void release(){
		mInstances = null;
	}
}
