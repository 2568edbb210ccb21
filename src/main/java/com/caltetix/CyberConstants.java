/*
 * Gathers shared constants: log tags, message and status codes, input device type ids, vendor ids,
 * resolution strings, mode values, error code strings and terminal type names. The static final
 * primitive and String fields are compile-time constants, so their values are built into the
 * classes that use them. Changing one of them means those classes must be rebuilt.
 */
package com.caltetix;

public final class CyberConstants {
    public static final String MEDIA_TAG = "CloudMediaCodec";
    public static final String INFO_TAG = "CloudInfo";
    public static final String DATA_TAG = "CloudData";
    public static final String DEVICEDATA_TAG = "CloudDeviceInfo";
    public static final int CYBER_TEXT_CODE = 0x0109;
    public static final int CYBER_QUEUE_INIT_START = 0x0201;
    public static final int CYBER_QUEUE_INIT_ERROR = 0x0202;
    public static final int CYBER_QUEUE_INIT_SUCCESS = 0x0203;
    public static final int CYBER_QUEUE_APPLY_ERROR = 0x0205;
    public static final int CYBER_QUEUE_APPLY_SUCCESS = 0x0206;
    public static final int CYBER_QUEUE_QUERY_ERROR = 0x0208;
    public static final int CYBER_QUEUE_QUERY_SUCCESS = 0x0209;
    public static final int CYBER_QUEUE_CANCEL_ERROR = 0x0211;
    public static final int CYBER_QUEUE_CANCEL_SUCCESS = 0x0212;
    public static final int INIT_SDKCONFIG_SUCCESS = 0x0219;
    public static final int INIT_SDK_SUCCESS = 0x0215;
    public static final int INIT_SDK_FAIL = 0x0216;
    /**
     * Has the same value, 0x0219, as INIT_SDKCONFIG_SUCCESS, so the two compare equal and a single
     * switch cannot list both as cases.
     */
    public static final int INIT_SERVERURL_SUCCESS = 0x0219;
    public static final int INIT_DECODER_ABILITY_SUCCESS = 0x0221;
    public static final int UPDATE_EDGE_SUCCESS = 0x0218;
    //nogpu 超时
    public static final int NONET_COUNTDOWN_END = 0x0214;
    //终端获取解码能力
    public static final int CYBER_QUEUE_GETTERMINAL_DECODE_ERROR = 0x0213;

    public static final int CHANNEL_WEB = 0xfffd;
    public static final int WEB_STICK_ID = 0xB044;
    public static final int VIRTUAL_KEYBOARD_ID = 0x0301;
    public static final int VIRTUAL_MOUSE_ID = 0x0302;

    public static final short VENDOR_CLOUD = 0;//云业务
    public static final short VENDOR_CHINATELECOM = 1;//电信VDI桌面
    public static final short VENDOR_CHINAUNICOM = 2;//联通VDI桌面

    public static final int CYBER_DEVICE_TYPE_KEYBOARD = 2;//键盘
    public static final int CYBER_DEVICE_TYPE_MOUSE_BY = 3;//私有鼠标
    public static final int CYBER_DEVICE_TYPE_MOUSE = 4;//绝对鼠标
    public static final int CYBER_DEVICE_TYPE_STICK = 5;//手柄
    public static final int CYBER_DEVICE_TYPE_OTHER = 6;//手机/平板等系统键区
    public static final int CYBER_DEVICE_TYPE_MIXMOUSE = 7;//手机/平板等系统鼠标
    /**
     * Device type ids are not in numeric order: 11 comes before 8, and 1 and 10 are not used in
     * this list.
     */
    public static final int CYBER_DEVICE_TYPE_SPORTGOGO = 11;//体感
    public static final int CYBER_DEVICE_TYPE_DCIM = 8;// 三方键区设备
    public static final int CYBER_DEVICE_TYPE_DEFTHIRD = 9;// 三方默认设备类型
    public static final int CYBER_DEVICE_TYPE_DEF = 13;// 默认设备类型
    public static final int CYBER_DEVICE_TYPE_SENSERTIME = 12;//商汤体感
    //分辨率
    public static final String RESOLUTION_4K= "3840x2160";
    public static final String RESOLUTION_1080 = "1920x1080";
    public static final String RESOLUTION_720 = "1280x720";
    public static final String TAG = "CloudSDK";
    public static final String CYBERSDK = "CyberSDK";
    /**
     * 注意:修改传坐标的map对象时会影响触摸板鼠标
     **/
    public static final int TRANSFER_COORDINATE = 0x1000;
    public static final boolean USE_SYSTEM_INPUT = true;
    public static final int STICK2TOUCH_MODE_NONE = 0;

    public static final int STICK2TOUCH_MODE_LAYOUT = 1;

    public static final int STICK2TOUCH_MODE_MOUSE = 2;

    /**
     * 3 equals LAYOUT (1) plus MOUSE (2).
     */
    public static final int STICK2TOUCH_MODE_ALL = 3;

    //错误码数字定义
    public static final String ERROR_CODE_INIT = "0x00701628";
    public static final String ERROR_CODE_APPIDNULL = "0x00701007";
    public static final String ERROR_CODE_USERIDNULL = "0x00701008";

    /**
     * Not final, unlike most fields here. It matches CyberConfig.STICK_TAG_PRE only until either
     * one is reassigned.
     */
    public static String STICK_TAG_PRE = "JOYMAPPING";
    public static final String CYBER_TERMIANLTYPE_MOBILE = "mobile";
    public static final String CYBER_TERMIANLTYPE_PAD = "pad";
    public static final String CYBER_TERMIANLTYPE_TV = "tv";
    public static final String CYBER_TERMIANLTYPE_VR = "vr";

    /**
     * Not final, so unlike the constants above it is read at run time and any caller can change
     * it.
     */
    public static String CYBER_SDK_VERSION = "2.17.12.9450";

}
