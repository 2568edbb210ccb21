package com.cloud.cyber;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.cyber.bean.DeviceBean;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.callback.CyberPlayerStateCallBack;
import com.cloud.cyber.callback.VirtualAcitonCallback;
import com.cloud.cyber.decoder.CyberMediaCodecLowDelay;
import com.cloud.cyber.decoder.VideoRender;
import com.cloud.cyber.device.BaseDevice;
import com.cloud.cyber.device.DCIMDevice;
import com.cloud.cyber.device.DefThirdDevice;
import com.cloud.cyber.device.PhoneDevice;
import com.cloud.cyber.device.SenseTimeDevice;
import com.cloud.cyber.device.SportGoGoDevice;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.CyberDataThread;
import com.cloud.queue.utils.CloudInfoService;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.keyboard.CloudInputKeyBoard;

import java.util.Map;

/**
 * The player of one cloud game session. Cyber_prepare puts the video view into the caller's
 * container, Cyber_start builds the session url and has the native side connect to the game
 * server, input events go to the server while streaming (CLOUDSTATE 2), and Cyber_release ends
 * the session. One instance per process, created by getInstances(context) and dropped by
 * Cyber_Destory.
 * <p>
 * CLOUDSTATE: 0 idle, 1 prepared or connecting, 2 streaming, 3 the stream has ended.
 */
public class CyberPlayer {
    private static final String TAG = "CloudSDK";

    public static int CLOUDSTATE = 0;
    private static CyberPlayer sInstance;

    private final Context mContext;
    private ViewGroup mContainer;
    private SurfaceView mSurfaceView;
    private Surface mSurface;
    private VideoRender mVideoRender;
    private CloudNative mNative;
    private CloudPlayerData mData;
    private CloudPlayerEvent mEvent;
    private CyberDataThread mDataThread;
    private CyberPlayerStateCallBack mStateCallBack;
    private int mDecodeState;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    private CyberPlayer(Context context) {
        mContext = context;
    }

    /**
     * Returns the current player. A non-null context creates it when there is none; with null
     * the result is null until a screen has created one.
     */
    public static synchronized CyberPlayer getInstances(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new CyberPlayer(context);
        }
        return sInstance;
    }

    /** The screen that plays the session, or null when the player was made without one. */
    public Activity Cyber_getContext() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * Returns 0, or -1 when a session is still prepared or running, -3 when the context is no
     * activity.
     */
    public int Cyber_prepare(FrameLayout container) {
        if (CLOUDSTATE != 0) {
            CloudLogUtil.e(TAG, "Cyber_prepare: not released, state " + CLOUDSTATE);
            return -1;
        }
        if (!(mContext instanceof Activity)) {
            return -3;
        }
        Activity activity = (Activity) mContext;
        mContainer = container;
        mData = CloudPlayerData.getInstances(0);
        mNative = CloudNative.getExistInstance();
        mNative.prepare(activity);
        mEvent = new CloudPlayerEvent(mData, mNative, this);
        mData.cloudInputKeyBoard = new CloudInputKeyBoard(activity);
        if (container instanceof CloudContainerLayout) {
            ((CloudContainerLayout) container).prepare(mEvent, mData);
        } else {
            container.removeAllViews();
        }
        int surfaceType = CloudPlayerUtils.getSurfaceType(false);
        mVideoRender = surfaceType == 0 ? null : new VideoRender();
        mSurfaceView = CloudPlayerUtils.createSurfaceView(activity, surfaceType, mSurfaceCallback, mVideoRender);
        container.addView(mSurfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mNative.jniNativeInit(activity, mSurfaceView);
        mData.cloudMediaCodecLowDelay = new CyberMediaCodecLowDelay();
        mDataThread = new CyberDataThread();
        CLOUDSTATE = 1;
        return 0;
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurface = holder.getSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            if (mData != null) {
                mData.surface_width = width;
                mData.surface_height = height;
                mData.surface_r = width;
                mData.surface_b = height;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurface = null;
        }
    };

    public int Cyber_start(String appId, String userId, Map<String, String> params) {
        return Cyber_start(null, appId, userId, params);
    }

    /**
     * Builds the session url for the game server (gdsUrl, or the one the SDK init gave) and has
     * the native side connect to it. Returns 0 when the connection is under way; -1 when not
     * prepared, -2 when no url could be built, else the native side's code. The result of the
     * connection arrives through the play status callback.
     */
    public int Cyber_start(String gdsUrl, String appId, String userId, Map<String, String> params) {
        if (CLOUDSTATE != 1 || mNative == null) {
            CloudLogUtil.e(TAG, "Cyber_start: not prepared, state " + CLOUDSTATE);
            return -1;
        }
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return -2;
        }
        String cloudUrl = CloudPlayerUtils.createCloudUrl(gdsUrl, appId, userId, params, CloudInfoService.get(), null);
        if (TextUtils.isEmpty(cloudUrl)) {
            return -2;
        }
        int ret = mNative.jniStart(0, cloudUrl);
        if (ret == 0) {
            CloudInfoService.get().changeStreamState(true);
            mDataThread.startServer();
        }
        return ret;
    }

    public void Cyber_SetMessageCallback(CyberPlayerMessageCallback callback) {
        if (mNative != null) {
            mNative.setMessageCallback(callback);
        }
    }

    /**
     * Status 1 means the stream is playing; any other status ends it.
     */
    public void Cyber_SetPlayStatusSyncInterface(CyberPlayerStateCallBack callBack) {
        mStateCallBack = callBack;
        if (mNative == null) {
            return;
        }
        mNative.setPlayStatusListener(new CyberPlayerStateCallBack() {
            @Override
            public void StatusSync(int status, String back) {
                CLOUDSTATE = status == 1 ? 2 : 3;
                if (mStateCallBack != null) {
                    mStateCallBack.StatusSync(status, back);
                }
            }
        });
    }

    public void Cyber_setVirtualActionCallBack(VirtualAcitonCallback callback) {
        if (mNative != null) {
            mNative.setVirtualAcitonCallback(callback);
        }
    }

    public boolean Cyber_dispatchKeyEvent(KeyEvent event) {
        return Cyber_realKeyEvent(event, false);
    }

    /** force skips the key-to-touch mapping. */
    public boolean Cyber_realKeyEvent(KeyEvent event, boolean force) {
        return mEvent != null && mEvent.dispatchKeyEvent(event, force);
    }

    public boolean Cyber_dispatchGenericMotionEvent(MotionEvent event) {
        return Cyber_realGenericMotionEvent(event, false);
    }

    public boolean Cyber_realGenericMotionEvent(MotionEvent event, boolean force) {
        return mEvent != null && mEvent.dispatchGenericMotionEvent(event, force);
    }

    public boolean Cyber_dispatchTouchEvent(MotionEvent event) {
        return mEvent != null && mEvent.dispatchTouchEvent(event);
    }

    public void Cyber_sendTouchEvent(MotionEvent event) {
        Cyber_dispatchTouchEvent(event);
    }

    public void checkDeviceId(int deviceId) {
        if (mEvent != null) {
            mEvent.checkDeviceId(deviceId);
        }
    }

    /** The type the session gave the input device, or -1 when it is unknown. */
    public int getDeviceType(int deviceId) {
        Map<Integer, DeviceBean> map = Cyber_getConnectDeviceMap();
        DeviceBean bean = map == null ? null : map.get(deviceId);
        return bean == null ? -1 : bean.getType();
    }

    public Map<Integer, DeviceBean> Cyber_getConnectDeviceMap() {
        return mNative == null ? null : mNative.cloudGetAddDeviceInfo();
    }

    public void Cyber_DeviceConnect(int deviceId, int type) {
        if (mNative != null) {
            mNative.onJoyConnect(deviceId, type);
        }
    }

    /** Takes the virtual gamepads out of the session when a real one is plugged in. */
    public void Cyber_removeVirDevice() {
        Map<Integer, DeviceBean> map = Cyber_getConnectDeviceMap();
        if (map == null) {
            return;
        }
        for (Integer id : new java.util.ArrayList<>(map.keySet())) {
            DeviceBean bean = map.get(id);
            if (bean != null && bean.getType() == CyberConstants.CYBER_DEVICE_TYPE_STICK && bean.getDevice() != null) {
                mNative.onHotPlugDel(id, true);
            }
        }
    }

    /**
     * Connects a third-party device of the given type (8 DCIM, 11 sport, 12 body sensing, else a
     * default one) and returns it.
     */
    public BaseDevice Cyber_connectThirdDevice(int type) {
        BaseDevice device;
        switch (type) {
            case CyberConstants.CYBER_DEVICE_TYPE_DCIM:
                device = new DCIMDevice();
                break;
            case CyberConstants.CYBER_DEVICE_TYPE_SPORTGOGO:
                device = new SportGoGoDevice();
                break;
            case CyberConstants.CYBER_DEVICE_TYPE_SENSERTIME:
                device = new SenseTimeDevice();
                break;
            default:
                device = new DefThirdDevice();
                break;
        }
        device.deviceConnect();
        return device;
    }

    public void Cyber_hidReportThirdDevice(BaseDevice device, byte[] data) {
        if (device != null && data != null) {
            device.hidReport(data);
        }
    }

    public void Cyber_disconnectThirdDevice(BaseDevice device) {
        if (device != null) {
            device.deviceDisconnect();
        }
    }

    /**
     * Asks the cloud for a screenshot; the answer comes back through callBack.
     */
    public void Cyber_screenshot(short action, String info, DCIMDevice.CallBack callBack) {
        if (mNative == null || mData == null) {
            return;
        }
        if (mData.dcimDevice == null) {
            mData.dcimDevice = new DCIMDevice();
            mData.dcimDevice.deviceConnect();
        }
        mNative.setDcimCallBack(callBack);
        byte[] text = info == null ? new byte[0] : info.getBytes();
        byte[] data = new byte[4 + text.length];
        data[0] = DCIMDevice.TYPE_PICTURE;
        data[1] = (byte) action;
        short id = (short) (++mData.dcimOerateCount);
        data[2] = (byte) (id >> 8);
        data[3] = (byte) id;
        System.arraycopy(text, 0, data, 4, text.length);
        mData.dcimDevice.hidReport(data);
    }

    /** Asks the cloud for another picture quality (0 auto, 1 smooth, 2 standard, 3 high...). */
    public void Cyber_Change_Screen_Clearity(int clarity) {
        if (mNative != null) {
            mNative.Control("{\"cmd\":\"ChangeScreenClarity\",\"level\":" + clarity + "}");
        }
    }

    /** Address of the page a phone opens to act as the controller of this session. */
    public String Cyber_getH5QrCodeUrl(int type) {
        if (TextUtils.isEmpty(CyberConfig.H5_VIRTUAL_URL)) {
            return "";
        }
        return CyberConfig.H5_VIRTUAL_URL + "?sessionid=" + Cyber_getSessionID() + "&type=" + type;
    }

    public void Cyber_onSensorChanged(SensorEvent event) {
        PhoneDevice phoneDevice = phoneDevice();
        if (phoneDevice != null && event != null) {
            float[] v = event.values;
            phoneDevice.sensorReport(v[0], v.length > 1 ? v[1] : 0, v.length > 2 ? v[2] : 0, 0,
                    (int) (System.currentTimeMillis() / 1000), event.timestamp, event.sensor.getType());
        }
    }

    /** Tells the cloud whether the sensor it asked for (seq) could be opened; result 0 is yes. */
    public void Cyber_onSendConfirmData(int result, int seq) {
        PhoneDevice phoneDevice = phoneDevice();
        if (phoneDevice != null) {
            phoneDevice.sensorConfirm((byte) result, seq);
        }
    }

    private PhoneDevice phoneDevice() {
        if (mData == null) {
            return null;
        }
        if (mData.phoneDevice == null) {
            mData.phoneDevice = new PhoneDevice();
            mData.phoneDevice.deviceConnect();
        }
        return mData.phoneDevice;
    }

    public void Cyber_switchKeyboard(boolean show) {
        if (mData == null || mData.cloudInputKeyBoard == null) {
            return;
        }
        if (show) {
            mData.cloudInputKeyBoard.show();
        } else {
            mData.cloudInputKeyBoard.hideByOther();
        }
    }

    public String Cyber_getDeskIP() {
        return mNative == null ? "" : mNative.getDeskIP();
    }

    public String Cyber_getSessionID() {
        return mNative == null ? "" : mNative.getSessionID();
    }

    public String Cyber_getZoneCode() {
        return mData == null ? "" : mData.nowZoneCode;
    }

    public CyberStreamInfo Cyber_getStreamInfo() {
        return mDataThread == null ? null : mDataThread.getStreamInfo();
    }

    /** The native side's running statistics as JSON (CyberStreamInfo's fields). */
    public String Cyber_getRateDataMore() {
        return mNative == null ? null : mNative.getBaseStatisticalData();
    }

    /** Packet loss as JSON with "lostpacket" and "totalpacket". */
    public String Cyber_getPacketLostData() {
        return mNative == null ? "" : mNative.getDetailStatisticalData();
    }

    public String Cyber_GetStreamType() {
        return mNative != null && mNative.getNetProtocolType() == 1 ? "UDP" : "TCP";
    }

    public int Cyber_GetNoFrame() {
        return mNative == null ? 0 : mNative.getFrameIntervalIsLong();
    }

    public String Cyber_getVideoInfo() {
        return mNative == null ? "" : mNative.getSRTStatisticalData();
    }

    public int Cyber_getDecoderFrame() {
        return CyberConfig.DECODER_FRAME;
    }

    public String Cyber_getVideoType() {
        return CyberConfig.VideoType == 1 ? "H265" : "H264";
    }

    public CloudNative Cyber_getNative() {
        return mNative;
    }

    /** 1 portrait, 2 landscape. */
    public int Cyber_getDirection() {
        return mData == null ? 1 : mData.direction;
    }

    public void Cyber_openGLRotate() {
        if (mData != null) {
            mData.direction = mData.direction == 2 ? 1 : 2;
        }
    }

    public void Cyber_setDecodeState(int state) {
        mDecodeState = state;
    }

    public void Cyber_restartDecoder() {
        if (mData != null && mData.cloudMediaCodecLowDelay != null) {
            mData.cloudMediaCodecLowDelay.stop();
            mData.cloudMediaCodecLowDelay.start(mSurface, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void Cyber_surfaceFullWindow(boolean full) {
        if (mData != null) {
            mData.isFullWindow = full;
        }
        if (mSurfaceView != null && full) {
            mSurfaceView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public Surface getSurface() {
        return mSurface;
    }

    public Point getSurfaceWH() {
        return new Point(mSurfaceWidth, mSurfaceHeight);
    }

    /**
     * Ends the session: the native side leaves the game server and the video view is removed.
     * Cyber_prepare may be called again afterwards.
     */
    public void Cyber_release() {
        if (mDataThread != null) {
            mDataThread.stopServer();
        }
        if (mData != null && mData.cloudMediaCodecLowDelay != null) {
            mData.cloudMediaCodecLowDelay.stop();
            mData.cloudMediaCodecLowDelay = null;
        }
        if (mEvent != null) {
            mEvent.release();
            mEvent = null;
        }
        if (mNative != null) {
            mNative.jniCloudStop();
            mNative.cloudExit();
            mNative = null;
        }
        if (mContainer != null && mSurfaceView != null) {
            mContainer.removeView(mSurfaceView);
        }
        mSurfaceView = null;
        mSurface = null;
        CloudInfoService.get().changeStreamState(false);
        CLOUDSTATE = 0;
    }

    public void Cyber_Destory() {
        if (CLOUDSTATE != 0) {
            Cyber_release();
        }
        if (mData != null) {
            mData.release();
            mData = null;
        }
        mStateCallBack = null;
        synchronized (CyberPlayer.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
