/*
 * Keeps one process-wide instance that holds shared session state as public mutable fields:
 * network, app and zone values, virtual mouse and keyboard ids, stick and window flags, surface
 * and device sizes, and input helper objects. Other code reads and writes these fields directly on
 * the instance returned by getInstances. Creating the instance logs the SDK version and device
 * build details. release drops the instance, so the next creating call starts again from the
 * constructor's defaults.
 */
package com.cloud.cyber;

import android.os.Build;

import com.cloud.cyber.device.DCIMDevice;
import com.cloud.cyber.device.PhoneDevice;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.CyberTouchParse;
import com.cloud.cyber.utils.DecoderUtils;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.keyboard.CyberInputKeyBoard;
import com.caltetix.remote.ui.CusStick;

import java.util.Arrays;
import java.util.Map;

public class CyberPlayerData {

    private static CyberPlayerData mInstances;
    private String TAG = "CyberSDK";
    public String nowNetType;
    public String nowAppID;
    public String nowZoneCode;

    public int virtualMouseID;
    public int virtualKeyBoardID;

    public boolean isNeedAutoShowStick;

    public int direction = 1;

    public String gdsUrl;

    public int zone_index = 0;

    public CyberTouchParse cyberTouchParse;
    public CyberInputKeyBoard cyberInputKeyBoard;
    public PhoneDevice phoneDevice;
    public DCIMDevice dcimDevice;
    public int dcimOerateCount;


    /**有操作权限**/
    public boolean hasOperatePermission;
    /**
     * 第一次添加鼠标的标记位
     */
    public boolean isFirstVirtualMouse;
    public boolean isShowStick;
    public boolean isFullWindow;
    public CusStick cusStick;
    public boolean isWebStickConnect;
    public Map<String, String> cloudMap;

    public int surface_l;
    public int surface_t;
    public int surface_b;
    public int surface_r;

    public int device_width;
    public int device_height;

    public boolean isDownRightMouse; //右键是否按下
    private CyberPlayerData() {
        // The DecoderUtils check runs only when CyberConfig.IS_FIRST_SUPPORT_DECODER is set, and
        // only once for each instance created.
        if (CyberConfig.IS_FIRST_SUPPORT_DECODER) {
            DecoderUtils.decoderSupport();
        }
        // Operate permission starts granted on every new instance.
        hasOperatePermission = true;
        CyberLogUtil.i(TAG, "初始化CyberPlayerData数据类");
        CyberLogUtil.i(TAG, "SDKVERSION = " + CyberConstants.CYBER_SDK_VERSION);
        CyberLogUtil.i(TAG, "SystemInfo:VERSION:" + Build.VERSION.SDK_INT);
        CyberLogUtil.i(TAG, "SystemInfo:BOARD:" + Build.BOARD);
        CyberLogUtil.i(TAG, "SystemInfo:BOOTLOADER:" + Build.BOOTLOADER);
        CyberLogUtil.i(TAG, "SystemInfo:BRAND:" + Build.BRAND);
        // SUPPORTED_ABIS exists from API 21 on; older systems offer only the CPU_ABI and CPU_ABI2
        // fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CyberLogUtil.i(TAG, "SystemInfo:CPU_ABIS:" + Arrays.toString(Build.SUPPORTED_ABIS));
        } else {
            CyberLogUtil.i(TAG, "SystemInfo:CPU_ABI:" + Build.CPU_ABI);
            CyberLogUtil.i(TAG, "SystemInfo:CPU_ABI2:" + Build.CPU_ABI2);
        }

        CyberLogUtil.i(TAG, "SystemInfo:DEVICE:" + Build.DEVICE);
        CyberLogUtil.i(TAG, "SystemInfo:DISPLAY:" + Build.DISPLAY);
        CyberLogUtil.i(TAG, "SystemInfo:FINGERPRINT:" + Build.FINGERPRINT);
        CyberLogUtil.i(TAG, "SystemInfo:HARDWARE:" + Build.HARDWARE);
        CyberLogUtil.i(TAG, "SystemInfo:HOST:" + Build.HOST);
        CyberLogUtil.i(TAG, "SystemInfo:ID:" + Build.ID);
        CyberLogUtil.i(TAG, "SystemInfo:MANUFACTURER:" + Build.MANUFACTURER);
        CyberLogUtil.i(TAG, "SystemInfo:MODEL:" + Build.MODEL);
        CyberLogUtil.i(TAG, "SystemInfo:PRODUCT:" + Build.PRODUCT);
        CyberLogUtil.i(TAG, "SystemInfo:RADIO:" + Build.RADIO);
        CyberLogUtil.i(TAG, "SystemInfo:SERIAL:" + Build.SERIAL);
        CyberLogUtil.i(TAG, "SystemInfo:TAGS:" + Build.TAGS);
        CyberLogUtil.i(TAG, "SystemInfo:TIME:" + Build.TIME);
        CyberLogUtil.i(TAG, "SystemInfo:TYPE:" + Build.TYPE);
        CyberLogUtil.i(TAG, "SystemInfo:UNKNOWN:" + Build.UNKNOWN);
        CyberLogUtil.i(TAG, "SystemInfo:USER:" + Build.USER);
        CyberLogUtil.i(TAG, "SystemInfo:getRadioVersion:" + Build.getRadioVersion());

        isFirstVirtualMouse = true;
        isShowStick = false;
        isFullWindow = false;
        cusStick = null;
        isWebStickConnect = false;
    }

    /**
     * Only signal 0 may create the instance; any other value returns the current one, which is
     * null before the first signal-0 call or after release. The method is synchronized on the
     * class, so two creating calls cannot build two instances.
     */
    public synchronized static CyberPlayerData getInstances(int signal) {
        if (signal == 0) {
            if (mInstances == null) {
                mInstances = new CyberPlayerData();
            }
            return mInstances;
        }
        return mInstances;
    }

    public void release() {
        // Clears the static reference, not this object's fields; holders of the old reference keep
        // using it, and getInstances(0) then builds a new one.
        mInstances = null;
    }
}
