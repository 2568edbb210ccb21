/*
 * String keys and touch-mode values for the launch parameter map handled by CloudPlayerUtils.
 * Mixed-case keys are sent in the stream URL, while keys starting with "client" are read by
 * parseCloudMapforClient and kept out of the URL.
 */
package com.cloud.cyber;

/**
 * The three KEY_CLIENT_* values must stay all lower case, because parseCloudMapforClient compares
 * them against the lower-cased key, and a mixed-case value would never match.
 */
public final class CyberPlayerFormat {

    public static final int TOUCH_MODE_NONE = 0;

    // 鼠标模式，手机作为鼠标
    public static final int TOUCH_MODE_MOUSE = 1;

    // 触屏模式，手机作为android手机
    public static final int TOUCH_MODE_SCREEN = 2;

    /**
     * 清晰度
     */
    public static final String KEY_BITRATE = "BitRate";

    /**
     * 分辨率
     */
    public static final String KEY_RESOLUTION = "Resolution";

    /**
     * 帧速
     */
    public static final String KEY_FPS = "FrameRate";

    /**
     * 透传参数(机器：appparam，手机：pkgname)
     */
    public static final String KEY_START_PARAM = "StartAppParam";

    /**
     * 渠道扩展参数
     */
    public static final String KEY_EXT_PARAM = "StartExtParam";

    /**
     * 云应用启动，会话访问token放在此参数中
     */
    public static final String KEY_QUEUE_TOKEN = "PlayToken";

    /**
     * 虚拟桌面启动，目标桌面
     */
    public static final String KEY_TARGET_DESK = "StartDstResCode";

    /**
     * 租户id
     */
    public static final String KEY_TENANT_ID = "TenantID";

    /**
     * 大区码
     */
    public static final String KEY_ZONE_CODE = "CyberZoneCode";

    /**
     * 边缘节点
     */
    public static final String KEY_EDGE_CODE = "CyberEdgeCode";

    /**
     * 设置本次流化自动切换大区开关，(String)
     */
    public static final String KEY_CLIENT_AUTO_ZONE = "clientautozone";

    /**
     * 设置本次流化超时断网时间(int)
     */
    public static final String KEY_CLIENT_TIMEOUT = "clienttimeout";

    /**
     * 设置本次流化默认清晰度级别(String)
     */
    public static final String KEY_CLIENT_DEFAULT_BITRATE = "clientdefaultscreen";

    /**
     * 房间码模式下使用
     */
    public static final String KEY_ROOM_ACTION = "roomAction";
    public static final String KEY_ROOM_TOKEN = "roomToken";

}
