/*
 * Connects a native cloud-streaming library, loaded when the class initialises, to the Android
 * side. It holds one shared instance, exposes the native entry points, and handles calls from
 * native code for audio, status, text notifications, HID reports and virtual-USB data. Input
 * devices arrive through the hot-plug listener methods, are sorted by kind and stored in
 * deviceInfoMap keyed by input ID. Mouse events become absolute-plus-relative reports on the
 * selected MixMouseDevice. Native text notifications go to a main-looper Handler made in
 * cyberSetup, are parsed there as JSON and passed to the registered callbacks; cyberExit tears
 * everything down and drops the shared instance.
 */
package com.cloud.cyber.jni;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.SurfaceView;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.CyberPlayerData;
import com.cloud.cyber.bean.DeviceBean;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.callback.CyberPlayerStateCallBack;
import com.cloud.cyber.callback.DeviceListenerCallBack;
import com.cloud.cyber.callback.ThirdDeviceCallBack;
import com.cloud.cyber.callback.VirtualAcitonCallback;
import com.cloud.cyber.decoder.DecoderInterface;
import com.cloud.cyber.device.BaseDevice;
import com.cloud.cyber.device.DCIMDevice;
import com.cloud.cyber.device.MixMouseDevice;
import com.cloud.cyber.input.Hid;
import com.cloud.cyber.usb.CyberUsbManager;
import com.cloud.cyber.utils.ControlData;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.DeviceHotPlugListener;
import com.cloud.cyber.utils.DevicesUtils;
import com.cloud.cyber.utils.FileUtils;
import com.cloud.cyber.utils.JoyMapping;
import com.caltetix.CyberConfig;
import com.caltetix.CloudUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExceptionReporter;

public class CyberNative implements DeviceHotPlugListener {

    private static final String TAG = "CyberSDK";
    /**
     * Handler message code for native JSON notifications; it must differ from CYBER_AUDIO and
     * CYBER_AUDIO_MUTE because handleMessage switches on msg.what.
     */
    public static final int SHOW_MESSAGE_JSON = 0x9001;
    public static final int CYBER_AUDIO = 4;
    public static final int CYBER_AUDIO_MUTE = 5;
    private AudioManager mAudioManager;
    /**
     * CYBER_MAX_AUDIO and ANDROID_MAX_AUDIO give the 15/100 ratio behind the 0.15 factor in
     * cyberAudio and its inverse 6.6666665 in cyberSetup; this class never reads either constant
     * directly.
     */
    public static final int CYBER_MAX_AUDIO = 100;
    public static final float ANDROID_MAX_AUDIO = 15.0f;
    /**
     * Only read and written through getConnectFlag and setConnectFlag in this class.
     */
    public int gConnectCloudFlag; //连接云端的状态标志
    /**
     * Created on the main looper in cyberSetup and nulled in cyberExit; cyberAudio and
     * cyberAudioMute post to it without a null check, while cyberTextMsg drops its message when it
     * is null.
     */
    private Handler mHandler;
    public int mScreenWidth = 0;
    public int mScreenHeight = 0;

    /**
     * Mouse that currently receives reports, chosen lazily by checkMouseDevice from deviceInfoMap;
     * it is null when the event's input ID has no MixMouseDevice, and then reportMouse sends
     * nothing.
     */
    private MixMouseDevice mouseDevice;
    /**
     * Latest absolute pointer state and button, shared by cloudMouseClick, cloudMouseMove and
     * cloudMouseWheel and sent together by reportMouse.
     */
    private int mouseAbsX;
    private int mouseAbsY;
    private int mouseBtn;
    /**
     * Relative deltas derived by calcMouseRe, limited to the signed-byte range.
     */
    private int reX;
    private int reY;
    /**
     * Previous absolute position used as the delta base; 0 means there is no base yet, so
     * calcMouseRe skips the delta on that axis.
     */
    private int mouseLastX;
    private int mouseLastY;
    /**
     * Wheel value from the latest cloudMouseWheel; nothing here resets it, so it is sent again
     * with every later report.
     */
    private int mouseWheel;

    /**
     * Target file for cyberInjectTS; it is null when saving is off, when setup threw, or after a
     * write failed.
     */
    private File saveTsFile;
    /**
     * Keyed by input ID, so adding a second bean with the same ID replaces the first. cyberExit
     * sets it to null.
     */
    private Map<Integer, DeviceBean> deviceInfoMap;
    private Object lock = new Object();

    private String deskIP;//本次启动桌面的IP
    private String sessionID;//本次接受到SessionID
    /**
     * Filled from a native notification and cleared by reSetStreamData, like deskIP and sessionID.
     */
    private String rtaIP;

    /**
     * Matched against InputDevice descriptors in onHotPlugAdd; the constructor seeds two entries
     * and addSpecialRemoteDesc appends more.
     */
    private List<String> specialRemoteList = new ArrayList<>();//存放特殊遥控器的设备列表
    /**
     * Used as case-insensitive substrings of device names; addIgnoreDevice fills it.
     */
    private List<String> ignoreDeviceList = new ArrayList<>();//用户不想添加的设备

    private CyberPlayerStateCallBack mStatusListener;
    private CyberUsbManager mCyberUsbManager;//USB管理类
    private DeviceListenerCallBack mDeviceListener;
    private DCIMDevice.CallBack mDcimCallBack;
    private ThirdDeviceCallBack mThirdDeviceCallBack;

    private VirtualAcitonCallback acitonCallback;

    private CyberPlayerMessageCallback messageCallback;
    /**
     * The one shared instance; set in the constructor and again by getExistInstance, and cleared
     * by cyberExit.
     */
    private static CyberNative sInstance;

    static {
        // Native methods, including the setSaveTSFlag call in the constructor, need the library
        // loaded, so it loads once when the class initialises.
        System.loadLibrary("CalteTix");
    }

    /**
     * Private so that instances come only from getExistInstance. It calls the native setSaveTSFlag
     * before cyberInit has run.
     */
    private CyberNative() {
        sInstance = this;
        mouseDevice = null;

        deviceInfoMap = new HashMap<>();

        // Built-in descriptors for special remotes; onHotPlugAdd stores a device with one of these
        // descriptors as type 6 and does no further sorting.
        specialRemoteList.add("8dae1bcf751bc51fd3270232f5ee3fab37552755");
        specialRemoteList.add("467389740433f9bc3c790301f9d7bf7f37e0209d");


        // With saving on, the native side is told to collect TS packets and cyber_stream.ts under
        // Cyber/Video on external storage is prepared. Any existing file is deleted, so each
        // instance starts an empty capture.
        if (CyberConfig.IS_OPEN_SAVETS) {
            setSaveTSFlag(1);
            try {
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Cyber/Video" + File.separator;
                File file_path = new File(path);
                if (!file_path.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file_path.mkdirs();
                }
                saveTsFile = new File(new File(path), "cyber_stream.ts");
                if (saveTsFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    saveTsFile.delete();
                }
            } catch (Exception e) {
                // If the exception comes before saveTsFile is assigned, the field stays null and
                // cyberInjectTS writes nothing.
                ExceptionReporter.report(e);
            }
        } else {
            setSaveTSFlag(0);
        }
    }

    /**
     * 计算MouseRe
     */
    private void calcMouseRe() {
        // The delta is computed only when there is a previous X, then limited to ±127 to fit the
        // signed byte that reportMouse casts it to. Example: last 100, now 300 gives 200, which
        // becomes 127. With no previous X, reX keeps its old value.
        if (mouseLastX != 0) {
            reX = mouseAbsX - mouseLastX;
            if (reX > 127) {
                reX = 127;
            } else if (reX < -127) {
                reX = -127;
            }
        }

        if (mouseLastY != 0) {
            reY = mouseAbsY - mouseLastY;
            if (reY > 127) {
                reY = 127;
            } else if (reY < -127) {
                reY = -127;
            }
        }

        // The current position becomes the base for the next call; cloudMouseClick resets it to 0
        // on release.
        mouseLastX = mouseAbsX;
        mouseLastY = mouseAbsY;
    }

    /**
     * 检查并选取可用的设备
     *
     * @param inputId 设备ID
     */
    private void checkMouseDevice(int inputId) {
        // With no current mouse, look up the bean for inputId and take its device only if it is a
        // MixMouseDevice. Any other device, or none, leaves mouseDevice null.
        if (mouseDevice == null) {
            DeviceBean bean = deviceInfoMap.get(inputId);
            if (bean == null || bean.getDevice() == null) {
                return;
            }
            if (bean.getDevice() instanceof MixMouseDevice) {
                mouseDevice = (MixMouseDevice) bean.getDevice();
                CyberLogUtil.i(TAG, "select MixMouseDevice = " + mouseDevice.getDeviceName() + ";inputid=" + inputId);
            }
        } else {
            if (mouseDevice.getInputID() == inputId) {
                return;//设备没有变化
            }
            // A different input ID clears the selection and retries once. The second call takes
            // the null branch, so the recursion is at most one level deep.
            mouseDevice = null;
            checkMouseDevice(inputId);
        }
    }

    /**
     * 添加设备
     *
     * @param bean 设备信息
     * @param flag 设备类型
     */
    public synchronized void deviceAdd(DeviceBean bean, int flag) {
        // Synchronized together with deviceDelete so that map updates and listener calls from
        // hot-plug callbacks do not interleave.
        if (bean == null) return;

        // The flag becomes the bean's type; deviceDelete later reads it to decide whether to call
        // the listener.
        bean.setType(flag);
        CyberLogUtil.i(TAG, "设备连接:id:" + bean.getId() + ";type:" + bean.getType() + ";name:" + bean.getName());
        //连接设备
        try {
            deviceInfoMap.put(bean.getId(), bean);
            // Type 6 is stored in the map but never reported to the device listener; deviceDelete
            // applies the same filter on removal.
            if (mDeviceListener != null && flag != 6) {
                mDeviceListener.deviceConnect(flag, bean);
            }

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    private void connectHidDevice(DeviceBean bean) {
    }

    /**
     * 判断是否为外接设备
     *
     * @param device 设备
     * @return 是否是外接设备
     */
    public static boolean isExternal(InputDevice device) {
        // Calls InputDevice.isExternal through reflection. Any of the caught reflection failures
        // returns false, and onHotPlugAdd then treats the device as built-in and files it as type
        // 6.
        try {
            return (boolean) InputDevice.class.getMethod("isExternal").invoke(device);
        } catch (NoSuchMethodException e) {
            ExceptionReporter.report(e);
        } catch (IllegalArgumentException e) {
            ExceptionReporter.report(e);
        } catch (IllegalAccessException e) {
            ExceptionReporter.report(e);
        } catch (InvocationTargetException e) {
            ExceptionReporter.report(e);
        }
        return false;
    }

    /**
     * 删除设备
     *
     * @param inputID 设备ID
     * @param joy     是否从设备列表中移除
     */
    private synchronized void deviceDelete(int inputID, boolean joy) {
        // Guards the period after cyberExit has set the map to null.
        if (deviceInfoMap == null) return;
        try {
            DeviceBean bean = deviceInfoMap.get(inputID);
            if (bean != null) {
                //断开连接
                if (bean.getDevice() != null) {
                    bean.getDevice().deviceDisconnect();
                } else {
                    deviceDisConnect(inputID);
                }

                CyberLogUtil.i(TAG, "设备断开连接:id:" + inputID + ";type:" + bean.getType() + ";name:" + bean.getName());

                if (mDeviceListener != null && bean.getType() != 6) {
                    mDeviceListener.deviceDisconnect(bean.getType(), bean);
                }

                // With joy false the entry stays. disConnectAllDevice passes false because it
                // iterates the map's entry set, where removing entries would throw
                // ConcurrentModificationException; it clears the map afterwards instead.
                if (joy) {
                    deviceInfoMap.remove(inputID);
                }
            }

        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * 手柄连接
     */
    public void onJoyConnect(int inputID, int flag) {
        // Forwards to joyConnect, which registers the input ID with JoyMapping; the flag argument
        // goes no further.
        CyberNative.this.joyConnect(inputID, flag);
    }

    private void joyConnect(int inputID, int flag) {
        JoyMapping.getInstance().onJoyConnect(inputID);
    }

    /**
     * Used for keyboards in onHotPlugAdd; passes the type to the native deviceConnect as its
     * symbol argument.
     */
    private void onDeviceConnect(int inputID, int type) {
        deviceConnect(inputID, type);
    }

    /**
     * 获取单例类
     */
    public static CyberNative getExistInstance() {
        // Lazy creation with no synchronisation, so the first call should come from a single
        // thread. The native log level is set before cyberInit: DEBUG_MODE gives 2; otherwise
        // LOG_LEVEL 300, 200, 400, 500 and 600 map to 3, 4, 6, 2 and 9, and any other value leaves
        // the level unset.
        if (sInstance == null) {
            sInstance = new CyberNative();
            //根据CyberConfig文件中指定的日志参数初始化JNI层
            if (CyberConfig.DEBUG_MODE) {
                sInstance.setLogLevel(2);
            } else {
                if (CyberConfig.LOG_LEVEL == 300) {
                    sInstance.setLogLevel(3);
                } else if (CyberConfig.LOG_LEVEL == 200) {
                    sInstance.setLogLevel(4);
                } else if (CyberConfig.LOG_LEVEL == 400) {
                    sInstance.setLogLevel(6);
                } else if (CyberConfig.LOG_LEVEL == 500) {
                    sInstance.setLogLevel(2);
                } else if (CyberConfig.LOG_LEVEL == 600) {
                    sInstance.setLogLevel(9);
                }
            }
            // cyberInit runs only when the instance is created. After cyberExit clears sInstance,
            // the next call builds a new instance and runs cyberInit again.
            sInstance.cyberInit();
        }
        return sInstance;
    }

    /**
     * 添加黑名单，不识别的特殊设备,用设备名字匹配
     */
    public void addIgnoreDevice(String deviceName) {
        // onHotPlugAdd checks the list only when a device attaches, so patterns must be added
        // before the device is plugged in.
        ignoreDeviceList.add(deviceName);
    }

    public void setMessageCallback(CyberPlayerMessageCallback messageCallback) {
        CyberLogUtil.i(TAG, "setMessageCallback");
        this.messageCallback = messageCallback;
    }

    public CyberPlayerMessageCallback getMessageCallback() {
        return messageCallback;
    }

    public void setVirtualAcitonCallback(VirtualAcitonCallback callback) {
        acitonCallback = callback;
    }

    /*
     * 添加特殊遥控器描述
     *
     * */
    public void addSpecialRemoteDesc(String desc) {
        CyberLogUtil.i(TAG, "addSpecialRemoteDesc  =  " + desc);
        specialRemoteList.add(desc);
    }

    /**
     * Maps a 0-100 volume to the 0-15 stream range by multiplying by 0.15 and truncating: 100
     * gives 15, 50 gives 7, 6 gives 0. The handler applies the volume on the main thread, and
     * cyberSetup must have run first because mHandler is used without a null check.
     */
    public void cyberAudio(int vol) {
        CyberLogUtil.i(TAG, "audio:" + vol);
        Message msg = new Message();
        msg.what = CYBER_AUDIO;
        msg.arg1 = (int) (vol * 0.15F);
        mHandler.sendMessage(msg);
        CyberLogUtil.i(TAG, "cyberAudio  audio:" + vol);
    }

    /**
     * The handler flips the mute state on every message; mute is only logged and does not choose
     * between muting and unmuting.
     */
    public void cyberAudioMute(int mute) {
        Message msg = new Message();
        msg.what = CYBER_AUDIO_MUTE;
        msg.arg1 = mute;
        mHandler.sendMessage(msg);
        CyberLogUtil.i(TAG, "cyberAudioMute mute: " + mute);
    }

    /**
     * The native status value is only logged; the listener always gets state 1 with no
     * description.
     */
    public void cyberStatus(int status) {
        CyberLogUtil.i(TAG, "cyberStatus:" + status);
        if (mStatusListener != null) {
            mStatusListener.StatusSync(1, null);
        }
    }

    /**
     * Posts to the main-looper handler, so parserNotifyData and every callback it fires run on the
     * main thread. Before cyberSetup or after cyberExit the message is dropped.
     */
    public void cyberTextMsg(String msg) {
        if (mHandler == null) return;
        CyberLogUtil.d(TAG, "移植库状态通知 : msg = " + msg);
        Message message = Message.obtain();
        message.what = SHOW_MESSAGE_JSON;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * 退出应用
     */
    public void appExit(int type, String desc) {
        // Maps exit types to listener states: 4, 5 and 6 pass through, 1 becomes 2, 2 becomes 7,
        // and any other value becomes 8. parserNotifyData also calls this with type 6.
        CyberLogUtil.i(TAG, "appExit():" + type + ";back:" + desc);
        if (mStatusListener != null) {
            if (type == 4) {
                mStatusListener.StatusSync(4, desc);
            } else if (type == 5) {
                mStatusListener.StatusSync(5, desc);
            } else if (type == 6) {
                mStatusListener.StatusSync(6, desc);
            } else if (type == 1) {
                mStatusListener.StatusSync(2, desc);
            } else if (type == 2) {
                mStatusListener.StatusSync(7, desc);
            } else {
                mStatusListener.StatusSync(8, desc);
            }
        }
    }

    public native int calteTixLogin(int app, String extData);

    public native int calteTixPause();

    public native void calteTixStopDecoder();

    public native int calteTixLogout();

    public native int calteTixInit();

    public native int calteTixResume();

    public native int cyberNativeLoadDecoder(String decoderPath, String absolutePath, int width, int height);

    public native void setStartUSBHIDACQ();

    public void connectCloud(String action, int visible) {

    }

    public native void calteTixStop();

    public native void setDecoderInterface(DecoderInterface decoderInterface);

    public native void cyberInit();

    public native int cyberStart(int app, String extData);

    public native void onKeyToCloud(int keycode, int action, int unicode);

    public native void onRCToCloud(int keycode, int action);

    public native void setEncryptMode(int mode);

    public native void calteTixFinal();

    public native int Control(String msg);

    public native int getFrameIntervalIsLong();

    public native int getNetProtocolType();

    public native String getBaseStatisticalData();

    /*
     * 详情
     * */
    public native String getDetailStatisticalData();

    public native String getSRTStatisticalData();

    public native void setLogLevel(int level);

    //获取MacAddr地址
    public static native String getMacAddr(String interName);

    public native void cyberRegistLoginCallBack();

    public native void SetExitCallback();

    /*
     * 获取库版本
     * */
    public static native String getCloudLibVersion();

    public native void cyberNativeInit(Activity mainActivity, SurfaceView surfaceView);

    public native void cyberNativeMainThreadCalled(int width, int height);

    public native void cyberNativeUnInit();

    public native String getlibcybercloudversion();

    public native boolean syncVideo(double videoSeconds);

    /**
     * 解析底层库发来的状态通知数据
     */
    private void parserNotifyData(String text) {
        // Runs on the main thread from the handler. The JSON is mapped to ControlData; on a syntax
        // error the error is reported and the notification dropped. Scene codes 0xF001 and 0xF002
        // go to the virtual-action callback; everything else goes to the message callback.
        CyberLogUtil.i(TAG, "parserNotifyData " + text);
        ControlData data;
        try {
            Gson gson = new GsonBuilder().create();
            data = gson.fromJson(text, ControlData.class);
        } catch (JsonSyntaxException e) {
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG, "json format error");
            return;
        }
        String action = data.getAction();
        String event_code = data.getContent_code();
        String extInfo = data.getExt_info();
        String canshuCode = data.getPrompt_code();
        String scene_code = data.getScene_code();
        if ("0xF001".equals(scene_code) || "0xF002".equals(scene_code)) {
            CyberLogUtil.i(TAG, "virtual message is from " + scene_code);
            if (acitonCallback != null) {
                try {
                    // Every "0x" is stripped and the rest is read as hex byte pairs. For 0xF001
                    // the first pair is skipped, so the array is one byte shorter and indices
                    // shift down by one. Example for 0xF002: "0x0001414243" becomes "0001414243",
                    // which gives five bytes, key 0x0001, and info built from the last three
                    // bytes. An odd digit count or fewer than two bytes throws and lands in the
                    // catch below.
                    String subData = extInfo.replaceAll("0x", "");
                    int length = subData.length();
                    if ("0xF001".equals(scene_code)) {
                        length -= 2;
                    }
                    length = length / 2;
                    byte[] values = new byte[length];
                    for (int i = 0; i < subData.length(); i += 2) {
                        if ("0xF001".equals(scene_code) && i == 0) {
                            //F001 跳过第一个字节
                        } else {
                            String value = subData.substring(i, 2 + i);
                            if ("0xF001".equals(scene_code)) {
                                values[i / 2 - 1] = (byte) (Integer.valueOf(value, 16) & 0xFF);
                            } else {
                                values[i / 2] = (byte) (Integer.valueOf(value, 16) & 0xFF);
                            }
                        }
                    }
                    // The first two bytes form a big-endian channel key; masking with 0xFF stops
                    // bytes above 0x7F from sign-extending.
                    int key = ((int) values[0] & 0XFF) << 8;
                    key += (int) values[1] & 0XFF;
                    // The remaining bytes are decoded with the platform default charset.
                    String info = new String(Arrays.copyOfRange(values, 2, length));
                    CyberLogUtil.i(TAG, "channelId = " + Integer.toHexString(key) + "  info = " + info);
                    acitonCallback.CallbackAction(key, info);
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                    CyberLogUtil.e(TAG, "F001 or F002 data parse error:" + e.getMessage());
                }
            }
        } else {
            if (messageCallback != null) {
                // event stays 0 when the content code is empty or not hex; only the final
                // over-0xFFFF check uses it.
                int event = 0;
                if (!TextUtils.isEmpty(event_code)) {
                    try {
                        event = Integer.parseInt(event_code.replace("0x", ""), 16);
                    } catch (Exception e) {
                        ExceptionReporter.report(e);
                    }
                }
                CyberLogUtil.i(TAG, "code:" + event);
                // These two codes are tested before the action, so both Show and Hide are
                // forwarded, as 4097 and 4098. Other codes are acted on only for Show.
                if ("0x00702001".equals(event_code) || "0x00702002".equals(event_code)) {
                    if ("Show".equals(action)) {
                        messageCallback.exceptionHint(event_code, 4097, "网络异常,正在努力恢复中");
                    } else if ("Hide".equals(action)) {
                        messageCallback.exceptionHint(event_code, 4098, "网络异常,正在努力恢复中");
                    }
                } else if ("Show".equals(action)) {
                    if ("0x00000001".equals(event_code)) {
                        messageCallback.normalHint(event_code, 4097, "正在启动云服务");
                    } else if ("0x00000002".equals(event_code)) {
                        messageCallback.normalHint(event_code, 4097, "正在启动应用");
                    } else if ("0x00000003".equals(event_code)) {
                        messageCallback.normalHint(event_code, 4097, "正在收取数据");
                    } else if ("0x00000005".equals(event_code)) {
                        messageCallback.normalHint(event_code, 4097, "接受到第一个TS包");
                    } else if ("0x00000006".equals(event_code)) {
                        messageCallback.normalHint(event_code, 4097, "接受到第一个完整I帧");
                    } else if ("0x00001024".equals(event_code)) {
                        CyberLogUtil.i(TAG, "本次启动的桌面id是：" + extInfo);
                        deskIP = extInfo;
                    } else if ("0x00001026".equals(event_code)) {
                        CyberLogUtil.i(TAG, "receive rta ip ：" + extInfo);
                        rtaIP = extInfo;
                    } else if ("0x00001027".equals(event_code)) {
                        // ext_info is converted with CloudUtils.byte2String and then read as JSON.
                        // A usbActive of "disable" clears hasOperatePermission on player instance
                        // 1; other values change nothing.
                        String esmExt = CloudUtils.byte2String(extInfo);
                        CyberLogUtil.i(TAG, "esmExt = " + esmExt);
                        try {
                            JSONObject esmobj = new JSONObject(esmExt);
                            if ("disable".equals(esmobj.optString("usbActive"))) {
                                CyberLogUtil.i(TAG, "now user don't has operate permission");
                                if (CyberPlayerData.getInstances(1) != null) {
                                    CyberPlayerData.getInstances(1).hasOperatePermission = false;
                                }
                            }
                        } catch (JSONException e) {
                            ExceptionReporter.report(e);
                        }
                    } else if ("0x00001025".equals(event_code)) {
                        CyberLogUtil.i(TAG, "本次启动的接受到SessionID是：" + extInfo);
                        // The raw value is stored first so it survives when it is not valid hex;
                        // otherwise it is replaced by the decimal form, for example "1A" becomes
                        // "26".
                        sessionID = extInfo;
                        try {
                            long l = Long.parseLong(extInfo, 16);
                            sessionID = "" + l;
                            CyberLogUtil.i(TAG, "16 to 10 SessionID：" + sessionID);
                        } catch (Exception e) {
                            CyberLogUtil.e(TAG, "sessionID 16 to 10 error:" + e.getMessage());
                        }

                    } else if ("0x0000FF01".equals(event_code)) {
                        // The hint text depends on whether the scene code is 0x2001.
                        if ("0x2001".equals(scene_code)) {
                            messageCallback.normalHint(event_code, 4097, "正在返回门户");
                        } else {
                            messageCallback.normalHint(event_code, 4097, "正在启动应用");
                        }
                    } else if ("0x34321005".equals(event_code)) {
                        // The five resource codes below all raise the same type-0 dialog.
                        messageCallback.alertDialog(event_code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                    } else if ("0x34321007".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                    } else if ("0x34321002".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                    } else if ("0x34321004".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                    } else if ("0x34321006".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                    } else if ("0x34319009".equals(event_code)) {
                        // Handled as an exit: appExit(6) sends listener state 6 with an empty
                        // description.
                        appExit(6, "");
                    } else if (!TextUtils.isEmpty(event_code)
                            && event_code.startsWith("0x0070")) {
                        // Any other code starting with 0x0070 gets the type-1 network alert; the
                        // two 0x007020 codes never reach this branch because the outer test took
                        // them.
                        messageCallback.alertDialog(event_code, 1, "网络连接异常，请检查网络!");
                    } else if ("0x01080100".equals(canshuCode)) {
                        messageCallback.alertDialog(event_code, 1, "网络连接异常，请检查网络!");
                    } else if ("0x33110020".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 1, "网络连接异常，请检查网络!");
                    } else if ("0x34319008".equals(event_code)) {
                        messageCallback.alertDialog(event_code, 1, "网络连接异常，请检查网络!");
                    } else if (event > 0xFFFF) {
                        messageCallback.alertDialog(event_code, 1, "网络连接异常，请检查网络!");
                    } else {
                        CyberLogUtil.i(TAG, "未对此码进行处理:" + event_code);
                    }
                }
            } else {
                CyberLogUtil.e(TAG, "未注册消息回调");
            }
        }
    }

    public native void getVpsSpspps(int videoType, byte[] vps, byte[] sps, byte[] pps, int[] lengths);

    public native void cyberSetPackagePath(String packagePath);

    public native int cyberStartApp(int index, String appData);

    public native void cyberStopApp();

    public native int setEncoderParameterStatus(int width, int height, int bitRate, int fps);

    public native void cloudJoystickKey(int index, int key, int value);

    public native void cloudButtonClick(int key);

    public native void cloudJoystickMotion(int index, int key, int value1, int value2, int value3, int high2, int value4, int high5);

    public native void cloudJoystickMotionAndKey(int handle, int x, int y, int z, int rx, int ry, int rz, int hatSwitch, int button);

    public native void cloudPlayerSetAudio(int index);

    private native void cloudHidConnect(Hid hid);

    private native void cloudHidReport(Hid hid);

    private native void cloudHidDisconnect(Hid hid);

    @Override
    public void onHotPlugAdd(int inputID, BaseDevice cyberDevice) {
        // A ready-made BaseDevice skips every InputDevice check: it is given the input ID if it is
        // a MixMouseDevice, connected, and stored with its own type. Otherwise the InputDevice is
        // sorted in this order: special remote, non-external, ignored name, joystick, mouse,
        // keyboard, other. These get types 6, 6, 6, 5, 7, 2 and 6, and the first match wins.
        if (cyberDevice != null) {
            if (cyberDevice instanceof MixMouseDevice) {
                ((MixMouseDevice) cyberDevice).setInputID(inputID);
            }
            DeviceBean bean = new DeviceBean(inputID, cyberDevice.getDeviceName(), "", cyberDevice.getDeviceType(), cyberDevice);
            cyberDevice.deviceConnect();
            deviceAdd(bean, cyberDevice.getDeviceType());
            CyberLogUtil.i(TAG, "onHotPlugAdd  cyberDevice is not null ,connect HidDevice id=" + inputID + ";type =" + cyberDevice.getDeviceType());
            return;
        }

        // Returns when the system no longer knows the ID, for example when the device left before
        // this callback ran.
        InputDevice device = InputDevice.getDevice(inputID);
        if (device == null) {
            return;
        }
        CyberLogUtil.i(TAG, "onHotPlugAdd " + device.getId() + "  name  = " + device.getName() + "  sources = " + device.getSources() + "; virtual:" + device.isVirtual() + ";keyboardType=" + device.getKeyboardType() + ";" + device.getDescriptor());

        DeviceBean bean = new DeviceBean(device.getId(), device.getName(), device.getDescriptor(), -1);

        //根据设备名称判断,如果为 特殊遥控,则直接提交,不做任何判重以及连接
        if ("Nano HBTN_AUDIO".equals(device.getName()) || specialRemoteList.contains(device.getDescriptor())) {
            CyberLogUtil.i(TAG, "special remote device");
            deviceAdd(bean, 6);
            return;
        }

        //不是外接设备
        if (!isExternal(device)) {
            deviceAdd(bean, 6);
            return;
        }

        //判断是否在忽略列表中
        String deviceName = device.getName();
        // flag holds the index of the first matching pattern so the log can name it; -1 means no
        // match.
        int flag = -1;
        for (int i = 0; i < ignoreDeviceList.size(); i++) {
            // Both sides are lower-cased before the substring test, so the pattern "Remote"
            // matches a device named "BT remote 2".
            if (deviceName.toLowerCase().contains(ignoreDeviceList.get(i).toLowerCase())) {
                flag = i;
                break;
            }
        }

        if (flag != -1) {
            //此设备位于黑名单,不添加
            deviceAdd(bean, 6);
            CyberLogUtil.e(TAG, ignoreDeviceList.get(flag) + "此设备在忽略列表之内，忽略此设备:" + device.getName() + ";id:" + device.getId());
            return;
        }

        if (DevicesUtils.isJoyStickDevice(device)) {
            //手柄设备
            CyberLogUtil.i(TAG, "onHotPlugAdd SOURCE_JOYSTICK: " + inputID + "SourceCode: " + device.getSources() + "  device  boardType " + device.getKeyboardType());
            // Joysticks are registered with JoyMapping and stored without a device object, so
            // deviceDelete disconnects them through the native call.
            CyberNative.this.onJoyConnect(device.getId(), 0);
            deviceAdd(bean, 5);
        } else if (DevicesUtils.isMouseDevice(device)) {
            //鼠标设备
            CyberLogUtil.i(TAG, "onHotPlugAdd SOURCE_MOUSE " + inputID + "SourceCode: " + device.getSources());
            // Mice get a MixMouseDevice bound to this input ID so that checkMouseDevice can select
            // it for cloud mouse events.
            MixMouseDevice mouse = new MixMouseDevice();
            mouse.deviceConnect();
            mouse.setInputID(inputID);
            bean.setDevice(mouse);
            deviceAdd(bean, 7);
        } else if (DevicesUtils.isKeyBoard(device)) {
            //键盘设备
            CyberLogUtil.i(TAG, "onHotPlugAdd SOURCE_KEYBOARD " + inputID + "SourceCode: " + device.getSources());
            // Keyboards are announced to the native side with symbol 2 before they are stored.
            onDeviceConnect(inputID, 2);
            deviceAdd(bean, 2);
        } else {
            CyberLogUtil.i(TAG, "未知设备,认为是遥控器设备");

            //未知设备
            deviceAdd(bean, 6);
        }
    }

    @Override
    public void onHotPlugDel(int inputID, boolean joy) {
        // The joy argument is not used: the entry is always removed from the map, and JoyMapping
        // is told for every ID, joystick or not.
        CyberLogUtil.i(TAG, "onHotPlugDel " + inputID);
        JoyMapping.getInstance().onJoyDisconnect(inputID);
        deviceDelete(inputID, true);
    }

    /*
     * 监听应用内的鼠标事件
     * */
    public void cloudMouseClick(int inputId, int x, int y, int btn, int down) {
        // The mouse is selected first so the report goes to the device for this input ID. The
        // delta is computed from the new position before the release reset.
        checkMouseDevice(inputId);
        mouseAbsX = x;
        mouseAbsY = y;
        mouseBtn = btn;
        this.calcMouseRe();
        // On release the button is cleared and the delta base reset, so the release report carries
        // no motion and the next move does not jump from the old position.
        if (down == 0) {
            this.mouseBtn = 0x00; //抬起时置0
            mouseLastX = 0;
            mouseLastY = 0;
            reX = 0;
            reY = 0;
        }
        this.reportMouse();
    }

    private void reportMouse() {
        if (mouseDevice != null) {
            if (CyberConfig.DEBUG_MODE) {
                CyberLogUtil.i("CyberDeviceInfo", "mouse = " + mouseBtn + " ; " + mouseAbsX + " ; " + mouseAbsY + " ; " + reX + " ; " + reY);
            }
            // Values are narrowed: positions to 16-bit shorts, and button, deltas and wheel to
            // bytes, so positions above 32767 wrap.
            mouseDevice.reportData((byte) mouseBtn, (short) mouseAbsX, (short) mouseAbsY, (byte) reX, (byte) reY, (byte) mouseWheel);
        }
    }

    /**
     * Keeps the current button value, so moves between a press and its release are reported as a
     * drag.
     */
    public void cloudMouseMove(int inputId, int x, int y) {
        checkMouseDevice(inputId);
        mouseAbsX = x;
        mouseAbsY = y;
        this.calcMouseRe();
        this.reportMouse();
    }

    /**
     * Only the wheel changes; the last position and deltas are sent again with it.
     */
    public void cloudMouseWheel(int inputId, int sc) {
        checkMouseDevice(inputId);
        mouseWheel = sc;
        this.reportMouse();
    }

    /**
     * Passes the report to native code first; the hex dump is logged only in debug mode.
     */
    public void hidOnReport(Hid hid) {
        cloudHidReport(hid);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i("CyberDeviceInfo", "hidOnReport:size:" + hid.dataSize + ";data:" + CyberLogUtil.toHexString(hid.pdata), false);
        }
    }

    public void hidOnOutReport(Hid hid) {
    }

    public void hidConnect(Hid hid) {
        cloudHidConnect(hid);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "hidConnect:size:" + hid.dataSize + ";data:" + CyberLogUtil.toHexString(hid.pdata));
        } else {
            CyberLogUtil.i(TAG, "hidConnect", false);
        }
    }

    public void hidDisConnect(Hid hid) {
        cloudHidDisconnect(hid);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "hidDisConnect:size:" + hid.dataSize + ";data:" + CyberLogUtil.toHexString(hid.pdata));
        } else {
            CyberLogUtil.i(TAG, "hidDisConnect");
        }
    }

    public native void deviceDisConnect(int id);

    public native void deviceConnect(int inputId, int symbol);

    //保存TS流到本地
    public void cyberInjectTS(byte[] data, int len) {
        // The first failed save nulls saveTsFile, so later chunks are dropped instead of retried.
        // len is not passed on; the whole array is saved.
        if (saveTsFile != null) {
            if (!FileUtils.saveTs2Local(data, saveTsFile)) {
                CyberLogUtil.e(TAG, "存储视频失败，不再存储");
                saveTsFile = null;
            }
        }
    }

    public native void setTSThreadStop();

    /*
     * 设置是否收集应用发送的tsPKG 1 收集  0 不收集
     * */
    public native void setSaveTSFlag(int flag);

    /**
     * Returns the live map, not a copy; it is null after cyberExit.
     */
    public Map<Integer, DeviceBean> cyberGetAddDeviceInfo() {
        return deviceInfoMap;
    }

    /**
     * 1 asks the player to switch the keyboard on and any other value switches it off; nothing
     * happens when no player instance exists.
     */
    public void cyberInputMethod(int flag) {
        CyberLogUtil.i(TAG, "cyberInputMethod() " + flag);
        if (CyberPlayer.getInstances(null) == null) return;
        if (flag == 1) {
            CyberPlayer.getInstances(null).Cyber_switchKeyboard(true);
        } else {
            CyberPlayer.getInstances(null).Cyber_switchKeyboard(false);
        }
    }

    public native void setTimeOut(int timeout);

    public native void cyberStartDecoder();

    public native int setTerminalType(int type);

    public native void setDecoderStatus(int status);

    public native void setDecoderStreamType(int status);

    public native void setIsWinsend(boolean flag);

    /*
     * 重置本次串流的会话信息
     * */
    public void reSetStreamData() {
        CyberLogUtil.i(TAG, "reSetStreamData");
        // Values become empty strings, not null, until new notifications fill them.
        sessionID = "";
        deskIP = "";
        rtaIP = "";
    }

    public int getConnectFlag() {
        return gConnectCloudFlag;
    }

    public void setConnectFlag(int gConnectCloudFlag) {
        this.gConnectCloudFlag = gConnectCloudFlag;
    }

    public String getDeskIP() {
        return deskIP;
    }

    public String getRtaIP() {
        return rtaIP;
    }

    public String getSessionID() {
        return sessionID;
    }

    /**
     * Returns "" both when srt_test is missing and when the JSON cannot be parsed.
     */
    public String getSrtTest(String json) {
        String srtTest;
        try {
            srtTest = new JSONObject(json).optString("srt_test");
        } catch (Exception e) {
            CyberLogUtil.e(TAG, "getSrtTest error:" + e.getMessage());
            srtTest = "";
        }
        CyberLogUtil.i(TAG, "getSrtTest =" + srtTest, false);
        return srtTest;
    }

    public void setDcimCallBack(DCIMDevice.CallBack mDcimCallBack) {
        this.mDcimCallBack = mDcimCallBack;
    }

    public void setDeviceListener(DeviceListenerCallBack mDeviceListener) {
        this.mDeviceListener = mDeviceListener;
    }

    public void setThirdDeviceCallBack(ThirdDeviceCallBack mThirdDeviceCallBack) {
        this.mThirdDeviceCallBack = mThirdDeviceCallBack;
    }

    /**
     * level is not used; data serves as the log tag.
     */
    public void logPrintln(int level, String data, String msg) {
        CyberLogUtil.i(data, msg, false);
    }

    public void setPlayStatusListener(CyberPlayerStateCallBack mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    public void cyberVirtualUSB(int deviceID, int eventId, byte[] values) {
        if (values == null) {
            CyberLogUtil.e(TAG, "cyberVirtualUSB error values is null");
            return;
        }
        CyberLogUtil.i(TAG, "high:" + deviceID + ";low" + eventId + " bytes :" + CyberLogUtil.toHexString(values));
        // The channel is deviceID shifted into the upper bits with eventId in the low 16 bits:
        // deviceID 1 and eventId 0xB2 give 0x100B2, or "100b2" in hex. A negative eventId
        // sign-extends and sets every higher bit.
        long complex = 0x0000000000000000L;
        complex = deviceID | complex;
        complex = complex << 16;
        complex = complex | eventId;
        try {
            String channelId = Long.toHexString(complex);
            CyberLogUtil.i(TAG, "channelID = " + channelId);
            // Routing tests substrings of the whole hex string in the order b2, b6, ba, ff, and
            // the first match wins even when the digits span both parts. 0x100B2 goes to the
            // input-method branch, which reads values[1].
            if (channelId.toLowerCase().contains("b2")) {
                CyberLogUtil.i(TAG, "输入法事件");
                cyberInputMethod(values[1]);
            } else if (channelId.toLowerCase().contains("b6")) {
                CyberLogUtil.i(TAG, "stream live 下行数据");
            } else if (channelId.toLowerCase().contains("ba")) {
                CyberLogUtil.i(TAG, "dcim 下行数据");
                DCIMDevice.ResultBean bean = new DCIMDevice.ResultBean();

                // DCIM payloads need at least nine bytes; a shorter one sends a result with code
                // -4 to the callback and stops.
                if (values.length < 9) {
                    bean.resultCode = -4;
                    CyberLogUtil.e(TAG, "dcim error  数据格式错误");
                    if (mDcimCallBack != null) {
                        mDcimCallBack.onResponse(bean);
                    }

                    return;
                }
                // Layout: byte 1 is the type, byte 2 the action, bytes 3-4 a little-endian 16-bit
                // id and bytes 5-8 a little-endian 32-bit result. Each byte is masked after
                // shifting to undo sign extension; result bytes 01 00 00 00 give 1.
                bean.action = values[2];
                bean.type = values[1];
                int re = values[8] << 24 & 0xFF000000;
                re = re | (values[7] << 16 & 0xFF0000);
                re = re | (values[6] << 8 & 0x00FF00);
                re = re | (values[5] & 0x0000FF);
                bean.resultCode = re;
                re = values[4] << 8 & 0x00FF00;
                re = re | (values[3] & 0x0000FF);
                bean.id = (short) re;
                CyberLogUtil.i(TAG, "dcim result = " + bean.toString());
                if (mDcimCallBack != null) {
                    mDcimCallBack.onResponse(bean);
                }
            } else if (channelId.toLowerCase().contains("ff")) {
                // Only 15-byte payloads are read. Vibration goes off when bytes 4, 5, 8 and 9 are
                // all zero and on otherwise; other lengths are ignored.
                if (values.length == 15) {
                    if (mCyberUsbManager != null) {
                        //根据数据控制外设震动
                        if (values[4] == 0 && values[5] == 0
                                && values[8] == 0 && values[9] == 0) {
                            mCyberUsbManager.vibrator((byte) 0);
                        } else {
                            mCyberUsbManager.vibrator((byte) 1);
                        }
                    }
                }
            } else {
                CyberLogUtil.i(TAG, "其他事件");
                // Channels not matched above go to the third-party callback with the full combined
                // channel value.
                if (mThirdDeviceCallBack != null) {
                    mThirdDeviceCallBack.deviceOutData(complex, values);
                }
            }
        } catch (Exception e) {
            CyberLogUtil.e(TAG, "cyberVirtualUSB Error:" + Log.getStackTraceString(e));
        }
    }

    public void disConnectAllDevice() {
        if (deviceInfoMap == null) return;
        try {
            // Each device is disconnected and reported without being removed while the loop runs;
            // the map is cleared once the loop ends.
            for (Map.Entry<Integer, DeviceBean> entry : deviceInfoMap.entrySet()) {
                JoyMapping.getInstance().onJoyDisconnect(entry.getKey());
                deviceDelete(entry.getKey(), false);
            }
            deviceInfoMap.clear();
        } catch (Exception e) {
            ExceptionReporter.report(e);
            CyberLogUtil.e(TAG, "remove all device error: " + e.getMessage());
        }
    }

    public void cyberSetup(Activity context, int width, int height) {
        CyberLogUtil.i(TAG, "cyberSetup");
        mScreenWidth = width;
        mScreenHeight = height;
        // Without a context neither the USB manager nor the AudioManager is set up, and the
        // handler's audio cases then have no AudioManager to use.
        if (context != null) {
            mCyberUsbManager = new CyberUsbManager();
            mCyberUsbManager.attach(context);

            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Converts the 0-15 stream volume to the 0-100 scale. The result is only compared with
            // 0, so the mute state starts true exactly when the stream volume is 0.
            int cyberVol = (int) (mVol * 6.6666665F);
            if (cyberVol == 0) {
                mMuteState = true;
            } else {
                mMuteState = false;
            }
            CyberLogUtil.i(TAG, "get mute status: " + mMuteState);
        }
        // The handler runs on the main looper, so audio changes and notification parsing happen on
        // the UI thread whatever thread the native callbacks use.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                CyberLogUtil.i(TAG, "HandleMessage msg.what:" + msg.what);

                switch (msg.what) {
                    case CYBER_AUDIO: {
                        // A volume message always clears mute first, then sets the scaled volume
                        // and records it in mVol.
                        mMuteState = false;
                        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, msg.arg1, -2);
                        mVol = msg.arg1;
                        CyberLogUtil.i(TAG, "\tcyberSetup->audio set vol:" + msg.arg1);
                    }
                    break;
                    case CYBER_AUDIO_MUTE: {
                        // Each mute message flips mMuteState. mVol is raised to at least 1 so the
                        // volume written back is never 0.
                        if (mVol == 0) {
                            mVol = 1;
                        }
                        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, !mMuteState);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVol, -2);

                        mMuteState = !mMuteState;

                        CyberLogUtil.i(TAG, "\tcyberSetup" + "-->" + "audio set mute:" + msg.arg1);
                    }
                    break;
                    case SHOW_MESSAGE_JSON: {
                        String text = (String) msg.obj;
                        parserNotifyData(text);
                    }
                    break;
                    default:
                        break;
                }

            }
        };
    }

    public void cyberExit() {
        CyberLogUtil.i(TAG, "cyberExit");
        // Teardown order: first USB detach and device data, then callbacks and the native final
        // and uninit calls, then pending handler messages are removed and the shared instance
        // dropped, so getExistInstance builds a new one. Clearing specialRemoteList also removes
        // the built-in descriptors, which only a new instance restores.
        if (mCyberUsbManager != null) {
            mCyberUsbManager.detach();
            mCyberUsbManager = null;
        }
        if (deviceInfoMap != null) {
            deviceInfoMap.clear();
            deviceInfoMap = null;
        }
        if (ignoreDeviceList != null) {
            ignoreDeviceList.clear();
        }
        if (specialRemoteList != null) {
            specialRemoteList.clear();
        }
        mDeviceListener = null;
        closeFlag = true;
        loginIsOK = false;
        //播放状态回调
        acitonCallback = null;
        mStatusListener = null;
        calteTixFinal();
        messageCallback = null;
        //回收JNI层的资源
        cyberNativeUnInit();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        sInstance = null;
    }

    public native int uploadCustomData(String customString);

    /**
     * Last stream volume on the 0-15 scale; read from AudioManager in cyberSetup and updated by
     * the handler. mMuteState below is the flag each mute message flips.
     */
    public int mVol;
    public boolean mMuteState = false;
    /**
     * Set to true by cyberExit; nothing in this class reads it.
     */
    public boolean closeFlag = false;
    private boolean loginIsOK = false;
}
