/*
 * Hosts a cloud game stream inside this RelativeLayout and drives one of two player backends,
 * chosen by gameType: CyberPlayer rendering into cloudContainer, or WeierPlayer rendering into
 * lightPlayView. Callers set both listeners and call setGameInfo before startGame, because
 * startGame branches on gameType and most callbacks report through startGameListener and
 * qrCodeListener without null checks. The CyberPlayer path initialises the SDK, prepares the
 * container, builds URL-encoded start parameters and starts the stream. The WeierPlayer path first
 * makes sure a user id and a valid token are stored, registering or fetching them over the
 * network, and then calls prepare. During play, performance text is posted to perfText on the UI
 * thread, and stopGame ends the polling and releases whichever player is active.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.PrintScreenInfo;
import cn.egame.terminal.cloudtv.bean.WeiErUploadImageBean;
import cn.egame.terminal.cloudtv.view.dialog.HandlerDetailsDialog;

import com.cloud.cyber.CloudContainerLayout;
import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.CyberSDK;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.cyber.callback.CyberPlayerMessageCallback;
import com.cloud.cyber.device.DCIMDevice;
import com.cloud.cyber.device.SportGoGoDevice;
import com.talrolor.cyberdelay.CyberDelayService;
import com.caltetix.CyberConfig;
import com.google.gson.Gson;
import com.draletro.play.api.LightPlayView;
import com.draletro.play.api.PlayBitRate;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.PreferenceUtil;
import unnamed.MessageListener;
import unnamed.ToastHelper;
import unnamed.PrintScreenCallback;
import unnamed.AppContext2;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.ResultListener2;
import unnamed.LightCloudManager;
import unnamed.EventTracker;
import unnamed.NetworkTypeHelper;
import unnamed.IpAddressHelper;
import unnamed.MotionManager;
import unnamed.PackageHelper;
import unnamed.WeierPlayer;
import unnamed.NetStatusInfo;
import unnamed.ScreenMetrics;
import unnamed.WeierPlayParams;
import unnamed.ErrorListener;
import unnamed.SkinManager;
import unnamed.NetStatusListener;
import unnamed.AppInfo;
import unnamed.MotionDataListener;
import unnamed.StringUtils2;
import unnamed.PreparedListener;
import unnamed.DeviceInfo2;
import unnamed.Logger3;
import unnamed.StringUtils3;
import unnamed.PlayStatusListener;

/**
 * 游戏运行视图，按游戏类型使用视博云（CyberPlayer）或威尔云（LightPlay）启动云游戏
 */
public class PlayGameView extends RelativeLayout implements PlayStatusListener, ErrorListener, PreparedListener, NetStatusListener, MessageListener {
    private static final String LOG_TAG = "TSGame";

    //-------------------------------常量-----------------------------------

    private static final String ERROR_INFO_KEY = "error_info";
    /**
     * Values stored in gameType by setGameInfo. setGameInfo, setClarity, showQrCode and
     * takeScreenshot treat any value other than GAME_TYPE_CYBER as the WeierPlayer side.
     * startGame, however, starts nothing unless the value is exactly 0 or 1.
     */
    public static final int GAME_TYPE_CYBER = 0;
    public static final int GAME_TYPE_WEIER = 1;

    /**
     * Codes passed to StartGameListener.onStartFinished: CODE_OK when the first frame shows
     * (clearScreen or status 2040), CODE_START_FAILED from showError, and CODE_GAME_ERROR after
     * any play status other than 1.
     */
    public static final int CODE_OK = 200;
    public static final int CODE_START_FAILED = 201;
    public static final int CODE_PLAYING = 202;
    public static final int CODE_GAME_ERROR = 203;

    /**
     * Only virtual-action callbacks carrying this channel id reach onVirtualHandleStatus; actions
     * on any other id are ignored.
     */
    public static final int CHANNEL_VIRTUAL_HANDLE = 0xFFFD;
    /**
     * Screenshot results also go through onStartFinished, so the listener tells them apart from
     * start results by these codes.
     */
    public static final int SCREENSHOT_OK = 111;
    public static final int SCREENSHOT_FAIL = 112;
    //--------------------变量-----------------------------------
    private CyberPlayer cyberPlayer;
    /**
     * Created by initWeierPlayer and cleared by stopGame. While it is null, resumeWeier,
     * stopWeier, setHide and the WeierPlayer branch of showQrCode do nothing.
     */
    private WeierPlayer weierPlayer = null;
    /**
     * Assigned once, on the first stream success with isSense equal to 1. A later status 1
     * therefore does not start the motion service a second time.
     */
    private MotionManager motionManager;
    /**
     * Read from PreferenceUtil.getNetworkErrorToast; exceptionHint shows the weak-network toast
     * only when this equals "1".
     */
    private String appChannel;
    private Activity activity;
    /**
     * Read once at construction. buildCyberStartParams maps levels 2 to 5 to a Resolution string
     * and sends no resolution for any other level.
     */
    private int resolutionLevel;
    private String gameName;
    private String userId;
    private String gameId;
    private int gameType;//游戏类型（0：视博云；1：威尔云）
    private String appId;
    /**
     * When true, StartAppParam carries the encoded JSON start report; otherwise it carries only
     * userId.
     */
    private boolean paramsPassThrough;
    private int isHandle;//1为支持虚拟手柄，0为不支持
    private int isSense;//1为加加运动传感器，0为不支持
    private String gameHandlePic;//虚拟手柄图片地址
    private HandlerDetailsDialog handlerDialog;
    /**
     * Result code that onScreenshotResult counts as success. It is public and starts at 0, so a
     * caller can change it.
     */
    public int successResultCode = 0;
    private int from;
    private SportGoGoDevice sportDevice;
    /**
     * Tracks the motion device's last known state so that connect and disconnect run once per
     * transition, not once per sample.
     */
    private boolean thirdDeviceConnected = false;
    /**
     * Written on other threads (clearScreen and stopGame) and read by the polling thread in
     * loopPacketLost, so it is volatile. The loop keeps running only while this is true.
     */
    private volatile boolean packetLossRunning = false;
    private RelativeLayout rootLayout;
    private CloudContainerLayout cloudContainer;
    private LightPlayView lightPlayView;
    private TextView perfText;
    private TextView hintText;
    private QrCodeListener qrCodeListener;
    private StartGameListener startGameListener;
    private Context context;

    /**
     * Delegates to the two-argument constructor so views built in code and views inflated from XML
     * share the same setup.
     */
    public PlayGameView(Context context) {
        this(context, null);
    }

    public PlayGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // This activity is used later to post work to the UI thread and to check isFinishing
        // before the handle dialog is shown.
        this.activity = PackageHelper.getActivity(context);
        // initView must run before anything else touches the child view fields, such as
        // setGameInfo or setFrameInfo.
        initView();

        initUserInfo();

    }

    /**
     * Starts the CyberPlayer stream. prepareCyber creates the player and calls Cyber_start; a
     * nonzero result ends the method here, after prepareCyber has already reported it through
     * showError. The message, virtual-action and play-status callbacks are registered only after
     * Cyber_start has been called.
     */
    private void startCyber(String token, String zoneCode, String edgeCode) {
        // 视博云启动
        initSdk();
        // 初始化 把容器传过去 底层会绑定传过来的容器
        int ret = prepareCyber(token, zoneCode, edgeCode);
        if (ret != 0) {
            Logger3.debug(LOG_TAG, "CyberPlayer初始化失败" + ret);
            return;
        }
        // 更新延时收集地址
        String cyberDelayUrl = PreferenceUtil.getCyberDelayUrl();
        // An empty stored URL leaves CyberDelayService on the address it already had.
        if (!TextUtils.isEmpty(cyberDelayUrl)) {
            CyberDelayService.updateUrl(cyberDelayUrl);
        }
        // 设置虚拟手柄消息回调
        cyberPlayer.Cyber_setVirtualActionCallBack(this::onVirtualAction);
        cyberPlayer.Cyber_SetMessageCallback(new CyberPlayerMessageCallback() {
            @Override
            public void alertDialog(String errCode, int codeType, String description) {
                // Every SDK alert becomes a start failure: showError shows a toast and reports
                // CODE_START_FAILED with the description and code.
                showError(description, errCode + "");
            }

            @Override
            public void clearScreen() {
                // The flag is set here, before success is reported. The polling thread started on
                // play status 1 exits at once if the flag is still false when it checks.
                packetLossRunning = true;
                startGameListener.onStartFinished(CODE_OK, null, null);
            }

            @Override
            public void exceptionHint(String code, int progress, String description) {
                // The weak-network toast needs one of the two codes, progress 4097 and appChannel
                // "1" together. Every other hint is only logged.
                if ((code.equals("0x00702001") || code.equals("0x00702002")) && progress == 4097 && appChannel.equals("1")) {
                    ToastUtil.show("您的网络不佳，请调整网络或降低画质后重试", true);
                }
                Logger3.error(LOG_TAG, "exceptionHint:" + description);
            }

            @Override
            public void normalHint(String code, int progress, String description) {
                Logger3.error("PlayingCallBack", "normalHint:" + description + "&progress :" + progress);

            }


            @Override
            public void reconnectSuccess() {

            }
        });
        // 设置播放状态回调
        cyberPlayer.Cyber_SetPlayStatusSyncInterface(this::onPlayStatusSync);
    }

    /**
     * These values are read once, when the view is built. Changes to the resolution or toast
     * preference after that are not seen by this instance.
     */
    private void initUserInfo() {
        userId = TokenStore.getUserId(context);
        appChannel = PreferenceUtil.getNetworkErrorToast();
        Logger3.info("分辨率 :" + PreferenceUtil.getGlobalResolutionId());
        resolutionLevel = PreferenceUtil.getGlobalResolutionId();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly under
        // PlayGameView. Every id looked up below must exist in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_egame_play_game, this);
        rootLayout = view.findViewById(R.id.view_root);
        cloudContainer = view.findViewById(R.id.view_cyberplayer);
        lightPlayView = view.findViewById(R.id.view_lightplayer);
        perfText = view.findViewById(R.id.view_performance_info);
        hintText = view.findViewById(R.id.tv_hint);
    }

    /**
     * Chooses one of three paths by what is stored for the current TokenStore user. With no
     * WeierPlayer user id it registers, which then fetches a token and prepares. With a valid
     * stored token it prepares at once. Otherwise it fetches a token, which then prepares.
     */
    private void startWeier() {

        String weierUserId = PreferenceUtil.getWeierUserId(TokenStore.getUserId(AppContext2.getContext()));
        // An empty stored id for this user means registration has not been done yet.
        if (TextUtils.isEmpty(weierUserId)) {
            registerWeier();
        } else {
            // 查询威尔云token
            String token = PreferenceUtil.getWeierUserToken(TokenStore.getUserId(AppContext2.getContext()));
            // 判断是否有效，失效的话重新请求；
            if (LightCloudManager.getInstance().isTokenValid(token)) {
                // 直接启动威尔云sdk
                prepareWeierGame();
            } else {
                fetchWeierToken();
            }

        }
    }

    /**
     * Creates the player from the stored id and token only when none exists, so an existing
     * instance is reused as it is. The play parameters, region and listeners are applied again on
     * every call.
     */
    private void initWeierPlayer() {

        if (weierPlayer == null) {
            weierPlayer = LightCloudManager.getInstance().initSdk(PreferenceUtil.getWeierUserId(TokenStore.getUserId(AppContext2.getContext())),
                    PreferenceUtil.getWeierUserToken(TokenStore.getUserId(AppContext2.getContext())));
        }
        if (weierPlayer == null) {
            Logger3.debug(LOG_TAG, "威尔云SDK初始化失败");
            return;
        }
        // Phone and user code pass through StringUtils3.blankToEmpty before they go into
        // WeierPlayParams.
        String mPhone = StringUtils3.blankToEmpty(TokenStore.getPhone(context));
        String mUserCode = StringUtils3.blankToEmpty(userId);
        Logger3.debug(LOG_TAG, "phone = " + mPhone + ", user_code = " + mUserCode);
        WeierPlayParams playParams = new WeierPlayParams(mPhone, mUserCode);
        playParams.setDelayUrl(PreferenceUtil.getLightDelayUrl());
        weierPlayer.setPlayParams(playParams);
        String channel = AppInfo.getChannel();
        // Only these two channel values set region 1001; other channels set no region here.
        if (channel.equals("70000008") || channel.equals("70000009")) {
            Logger3.debug(LOG_TAG, "江苏渠道，指定南京节点");
            weierPlayer.setRegion(1001);
        }
        // 播放组件回调
        weierPlayer.setPlayStatusListener(this);
        weierPlayer.setPreparedListener(this);
        weierPlayer.setErrorListener(this);
        weierPlayer.setNetStatusListener(this);
        weierPlayer.setMessageListener(this);
    }

    private void onRenderSuccess() {
        Logger3.info("威尔云界面渲染");
        // Reached from status 2040. Unlike the CyberPlayer clearScreen path, which passes null, it
        // reports CODE_OK with a message.
        startGameListener.onStartFinished(CODE_OK, "威尔云画面渲染成功", null);
    }

    private void onVirtualAction(int id, String key) {
        if (id == CHANNEL_VIRTUAL_HANDLE) {
            // The handler shows toasts and calls the listener, so it is posted through
            // runOnUiThread rather than run on the callback's thread.
            activity.runOnUiThread(() -> onVirtualHandleStatus(key));
        }
    }

    private void onPlayStatusSync(int status, String str) {
        // UI操作切回主线程
        if (activity != null) {
            activity.runOnUiThread(() -> onPlayStatus(status, str));
        }
    }

    private void onVirtualHandleStatus(final String key) {
        // A "connect" key reports disconnect=false and a "disconnect" key reports true; any other
        // key does nothing.
        if ("connect".equals(key)) {
            //连接
            qrCodeListener.onHandleConnectChanged(false);
            ToastUtil.show("虚拟手柄已连接", false);
        } else if ("disconnect".equals(key)) {
            //断开连接
            qrCodeListener.onHandleConnectChanged(true);
            ToastUtil.show("虚拟手柄已断开", false);
        }
    }

    /**
     * Status 1 means the stream was received. It starts the motion service if the game uses the
     * sensor, then starts packet-loss polling, and returns without calling the listener. Every
     * other status shows a toast, with specific text for 2, 4, 5 and 6 and generic text otherwise
     * (for example status 3), and then reports CODE_GAME_ERROR.
     */
    private void onPlayStatus(final int status, final String back) {
        Logger3.error(LOG_TAG, "status:" + status + ";back:" + back);
        if (status == 1) {
            Logger3.debug("jxc", "收流成功");
            if (isSense == 1) {
                Logger3.info("运动加加启动");
                if (motionManager == null) {
                    motionManager = MotionManager.getInstance();
                    Logger3.info("调用运动加加服务");
                    motionManager.start(context, new SportMotionListener());
                }
            }
            startPacketLossLoop();
            return;
        }
        switch (status) {
            case 2:
                ToastUtil.show(getResources().getString(R.string.auth_failure), false);
                break;
            case 4:
                ToastUtil.show(getResources().getString(R.string.stream_request_failure), false);
                break;
            case 5:
                ToastUtil.show(getResources().getString(R.string.voice_streaming_failure), false);
                break;
            case 6:
                ToastUtil.show(getResources().getString(R.string.allocate_frame_rate_failure), false);
                break;
            default:
                ToastUtil.show(getResources().getString(R.string.play_game_start_failed), false);
                break;
        }
        startGameListener.onStartFinished(CODE_GAME_ERROR, null, null);
    }

    /**
     * Forwards motion samples to the CyberPlayer as a third-party HID device. Element 1 of each
     * sample is the connection flag, where 0 means connected. Every sample is dropped while
     * cyberPlayer is null.
     */
    public class SportMotionListener implements MotionDataListener {
        private SportMotionListener() {
        }

        @Override
        public void onMotionData(float[] motionData) {
            if (cyberPlayer != null) {
                if (motionData[1] == 0) {// 0为运动加加已连接，其他为已断开
                    if (!thirdDeviceConnected) {
                        Logger3.debug(LOG_TAG, "运动加加设备连接");
                        thirdDeviceConnected = true;
                        // Device type 11 is requested once, on the first connected sample. If that
                        // returns null, no reports are sent until a disconnect sample resets the
                        // state and a later connected sample tries again.
                        sportDevice = (SportGoGoDevice) cyberPlayer.Cyber_connectThirdDevice(11);
                    }
                    if (sportDevice != null) {
                        cyberPlayer.Cyber_hidReportThirdDevice(sportDevice, StringUtils2.floatsToBytes(motionData));
                    }
                } else {
                    Logger3.debug(LOG_TAG, "运动加加设备未连接");
                    // The disconnect sample itself is still forwarded before the device is
                    // released.
                    if (sportDevice != null) {
                        cyberPlayer.Cyber_hidReportThirdDevice(sportDevice, StringUtils2.floatsToBytes(motionData));
                    }
                    if (thirdDeviceConnected) {
                        Logger3.debug(LOG_TAG, "运动加加设备断开");
                        thirdDeviceConnected = false;
                        if (sportDevice != null) {
                            cyberPlayer.Cyber_disconnectThirdDevice(sportDevice);
                            sportDevice = null;
                        }
                    }
                }
            } else {
                Logger3.debug(LOG_TAG, "运动加加设备未连接,mCyberPlayer为空,不上传数据");
            }

        }

    }

    private void startPacketLossLoop() {
        // Each call starts a new thread, which runs until packetLossRunning becomes false.
        new Thread(this::loopPacketLost).start();
    }

    /**
     * Runs on the UI thread. It combines the loss figure with stream info from the player; if
     * cyberPlayer or its stream info is null, the text is left unchanged.
     */
    private void updatePacketLostText(final String packetLost) {
        // 玩游戏的时候丢包率不断变更
        if (cyberPlayer != null) {
            CyberStreamInfo info = cyberPlayer.Cyber_getStreamInfo();
            if (info != null) {
                String sb = "丢包率：" + packetLost + '\n' +
                        "收流帧率：" + info.getFrate() + '\n' +
                        "解码帧率：" + cyberPlayer.Cyber_getDecoderFrame() + '\n' +
                        "码率：" + info.getDrate() + '\n' +
                        "分辨率：" + info.getUwidth() + "×" + info.getUheight() + '\n' +
                        "网络总时延：" + info.getNettotaltime() + '\n' +
                        "解码时延：" + info.getDecodetime() + '\n' +
                        "视频类型：" + cyberPlayer.Cyber_getVideoType() + '\n' +
                        "当前节点：" + cyberPlayer.Cyber_getZoneCode();
                // Line spacing scales with screen height against a 1080 base: at a height of 720,
                // 720*12/1080 gives 8 extra pixels.
                int textSize = ScreenMetrics.getScreenHeight() * 12 / 1080;
                perfText.setLineSpacing(textSize, 1.0f);
                perfText.setText(sb);
            }

        }
    }

    /**
     * Shows WeierPlayer stats from onStatsUpdate. Spacing scales with screen width against a 1920
     * base: at a width of 1280, 1280*12/1920 gives 8.
     */
    private void updateFpsText(final String showText) {
        //根据屏幕宽度 动态调整行距
        int textSize = ScreenMetrics.getScreenWidth() * 12 / 1920;
        perfText.setLineSpacing(textSize, 1.0f);
        perfText.setText(showText);
    }

    private void onScreenshotResult(DCIMDevice.ResultBean resultBean) {
        Logger3.debug("resultBean", "resultBean===" + resultBean.toString());
        // Both outcomes go through onStartFinished, with SCREENSHOT_OK or SCREENSHOT_FAIL and no
        // message.
        if (resultBean.resultCode == successResultCode) {
            startGameListener.onStartFinished(SCREENSHOT_OK, null, null);
        } else {
            startGameListener.onStartFinished(SCREENSHOT_FAIL, null, null);
        }
    }

    /**
     * Sleeps first, so the first figure appears about one second after start. Loss is
     * lost*100/total in integer arithmetic: 3 lost of 200 gives 300/200 = 1, shown as "1%". Empty
     * data shows "0%". Any exception, including a zero total or a missing numeric field, is
     * printed and the loop goes on to the next second.
     */
    private void loopPacketLost() {
        while (packetLossRunning) {
            try {
                Thread.sleep(1000);
                if (cyberPlayer != null) {
                    String packetData = cyberPlayer.Cyber_getPacketLostData();
                    Logger3.info("packetData :" + packetData);
                    String packetLost = "0%";
                    if (!TextUtils.isEmpty(packetData)) {
                        JSONObject jsonObject = new JSONObject(packetData);
                        long totalPacket = Long.parseLong(jsonObject.optString("totalpacket"));
                        long lostPacket = Long.parseLong(jsonObject.optString("lostpacket"));
                        packetLost = (lostPacket * 100 / totalPacket) + "%";
                    }
                    final String finalPacketLost = packetLost;
                    // Only the UI thread touches perfText; this thread only computes the figure.
                    activity.runOnUiThread(() -> updatePacketLostText(finalPacketLost));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On success, stores the returned id under the current user and chains into refetchWeierToken,
     * which fetches a token and then prepares. On failure it only shows a toast; the start
     * listener is not told.
     */
    private void registerWeier() {
        LightCloudManager.getInstance().registerUser(new LightCloudManager.CloudCallback() {
            @Override
            public void onSuccess(Object result) {
                // 注册成功，保存本地，获取token
                JSONObject jsonObject = (JSONObject) result;
                String weierUserId = jsonObject.optString("werer_user_id");
                Logger3.debug(LOG_TAG, "注册威尔云成功,weierUserId = " + weierUserId);
                PreferenceUtil.setWeierUserId(weierUserId, TokenStore.getUserId(AppContext2.getContext()));
                //获取token，在回调中启动威尔云SDK
                refetchWeierToken(PlayGameView.this);
            }

            @Override
            public void onFailure(Object error) {
                ToastHelper.show("威尔云注册失败");
            }
        });
    }

    /**
     * On success, saves the id, token and expiry under the current user before calling
     * prepareWeierStatic. The order matters because initWeierPlayer reads these values back from
     * PreferenceUtil. A failure only shows a toast.
     */
    private void fetchWeierToken() {

        LightCloudManager.getInstance().fetchToken(new LightCloudManager.CloudCallback() {
            @Override
            public void onSuccess(Object result) {
                //获取token 成功 保存本地，然后启动威尔云SDK
                JSONObject jsonObject = (JSONObject) result;
                String weierUserId = jsonObject.optString("weier_user_id");
                String expireTime = jsonObject.optString("expire_time");
                String weierToken = jsonObject.optString("token");
                Logger3.debug(LOG_TAG, "网络获取威尔云Token,weierUserId = " + weierUserId);
                PreferenceUtil.setWeierUserId(weierUserId, TokenStore.getUserId(AppContext2.getContext()));
                PreferenceUtil.setWeierUserToken(weierToken, TokenStore.getUserId(AppContext2.getContext()));
                PreferenceUtil.setWeierTokenExpireTime(expireTime, TokenStore.getUserId(AppContext2.getContext()));
                //根据保存本地的值启动
                prepareWeierStatic(PlayGameView.this);
            }

            @Override
            public void onFailure(Object error) {
                ToastHelper.show("获取威尔云Token失败");
            }
        });

    }

    // ---------------------------生命周期处理回调------------------------------
    private void resumeWeier() {
        // onResume runs before play. Nothing happens when no player exists.
        if (weierPlayer != null) {
            weierPlayer.onResume();
            weierPlayer.play();
        }
    }

    /**
     * Static wrapper used by the registration callback; it forwards to the instance method.
     */
    public static void refetchWeierToken(PlayGameView playGameView) {
        playGameView.fetchWeierToken();
    }

    /**
     * Static wrapper used by the token callback; it forwards to prepareWeierGame.
     */
    public static void prepareWeierStatic(PlayGameView playGameView) {
        playGameView.prepareWeierGame();
    }

    private void stopWeier() {
        // Pauses and stops but keeps the instance, so resumeWeier can start the same player again.
        if (weierPlayer != null) {
            weierPlayer.onPause();
            weierPlayer.stop();
        }
    }

    /**
     * Sizes scale from a 1920-wide base: at a width of 1280 the icon is 28*1280/1920 = 18 px
     * (truncated from 18.67) and the padding is 14*1280/1920 = 9 px.
     */
    private void updateHandleHint() {
        Drawable allow = ResourcesCompat.getDrawable(getResources(), R.drawable.handle_arrow, null);
        int screenWidth = ScreenMetrics.getScreenWidth();
        int iconSize = 28 * screenWidth / 1920;
        if (allow != null) {
            allow.setBounds(0, 0, iconSize, iconSize);
            hintText.setCompoundDrawablePadding(14 * screenWidth / 1920);
            hintText.setCompoundDrawables(allow, null, null, null);
        }
        SkinManager.getInstance().setFocusButtonBackground(hintText);
    }

    /**
     * Returns quietly if the player could not be built; initWeierPlayer has already logged it. The
     * bitrate is applied before prepare so the stream starts at the stored level.
     */
    private void prepareWeierGame() {
        initWeierPlayer();
        if (weierPlayer == null) {
            return;
        }
        Logger3.warn(LOG_TAG, "调用威尔云prepare方法");
        // This returns an empty string if encoding or the IP lookup throws, and prepare is still
        // called with it.
        String weierParams = buildWeierParams(appId);
        //设置威尔云码率
        setWeierBitRate(PreferenceUtil.getGlobalBitrate());
        weierPlayer.prepare(appId, weierParams);
    }

    /**
     * Builds two maps: params, which goes to Cyber_start, and reportMap, which is sent as the
     * game_start_status event. It returns Cyber_start's code, or 1 if URL encoding or the client
     * IP lookup throws.
     */
    private int buildCyberStartParams(String token, String zoneCode, String edgeCode) {
        try {
            //1. 准备透传
            Map<String, Object> mInternalMap = new HashMap<>();
            mInternalMap.put("devcode", DeviceInfo2.getDevCode(context));
            mInternalMap.put("clientAppVersionCode", AppInfo.getVersionCode());
            mInternalMap.put("phone", userId);
            mInternalMap.put("mac", DeviceInfo2.getMac(""));
            mInternalMap.put("channel", AppInfo.getChannel());
            mInternalMap.put("appName", PackageHelper.getAppName(context));
            mInternalMap.put("terminalType", "2");
            mInternalMap.put("gid", appId);
            mInternalMap.put("uid", userId);
            mInternalMap.put("os", "1");

            mInternalMap.put("client_ip", IpAddressHelper.getClientIp());
            mInternalMap.put("clientId", "<CLIENT_ID>");
            // The device and user map is turned into JSON and then URL-encoded, and sent below as
            // StartExtParam.
            JSONObject inner = new JSONObject(mInternalMap);
            String str = URLEncoder.encode(inner.toString(), "utf-8");
            PreferenceUtil.getCyberGdsUrl();
            String mCyberZoneCode = PreferenceUtil.getCyberZoneCode();
            Logger3.debug("jxc", "节点:" + mCyberZoneCode);
            Logger3.debug("jxc", "视博云下发节点:" + zoneCode);
            //优先使用传进来的节点，没有则使用本地配置的节点
            Map<String, String> params = new HashMap<>();
            Map<String, Object> reportMap = new HashMap<>();
            // Zone and edge codes from the caller win; an empty or null value falls back to the
            // stored one.
            String mZoneCode = TextUtils.isEmpty(zoneCode) ? PreferenceUtil.getCyberZoneCode() : zoneCode;
            String mEdgeCode = TextUtils.isEmpty(edgeCode) ? PreferenceUtil.getCyberEdgeCode() : edgeCode;
            params.put("CyberZoneCode", mZoneCode);
            params.put("CyberEdgeCode", mEdgeCode);
            // Levels 2, 3, 4 and 5 map to the four resolution strings; a level such as 1 sends no
            // Resolution key at all.
            if (resolutionLevel == 2) {
                params.put("Resolution", "1280x720");
                reportMap.put("Resolution", "1280x720");
            } else if (resolutionLevel == 3) {
                params.put("Resolution", "1920x1080");
                reportMap.put("Resolution", "1920x1080");
            } else if (resolutionLevel == 4) {
                params.put("Resolution", "2560x1440");
                reportMap.put("Resolution", "2560x1440");
            } else if (resolutionLevel == 5) {
                params.put("Resolution", "3840x2160");
                reportMap.put("Resolution", "3840x2160");
            }
            params.put("FrameRate", PreferenceUtil.getGlobalFps() + "");
            reportMap.put("FrameRate", PreferenceUtil.getGlobalFps() + "");
            // NetworkType goes to the player only when a stored value exists; the report always
            // carries the detected network type.
            if (!TextUtils.isEmpty(PreferenceUtil.getNetWorkType())) {
                params.put("NetworkType", PreferenceUtil.getNetWorkType());
            }

            Map<String, String> reportStartGameMap = new HashMap<>();
            reportStartGameMap.put("user_id", userId);
            reportStartGameMap.put("channel", AppInfo.getChannel());
            reportStartGameMap.put("version_code", "2502028");
            reportStartGameMap.put("game_id", gameId);
            reportStartGameMap.put("start_time", System.currentTimeMillis() + "");

            reportMap.put("manufacture", Build.MANUFACTURER);
            reportMap.put("model", Build.MODEL);
            reportMap.put("brand", Build.BRAND);
            reportMap.put("board", Build.BOARD);
            reportMap.put("product", Build.PRODUCT);
            reportMap.put("hardware", Build.HARDWARE);
            reportMap.put("CyberZoneCode", PreferenceUtil.getCyberZoneCode());
            reportMap.put("GDSurl", PreferenceUtil.getCyberGdsUrl());
            reportMap.put("cyberedgecode", PreferenceUtil.getCyberEdgeCode());
            reportMap.put("NetworkType", NetworkTypeHelper.getNetworkType(context));
            reportMap.put("CyberServerUrl", PreferenceUtil.getCyberServerUrl());
            reportMap.put("TenantId", PreferenceUtil.getCyberTenantId());

            JSONObject app = new JSONObject(reportStartGameMap);
            String startParam = URLEncoder.encode(app.toString(), "utf-8");
            // 判断游戏是否支持透传
            if (paramsPassThrough) {
                params.put("StartAppParam", startParam);
            } else {
                params.put("StartAppParam", userId);
            }
            params.put("StartExtParam", str);
            Logger3.debug("kytex", "游戏启动码率" + PreferenceUtil.getGlobalBitrate());
            // The global bitrate preference is sent as ClientDefaultScreen and copied into the
            // report.
            params.put("ClientDefaultScreen", PreferenceUtil.getGlobalBitrate() + "");
            reportMap.put("ClientDefaultScreen", PreferenceUtil.getGlobalBitrate() + "");
            // PlayToken is added only when a token was given.
            if (!TextUtils.isEmpty(token)) {
                params.put("PlayToken", token);
            }
            TextUtils.isEmpty(PreferenceUtil.getCyberServerUrl());
            // The start report is sent with type "2"; buildWeierParams sends the same event with
            // type "3".
            EventTracker.create(context, "game_start_status")
                    .setContent("" + new JSONObject(reportMap))
                    .setTimeout(20)
                    .report("2", "0");

            Logger3.debug("kytex", "视博云启动参数" + params);
            return cyberPlayer.Cyber_start(appId, userId, params);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (SocketException e2) {
            e2.printStackTrace();
        }
        return 1;
    }

    /**
     * Builds the same kind of device and user map as the CyberPlayer path, plus build fields, and
     * returns it as URL-encoded JSON. weiErMap goes only into the report event, not into the
     * return value. On an encoding or socket exception it returns the empty string.
     */
    private String buildWeierParams(String appId) {
        String weierParams = "";

        try {
            //1. 准备透传
            Map<String, Object> mInternalMap = new HashMap<>();
            Map<String, Object> weiErMap = new HashMap<>();

            mInternalMap.put("devcode", DeviceInfo2.getDevCode(context));
            mInternalMap.put("clientAppVersionCode", "" + AppInfo.getVersionCode());
            mInternalMap.put("phone", TokenStore.getUserId(context));
            mInternalMap.put("mac", DeviceInfo2.getMac(""));
            mInternalMap.put("channel", AppInfo.getChannel());
            mInternalMap.put("appName", PackageHelper.getAppName(context));
            mInternalMap.put("terminalType", "2");
            mInternalMap.put("gid", appId);
            mInternalMap.put("uid", TokenStore.getUserId(context));
            mInternalMap.put("os", "1");

            mInternalMap.put("client_ip", IpAddressHelper.getClientIp());
            mInternalMap.put("clientId", "<CLIENT_ID>");
            mInternalMap.put("manufacture", Build.MANUFACTURER);
            mInternalMap.put("model", Build.MODEL);
            mInternalMap.put("brand", Build.BRAND);
            mInternalMap.put("board", Build.BOARD);
            mInternalMap.put("product", Build.PRODUCT);
            mInternalMap.put("hardware", Build.HARDWARE);

            weiErMap.put("appId", PreferenceUtil.getLightAppId());
            weiErMap.put("accessKey", PreferenceUtil.getLightAccessKey());
            weiErMap.put("bizId", PreferenceUtil.getLightBizId());
            weiErMap.put("LightReportUrl", PreferenceUtil.getLightDelayUrl());  //埋点延时地址
            weiErMap.put("LightAreaType", PreferenceUtil.getLightAreaType());//一级节点
            weiErMap.put("ClientDefaultScreen", PreferenceUtil.getGlobalBitrate() + "");// 码率
            weiErMap.put("manufacture", Build.MANUFACTURER);
            weiErMap.put("model", Build.MODEL);
            weiErMap.put("brand", Build.BRAND);
            weiErMap.put("board", Build.BOARD);
            weiErMap.put("product", Build.PRODUCT);
            weiErMap.put("hardware", Build.HARDWARE);

            EventTracker.create(context,"game_start_status")
                    .setContent(new JSONObject(weiErMap) + "")
                    .setTimeout(20)
                    .report("3","0");
            Logger3.debug(LOG_TAG, "透传参数：devcode = " + DeviceInfo2.getDevCode(context) + ",clientAppVersionCode = " + AppInfo.getVersionCode() + ",phone = " + TokenStore.getUserId(context) + ",mac = " + DeviceInfo2.getMac("") + ",channel = " + AppInfo.getChannel() + ",appName =" + PackageHelper.getAppName(context) + ",terminalType = 2,gid = " + appId + ",uid = " + TokenStore.getUserId(context) + ",os = 1" + ",client_ip = " + IpAddressHelper.getClientIp() + ",clientId = <CLIENT_ID>");
            // Only mInternalMap becomes the start parameters.
            String startAppParams = new JSONObject(mInternalMap).toString();
            Logger3.debug(LOG_TAG, "startAppParams" + startAppParams);
            String encodeParams = URLEncoder.encode(startAppParams, "utf-8");
            Logger3.debug(LOG_TAG, "encodeParams" + encodeParams);

            return encodeParams;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (SocketException e2) {
            e2.printStackTrace();
        }
        return weierParams;
    }

    /**
     * With a server URL stored, the newer init runs once, guarded by
     * CyberConfig.CONFIG_INIT_SUCCESS. Without one, the older init runs only while
     * CyberConfig.CLENT_TERMINAL_TYPE_ID is 0. The cast requires AppContext2.getContext to return
     * the Application.
     */
    private void initSdk() {
        Application application = (Application) AppContext2.getContext();
        // 初始化SDK，配置了服务地址时走新协议
        if (!TextUtils.isEmpty(PreferenceUtil.getCyberServerUrl())) {
            if (!CyberConfig.CONFIG_INIT_SUCCESS) {
                CyberSDK.getInstance().initCyberSDK(application, PreferenceUtil.getCyberServerUrl(), "tv", PreferenceUtil.getCyberTenantId());
            }
        } else {
            if (CyberConfig.CLENT_TERMINAL_TYPE_ID == 0) {
                CyberSDK.getInstance().initCyberSDKOld(application, PreferenceUtil.getCyberGdsUrl(),
                        553717763, PreferenceUtil.getCyberTenantId(), null);
            }
        }
    }

    /**
     * Clarity 0 to 3 maps to LOW, MIDDLE, HIGH and UltraHigh; any other value leaves the bitrate
     * unchanged. weierPlayer must already exist.
     */
    private void setWeierBitRate(int clarity) {
        switch (clarity) {
            case 0:
                weierPlayer.setBitRate(PlayBitRate.LOW);
                break;
            case 1:
                weierPlayer.setBitRate(PlayBitRate.MIDDLE);
                break;
            case 2:
                weierPlayer.setBitRate(PlayBitRate.HIGH);
                break;
            case 3:
                weierPlayer.setBitRate(PlayBitRate.UltraHigh);
                break;
        }
    }

    /**
     * A -1 from prepare means an earlier session is still held, so the player is released, fetched
     * again and prepared once more. Any remaining nonzero code is shown and returned; for example
     * -2 shows the decoder-library message, returns -2, and startCyber stops. On success it
     * returns the start code from buildCyberStartParams.
     */
    private int prepareCyber(String token, String mCyberZoneCode, String mCyberEdgeCode) {
        cyberPlayer = CyberPlayer.getInstances(PackageHelper.getActivity(context));

        int ret = cyberPlayer.Cyber_prepare(cloudContainer);
        //0-成功，1-初始化失败，-1-流化功能已初始化或未释放，-2-未加载到视频解码库，-3-不支持的终端类型
        // 返回-1时释放后重新初始化一次
        if (ret == -1) {
            cyberPlayer.Cyber_release();
            cyberPlayer = CyberPlayer.getInstances(PackageHelper.getActivity(context));
            ret = cyberPlayer.Cyber_prepare(cloudContainer);
        }
        if (ret != 0) {
            Log.e(LOG_TAG, "Cyber_prepare 初始化失败:" + ret);
            String error;
            int code;
            switch (ret) {
                case -1:
                    error = "流化功能已初始化或未释放";
                    code = -1;
                    break;
                case -2:
                    error = "未加载到视频解码库";
                    code = -2;
                    break;
                case -3:
                    error = "不支持的终端类型";
                    code = -3;
                    break;
                default:
                    error = "初始化失败";
                    code = ret;
                    break;
            }
            showError(error, code + "");
            return code;
        }

        int startReturnCode = buildCyberStartParams(token, mCyberZoneCode, mCyberEdgeCode);
        // A nonzero start code, including the 1 returned on an exception, is reported as a start
        // failure with that code.
        if (startReturnCode != 0) {
            showError("启动失败", startReturnCode + "");
        }
        return startReturnCode;
    }

    /**
     * Both the toast and the listener get the same text and code, the code passed as a string.
     */
    private void showError(String errorInfo, String errorCode) {
        ToastUtil.show(errorInfo + ",错误码为:" + errorCode, false);
        startGameListener.onStartFinished(CODE_START_FAILED, errorInfo, errorCode);
    }

    /**
     * Must be called before startGame. Only the two player views change here: type 0 shows
     * cloudContainer, and any other type shows lightPlayView.
     */
    public void setGameInfo(String gameId, int gameType, String appid, int from, int isHandle, int isSense, String gameHandlePic) {
        this.gameId = gameId;
        this.gameType = gameType;
        this.appId = appid;
        this.isHandle = isHandle;
        this.isSense = isSense;
        this.gameHandlePic = gameHandlePic;
        this.from = from;
        if (gameType == GAME_TYPE_CYBER) {
            cloudContainer.setVisibility(VISIBLE);
            lightPlayView.setVisibility(GONE);
        } else {
            lightPlayView.setVisibility(VISIBLE);
            cloudContainer.setVisibility(GONE);
        }
    }

    /**
     * Attaches the WeierPlayer output to lightPlayView, so prepareWeierGame must already have
     * created the player.
     */
    public void showGame() {
        rootLayout.setVisibility(VISIBLE);
        lightPlayView.setVisibility(VISIBLE);
        weierPlayer.attachView(lightPlayView, activity);
    }

    public void reportEvent(String event_key, int from, String type, String content) {
        // Events carry the source and the current gameId.
        EventTracker.create(context, event_key)
                .setSource(from, gameId)
                .report(type, content);

    }

    /**
     * Forwards MessageListener events from the WeierPlayer to onStartResult without changing them.
     */
    @Override
    public void onEvent(int code, int status, String msg) {
        startGameListener.onStartResult(code, status, msg);
    }

    /**
     * Releases only the CyberPlayer; the WeierPlayer is released by stopGame. Views and both
     * listeners are cleared as well.
     */
    public void release() {
        if (cyberPlayer != null) {
            cyberPlayer.Cyber_release();
            cyberPlayer = null;
        }

        rootLayout.removeAllViews();
        rootLayout = null;
        qrCodeListener = null;
        startGameListener = null;
    }

    /**
     * Parses the WeierPlayer stats JSON; a missing text field shows as "null". loss_rate is a
     * whole percent divided by 100 and formatted with "#%", so 5 becomes 0.05 and then "5%". A
     * parse error is only logged.
     */
    @Override
    public void onStatsUpdate(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            String netDelay = jsonObject.optString("network_delay", "null");
            int loseRats = jsonObject.optInt("loss_rate");
            DecimalFormat df = new DecimalFormat("#%");
            String percentLoseRate = df.format(loseRats / 100.0);
            String decodeDelay = jsonObject.optString("decode_delay", "null");
            String recvFps = jsonObject.optString("recv_fps", "null");
            String decodeFps = jsonObject.optString("decode_fps", "null");
            String rate = jsonObject.optString("stream_bitrate", "null");
            String resolution = jsonObject.optString("video_resolution", "null");
            String playType = jsonObject.optString("stream_format", "null");
            String edgeName = jsonObject.optString("area_type", "null");
            String showText =
                    "网络时延 :" + netDelay + "ms\n" +
                            "丢包率 :" + percentLoseRate + "\n" +
                            "解码时延 :" + decodeDelay + "ms\n" +
                            "收流帧率 :" + recvFps + "fps\n" +
                            "解码帧率 :" + decodeFps + "fps\n" +
                            "码率 :" + rate + "kbps\n" +
                            "分辨率 :" + resolution + "\n" +
                            "视频类型 :" + playType + "\n" +
                            "当前节点 :" + edgeName + "\n";
            Logger3.debug(LOG_TAG, "showText =" + showText);
            activity.runOnUiThread(() -> updateFpsText(showText));
        } catch (Exception e) {
            Logger3.debug(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Resumes only the WeierPlayer; the CyberPlayer has no resume step here.
     */
    public void resumeIfWeier() {
        if (gameType == GAME_TYPE_WEIER) {
            resumeWeier();
        }
    }

    @Override
    public void onEvent(NetStatusInfo netStatusInfo) {

    }

    /**
     * Status 2040 means the first frame is shown and leads to CODE_OK. Codes 2004, 2007, 2008,
     * 2009, 2012, 2014, 2019 and 2101 go to onGameStatus with their raw values. Codes 2200 and
     * 2100 both report the handle as connected, but only 2200 shows a toast; all other codes are
     * ignored.
     */
    @Override
    public void onStatusChanged(int statu, int v1, int v2, int reportCode, String msg) {
        Logger3.debug(LOG_TAG, "statu =" + statu + ", v1 = " + v1 + ",v2 = " + v2 + ",reportCode = " + reportCode + ",msg = " + msg);
        switch (statu) {
            case 2040:
                onRenderSuccess();
                Logger3.info("游戏画面出现成功");
                break;
            case 2004:
                startGameListener.onGameStatus(2004, v1, v2, reportCode, msg);
                break;
            case 2012:
                Logger3.warn("LightPlayStatus", "2012回调：游戏长时间未操作，自动退出");
                startGameListener.onGameStatus(2012, v1, v2, reportCode, msg);
                break;
            case 2014:
                startGameListener.onGameStatus(2014, v1, v2, reportCode, msg);
                break;
            case 2019:
                Logger3.debug("LightPlayStatus", "展示全局菜单");
                startGameListener.onGameStatus(2019, v1, v2, reportCode, msg);
                break;
            case 2007:
                startGameListener.onGameStatus(2007, v1, v2, reportCode, msg);
                break;
            case 2008:
                startGameListener.onGameStatus(2008, v1, v2, reportCode, msg);
                break;
            case 2009:
                startGameListener.onGameStatus(2009, v1, v2, reportCode, msg);
                break;
            case 2101:
                startGameListener.onGameStatus(2101, v1, v2, reportCode, msg);
                break;
            case 2200:
                qrCodeListener.onHandleConnectChanged(false);
                ToastUtil.show("手柄连接成功", false);
                break;
            case 2100:
                qrCodeListener.onHandleConnectChanged(false);
                break;
            default:

                break;
        }


    }

    @Override
    public void onPrepared() {


    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // In CyberPlayer mode with a live player, every generic motion event goes to the player
        // and its result is returned; the normal view dispatch is skipped.
        if (gameType == GAME_TYPE_CYBER && cyberPlayer != null) {
            return cyberPlayer.Cyber_dispatchGenericMotionEvent(event);
        } else {
            return super.dispatchGenericMotionEvent(event);

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys follow the same rule, so while the CyberPlayer is active, child views do not get
        // key events through this method.
        if (gameType == GAME_TYPE_CYBER && cyberPlayer != null) {
            return cyberPlayer.Cyber_dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);

        }
    }


    /**
     * For the two listed channels it uses hand_guide and highlights character ranges 2 to 6 and 8;
     * other channels use cn_handle_guide with ranges 2 to 6 and 8 to 9. Each string must be long
     * enough for these end indexes. The dialog follows only when the game supports the handle and
     * has a picture.
     */
    public void showHandleGuide() {
        String text;
        SpannableStringBuilder spannableString;
        if ("70000010".equals(AppInfo.getChannel()) || "70000030".equals(AppInfo.getChannel())) {
            text = getResources().getString(R.string.hand_guide);
            spannableString = new SpannableStringBuilder(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_ffff1b)), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_ffff1b)), 8, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        } else {
            text = getResources().getString(R.string.cn_handle_guide);
            spannableString = new SpannableStringBuilder(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_ffff1b)), 2, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cl_ffff1b)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ToastUtil.show(spannableString, false);
        // 支持虚拟手柄且有手柄图片时展示手柄引导
        if (isHandle == 0 || TextUtils.isEmpty(gameHandlePic)) {
            return;
        }
        // The dialog and its listeners are built once and reused. The buttons report content "2"
        // for acknowledge, "1" for do-not-remind and "0" on dismiss.
        if (handlerDialog == null) {
            handlerDialog = new HandlerDetailsDialog(context, gameHandlePic);
            handlerDialog.setKnowListener(new HandlerDetailsDialog.KnowListener() {
                @Override
                public void onKnow() {
                    reportEvent("e_handle_guide", 27, "2", "2");
                    handlerDialog.dismiss();
                }
            });
            handlerDialog.setNoRemindListener(new HandlerDetailsDialog.NoRemindListener() {
                @Override
                public void onNoRemind() {
                    // Stores the do-not-remind choice for this gameId before the dialog closes.
                    PreferenceUtil.setNeedRemind(gameId, false);
                    reportEvent("e_handle_guide", 27, "2", "1");
                    handlerDialog.dismiss();
                }
            });
            handlerDialog.setDismissListener(new HandlerDetailsDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    reportEvent("e_handle_guide", 27, "2", "0");
                }
            });

        }
        // It is shown only if it is not already showing and the activity is not finishing; each
        // show is reported with type "1".
        if (!handlerDialog.isShowing() && !activity.isFinishing()) {
            handlerDialog.show();
            reportEvent("e_handle_guide", 27, "1", "");
        }


    }

    /**
     * The CyberPlayer URL comes back at once and needs a live cyberPlayer. The WeierPlayer URL
     * comes back through a callback. In both cases the listener is called only with a non-empty
     * URL and a non-null listener.
     */
    public void showQrCode() {
        reportEvent("e_tincore", 27, "", "");
        if (gameType == GAME_TYPE_CYBER) {
            cloudContainer.clearFocus();

            String url = cyberPlayer.Cyber_getH5QrCodeUrl(1);
            Logger3.debug("QrCode", "shiboyun_QrCode=" + url);
            if (qrCodeListener != null && !TextUtils.isEmpty(url)) {
                qrCodeListener.onQrCodeUrl(url);
            }
        } else {
            if (weierPlayer == null) {
                return;
            }
            weierPlayer.requestHandleUrl(false, true, new ResultListener2() {
                @Override
                public void onFailure(String result) {
                    Logger3.debug("mILightPlay", "获取虚拟手柄地址失败");
                    ToastUtil.show("获取虚拟手柄地址失败", false);
                }

                @Override
                public void onSuccess(String result) {
                    Logger3.debug("QrCode", "weieryun_QrCode=" + result);
                    if (!TextUtils.isEmpty(result) && null != qrCodeListener) {
                        qrCodeListener.onQrCodeUrl(result);
                    }
                }
            });
        }
    }

    /**
     * Both backends get the same query-style info string. The CyberPlayer result goes through
     * onScreenshotResult. The WeierPlayer request wraps the info and an upload endpoint in a
     * WeiErUploadImageBean as JSON and reports success or failure directly, passing the error text
     * on failure.
     */
    public void takeScreenshot() {
        if (gameType == GAME_TYPE_CYBER) {
            String info = "game_id=" + gameId +
                    "&user_id=" + userId +
                    "&channel_code=" + AppInfo.getChannel();
            cyberPlayer.Cyber_screenshot((short) 1, info, res -> onScreenshotResult(res));
        } else {
            String screenShotInfo = "game_id=" + gameId +
                    "&user_id=" + userId +
                    "&channel_code=" + AppInfo.getChannel();

            WeiErUploadImageBean bean = new WeiErUploadImageBean(0, new PrintScreenInfo(screenShotInfo), 2, 2, "http://upload.example/api/v2/tv/cloud/screenshot/upload");
            Gson gson = new Gson();
            String str = gson.toJson(bean);
            weierPlayer.sendScreenshot(str, new PrintScreenCallback() {
                @Override
                public void onSuccess() {
                    startGameListener.onStartFinished(SCREENSHOT_OK, null, null);
                }

                @Override
                public void onError(String error_info) {
                    Logger3.debug("screen_shot", "error_info===" + error_info);
                    startGameListener.onStartFinished(SCREENSHOT_FAIL, error_info, null);
                }
            });

        }
    }

    /**
     * Has no effect for CyberPlayer games.
     */
    public void pauseWeier() {
        if (gameType == GAME_TYPE_WEIER) {
            stopWeier();
        }
    }

    /**
     * Needs an existing weierPlayer, because its charge id is sent along with appId and the
     * current user id.
     */
    public void chargeWeier() {

        String mUserId = TokenStore.getUserId(context);
        Logger3.debug(LOG_TAG, "威尔云 chargeId =" + weierPlayer.getChargeId());
        LightCloudManager.getInstance().notifyGameStart(appId, weierPlayer.getChargeId(), mUserId);
    }

    /**
     * The token and node codes are used only by the CyberPlayer path; the WeierPlayer path gets
     * its own token from storage or the network.
     */
    public void startGame(String token, String cyberZoneCode, String cyberEdgeCode) {
        if (gameType == GAME_TYPE_CYBER) {
            Logger3.debug("kytex", "启动视博云游戏");
            startCyber(token, cyberZoneCode, cyberEdgeCode);
        } else if (gameType == GAME_TYPE_WEIER) {
            Logger3.debug("kytex", "启动威尔云游戏");
            startWeier();
        }
    }

    public void setFrameInfo(boolean show) {
        perfText.setVisibility(show ? VISIBLE : GONE);

    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setParamsPassThrough(int paramsPassThrough) {
        // Only the value 1 turns pass-through on.
        this.paramsPassThrough = paramsPassThrough == 1;
    }

    /**
     * onHandleConnectChanged receives true when the handle disconnects and false when it connects.
     */
    public interface QrCodeListener {
        void onQrCodeUrl(String qrCode);

        void onHandleConnectChanged(boolean disconnect);
    }

    /**
     * onStartFinished carries both start and screenshot codes; onGameStatus carries raw
     * WeierPlayer status codes.
     */
    public interface StartGameListener {
        void onStartResult(int startCode, int value, String msg);

        void onStartFinished(int startCode, String msg, String errorCode);

        void onGameStatus(int startCode, int v1, int v2, int reportCode, String msg);
    }

    public void setQrCodeListener(QrCodeListener listener) {
        this.qrCodeListener = listener;
    }

    public void setStartGameListener(StartGameListener startGameListener) {
        this.startGameListener = startGameListener;
    }

    /**
     * The CyberPlayer takes clarity as it is, while the WeierPlayer maps 0 to 3 through
     * setWeierBitRate. The matching player must already exist.
     */
    public void setClarity(int clarity) {
        if (gameType == GAME_TYPE_CYBER) {
            cyberPlayer.Cyber_Change_Screen_Clearity(clarity);
        } else {
            setWeierBitRate(clarity);
        }
    }

    /**
     * The flag is cleared first, so the polling thread ends after its current sleep. Only the
     * active backend's player is released, and its message callback is cleared after release. The
     * motion service is stopped, but the manager reference is kept.
     */
    public void stopGame() {
        packetLossRunning = false;
        if (handlerDialog != null && handlerDialog.isShowing()) {
            handlerDialog.dismiss();
            handlerDialog = null;
        }
        if (gameType == GAME_TYPE_WEIER) {
            if (weierPlayer != null) {
                weierPlayer.release();
                weierPlayer = null;
            }
        } else {
            if (cyberPlayer != null) {
                cyberPlayer.Cyber_release();
                cyberPlayer.Cyber_SetMessageCallback(null);
                cyberPlayer = null;
            }
        }

        if (motionManager != null) {
            motionManager.stop();
        }
    }

    public void setHide(boolean hide) {
        // Only the WeierPlayer supports hiding; without one this does nothing.
        if (weierPlayer != null) {
            weierPlayer.setHidden(hide);
        }
    }
}
