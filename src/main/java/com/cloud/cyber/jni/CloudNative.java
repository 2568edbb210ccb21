/*
 * Bridges a native library and the Android side of a cloud streaming player. Java calls the native
 * methods to set up logging, decoding, input and device events, and the native side calls back
 * into the jni* methods with audio, text notifications, virtual USB payloads and stream bytes. One
 * lazily built instance lives in a static field, and prepare has to run before the native side
 * posts audio or text messages, because those go through the main-thread handler it creates.
 * Hot-plugged input devices are sorted into numeric types and kept in deviceInfoMap, which the
 * mouse path reads to find its MixMouseDevice. cloudExit tears this down and clears the static
 * instance, so the next getExistInstance builds a new one.
 */
package com.cloud.cyber.jni;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.SurfaceView;

import com.cloud.cyber.CloudPlayerData;
import com.cloud.cyber.CyberPlayer;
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
import com.cloud.cyber.usb.CloudUsbManager;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.ControlData;
import com.cloud.cyber.utils.DataUtils;
import com.cloud.cyber.utils.DeviceHotPlugListener;
import com.cloud.cyber.utils.DevicesUtils;
import com.cloud.cyber.utils.FileUtils;
import com.cloud.cyber.utils.JoyMapping;
import com.caltetix.CloudUtils;
import com.caltetix.CyberConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudNative implements DeviceHotPlugListener {
    /**
     * Handler message code for a JSON notification from jniTextMsg; the handler passes it to
     * parserNotifyData.
     */
    public static final int SHOW_MESSAGE_JSON = 0x9001;
    /**
     * Handler message codes: CYBER_AUDIO_MUTE toggles mute and CYBER_AUDIO sets a volume index
     * carried in arg1.
     */
    public static final int CYBER_AUDIO_MUTE = 5;
    public static final int CYBER_AUDIO = 4;
    /**
     * The two scales used to convert volume: the local stream index tops out at 15 and the remote
     * scale at 100. For example, a remote 50 becomes 50 × 0.15 = 7.5, which truncates to index 7.
     */
    public static final float ANDROID_MAX_AUDIO = 15f;
    public static final int CYBER_MAX_AUDIO = 100;
    /**
     * Set both by the constructor and by getExistInstance, and cleared by cloudExit.
     */
    private static CloudNative sInstance = null;
    private static final String TAG = "CloudSDK";
    private AudioManager mAudioManager;
    /**
     * mMuteState is flipped on each mute message and cleared on each volume message. mVol holds
     * the local 0–15 index, not the remote 0–100 value.
     */
    public boolean mMuteState;
    public int mVol;
    private CloudUsbManager mCyberUsbManager;
    private DeviceListenerCallBack mDeviceListener;
    /**
     * Only stored and returned through setConnectFlag and getConnectFlag; nothing else in this
     * class reads it.
     */
    public int gConnectCloudFlag;
    private DCIMDevice.CallBack mDcimCallBack;
    private ThirdDeviceCallBack mThirdDeviceCallBack;
    /**
     * These three values are filled from notification codes in parserNotifyData and blanked to
     * empty strings by reSetStreamData.
     */
    private String sessionID;
    private String deskIP;
    private String rtaIP;
    /**
     * Start at zero and are not written anywhere in this class.
     */
    public int mScreenWidth = 0;
    public int mScreenHeight = 0;

    static {
        // Runs once when the class loads, before any of the native methods declared below can be
        // called.
        System.loadLibrary("Cloud");
    }

    /**
     * Builds the instance on first use and maps CyberConfig.LOG_LEVEL to a native level before
     * calling jniInit. For example, 400 gives level 6 and 600 gives level 9. A LOG_LEVEL outside
     * the five listed values leaves the native level untouched, and debug mode always uses level
     * 2. Later calls return the same object until cloudExit clears it.
     */
    public static CloudNative getExistInstance() {
        if (sInstance == null) {
            sInstance = new CloudNative();
            if (!CyberConfig.DEBUG_MODE) {
                if (CyberConfig.LOG_LEVEL == 200) {
                    sInstance.setLogLevel(4);
                } else if (CyberConfig.LOG_LEVEL == 500) {
                    sInstance.setLogLevel(2);
                } else if (CyberConfig.LOG_LEVEL == 400) {
                    sInstance.setLogLevel(6);
                } else if (CyberConfig.LOG_LEVEL == 600) {
                    sInstance.setLogLevel(9);
                } else if (CyberConfig.LOG_LEVEL == 300) {
                    sInstance.setLogLevel(3);
                }
            } else {
                sInstance.setLogLevel(2);
            }
            // jniInit runs only once per instance, after the log level is set and after the
            // constructor has already called setSaveTSFlag.
            sInstance.jniInit();
        }
        return sInstance;
    }

    /**
     * Calls InputDevice.isExternal through reflection. If the method can't be found or the call
     * fails, the exception is printed and the result is false, so the device is treated as built
     * in.
     */
    public static boolean isExternal(InputDevice device) {
        boolean isExternal = false;
        try {
            Class paramTypes[] = null;
            Method getMethod = InputDevice.class.getMethod("isExternal",
                    paramTypes);
            Object arglist[] = null;
            isExternal = (boolean) getMethod.invoke(device, arglist);
        } catch (NoSuchMethodException mE) {
            mE.printStackTrace();
        } catch (IllegalArgumentException mE) {
            mE.printStackTrace();
        } catch (IllegalAccessException mE) {
            mE.printStackTrace();
        } catch (InvocationTargetException mE) {
            mE.printStackTrace();
        }
        return isExternal;
    }

    /**
     * Null until prepare runs and set to null again by cloudExit. Callers that post to it depend
     * on prepare having run first.
     */
    private Handler mHandler = null;
    /**
     * Keyed by input id. A second add with the same id replaces the earlier entry. The map becomes
     * null after cloudExit.
     */
    private Map<Integer, DeviceBean> deviceInfoMap = null;
    /**
     * Device descriptors that count as remotes, compared by exact equality with
     * InputDevice.getDescriptor in onHotPlugAdd.
     */
    private List<String> specialRemoteList = new ArrayList<>();
    /**
     * Name fragments; a device whose lower-cased name contains any fragment is recorded as type 6
     * and not connected.
     */
    private List<String> ignoreDeviceList = new ArrayList<>();
    /**
     * Only ever reset, in cloudExit.
     */
    private boolean loginIsOK = false;
    /**
     * Target file for dumped stream bytes. A null value turns dumping off in jniInjectTS.
     */
    private File saveTsFile = null;
    private CloudNative() {
        // The constructor sets the static field itself as well, so the instance is visible there
        // even before getExistInstance returns.
        sInstance = this;
        mouseDevice = null;
        deviceInfoMap = new HashMap<>();

        specialRemoteList.add("8dae1bcf751bc51fd3270232f5ee3fab37552755");
        specialRemoteList.add("467389740433f9bc3c790301f9d7bf7f37e0209d");
        specialRemoteList.add("f1a3ba1bbfac0dd2b6a0bc270030ebb454ffa500");

        //保存视频数据到本地
        if (CyberConfig.IS_OPEN_SAVETS) {
            setSaveTSFlag(1);
            try {
                // The dump lives in a Cyber/Video folder under external storage. If any step
                // throws, saveTsFile stays null, so nothing is written even though the native flag
                // was set to 1.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Cyber/Video" + File.separator);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                saveTsFile = new File(dir, "cloud_stream.ts");
                // Deleting an existing file makes each new instance start an empty dump instead of
                // adding to an earlier one.
                if (saveTsFile.exists()) {
                    saveTsFile.delete();
                }
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        } else {
            setSaveTSFlag(0);
        }
    }

    /**
     * Only affects devices plugged in after the call, because matching happens inside
     * onHotPlugAdd.
     */
    public void addIgnoreDevice(String key) {
        ignoreDeviceList.add(key);
    }

    /**
     * Maps native exit types to listener status codes. Types 4, 5 and 6 pass through unchanged, 1
     * becomes 2, 2 becomes 7, and any other type becomes 8; for example, 3 gives 8. Nothing is
     * sent when no listener is set.
     */
    public void appExit(int type, String desc) {
        CloudLogUtil.i(TAG, "appExit():" + type + ";back:" + desc);
        if (mStatusListener != null) {
            if (type == 4) {
                mStatusListener.StatusSync(4, desc);
            } else if (type == 5) {
                mStatusListener.StatusSync(5, desc);
            } else if (type == 0x06) {
                mStatusListener.StatusSync(6, desc);
            } else if (type == 0x01) {
                mStatusListener.StatusSync(2, desc);
            } else if (type == 0x02) {
                mStatusListener.StatusSync(7, desc);
            } else {
                mStatusListener.StatusSync(8, desc);
            }
        }
    }

    public void addSpecialRemoteDesc(String desc) {
        CloudLogUtil.i(TAG, "addSpecialRemoteDesc  =  " + desc);
        specialRemoteList.add(desc);
    }

    /**
     * Releases resources in a fixed order: USB detach, clearing the device maps and lists,
     * dropping callbacks, jniCloudFinal, then jniNativeUnInit. messageCallback is cleared only
     * after jniCloudFinal returns. Because deviceInfoMap becomes null, a later deviceAdd throws
     * inside its own try block and the device is not stored.
     */
    public void cloudExit() {
        CloudLogUtil.i(TAG, "cloudExit");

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
        acitonCallback = null;
        mStatusListener = null;
        jniCloudFinal();
        messageCallback = null;
        mousePointMap.clear();
        jniNativeUnInit();

        // Removing pending messages stops queued audio or JSON work from running against the
        // released state.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;

        // Clearing the singleton makes the next getExistInstance build a new object and call
        // jniInit again.
        sInstance = null;
    }

    /**
     * Returns the live map rather than a copy, so callers see later changes; returns null after
     * cloudExit.
     */
    public Map<Integer, DeviceBean> cloudGetAddDeviceInfo() {
        return deviceInfoMap;
    }

    /**
     * Fills hover, wheel and showtype with 0 and passes the caller's last argument as the pointer
     * id that keys mousePointMap.
     */
    public void cloudMouseClick(int inputId, int _x, int _y, int btn, int type, int showtype) {
        cloudMouseClick(inputId, _x, _y, btn, type, 0, 0, 0, showtype);
    }

    /**
     * The last argument is passed as the show value, which the full overload uses as the pointer
     * key for relative motion.
     */
    public void cloudMouseMove(int inputId, int _x, int _y, int showtype) {
        cloudMouseMove(inputId, _x, _y, 0, 0, showtype);
    }

    /**
     * mouseWheel is not reset afterwards, so reportMouse sends this value as the wheel byte on
     * every later report until another wheel call changes it.
     */
    public void cloudMouseWheel(int inputId, int w) {
        checkMouseDevice(inputId);
        mouseWheel = w;
        reportMouse(0, 0, 0);
    }

    /**
     * Synchronized on the instance, like deviceDelete, so adds and removals don't interleave. Type
     * 6 devices (remotes and ignored devices) are recorded but never announced to the listener.
     */
    public synchronized void deviceAdd(DeviceBean info, int deviceType) {
        if (info == null) {
            return;
        }
        info.setType(deviceType);
        CloudLogUtil.i(TAG, "设备连接:id:" + info.getId() + ";type:" + info.getType() + ";name:" + info.getName());
        try {
            deviceInfoMap.put(info.getId(), info);
            if (mDeviceListener != null && deviceType != 6) {
                mDeviceListener.deviceConnect(deviceType, info);
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    /**
     * Each device is deleted with isHID false so that no entry is removed while the key iterator
     * is still walking the map. The map is cleared in one step after the loop, and mouseDevice is
     * dropped so the next mouse event has to look its device up again.
     */
    public void disConnectAllDevice() {
        if (deviceInfoMap != null) {
            try {
                Iterator<Integer> iters = deviceInfoMap.keySet().iterator();
                while (iters.hasNext()) {
                    Object key = iters.next();
                    JoyMapping.getInstance().onJoyDisconnect((int) key);
                    deviceDelete((int) key, false);
                }
                deviceInfoMap.clear();

            } catch (Exception mE) {
                mE.printStackTrace();
                CloudLogUtil.e(TAG, "remove all device error: " + mE.getMessage());
            }

            mouseDevice = null;
        }
    }

    public int getConnectFlag() {
        return gConnectCloudFlag;
    }

    public String getDeskIP() {
        return deskIP;
    }

    public CyberPlayerMessageCallback getMessageCallback() {
        return messageCallback;
    }

    public String getRtaIP() {
        return rtaIP;
    }

    /**
     * Holds a decimal string when the hex session value from parserNotifyData parsed; otherwise it
     * holds the raw value.
     */
    public String getSessionID() {
        return sessionID;
    }

    /**
     * Returns an empty string when the JSON can't be parsed or has no srt_test key, because
     * optString falls back to "" for a missing key.
     */
    public String getSrtTest(String json) {
        String srtTest = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            srtTest = jsonObject.optString("srt_test");
        } catch (Exception mE) {
            CloudLogUtil.e(TAG, "getSrtTest error:" + mE.getMessage());
        }
        CloudLogUtil.i(TAG, "getSrtTest =" + srtTest, false);
        return srtTest;
    }

    /**
     * The report goes to native code first; the raw bytes are written to the log only in debug
     * mode.
     */
    public void hidConnect(Hid hid) {
        cloudHidConnect(hid);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG, "hidConnect:size:" + hid.dataSize + ";data:" + CloudLogUtil.toHexString(hid.pdata));
        } else {
            CloudLogUtil.i(TAG, "hidConnect", false);
        }
    }

    public void hidDisConnect(Hid hid) {
        cloudHidDisconnect(hid);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG, "hidDisConnect:size:" + hid.dataSize + ";data:" + CloudLogUtil.toHexString(hid.pdata));
        } else {
            CloudLogUtil.i(TAG, "hidDisConnect");
        }
    }

    public void hidOnOutReport(Hid hid) {
    }

    /**
     * Forwards each HID input report to native code; the hex dump is logged only in debug mode.
     */
    public void hidOnReport(Hid hid) {
        cloudHidReport(hid);
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudDeviceInfo", "hidOnReport:size:" + hid.dataSize + ";data:" + CloudLogUtil.toHexString(hid.pdata), false);
        }
    }

    /**
     * Called from native code with a 0–100 value and converts it to the 0–15 index on the main
     * thread. For example, 73 × 0.15 = 10.95, which becomes index 10. It expects prepare to have
     * created mHandler.
     */
    public void jniAudio(int audio) {
        CloudLogUtil.i(TAG, "audio:" + audio);
        Message message = new Message();
        message.what = CYBER_AUDIO;
        // 15f / 100 is evaluated as float division, giving 0.15, and the cast truncates toward
        // zero.
        message.arg1 = (int) (audio * (ANDROID_MAX_AUDIO / CYBER_MAX_AUDIO));
        mHandler.sendMessage(message);
        CloudLogUtil.i(TAG, "cloudAudio  audio:" + audio);
    }

    /**
     * arg1 only goes into the log, because the handler toggles mMuteState instead of applying the
     * passed value.
     */
    public void jniAudioMute(int mute) {
        Message message = new Message();
        message.what = CYBER_AUDIO_MUTE;
        message.arg1 = mute;
        mHandler.sendMessage(message);
        CloudLogUtil.i(TAG, "cloudAudioMute mute: " + mute);
    }

    /**
     * After the first failed write, saveTsFile is set to null, so later chunks are dropped without
     * another attempt.
     */
    public void jniInjectTS(byte[] buf, int len) {
        //存储视频
        if (saveTsFile != null) {
            if (!FileUtils.saveTs2Local(buf, saveTsFile)) {
                CloudLogUtil.e(TAG, "存储视频失败，不再存储");
                saveTsFile = null;
            }
        }

    }

    /**
     * Status 1 shows the soft keyboard and any other value hides it. Nothing happens while there
     * is no CyberPlayer instance.
     */
    public void jniInputMethod(int status) {
        CloudLogUtil.i(TAG, "cloudInputMethod() " + status);
        if (CyberPlayer.getInstances(null) == null) {
            return;
        }
        if (status == 1) {// 软键盘
            CyberPlayer.getInstances(null).Cyber_switchKeyboard(true);
        } else {
            CyberPlayer.getInstances(null).Cyber_switchKeyboard(false);
        }

    }

    /**
     * Every status value produces StatusSync(1, null); the value itself only goes into the log.
     */
    public void jniStatus(int status) {
        CloudLogUtil.i(TAG, "cloudStatus:" + status);
        if (mStatusListener != null) {
            mStatusListener.StatusSync(1, null);
        }
    }

    /**
     * Moves the JSON onto the main looper for parserNotifyData. Messages are dropped before
     * prepare and after cloudExit.
     */
    public void jniTextMsg(String msg) {
        if (mHandler == null) {
            return;
        }
        CloudLogUtil.d(TAG, "移植库状态通知 : msg = " + msg);

        Message message = Message.obtain();
        message.what = SHOW_MESSAGE_JSON;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Builds a channel id with vid in the upper bits and pid in the low 16 bits, then routes on
     * substrings of its hex form. For example, vid 0xb2 and pid 0x1 give "b20001", which goes to
     * the input-method branch. The checks run in order, so a hex string containing both "b2" and
     * "ff" takes the first branch.
     */
    public void jniVirtualUSB(int vid, int pid, byte[] bytes) {
        if (bytes == null) {
            CloudLogUtil.e(TAG, "cloudVirtualUSB error values is null");
            return;
        }
        CloudLogUtil.i(TAG, "high:" + vid + ";low" + pid + " bytes :" + CloudLogUtil.toHexString(bytes));
        Long channelID = 0L;
        channelID = channelID | vid;
        channelID = (channelID << 16) | pid;
        try {
            String channelHex = Long.toHexString(channelID);
            CloudLogUtil.i(TAG, "channelID = " + channelHex);
            if (channelHex.toLowerCase().contains("b2")) {
                CloudLogUtil.i(TAG, "输入法事件");
                // bytes[1] carries the keyboard status, so 1 shows the soft keyboard.
                jniInputMethod(bytes[1]);
            } else if (channelHex.toLowerCase().contains("b6")) {
                //live
                CloudLogUtil.i(TAG, "stream live 下行数据");
            } else if (channelHex.toLowerCase().contains("ba")) {
                CloudLogUtil.i(TAG, "dcim 下行数据");
                // Layout of a dcim reply: bytes[1] is the type, bytes[2] the action, bytes[3..4] a
                // little-endian id, and bytes[5..8] a little-endian 32-bit result. A payload
                // shorter than 9 bytes is reported to the callback with result code -4.
                DCIMDevice.ResultBean data = new DCIMDevice.ResultBean();
                if (bytes.length < 9) {//数据长度错误
                    data.resultCode = -4;
                    CloudLogUtil.e(TAG, "dcim error  数据格式错误");
                    //通知回掉
                    if (mDcimCallBack != null) {
                        mDcimCallBack.onResponse(data);
                    }
                } else {
                    data.action = bytes[2];
                    data.type = bytes[1];
                    int result = 0;
                    // Byte 8 supplies the most significant bits. The lower three bytes are masked
                    // so that sign extension of negative bytes can't spill into the higher bits;
                    // for example, bytes 5..8 of 01 00 00 00 give a result of 1.
                    result = result | ((bytes[8] << 24) & 0xffffffff);
                    result = result | ((bytes[7] << 16) & 0x00ff0000);
                    result = result | ((bytes[6] << 8) & 0x0000ff00);
                    result = result | (bytes[5] & 0x000000ff);
                    data.resultCode = result;
                    // Little-endian id, so bytes[3] = 0x34 and bytes[4] = 0x12 give 0x1234.
                    data.id = (short) ((bytes[4] << 8 & 0xff00) | (bytes[3] & 0x00ff));
                    CloudLogUtil.i(TAG, "dcim result = " + data.toString());
                    //通知回掉
                    if (mDcimCallBack != null) {
                        mDcimCallBack.onResponse(data);
                    }
                }
            } else if (channelHex.toLowerCase().contains("ff")) {//震动key值
                // Only 15-byte payloads are treated as vibration, and they need a USB manager from
                // prepare.
                if(bytes.length != 15){
                    return;
                }

                if (mCyberUsbManager == null) {
                    return;
                }
                int leftHigh = 0;
                int rightHigh = 0;
                // 震动数据全为0时停止震动
                if (bytes[4] == 0 && bytes[5] == 0 && bytes[8] == 0 && bytes[9] == 0 ) {
                    mCyberUsbManager.vibrator(0,0);
                    return;
                }

                // The two motor values are read from byte pairs 4–5 and 8–9 and then divided by
                // 256, leaving only their high-order part. For example, a decoded value of 16384
                // becomes 64.
                leftHigh = DataUtils.bytesToShort(new byte[]{bytes[5], bytes[4]});
                rightHigh = DataUtils.bytesToShort(new byte[]{bytes[9], bytes[8]});
                leftHigh = (int)((double)leftHigh / Math.pow(2, 8));
                rightHigh = (int)((double)rightHigh / Math.pow(2, 8));
                mCyberUsbManager.vibrator(leftHigh,rightHigh);
            } else {
                CloudLogUtil.i(TAG, "其他事件");
                if (mThirdDeviceCallBack != null) {
                    // Channels that match none of the substrings go to the third-party callback
                    // with the full channel id.
                    mThirdDeviceCallBack.deviceOutData(channelID, bytes);
                }
            }
        } catch (Exception mE) {
            // Exceptions, such as an index past the end of a short payload, are logged here and
            // are not passed back into native code.
            CloudLogUtil.e(TAG, "cloudVirtualUSB Error:" + Log.getStackTraceString(mE));
        }
    }

    /**
     * The priority argument is ignored, and every line is logged at info level.
     */
    public void logPrintln(int priority, String tag, String msg) {
        CloudLogUtil.i(tag, msg, false);
    }

    @Override
    public void onHotPlugAdd(int inputid, BaseDevice jniDevice) {
        if (jniDevice != null) {
            if (jniDevice instanceof MixMouseDevice) {
                ((MixMouseDevice) jniDevice).setInputID(inputid);
            }
            DeviceBean info = new DeviceBean(inputid, jniDevice.getDeviceName(), "", jniDevice.getDeviceType(), jniDevice);
            //hid 设备特殊处理
            jniDevice.deviceConnect();
            deviceAdd(info, jniDevice.getDeviceType());
            CloudLogUtil.i(TAG, "onHotPlugAdd  jniDevice is not null ,connect HidDevice id=" + inputid + ";type =" + jniDevice.getDeviceType());
            return;
        }
        // The device may already be gone by the time the callback runs, in which case nothing is
        // recorded.
        InputDevice device = InputDevice.getDevice(inputid);
        if (device == null) {
            return;
        }
        CloudLogUtil.i(TAG, "onHotPlugAdd " + device.getId() + "  name  = " + device.getName() + "  sources = " + device.getSources() + "; virtual:" + device.isVirtual() + ";keyboardType=" + device.getKeyboardType() + ";" + device.getDescriptor());

        DeviceBean deviceBean = new DeviceBean(device.getId(), device.getName(), device.getDescriptor(), -1);

        // Devices with this exact name, or a listed descriptor, are recorded as type 6, so they
        // never reach the device listener.
        if ("Nano HBTN_AUDIO".equals(device.getName()) || specialRemoteList.contains(device.getDescriptor())) {
            //特殊遥控器设备
            CloudLogUtil.i(TAG, "special remote device");
            deviceAdd(deviceBean, 6);
            return;
        }
        String name = device.getName();
        //考虑忽略列表 不做连接处理
        for (int index = 0; index < ignoreDeviceList.size(); index++) {
            if (name.toLowerCase().contains(ignoreDeviceList.get(index).toLowerCase())) {
                deviceAdd(deviceBean, 6);
                CloudLogUtil.e(TAG, ignoreDeviceList.get(index) + "此设备在忽略列表之内，忽略此设备:" + device.getName() + ";id:" + device.getId());
                return;
            }
        }
        // 手柄
        if (DevicesUtils.isJoyStickDevice(device)) {
            CloudLogUtil.i(TAG, "onHotPlugAdd SOURCE_JOYSTICK: " + inputid + "SourceCode: " + device.getSources() + "  device  boardType " + device.getKeyboardType());
            // Registers the joystick with JoyMapping; joyConnect ignores the type argument.
            onJoyConnect(device.getId(), 0);
            deviceAdd(deviceBean, 5);
        } else if (DevicesUtils.isMouseDevice(device)) {
            CloudLogUtil.i(TAG, "onHotPlugAdd SOURCE_MOUSE " + inputid + "SourceCode: " + device.getSources());
            //鼠标
            MixMouseDevice mouseDevice = new MixMouseDevice();
            mouseDevice.deviceConnect();
            mouseDevice.setInputID(inputid);
            deviceBean.setDevice(mouseDevice);
            deviceAdd(deviceBean, 7);
        } else if (DevicesUtils.isKeyBoard(device)) {
            CloudLogUtil.i(TAG, "onHotPlugAdd SOURCE_KEYBOARD " + inputid + "SourceCode: " + device.getSources());
            // Keyboards are also announced to native code as type 2 through deviceConnect.
            onDeviceConnect(inputid, 2);
            deviceAdd(deviceBean, 2);
        } else if (!isExternal(device)) {
            CloudLogUtil.i(TAG, "isExternal 遥控器设备");
            deviceAdd(deviceBean, 6);
        } else {
            CloudLogUtil.i(TAG, "未知设备,认为是遥控器设备");
            deviceAdd(deviceBean, 6);
        }
    }

    @Override
    public void onHotPlugDel(int deviceId, boolean isHID) {
        CloudLogUtil.i(TAG, "onHotPlugDel " + deviceId);
        JoyMapping.getInstance().onJoyDisconnect(deviceId);
        deviceDelete(deviceId, true);
    }

    public void onJoyConnect(int deviceId, int deviceType) {
        joyConnect(deviceId, deviceType);
    }

    public void onKeyBoardToCloud(int keyCode, int keyAction, int metaState) {
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudDeviceInfo", "onKeyBoardToCloud " + keyCode + ";" + keyAction + ";" + metaState);
        }
        onKeyToCloud(keyCode, keyAction, metaState);
    }

    /**
     * Attaches the USB manager and reads the current music volume when an Activity is given, then
     * always builds the main-looper handler. Both jniAudio and jniTextMsg rely on that handler.
     */
    public void prepare(Activity context) {
        CloudLogUtil.i(TAG, "cloudSetup");

        if (context != null) {
            // usb 初始化
            mCyberUsbManager = new CloudUsbManager();
            mCyberUsbManager.attach(context);

            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Converts the 0–15 index to the 0–100 scale, e.g. 7 × 100/15 ≈ 46.7, giving 46, while
            // mVol keeps the 0–15 index. A zero volume at setup counts as muted.
            int cyberVol = (int) (mVol * (CYBER_MAX_AUDIO / ANDROID_MAX_AUDIO));
            if (cyberVol == 0) {
                mMuteState = true;
            } else {
                mMuteState = false;
            }
            CloudLogUtil.i(TAG, "get mute status: " + mMuteState);
        }
        // Binding to the main looper moves AudioManager calls and parser callbacks off whatever
        // thread native code called from.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                CloudLogUtil.i(TAG, "HandleMessage msg.what:" + msg.what);
                switch (msg.what) {
                    case CYBER_AUDIO_MUTE:
                        // A zero index is raised to 1 so that toggling out of mute never leaves
                        // the stream at zero volume.
                        if (mVol == 0) {
                            mVol = 1;
                        }
                        // The mute flag is the opposite of the current state, so an unmuted stream
                        // (false) gets muted, and the state is flipped afterwards.
                        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, !mMuteState);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVol, -2);
                        mMuteState = !mMuteState;
                        CloudLogUtil.i(TAG, "\tcyberSetup-->audio set mute:" + msg.arg1);
                        break;
                    case CYBER_AUDIO:
                        // Setting a volume always clears mute, both locally and on the stream.
                        mMuteState = false;
                        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, msg.arg1, -2);
                        mVol = msg.arg1;
                        CloudLogUtil.i(TAG, "\tcyberSetup->audio set vol:" + msg.arg1);
                        break;
                    case SHOW_MESSAGE_JSON:
                        String json = (String) msg.obj;
                        parserNotifyData(json);
                        break;
                }
            }
        };
    }

    /**
     * Parses the JSON into ControlData and takes one of two routes. Scene codes 0xF001 and 0xF002
     * carry a hex payload that becomes a key and text for the virtual action callback. All other
     * scenes are matched on the content code and turned into messageCallback hints, dialogs or
     * stored fields.
     */
    private void parserNotifyData(String json) {
        CloudLogUtil.i(TAG, "parserNotifyData " + json);
        ControlData data;
        try {
            Gson gson = new GsonBuilder().create();
            data = gson.fromJson(json, ControlData.class);
        } catch (JsonSyntaxException mE) {
            mE.printStackTrace();
            CloudLogUtil.e(TAG, "json format error");
            return;
        }
        String action = data.getAction();
        String code = data.getContent_code();
        String extInfo = data.getExt_info();
        String prompt = data.getPrompt_code();
        String headCode = data.getScene_code();
        if ("0xF001".equals(headCode) || "0xF002".equals(headCode)) {
            CloudLogUtil.i(TAG, "virtual message is from " + headCode);
            if (acitonCallback != null) {
                try {
                    // Every "0x" is removed, and pairs of hex digits become bytes; for 0xF001 the
                    // first pair is skipped. For example, 0xF002 with "00416869" gives bytes 00 41
                    // 68 69, so the key is 0x0041 and the text is "hi". 0xF001 with "FF00416869"
                    // gives the same result.
                    String mes = extInfo.replaceAll("0x", "");
                    int length = mes.length();
                    if ("0xF001".equals(headCode)) {
                        length -= 2;
                    }
                    byte[] byteData = new byte[length / 2];
                    for (int index = 0; index < mes.length(); index += 2) {
                        if ("0xF001".equals(headCode) && index == 0) {//0xF001的时候先去掉一个字节再进行转化为数组
                            continue;
                        }
                        String subStr = mes.substring(index, index + 2);
                        if ("0xF001".equals(headCode)) {
                            byteData[(index / 2) - 1] = (byte) (Integer.valueOf(subStr, 16) & 0xFF);//转化成16进制小于255的数
                        } else {
                            byteData[index / 2] = (byte) (Integer.valueOf(subStr, 16) & 0xFF);//转化成16进制小于255的数
                        }
                    }
                    // The key is built big-endian from the first two bytes. Fewer than two bytes
                    // throws, which the catch below logs.
                    int key = (byteData[0] & 0xFF) << 8;
                    key = key + (byteData[1] & 0xFF);
                    // The bytes after the key are decoded with the platform default charset.
                    String actionInfo = new String(Arrays.copyOfRange(byteData, 2, length / 2));
                    CloudLogUtil.i(TAG, "channelId = " + Integer.toHexString(key) + "  info = " + actionInfo);
                    acitonCallback.CallbackAction(key, actionInfo);
                } catch (Exception mE) {
                    mE.printStackTrace();
                    CloudLogUtil.e(TAG, "F001 or F002 data parse error:" + mE.getMessage());
                }
            }
            // Scene 0xF001 and 0xF002 messages never reach messageCallback, even when
            // acitonCallback is null.
            return;
        }
        long codeNumber = 0;
        if (messageCallback == null) {
            CloudLogUtil.e(TAG, "未注册消息回调");
            return;
        }
        // The code is read as hex after removing "0x". A value above 0x7FFFFFFF fails
        // Integer.parseInt and leaves codeNumber at 0. For example, "0x00000004" gives 4 and is
        // only logged, while "0x12345678" exceeds 0xFFFF and ends in the network alert.
        if (!TextUtils.isEmpty(code)) {
            try {
                codeNumber = Integer.parseInt(code.replace("0x", ""), 16);
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        }
        CloudLogUtil.i(TAG, "code:" + codeNumber);
        //网络异常
        if (("0x00702001".equals(code) || "0x00702002".equals(code))) {//网络异常
            if ("Show".equals(action)) {
                messageCallback.exceptionHint(code, 4097, "网络异常,正在努力恢复中");
            } else if ("Hide".equals(action)) {
                messageCallback.exceptionHint(code, 4098, "网络异常,正在努力恢复中");
            }
        } else {
            if ("Show".equals(action)) {
                //启动云服务
                if ("0x00000001".equals(code)) {
                    messageCallback.normalHint(code, 4097, "正在启动云服务");
                } else if ("0x00000002".equals(code)) {
                    messageCallback.normalHint(code, 4097, "正在启动应用");
                } else if ("0x00000003".equals(code)) {
                    messageCallback.normalHint(code, 4097, "正在收取数据");
                } else if ("0x00000005".equals(code)) {
                    messageCallback.normalHint(code, 4097, "接受到第一个TS包");
                } else if ("0x00000006".equals(code)) {
                    messageCallback.normalHint(code, 4097, "接受到第一个完整I帧");
                } else if ("0x00001024".equals(code)) {
                    CloudLogUtil.i(TAG, "本次启动的桌面id是：" + extInfo);
                    deskIP = extInfo;
                } else if ("0x00001026".equals(code)) {
                    CloudLogUtil.i(TAG, "receive rta ip ：" + extInfo);
                    rtaIP = extInfo;
                } else if ("0x00001027".equals(code)) {
                    // ext_info is converted through CloudUtils.byte2String before being parsed as
                    // JSON.
                    String esmInfo = CloudUtils.byte2String(extInfo);
                    CloudLogUtil.i(TAG, "esmExt = " + esmInfo);
                    // usbActive 为 disable 时无操作权限；appSupportDevice 不含 5 时只支持鼠标
                    try {
                        JSONObject jsonObject = new JSONObject(esmInfo);
                        String usbActive = jsonObject.optString("usbActive");
                        if ("disable".equals(usbActive)) {
                            CloudLogUtil.i(TAG, "now user don't has operate permission");
                            if (CloudPlayerData.getInstances(1) != null) {
                                CloudPlayerData.getInstances(1).hasOperatePermission = false;
                            }
                        }
                        String appSupportDevice = jsonObject.optString("appSupportDevice");
                        CloudLogUtil.i(TAG, "supportDevices=" + appSupportDevice);
                        if (!TextUtils.isEmpty(appSupportDevice) && !appSupportDevice.contains("5")) {
                            CloudPlayerData.getInstances(1).isOnlySupportMouse = true;
                            CloudLogUtil.i(TAG, "openTouch2Mouse");
                        }

                    }catch (JSONException mE){
                        mE.printStackTrace();
                    }

                } else if ("0x00001025".equals(code)) {
                    CloudLogUtil.i(TAG, "本次启动的接受到SessionID是：" + extInfo);
                    // The raw value is stored first, so it remains if the hex-to-decimal parse
                    // fails. For example, "1f" becomes "31".
                    sessionID = extInfo;
                    try {
                        sessionID = Long.parseLong(extInfo, 16) + "";
                        CloudLogUtil.i(TAG, "16 to 10 SessionID：" + sessionID);
                    } catch (Exception mE) {
                        CloudLogUtil.e(TAG, "sessionID 16 to 10 error:" + mE.getMessage());
                    }
                } else if ("0x0000FF01".equals(code)) {//返回门户
                    // The same content code shows a different hint depending on the scene code.
                    if ("0x2001".equals(headCode)) {
                        messageCallback.normalHint(code, 4097, "正在返回门户");
                    } else {
                        messageCallback.normalHint(code, 4097, "正在启动应用");
                    }
                } else if ("0x34321005".equals(code) || "0x34321007".equals(code) || "0x34321002".equals(code) || "0x34321004".equals(code) || "0x34321006".equals(code)) {
                    messageCallback.alertDialog(code, 0, "亲爱的用户，目前资源已经被完全占满，请稍后尝试!");
                } else if ("0x34319009".equals(code)) {
                    // Leads to StatusSync(6, "") through appExit.
                    appExit(6, "");
                } else if (!TextUtils.isEmpty(code) && code.startsWith("0x0070")) {
                    messageCallback.alertDialog(code, 1, "网络连接异常，请检查网络!");
                } else if ("0x01080100".equals(prompt)) {//网络异常
                    messageCallback.alertDialog(code, 1, "网络连接异常，请检查网络!");
                } else if ("0x33110020".equals(code) || "0x34319008".equals(code)) {
                    messageCallback.alertDialog(code, 1, "网络连接异常，请检查网络!");
                } else if (codeNumber > 0XFFFF) {//其余异常均认为是网络问题
                    messageCallback.alertDialog(code, 1, "网络连接异常，请检查网络!");
                } else {
                    CloudLogUtil.i(TAG, "未对此码进行处理:" + code);
                }
            }
        }
    }

    /**
     * Blanks the values to empty strings rather than null, so the getters never return null after
     * this call.
     */
    public void reSetStreamData() {
        CloudLogUtil.i(TAG, "reSetStreamData");
        sessionID = "";
        deskIP = "";
        rtaIP = "";
    }

    public void setConnectFlag(int flag) {
        this.gConnectCloudFlag = flag;
    }

    public void setDcimCallBack(DCIMDevice.CallBack callBack) {
        mDcimCallBack = callBack;
    }

    public void setDeviceListener(DeviceListenerCallBack callBack) {
        this.mDeviceListener = callBack;
    }

    /**
     * Callback targets: acitonCallback receives the decoded virtual actions, mStatusListener the
     * status codes, and messageCallback the hints and dialogs. cloudExit sets all three to null.
     */
    private VirtualAcitonCallback acitonCallback;
    private CyberPlayerStateCallBack mStatusListener;
    private CyberPlayerMessageCallback messageCallback;

    public void setMessageCallback(CyberPlayerMessageCallback callback) {
        CloudLogUtil.i(TAG, "setMessageCallback");
        this.messageCallback = callback;
    }

    public void setPlayStatusListener(CyberPlayerStateCallBack callback) {
        this.mStatusListener = callback;
    }

    public void setThirdDeviceCallBack(ThirdDeviceCallBack callBack) {
        this.mThirdDeviceCallBack = callBack;
    }

    public void setVirtualAcitonCallback(VirtualAcitonCallback callback) {
        this.acitonCallback = callback;
    }

    /**
     * Set to true in cloudExit.
     */
    public boolean closeFlag = false;

    public void connectCloud(final String stip, final int room) {
    }


    /**
     * Guards the shared mouse state across the click and move paths; reportMouse is also
     * synchronized on the instance itself.
     */
    private Object lock = new Object();
    /**
     * reX and reY are relative deltas kept between -127 and 127. mouseAbsX and mouseAbsY are the
     * last absolute position, and mouseBtn is a bitmask where 1 is left, 2 right and 4 middle.
     */
    private int reX;
    private int reY;
    private int mouseAbsX;
    private int mouseAbsY;
    private int mouseBtn;
    private int mouseWheel;
    /**
     * Cached device for mouse reports. It is replaced when the input id changes and cleared by
     * disConnectAllDevice.
     */
    private MixMouseDevice mouseDevice;

    /**
     * Keeps the cached device only while its input id matches. Otherwise the cache is cleared and
     * the lookup runs once more, finding at most one level of recursion because the cache is null
     * on the second pass. If the entry holds no MixMouseDevice, the cache stays null and
     * reportMouse drops the event.
     */
    private void checkMouseDevice(int inputId) {
        if (this.mouseDevice == null) {
            DeviceBean deviceBean = deviceInfoMap.get(inputId);
            if (deviceBean != null && deviceBean.getDevice() != null) {

                if (deviceBean.getDevice() instanceof MixMouseDevice) {
                    this.mouseDevice = (MixMouseDevice) deviceBean.getDevice();
                    CloudLogUtil.i(TAG, "select MixMouseDevice = " + mouseDevice.getDeviceName() + ";inputid=" + inputId);
                }
            }
        } else if (mouseDevice.getInputID() != inputId) {
            mouseDevice = null;
            checkMouseDevice(inputId);
        }
    }

    /**
     * A press sets a flag that persists: state 1 is left, 2 right, 4 middle, and the flags combine
     * into the bitmask, so left held and then right pressed gives 3. Action 0 is a release that
     * clears every button and forgets this pointer's last position.
     */
    public void cloudMouseClick(int inputId, int _x, int _y, int state, int action, int hover, int wheel, int showtype, int id) {
        synchronized (lock) {
            checkMouseDevice(inputId);
            if (state == 1) {
                isMouseLDown = true;
            } else if (state == 4) {
                isMouseMidDown = true;
            } else if (state == 2) {
                isMouseRDown = true;
            }
            int btn = isMouseLDown ? 1 : 0;
            if (isMouseRDown) {
                btn += 2;
            }
            if (isMouseMidDown) {
                btn += 4;
            }
            mouseAbsX = _x;
            mouseAbsY = _y;
            mouseBtn = btn;

            if (action == 0) {
                mouseBtn = 0;
                isMouseMidDown = false;
                isMouseLDown = false;
                isMouseRDown = false;

                try {
                    // HashMap.remove returns null for an absent key and doesn't throw, so a
                    // release without an earlier move is harmless.
                    mousePointMap.remove(id);
                } catch (Exception mE) {

                }
                // A release carries no motion, so the final report sends zero deltas.
                reX = 0;
                reY = 0;
            } else {
                calcMouseRe(id);
            }

            // Passes hover, wheel and showtype in the order that reportMouse expects.
            reportMouse(hover, wheel, showtype);
        }
    }

    /**
     * The first sighting of a pointer id gives zero deltas and records the position. Later calls
     * give current minus previous, clamped to ±127 so the value fits a signed byte. For example,
     * (100,50) then (300,40) gives reX 127 and reY -10. A stored coordinate of 0 counts as unset,
     * so that axis keeps its previous delta.
     */
    private void calcMouseRe(int id) {
        Point point = mousePointMap.get(id);
        if (point == null) {
            point = new Point();
            point.x = 0;
            point.y = 0;
            reX = 0;
            reY = 0;
        } else {
            if (point.x != 0) {
                reX = mouseAbsX - point.x;
                if (reX > Byte.MAX_VALUE) {
                    reX = Byte.MAX_VALUE;
                } else if (reX < -Byte.MAX_VALUE) {
                    reX = -Byte.MAX_VALUE;
                }
            }
        }

        // A new Point has y equal to 0, so this check also skips the first sighting.
        if (point.y != 0) {
            reY = mouseAbsY - point.y;
            if (reY > Byte.MAX_VALUE) {
                reY = Byte.MAX_VALUE;
            } else if (reY < -Byte.MAX_VALUE) {
                reY = -Byte.MAX_VALUE;
            }
        }

        // Stores the current position as the base for the next delta of this pointer.
        point.x = mouseAbsX;
        point.y = mouseAbsY;
        mousePointMap.put(id, point);

    }

    private boolean isMouseLDown = false;
    private boolean isMouseRDown = false;
    private boolean isMouseMidDown = false;

    /**
     * Keyed by pointer id; entries are removed on release and the whole map is cleared in
     * cloudExit.
     */
    public Map<Integer, Point> mousePointMap = new HashMap<>();

    /**
     * The reportMouse call passes 0 as hover, so absolute coordinates are always sent. This
     * method's hover argument becomes the wheel flag and its wheel argument becomes the display
     * flag.
     */
    public void cloudMouseMove(int inputId, int _x, int _y, int hover, int wheel, int show) {
        synchronized (lock) {
            checkMouseDevice(inputId);
            mouseAbsX = _x;
            mouseAbsY = _y;
            calcMouseRe(show);

            reportMouse(0, hover, wheel);
        }
    }


    /**
     * With hover equal to 1, -1 is sent for both coordinates. Otherwise the absolute position is
     * truncated to short. A wheel flag of 1 adds bit 6 (64); failing that, a display flag of 1
     * adds bit 7 (128). For example, left button plus wheel gives 65. Reports are dropped while no
     * mouse device is resolved.
     */
    private synchronized void reportMouse(int hover, int wheel, int display) {
        if (mouseDevice == null) {
            CloudLogUtil.e(TAG, "mouseDevice is null ");
            return;
        }
        short _x = -1;
        short _y = -1;
        if (hover != 1) {
            _x = (short) mouseAbsX;
            _y = (short) mouseAbsY;
        }
        int flag = 0;
        if (wheel == 1) {
            flag = wheel << 6;
        } else if (display == 1) {
            flag = display << 7;
        }
        int btn = flag + mouseBtn;
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i("CloudDeviceInfo", "mouse = " + btn + " ; " + mouseBtn + " ; " + _x + " ; " + _y + " ; " + reX + " ; " + reY + " ; " + wheel + " ; " + display);
        }

        // Each value is cast to its report width: the deltas already fit a byte, and mouseWheel
        // keeps only its low byte.
        mouseDevice.reportData((byte) btn, _x, _y, (byte) reX, (byte) reY, (byte) mouseWheel);
    }

    /**
     * The methods declared native from here on are implemented in the library loaded by the static
     * initializer.
     */
    public native static String getMacAddr(String server);

    private native void cloudHidConnect(Hid hid);

    private native void cloudHidDisconnect(Hid hid);

    private native void cloudHidReport(Hid hid);

    private native void onKeyToCloud(int keyCode, int keyAction, int meta);

    public native static String getCloudLibVersion();


    public native void jniNativeInit(Activity activity, SurfaceView surfaceView);

    public native void deviceDisConnect(int deviceId);

    public native void jniRegistLoginCallBack();

    public native void jniNativeUnInit();

    public native void jniInit();

    public native void jniStartDecoder();

    public native void jniCloudFinal();

    public native int jniCloudInit();

    public native int uploadCustomData(String data);

    public native int jniCloudLogout();
    public native void onRCToCloud(int keycode, int state);


    public native void jniCloudStop();

    public native void jniCloudStopDecoder();

    public native int jniNativeLoadDecoder(String name, String extend, int actor_width, int actor_height);

    public native int jniCloudPause();

    public native void jniStopApp();


    public native int jniCloudResume();

    public native void setTimeOut(int time);

    public native int getNetProtocolType();

    public native void jniSetPackagePath(String path);

    public native void SetExitCallback();

    public native int Control(String data);

    public native int getVideoBuf(byte[] buf);

    public native boolean syncVideo(double video_pts);

    public native int setEncoderParameterStatus(int scrWidth, int scrHeight, int width, int height);

    public native void getVpsSpspps(int len, byte[] buf, byte[] vps, byte[] sps, int[] lengths);

    public native int getVideoType();

    public native int SetDelayBigData(String data);

    public native void setLogLevel(int level);

    public native void setIsWinsend(boolean iswinsend);

    public native void setEncryptMode(int encrypmode);

    public native void setSaveTSFlag(int enable_wave);

    public native int setTerminalType(int type);

    public native String getlibjnicloudversion();

    public native void setStartUSBHIDACQ();

    public native void setTSThreadStop();

    public native void clearVideoBuffer();

    public native void setDecoderStatus(int interactive);

    public native void setDecoderInterface(DecoderInterface mInterface);

    public native void setDecoderStreamType(int type);

    public native String getBaseStatisticalData();

    public native String getDetailStatisticalData();

    public native String getSRTStatisticalData();

    public native int getFrameIntervalIsLong();

    public native void cloudPlayerSetAudio(int audio);

    private void connectHidDevice(DeviceBean deviceBean) {
    }

    /**
     * Informs only JoyMapping; the device type is not used.
     */
    private void joyConnect(int deviceId, int deviceType) {
        JoyMapping.getInstance().onJoyConnect(deviceId);
    }

    public native void deviceConnect(int inputId, int type);

    public native void cloudJoystickMotionAndKey(int handle, int x, int y, int z, int rx, int ry, int rz, int hatSwitch, int button);

    public native void cloudJoystickKey(int joyStickKey, int metaAndKey, int key);

    public native void cloudJoystickMotion(int joyStickKey, int anx_x, int anx_y, int anx_z, int anx_rx, int anx_ry, int anx_rz, int hat);

    public native void cloudButtonClick(int btn);

    /**
     * A device with its own BaseDevice disconnects itself; any other device is released in native
     * code by id. Type 6 devices aren't announced to the listener. With isHID false the entry
     * stays in the map, because disConnectAllDevice clears the map after its loop.
     */
    private synchronized void deviceDelete(int deviceId, boolean isHID) {
        if (deviceInfoMap == null) {
            return;
        }
        try {
            DeviceBean info = deviceInfoMap.get(deviceId);
            if (info != null) {
                if (info.getDevice() != null) {
                    info.getDevice().deviceDisconnect();
                } else {
                    deviceDisConnect(deviceId);
                }
                CloudLogUtil.i(TAG, "设备断开连接:id:" + deviceId + ";type:" + info.getType() + ";name:" + info.getName());
                if (mDeviceListener != null && info.getType() != 6) {
                    mDeviceListener.deviceDisconnect(info.getType(), info);
                }
                if (isHID) {
                    deviceInfoMap.remove(deviceId);
                }
            }
        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }


    /**
     * Passes the id and type to native deviceConnect; onHotPlugAdd calls it for keyboards.
     */
    private void onDeviceConnect(int deviceId, int deviceType) {
        deviceConnect(deviceId, deviceType);
    }

    public native int jniStartApp(int app_id, String app_data);

    public native int jniCloudLogin(int envid, String msg);

    public native int jniStart(int room_id, String ip);

}
