/*
 * Holds process-wide settings and live status as public static fields that any class may read or
 * overwrite, with no accessors or locking, so each value is shared by the whole process. Fields
 * keep the defaults below until other code assigns them, and nothing in this class reads them. The
 * fields cover connection strings, screen and container sizes, decoder and input flags, init
 * progress flags and the latest playback statistics.
 */
package com.caltetix;

import android.app.Application;

import com.cloud.queue.bean.CloudEdgeBean;
import com.caltetix.speed.NetTestResultBean;

import java.util.ArrayList;
import java.util.List;

public class CyberConfig {
    /**
     * Null until assigned elsewhere.
     */
    public static Application cloudApplication;
    /**
     * Starts at 1, not 0, unlike the size fields below, which all start at 0 until set.
     */
    public static float SCREEN_DPI = 1;
    public static int CLENT_TERMINAL_TYPE_ID = 0;
    public static int NOW_TERMINAL_TYPE_ID = 0; //当前自己设备类型id
    public static int STREAM_TIMEOUT = 0;
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;
    public static int CONTAINER_WIDTH = 0;
    public static int CONTAINER_HEIGHT = 0;
    // vr容器左侧留空宽度
    public static int CONTAINER_LEFT_MARGIN = 0;
    public static int CONTAINER_TOP_MARGIN = 0;
    public static String NET_TYPE = "";
    public static boolean IS_FIRST_SUPPORT_DECODER = true;
    /**
     * The final reference cannot be replaced, but the list starts empty and any caller can still
     * change its contents.
     */
    public final static List<String> openGLModelList = new ArrayList<>();
    /**
     * Holds 10, and PING_INTERVAL holds 120. No unit is given for either here, unlike
     * RECEIVE_TIMEOUT, whose comment says seconds.
     */
    public static int WEB_HB_TIMEOUT = 10;
    public static String STICK2TOUCH_VIEWPATH = "";
    public static boolean IS_LOW_ENCODER = false;
    public static int LOG_LEVEL = 600;//日志存储最低等级
    public static boolean IS_OPEN_SAVETS = false;   // 是否保存码流
    public static boolean IS_SHOW_VIR_RAW_KEY = false; // 是否显示虚拟按键原始key(调试用)
    // 是否建立虚拟摇杆配置消息的键值映射.NEW为自定义配置，非NEW为默认配置
    public static boolean isBuildKeyMap = false;
    public static String QUEUE_BASE_URL = "";
    public static String H5_VIRTUAL_URL = "";
    public static String CONTROL_TRANS_URL = "";
    public static String SDK_INIT_BASE_URL = "";
    public static String OPENAPI_BASE_URL = "";
    public static int PING_INTERVAL = 120;
    public static int RECEIVE_TIMEOUT = 45; //消息超时间隔（单位：秒）
    public static boolean DEBUG_MODE = false;    // DEBUG调试模式
    public static boolean ISRUNTV = false;
    // sdk初始化serverurl
    public static boolean SDK_SERVERURL_INIT_SUCCESS = false;
    // sdk对接业务系统初始化
    public static boolean CONFIG_INIT_SUCCESS = false;
    // 获取本地解码器能力
    public static boolean DECODER_INIT_SUCCESS = false;
    //连接成功后自动切换到虚拟摇杆模式
    public static boolean AUTO_DIS_VBSTICK = true;
    // 当前设备是否支持h265
    public static boolean IS_SUPPORT_H265 = false;
    // 设置仅仅解码模式
    public static boolean IS_ONLYDECODER_MODE = false;
    public static boolean ABLE_USE_LOWDELAY = true;//是否能进行低延时解码
    /**
     * Starts true, like IS_FIRST_SUPPORT_DECODER, AUTO_DIS_VBSTICK, ABLE_USE_LOWDELAY,
     * VIRTUAL_MOUSE_ABLE, IS_ABLE_UPDELAY, IS_ABLE_UPSTATIS and IS_ABLE_UPRUNNING, so these stay
     * on unless code clears them.
     */
    public static boolean AUTO_ZONE = true;
    public static boolean VIRTUAL_MOUSE_ABLE = true;//是否允许虚拟鼠标
    public static boolean TOUCH2MOUSE = false;//触屏是否转为鼠标

    public static String GDS_URL = "";
    public static String LOGSERVICE_URL = "";
    //视频拉流方式
    public static int VideoType = -1;
    //web传过来的最高分辨率
    public static String MAX_RESOLUTION = "";
    public static int MAX_BITRATE = 0;
    public static int MAX_FRAME = 0;
    public static boolean IS_TELECOM_VIR_STYLE = false;
    /**
     * A separate field from IS_SUPPORT_H265. Both start false, and setting one leaves the other
     * unchanged.
     */
    public static boolean SUPPORT_H265 = false;

    //解码器厂商类型
    public static boolean IS_HISIDEOCDER = false;
    public static boolean IS_MTKDEOCDER = false;
    public static boolean IS_GKDEOCDER = false;
    public static boolean IS_MSTARDECODER = false;
    public static boolean IS_QUANZHIDECODER = false;
    public static boolean IS_AMLOGICDECODER = false;
    public static boolean IS_NEWAMLOGIC = false;
    //接入方传入解码器类型
    public static int Default_Level = -1;
    //资源id
    public static String DEVICE_ID = "";
    //是否允许更新时延
    public static boolean IS_ABLE_UPDELAY = true;
    //是否允许更新统计信息
    public static boolean IS_ABLE_UPSTATIS = true;
    //更新运行信息
    public static boolean IS_ABLE_UPRUNNING = true;
    //是否开启socket传输
    public static boolean ABLE_USE_SOCKET_DATA = false;
    //网络检测返回值
    public static NetTestResultBean NetResultBean = new NetTestResultBean();
    //边缘节点列表
    public static List<CloudEdgeBean.DataBean.EdgeListBean> EdgeList;
    //终端类型
    public static String TERMINAL_TYPE = "";

    /**
     * Independent of CyberConstants.STICK_TAG_PRE: the two start with the same text, but assigning
     * one does not change the other.
     */
    public static String STICK_TAG_PRE = "JOYMAPPING";

    //是否启用Opengl渲染
    public static boolean USE_OPENGL_RENDER = false;

    //是否竖屏推流
    public static boolean IS_VERTICAL_STREAM = false;

    //时延上报计数
    public static int DELAY_UPLOAD_COUNT = 60;
    //是否surface已经准备好
    public static boolean SURFACE_PREPARE = false;
    public static boolean SHOW_DRAWFRAME = false;
    //帧间时延
    public static boolean SHOW_FRAME_DIF = false;
    //用户的id
    public static String CYBER_UID = "";

    /**
     * A fixed default tenant text; being non-final, it can still be reassigned at run time.
     */
    public static String TENANTID = "caltetix";

    /**
     * These playback statistics start at zero or the empty string and hold only the latest values
     * written to them.
     */
    public static int BUFFER_DELAY = 0;
    public static float FRAME_INTERVAL = 0;
    public static float MAX_FRAME_INTERVAL = 0;
    public static int DECODER_DELAY = 0;
    public static String LOST_FRAME_RATE = "";
    public static int RENDER_DELAY = 0;
    public static int DECODER_FRAME = 0;
    public static int GETDATE_TIME = 0;
    public static boolean IS_IPV6 = false;

}
