/*
 * Runs one cloud-game session on the client, from asking for an access area to tearing the session
 * down. prepare either posts an area-apply HTTP request whose reply supplies the access token and
 * websocket address, or, in legacy auth mode, connects at once with the user token; once the
 * socket opens, allocateResource sends a protobuf launch or relaunch request. onMessage then
 * reacts to backend replies and status notifications: on allocation it either fetches the host's
 * app list over NvHTTP, pairing first on a certificate error, or builds the app info for a direct
 * stream. startPlay hands that app info, host and port to the view and to GSMonitorClient, and
 * EventBus render events mark the first frame. The curStatus field, the retry counters, the
 * AppState singleton and several timers carry state between these asynchronous steps, and an
 * ExitEvent drives the teardown that ends in onExiting.
 */
package com.draletro.play.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.AuthenticationResponse;
import com.draletro.core.datacenter.entity.DialogMessageEntity;
import com.draletro.core.datacenter.entity.StreamInfoEntity;
import com.draletro.play.binding.crypto.AndroidCryptoProvider;
import com.draletro.play.binding.input.virtualController.entity.ProvideVirtualControlEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualAllEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.computers.IdentityManager;
import com.draletro.play.config.ServerErrorCode;
import com.draletro.play.gsmointor.GSMonitorClient;
import com.draletro.play.gsmointor.INotificationCallback;
import com.draletro.play.httpd.QRCodeServer;
import com.limelight.lightstream.http.BitrateBean;
import com.limelight.lightstream.http.ClientIdManager;
import com.limelight.lightstream.http.NvApp;
import com.limelight.lightstream.http.NvHTTP;
import com.limelight.lightstream.http.PairingManager;
import com.pb.Cloudgame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlayerApi;
import unnamed.Logger2;
import unnamed.AppState;
import unnamed.EventReporter;
import unnamed.NetworkManager;
import unnamed.FrameDisplayEvent;
import unnamed.GsmRenderEvent;
import unnamed.LsRenderEvent;
import unnamed.ExitEvent;
import unnamed.ReallocateEvent;
import unnamed.PrepareDoneEvent;
import unnamed.RenderController;
import unnamed.WebsocketOpenedEvent;
import unnamed.EventBusHelper;
import unnamed.PlayerMonitor;
import unnamed.ContextHolder;
import unnamed.StringUtils;
import unnamed.RequestIdGenerator;
import unnamed.CodecUtils;
import unnamed.AuthFlagManager;
import unnamed.ConfigManager;
import unnamed.LogCodes;
import unnamed.ServerUrls;
import unnamed.DeviceInfoProvider;
import unnamed.PopupKeyboardView;
import unnamed.SessionTracker;
import unnamed.AuthRequestBuilder;
import unnamed.TimeoutCallback;
import unnamed.TimerTags;
import unnamed.TimeoutManager;
import unnamed.DecoderVelocityTracker;
import unnamed.DecoderInfo;
import unnamed.HttpRequestBuilder;
import unnamed.HttpCallback;
import unnamed.ReleaseReporter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.NetworkRequest;
import unnamed.ProgressListener;
import unnamed.ResponseListener;
import unnamed.KeyboardListener;
import unnamed.WebSocketClient;
import unnamed.PlayerCallback;
import unnamed.PlayerBase;

/**
 * One object serves both as the public player API and as the websocket message and token listener,
 * so calls from the app and backend callbacks change the same fields. Those calls arrive on the
 * app's threads, the websocket client's threads, timer threads and EventBus delivery threads.
 */
public class LightPlay extends PlayerBase implements PlayerApi, WebSocketClient.MessageListener, WebSocketClient.TokenListener, PlayerCallback {
    private String TAG = LightPlay.class.getSimpleName();
    public static final String KEY_SUFFIX = ".json";
    /**
     * Mode value of the local gamepad entry. getSupportMode puts this entry first in both of its
     * branches, getCurrentVirtualType falls back to it, and startEditHandleMode gives it the
     * default JSON layout.
     */
    public static final int KEY_LOACAL = -1;
    /**
     * Passed to the view's setVirtualUIType by hideVirtualControl to hide the on-screen controls.
     */
    public static final int KEY_HIDE = -2;
    private PopupKeyboardView mPopupKeyboardView;

    /**
     * Set by every constructor call and cleared to null in onExiting, so getInstance returns null
     * after an exit until a new LightPlay is created.
     */
    static LightPlay mInstance;

    /**
     * Counts relaunch requests in the current session. allocateResource sends a relaunch only
     * while this is below MAX_REALLOCATE_TIMES. The app-list and pairing paths read it to tell
     * first-launch failures from reallocation failures in their reports. prepare and onExiting
     * reset it to 0.
     */
    private int REALLOCATE_TIMES = 0;
    /**
     * Counts getAppListFromGf attempts, which retry while it stays below MAX_RETRY_APPLIST. It is
     * reset by prepare, by a relaunch, by pairing and by onExiting, so each of these gets a fresh
     * set of three tries.
     */
    private int APPLIST_RETRY_TIMES = 0;
    private final int MAX_RETRY_APPLIST = 3;
    /**
     * Upper bound on doPair attempts that pair's callback checks before it retries.
     */
    private final int MAX_RAIR_TIMES = 3;
    /**
     * Compared with the retry count the websocket client passes to onWebsockectTokenInvalid. With
     * the starting value 3, retries 0 to 2 apply for area access again. onExiting sets it to 0.
     */
    private int aplyAreaRetryTimes = 3;
    /**
     * Copied from every game-status notification by setControllerInfoAndCid and returned by
     * getChargeId.
     */
    public String chargeId = "";

    /**
     * Rebuilt on each allocation, direct start and pair attempt. It is passed to NvHTTP and,
     * through startPlay, to the view's startGame.
     */
    private AndroidCryptoProvider mCryptoProvider;


    /**
     * prepare sets this to null. The app-list lookup, prepareForLS or a direct startPlay fill it
     * in, and startPlay(view, activity) does nothing while it is null.
     */
    private NvApp mAppInfo = null;
    private LightPlayView mVideoView;
    private String websocketUrl;
    /**
     * Caller-supplied string from prepare(gameId, params). It is sent as "opaque" in the
     * area-apply request and set as the opaque field of a launch request when it is non-empty.
     */
    private String mExternalParmas;
    /**
     * Controller string from prepareForParams or startPlay. It is attached to the NvApp as extern
     * params.
     */
    private String mLsParmas;
    /**
     * Game path that the GSMonitorClient stop calls send. ProcessErrorGameRunning and startPlay
     * overwrite it.
     */
    private String mGamePath = "tmp";

    /**
     * Never null, because setAppToken maps null to an empty string. It is copied into every launch
     * request.
     */
    private String mAppToken = "";
    /**
     * Last frame rate taken from DecoderVelocityTracker. The decoder listener compares new values
     * with it and acts only when the value changes.
     */
    private int mAdjustFps;

    /**
     * Session state machine shared by every callback. RELEASEING and ERROR stop the retry paths,
     * REALLOCATE makes allocation results start play directly, and RESTART makes an exit reply
     * start prepare again.
     */
    private PlayStatus curStatus = PlayStatus.IDLE;

    /**
     * Taken from the activity's decor view in startPlay. startReallocate does nothing while it is
     * null, and the exit handler clears all its pending callbacks.
     */
    private Handler mHandler;
    /**
     * Non-null only while queue-rank polling runs. stopPollQueueInfo cancels it and sets it to
     * null, and startReqRankPeriod creates a new one.
     */
    private volatile Timer pollQueueInfoTimer;
    private Timer retriveTimer;
    /**
     * Remaining seconds reported to callers. Integer.MAX_VALUE means no value is known.
     * Notifications set it and the timer started by updateRetrivedTime counts it down.
     */
    private int retrivedTimeSec = Integer.MAX_VALUE;

    /**
     * Set true before the websocket connects, so WebsocketOpenedEvent triggers one allocation. The
     * first allocation-success notification clears it, so repeated notifications are ignored.
     * While it is true, GSM end-of-stream messages are ignored.
     */
    private boolean mbShoudAllocateResource = false;
    /**
     * Set by the first onFrameDisplay. The exit handler reports a launch failure only while it is
     * still false.
     */
    public boolean isFirstLaunchSuccess = false;
    /**
     * True once an area-apply reply carried a body. The exit handler releases the area only in
     * that case, and the legacy path sets it false.
     */
    public boolean mbHasGetUnionApply = false;

    /**
     * Set by prepare and cleared by onExiting. It records that a prepare call got past the core
     * check.
     */
    boolean mTryToPrepare = false;

    private boolean mIsFullScreen = false;
    /**
     * Default opacity of the on-screen controls, pushed to the view at startPlay and by
     * setVirtualControlAlpha.
     */
    private int virtualAlpah = 70;

    /**
     * Returns null before the first constructor call and after onExiting.
     */
    public static LightPlay getInstance() {
        return mInstance;
    }
    /**
     * Each new object replaces the static instance, so the most recent construction wins.
     */
    public LightPlay() {
        mInstance = this;
    }

    /**
     * Builds the stream request JSON sent in a launch request. HEVC support is judged by whether
     * CodecUtils finds a decoder for "video/hevc". The result is stored in isReqBEHevc, so later
     * allocation notifications can compare the codec that was asked for with the one the backend
     * picked.
     */
    private String getStreamInfoJson() {
        StreamInfoEntity streamInfoEntity = new StreamInfoEntity();
        DecoderInfo decoderInfo = DecoderInfo.from(AppState.get().getUser().context);
        CodecUtils.init(AppState.get().getUser().context, decoderInfo.codecs);
        // A decoder found gives 1 and none gives 0, and this same value decides isReqBEHevc below.
        int isHevc = CodecUtils.findDecoder("video/hevc", -1, true) == null ? 0 : 1;
        streamInfoEntity.clientSupportHevc = isHevc;

        streamInfoEntity.clientType = AppState.get().getUser().getClientType();
        streamInfoEntity.connectionType = "udpTcp";
        streamInfoEntity.desiredHeight = mConfigHeight;
        streamInfoEntity.desiredWidth = mConfigWidth;
        streamInfoEntity.maxFps = mConfigFps;
        streamInfoEntity.videoLevel = mVideoBitRateLevel;
        streamInfoEntity.packetSize = 768;
        streamInfoEntity.withHWCursor = mShowCursor;
        // The base class turns the entity into the JSON string; the configured size, fps, bitrate
        // level and cursor flag come from fields the base class holds.
        String jsoinStr = super.getStreamInfoJson(streamInfoEntity);

        // Reports which codec was requested, together with the full JSON, and records the choice
        // for the codec check in onMessage.
        if (streamInfoEntity.clientSupportHevc == 1) {
            isReqBEHevc = 1;
            EventReporter.get().report(ReportCode.CODE_REQ_CODEC_H265, jsoinStr);
        } else {
            isReqBEHevc = 0;
            EventReporter.get().report(ReportCode.CODE_REQ_CODEC_H264, jsoinStr);
        }
        return jsoinStr;
    }



    /**
     * Order matters: the core is initialised first and the status becomes INIT before the
     * websocket client gets the context and its listeners. Only the legacy auth mode builds the
     * websocket URL here from the user token; otherwise getAreaAccessAndConnect builds it from the
     * access token later. The four event registrations are undone in onExiting.
     */
    @Override
    public void init(Context context, String encodedModulus, String encodedPrivateKey, String publicKey, String firima, String userID, String cdkey, boolean isSupportAuth) {
        com.draletro.core.LightCore.getInstance().init(context, encodedModulus, encodedPrivateKey, publicKey, firima, userID, cdkey, isSupportAuth);
        curStatus = PlayStatus.INIT;
        com.draletro.core.LightCore.getInstance().setCallback(this);
        AuthFlagManager.get().init(encodedPrivateKey);

        ContextHolder.get().init(context);
        WebSocketClient.get().init(AppState.get().getUser().context);
        WebSocketClient.get().setMessageListener((WebSocketClient.MessageListener) this);
        WebSocketClient.get().setTokenListener((WebSocketClient.TokenListener) this);

        if (AuthFlagManager.get().isLegacy()) {
            websocketUrl = ServerUrls.get().getLegacyWebsocketUrl() + AppState.get().getUser().userToken + "&dev_type=" + AppState.get().getUser().getDevType();
        }
        EventBusHelper.get().register(WebsocketOpenedEvent.class, this);
        EventBusHelper.get().register(ExitEvent.class, this);
        EventBusHelper.get().register(GsmRenderEvent.class, this);
        EventBusHelper.get().register(LsRenderEvent.class, this);
    }

    private QRCodeServer sLocalServer;

    /**
     * Creates the QR code server once and starts it if it is not already running. With no context
     * it does nothing, and an IOException from startServer is only printed, so the server can stay
     * stopped. onExiting stops the server and sets it to null.
     */
    public void initRouterControl() {
        if (AppState.get().getUser().context != null) {
            if (sLocalServer == null) {
                sLocalServer = new QRCodeServer(AppState.get().getUser().context);
            }
            try {
                if (!sLocalServer.isRunning()) {
                    sLocalServer.startServer();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object debug_get(String key) {
        return com.draletro.core.LightCore.getInstance().debug_get(key);
    }

    @Override
    public boolean debug_set(String key, Object value, Object param, Object option, Object extra) {
        return com.draletro.core.LightCore.getInstance().debug_set(key, value, param, option, extra);
    }

    @Override
    public PlayBitRate getBitRate() {
        return AppState.get().getStreamConfig().bitRate;
    }

    @Override
    public String getChargeId() {
        return chargeId;
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isHideVirtualControl() {
        return isHideController;
    }

    @Override
    public String getVersion() {
        return com.draletro.core.LightCore.getInstance().getVersion();
    }

    @Override
    public int getVirtualControlAlpha() {
        return virtualAlpah;
    }

    public PlayStatus getCurrentStatus() {
        return curStatus;
    }

    /**
     * The core is told first. The dialog branch sends the same key packet that showKeyboard sends
     * on opening before dismissing the dialog.
     */
    @Override
    public void hideKeyboard() {
        com.draletro.core.LightCore.getInstance().hideKeyboard();
        if (mPopupKeyboardView != null) {
            if (mVideoView != null) {
                mVideoView.sendPCKeyboardPacket((byte) 0x0b, (byte) 0x00);
            }
            mPopupKeyboardView.dismiss(mActivity);
            throw null;
        }
        if (mKeyboardDialog != null && mKeyboardDialog.isShowing()) {
            if (mVideoView != null) {
                mVideoView.sendPCKeyboardPacket((byte) 0x0b, (byte) 0x00);
            }
            mKeyboardDialog.dismiss();
        }
    }

    /**
     * The flag it sets is read by isHideVirtualControl. setVirtualControlType clears it again when
     * a view exists.
     */
    @Override
    public void hideVirtualControl() {
        com.draletro.core.LightCore.getInstance().hideVirtualControl();
        isHideController = true;
        if (mVideoView != null) {
            mVideoView.setVirtualUIType(KEY_HIDE);
        }
    }

    /**
     * Returns false when the dialog was never created.
     */
    @Override
    public boolean isKeyboardShowing() {
        return mKeyboardDialog != null ? mKeyboardDialog.isShowing() : false;
    }

    /**
     * When the view asks for a reset, the value becomes Integer.MAX_VALUE, which callers read as
     * no known remaining time.
     */
    @Override
    public int getRetrievedTime() {
        if (mVideoView != null && mVideoView.isNeedRevalueRetriveTime()) {
            retrivedTimeSec = Integer.MAX_VALUE;
        }
        return retrivedTimeSec;
    }

    public VirtualControlType getVirtualType() {
        return VirtualControlType.SIMPLE;
    }


    /**
     * Handles a launch reply saying another game is still running. It points AppState at that
     * game's host, sets the port to the port segment times 100 (segment 45 gives 4500), moves to
     * RELEASEING and builds the running game's script path. The game is then stopped and quit, and
     * RESTART makes the exit-game reply in onMessage call prepare again.
     */
    private void ProcessErrorGameRunning(final Cloudgame.CGRspLaunchGame gameResp, Cloudgame.CGMessage response) {
        AppState.get().getGame().setHost(gameResp.getGameResource().getResourceIpv4Address());
        AppState.get().getGame().setPort(gameResp.getGameResource().getResourceIpv4Portseg() * 100);

        curStatus = PlayStatus.RELEASEING;
        // For running game id 123 this gives D:\gsm\var\gamelist\123\123.bat, the path sent with
        // the GSMonitor stop request.
        mGamePath = "D:\\gsm\\var\\gamelist\\" + gameResp.getRunningGameId() + "\\" + gameResp.getRunningGameId() + ".bat";
        final long id = gameResp.getRunningGameId();

        Logger2.log(6, TAG, "[net]RSP:cmd: " + response.getCmdtype() + " path " + mGamePath + " another game running resp body:" + StringUtils.sanitize(gameResp.toString()));

        // The first branch runs when the status number is at or below any of the three listed
        // statuses. It asks GSMonitor to stop the game, and only callback type 3 then sends the
        // quit request and sets RESTART.
        if (gameResp.getGameStatus().getNumber() <= Cloudgame.GameStatus.GameStatusAllocSuccess.getNumber() ||
                gameResp.getGameStatus().getNumber() <= Cloudgame.GameStatus.GameStatusStartProcing.getNumber() ||
                gameResp.getGameStatus().getNumber() <= Cloudgame.GameStatus.GameStatusStartSuccess.getNumber()) {
            GSMonitorClient.getInstance().gsClentStopPlay(AppState.get().getGame().host, AppState.get().getGame().getPort(), mGamePath,
                    AppState.get().getUser().userId, (int) id, new INotificationCallback() {
                        @Override
                        public void onMessage(long callbackId, int type) {
                        }

                        @Override
                        public void onRetStatus(long callbackId, int type, int status) {
                            if (type == 3) {
                                quitGame((int) gameResp.getRunningGameId());
                                curStatus = PlayStatus.RESTART;
                            }
                        }
                    });
        } else if (gameResp.getGameStatus().getNumber() == Cloudgame.GameStatus.GameStatusAllocQueuing.getNumber() ||
                gameResp.getGameStatus().getNumber() == Cloudgame.GameStatus.GameStatusAllocPrepare.getNumber()) {
            // Statuses that fail the first test but equal queuing or prepare skip GSMonitor and
            // quit at once.
            quitGame((int) gameResp.getRunningGameId());
            curStatus = PlayStatus.RESTART;
        }
    }


    /**
     * Called when an allocation notification picks a non-GFE resource. It builds the NvApp from
     * the game id with the codec chosen by the backend and the controller params. On a first
     * allocation it marks the session PREPARED and stops queue polling. During REALLOCATE it
     * starts play again with the stored view and activity. Both paths restart the remaining-time
     * countdown.
     */
    private  void  prepareForLS(final int gameId) {
        // LS 返回准备好了
        mAppInfo = new NvApp(gameId+"", gameId, true);
        mAppInfo.setIsHevc(mIsH265);
        mAppInfo.setExternParams(mLsParmas);
        // Under REALLOCATE the prepared listener path is skipped because play was already running
        // with the same view.
        if (curStatus != PlayStatus.REALLOCATE) {
            curStatus = PlayStatus.PREPARED;
            mIsParied = false;
            stopPollQueueInfo();

            EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_LS);
            PlayerMonitor.get().start();
        } else {
            EventReporter.get().report(ReportCode.CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS);
            startPlay(mVideoView, mActivity);
        }
        updateRetrivedTime();
    }

    /**
     * Set by hideVirtualControl and cleared by setVirtualControlType when a view exists.
     */
    private boolean isHideController = false;
    @Override
    public boolean isVibrateOpend() {
        return isOpenVibrate;
    }

    private boolean isOpenVibrate = false;

    /**
     * Starts from the local entry and overwrites it with the controller group whose mode matches
     * the manager's current type. With no entity loaded, the local entry is returned.
     */
    @Override
    public ProvideVirtualControlEntity getCurrentVirtualType() {
        ProvideVirtualControlEntity controlInfo = new ProvideVirtualControlEntity();
        controlInfo.setMode(KEY_LOACAL);
        controlInfo.setName("本地手柄");
        VirtualAllEntity virtualEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        if (virtualEntity == null) {
            return controlInfo;
        }
        // The loop has no break, so if two groups share a mode the last one wins.
        for (int i = 0; i < virtualEntity.controller_list.size(); i++) {
            if (VirtualEntityManager.getInstance().getVirtualType() == virtualEntity.controller_list.get(i).mode) {
                VirtualGroupEntity entity = virtualEntity.controller_list.get(i);
                controlInfo.setMode(entity.mode);
                controlInfo.setName(entity.name);
            }
        }
        return controlInfo;
    }

    @Override
    public boolean isMouseEnable() {
        return VirtualEntityManager.getInstance().isMouseEnable();
    }

    /**
     * Returns null until startPlay has supplied a view; otherwise the options depend on the
     * current quality and frame rate.
     */
    public List<BitrateBean> getBitRates(){
        if(mVideoView != null){
            return mVideoView.getBitRates(AppState.get().getStreamConfig().quality, AppState.get().getStreamConfig().frameRate);
        }
        return null;
    }

    /**
     * The local entry always comes first, followed by one entry per controller group. For a list
     * of two groups the result has three entries; an empty or null list only logs and returns the
     * local entry.
     */
    @Override
    public List<ProvideVirtualControlEntity> getSupportMode() {
        List<ProvideVirtualControlEntity> modelList = new ArrayList<>();
        VirtualAllEntity entity = VirtualEntityManager.getInstance().getVirtualAllEntity();

        if (entity == null) {
            ProvideVirtualControlEntity controlInfo = new ProvideVirtualControlEntity();
            controlInfo.setMode(KEY_LOACAL);
            controlInfo.setName("本地手柄");
            modelList.add(controlInfo);
            return modelList;
        }
        ProvideVirtualControlEntity controlInfo = new ProvideVirtualControlEntity();
        controlInfo.setMode(KEY_LOACAL);
        controlInfo.setName("本地手柄");
        modelList.add(controlInfo);

        if ((entity.controller_list == null) || (entity.controller_list.size() == 0)) {
            Logger2.log(TAG,"supportMode list error");
        } else {
            for (int i = 0; i < entity.controller_list.size(); i++) {
                VirtualGroupEntity virtual = entity.controller_list.get(i);
                ProvideVirtualControlEntity virtualControlInfo = new ProvideVirtualControlEntity();
                virtualControlInfo.setMode(virtual.mode);
                virtualControlInfo.setName(virtual.name);
                modelList.add(virtualControlInfo);
            }
        }
        return modelList;
    }

    /**
     * Starts the QR code server on demand and returns an empty string when no server could be
     * created.
     */
    @Override
    public String getQrcodeAddress() {
        initRouterControl();
        return sLocalServer != null ? sLocalServer.getServerAddress() : "";
    }

    /**
     * Legacy path that skips the area-apply request. It connects with the URL init built from the
     * user token and uses that token as the access token. Allocation waits for
     * WebsocketOpenedEvent because the flag is set first. The union-apply flag is false, so exit
     * sends no area release.
     */
    private void compatibleOlderVersion() {
        mbShoudAllocateResource = true;
        WebSocketClient.get().connect(websocketUrl, AppState.get().getUser().userToken);
        SessionTracker.get().start(ServerUrls.get().getLegacyReportUrl());
        AppState.get().getUser().setAccessToken(AppState.get().getUser().userToken);
        mbHasGetUnionApply = false;
    }

    /**
     * Set by startPlay. showKeyboard does nothing while it is null.
     */
    private Activity mActivity;
    private LightPlayKeyboardDialog mKeyboardDialog;

    /**
     * The dialog is created once and reused. Its listener forwards keys, delete and enter as key
     * packets to the view. A packet is sent before each show, and resetKeyboard runs after show,
     * so each opening starts from a fresh keyboard state.
     */
    @Override
    public void showKeyboard() {
        com.draletro.core.LightCore.getInstance().showKeyboard();

        if (mActivity != null) {
            if (mKeyboardDialog == null) {
                mKeyboardDialog = new LightPlayKeyboardDialog(mActivity, new KeyboardListener() {
                    @Override
                    public void onKey(String keyValue, byte modifiers, byte shortcutKey) {
                        // A null keyValue is dropped; otherwise only the modifier and shortcut
                        // bytes reach the stream, not the string itself.
                        if (mVideoView != null && keyValue != null) {
                            mVideoView.sendPCKeyboardPacket(modifiers, shortcutKey);
                        }
                    }
                    @Override
                    public void onDelete() {
                        if (mVideoView != null) {
                            mVideoView.sendPCKeyboardPacket((byte) 0x08, (byte) 0x00);
                        }
                    }

                    @Override
                    public void onEnter() {
                        if (mVideoView != null) {
                            mVideoView.sendPCKeyboardPacket((byte) 0x0d, (byte) 0x00);
                        }
                    }
                });
            }
            if (mVideoView != null) {
                mVideoView.sendPCKeyboardPacket((byte) 0x0b, (byte) 0x00);
            }
            mKeyboardDialog.show();
            mKeyboardDialog.resetKeyboard();
        }
    }


    /**
     * Counts doPair calls. pair retries while the count is below MAX_RAIR_TIMES, and
     * CODE_PAIR_SUCC is reported only when the first attempt succeeds. prepare, a relaunch and
     * onExiting reset it.
     */
    private int DO_PAIR_RETRY_TIMES = 0;
    private String mVirtualControlUrl;

    /**
     * Stored first, so a view supplied later by startPlay gets the same mode.
     */
    @Override
    public void setFullScreenMode(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        if (mVideoView != null) {
            mVideoView.setFullScreenMode(isFullScreen, curStatus);
        }
    }

    /**
     * Stored so startPlay can apply it to a view that does not exist yet.
     */
    @Override
    public void setVibrate(boolean isOpen) {
        com.draletro.core.LightCore.getInstance().setVibrate(isOpen);
        isOpenVibrate = isOpen;
        if (mVideoView != null) {
            mVideoView.setVibrate(isOpen);
        }
    }

    /**
     * Set from the decode type in an allocation notification and read by prepareForLS. onExiting
     * resets it.
     */
    private boolean mIsH265 = false;
    /**
     * The first frame counts as displayed only after both the LS and the GSM render events arrive,
     * in either order; whichever arrives second calls onFrameDisplay. allocateResource and prepare
     * clear both flags.
     */
    private boolean mWaitingLSRender = false;
    private boolean mWaitingGSMRender = false;

    /**
     * Delivered on the main thread. If the LS event already came, this completes the pair.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GsmRenderEvent msg) {
        mWaitingGSMRender = true;
        if (mWaitingLSRender) {
            // main thread
            onFrameDisplay();
        }
    }

    /**
     * Without a thread mode this runs on the posting thread. A stream restarted by resumeStream
     * sits in RECOVER until this event moves it back to PLAYING.
     */
    @Subscribe
    public void onEvent(LsRenderEvent msg) {
        if (curStatus == PlayStatus.RECOVER) {
            curStatus = PlayStatus.PLAYING;
        }
        Logger2.log(8, TAG, "onLSStartRender");
        mWaitingLSRender = true;
        if (mWaitingGSMRender) {
            onFrameDisplay();
        }
    }

    /**
     * Teardown starts by setting RELEASEING, so the app-list, pairing and token-retry paths stop.
     * Timers, pollers, handler callbacks, the decoder tracker, sessions, requests, GSM callbacks
     * and the websocket are shut down before any backend release is sent. onExiting is then posted
     * to the main looper, so the final cleanup runs after this handler returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent msg) {
        Logger2.log(8, TAG, "ready exit, cur status:" + curStatus);

        curStatus = PlayStatus.RELEASEING;
        final ReportCode errCode = msg.errorCode;
        // A launch failure is reported only if no frame was ever shown and the exit code falls
        // within the launch-failure range.
        if (isFirstLaunchSuccess == false) {
            if (errCode.errCode() >= LogCodes.LAUNCH_FAIL_MIN && msg.errorCode.errCode() <= LogCodes.LAUNCH_FAIL_MAX) {
                EventReporter.get().report(ReportCode.CODE_APP_LAUNCH_FAILED);
            }
        }
        cancelTimer();
        RenderController.get().reset();
        TimeoutManager.get().cancelAll();
        cancelAllocateTimeOut();
        stopPollQueueInfo();

        ContextHolder.get().release();
        // removeCallbacksAndMessages(null) below also clears everything else queued on the
        // decor-view handler, including delayed reallocations.
        if ((mHandler != null) && (mReallocateRunnable != null)) {
            mHandler.removeCallbacks(mReallocateRunnable);
        }
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mDecoderVelocityTracker != null){
            mDecoderVelocityTracker.removeListener(mDecoderListener);
            mDecoderVelocityTracker.stop();
        }

        SessionTracker.get().stop();
        NetworkRequest.cancelAll();
        GSMonitorClient.getInstance().setCallbackEnabled(false);
        WebSocketClient.get().setActive(false);
        hideKeyboard();
        if (errCode.errCode() == LogCodes.EXIT_BEFORE_ALLOC) {
            // 防止在没有收到 BE 分配成功就点击退出的时候也请求了退出游戏接口
        } else {
            // The area is released only if an area-apply reply was received, without reconnecting,
            // and with type 0 because no running game is claimed.
            if (mbHasGetUnionApply) {
                releaseAreaResource(false, AppState.get().getGame().unionGameId, false);
            }
            // Server-initiated exits skip the quit request, the GSM stop and the release report;
            // every other exit type sends all three.
            if (msg.exitType != com.draletro.core.exit.ExitType.SERVER_EXIT) {
                quitGame(AppState.get().getGame().gameId);
                gsclientStop();
                ReleaseReporter.report(AppState.get().getUser().context, AppState.get().getGame().host,
                        AppState.get().getGame().portSeg, AppState.get().getGame().gameId, AppState.get().getClient().uuid, AppState.get().getGame().flowId, AppState.get().getUser().userId);
                try {
                    // Blocks the main thread for 120 ms after the quit message has been handed to
                    // the websocket client and before the final teardown is scheduled.
                    Thread.sleep(120);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 丢主线程去销毁，判断状态
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Receives the exit code captured above, which onExiting passes to reportExit.
                onExiting(errCode);
            }
        }, 5);

    }

    /**
     * Ignored while releasing or in error. Otherwise a retry count below aplyAreaRetryTimes sends
     * a new area apply, which yields a fresh access token and reconnects the socket. A higher
     * count is reported as a token failure.
     */
    @Override
    public void onWebsockectTokenInvalid(int code, String content, int retry) {
        if (isInErrorStatus() == true) {
            return;
        }
        if (retry < aplyAreaRetryTimes) {
            getAreaAccessAndConnect();
        } else {
            EventReporter.get().report(ReportCode.CODE_WEBSOCKET_CLOSE_TOKENVALID);
        }
    }

    /**
     * Allocation waits for the socket. Because the flag is cleared on allocation success,
     * reopening the socket later does not allocate again unless a reallocation or a new prepare
     * sets it.
     */
    @Subscribe
    public void onEvent(WebsocketOpenedEvent event) {
        // 收到socket连接成功事件，才申请资源
        Logger2.log(9, TAG, "on onWebsocketOpened event");
        if (mbShoudAllocateResource) {
            allocateResource(false, AppState.get().getGame().gameId);
        }
    }

    /**
     * Used by the token-invalid callback to skip area retries once the session is ending.
     */
    private  boolean isInErrorStatus() {
        return (curStatus == PlayStatus.RELEASEING ||
                curStatus == PlayStatus.ERROR
        );
    }

    /**
     * Stays 0, or keeps its last value, when the user id does not parse as an int.
     * releaseAreaResource sends this same field.
     */
    private int userId_int;

    /**
     * Posts the area-apply JSON with up to three retries. A reply with a body stores the flow id,
     * area, uid, ugid and access address. A return code of 0 then stores the access token, starts
     * the session tracker, builds the websocket URL from that token and connects. Any other code
     * goes to handleInvalidErrorCode. Parse failures and HTTP failures are reported with the
     * client version.
     */
    private void getAreaAccessAndConnect() {
        JSONObject params = new JSONObject();

        // A parse failure is swallowed, so the previous value of userId_int is sent.
        try {
            userId_int = Integer.parseInt(AppState.get().getUser().userId);
        } catch (Exception e) {

        }
        try {
            params.put("uuid", userId_int);
            params.put("ugid", AppState.get().getGame().gameId);
            params.put("utoken", AppState.get().getUser().userToken);
            params.put("opaque", mExternalParmas);
            params.put("dev_type", AppState.get().getUser().getDevType());
            params.put("dev_code", Build.SERIAL);
            params.put("area_type", AppState.get().getGame().areaType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The other-game-running path calls this method again through releaseAreaResource, so it
        // can run several times per prepare.
        String url = ServerUrls.get().getApplyAreaUrl();
        String jsonString = params.toString();

        Logger2.log(8, TAG, String.format("request union apply,url:%s", url));
        HttpRequestBuilder builder = new HttpRequestBuilder.Builder()
                .setRetryCount(3)
                .build();
        builder.post(url, jsonString, new HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                Logger2.log(8, TAG, "response union apply");

                AreaAccessInfo areaAccessInfo;
                Gson gsonSignature = new Gson();
                try {
                    areaAccessInfo = gsonSignature.fromJson(msg,
                            new TypeToken<AreaAccessInfo>() {
                            }.getType());
                } catch (Exception e) {
                    areaAccessInfo = null;
                }
                if (areaAccessInfo == null) {
                    EventReporter.get().report(ReportCode.CODE_APLY_AREA_FAIL, msg + ",版本号:" + AppState.get().getClient().version);
                    return;
                }
                // A null body only reports the return code when there is one; nothing is stored
                // and the socket is not connected.
                if (areaAccessInfo.getBody() == null) {
                    if (areaAccessInfo.getRet() != null) {
                        EventReporter.get().report(ReportCode.CODE_APLY_AREA_NULL_BODY,
                                areaAccessInfo.getRet().getCode() + " msg:" + areaAccessInfo.getRet().getMsg());
                    }
                } else {
                    // These fields are saved before the return code is checked, so the error
                    // handler can use the ugid and release the area on the current flow.
                    mbHasGetUnionApply = true;
                    AppState.get().getGame().setFlowId(areaAccessInfo.getBody().getFlow_id());
                    AppState.get().getGame().setAreaType(areaAccessInfo.getBody().getAccess_info().getArea_type());
                    AppState.get().getGame().setUid(areaAccessInfo.getBody().getUid() + "");
                    AppState.get().getGame().setUgid(areaAccessInfo.getBody().getUgid());
                    ServerUrls.get().setAccessHost(areaAccessInfo.getBody().getAccess_info().getAccess_ipv4_address());
                    ServerUrls.get().setAccessPort(areaAccessInfo.getBody().getAccess_info().getAccess_ipv4_port());
                    if (areaAccessInfo.getRet().getCode() != 0) {
                        handleInvalidErrorCode(areaAccessInfo);
                    } else {
                        EventReporter.get().report(ReportCode.CODE_APLY_AREA_SUCCESS,
                                ",版本号:" + AppState.get().getClient().version);

                        // The access token must be stored before connecting; the URL and the
                        // connect call both use it.
                        AppState.get().getUser().setAccessToken(areaAccessInfo.getBody().getToken());

                        SessionTracker.get().start(ServerUrls.get().getReportUrl());
                        websocketUrl = ServerUrls.get().getWebsocketUrl() + AppState.get().getUser().accessToken + "&dev_type=" + AppState.get().getUser().getDevType();
                        mbShoudAllocateResource = true;

                        WebSocketClient.get().connect(websocketUrl, AppState.get().getUser().accessToken);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Logger2.log(6, TAG, "response union apply error:" + error);
                EventReporter.get().report(ReportCode.CODE_APLY_AREA_FAIL, error + ",版本号:" + AppState.get().getClient().version);
            }
        });
    }

    /**
     * Maps area-apply errors to three outcomes: an invalid token is reported as a websocket token
     * failure; another game running releases that game's area with reconnect set, which applies
     * again on success; any other code becomes a ReportCode built from AREA_CODE_BASE.
     */
    private void handleInvalidErrorCode(AreaAccessInfo areaAccessInfo) {
        int code = areaAccessInfo.getRet().getCode();
        String msg = areaAccessInfo.getRet().getMsg() + ",版本号:" + AppState.get().getClient().version;

        Logger2.log(8, TAG, "request apply area err:" + code + ",msg:" + msg);
        if (code == ReportCode.CODE_APLY_AREA_INVALIDTOKEN.reportCode()) {
            EventReporter.get().report(ReportCode.CODE_WEBSOCKET_CLOSE_TOKENVALID);

        } else if (code == ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING.reportCode()) {
            // 遇到这种情况的时候,需要请求申请接入区域释放接口
            releaseAreaResource(true, areaAccessInfo.getBody().getUgid(), true);

        } else {
            ReportCode errCode = ReportCode.getEnum(code, LogCodes.AREA_CODE_BASE, true, "区域申请失败");
            EventReporter.get().report(errCode, msg);
        }
    }

    /**
     * Posts the release with up to three retries. Type is 1 when another game is running and 0
     * otherwise. Only a successful reply with reconnect set calls getAreaAccessAndConnect again;
     * failures are ignored.
     */
    public void releaseAreaResource(final boolean reconnect, int ugid, boolean isGameRunning) {
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", userId_int);
            params.put("ugid", ugid);
            params.put("utoken", AppState.get().getUser().userToken);
            params.put("flow_id", AppState.get().getGame().flowId);
            params.put("type", isGameRunning ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestBuilder builder = new HttpRequestBuilder.Builder()
                .setRetryCount(3)
                .build();
        builder.post(ServerUrls.get().getReleaseAreaUrl(), params.toString(), new HttpCallback() {
            @Override
            public void onSuccess(String msgResponse) {
                if (reconnect) {
                    getAreaAccessAndConnect();
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    /**
     * Final cleanup posted by the exit handler. It clears the shared managers, stops the QR
     * server, unregisters the four event subscriptions, resets flags and counters, drops the
     * static instance, resets and destroys the core, and sets IDLE last.
     */
    void onExiting(ReportCode errCode) {
        Logger2.log(8, TAG, "exiting, cur status:" + curStatus);

        VirtualEntityManager.getInstance().clear();
        NetworkManager.get().release();
        ConfigManager.get().clear();

        if (sLocalServer != null) {
            sLocalServer.stopServer();
            sLocalServer = null;
        }
        EventBusHelper.get().unregister(WebsocketOpenedEvent.class, this);
        EventBusHelper.get().unregister(ExitEvent.class, this);
        EventBusHelper.get().unregister(GsmRenderEvent.class, this);
        EventBusHelper.get().unregister(LsRenderEvent.class, this);

        mIsH265 = false;
        mVirtualControlUrl = null;

        mExternalParmas = null;
        mLsParmas = null;
        APPLIST_RETRY_TIMES = 0;
        REALLOCATE_TIMES = 0;
        DO_PAIR_RETRY_TIMES = 0;
        aplyAreaRetryTimes = 0;
        // prepare and allocateResource set both flags back to false before the next session waits
        // for render events.
        mWaitingLSRender = true;
        mWaitingGSMRender = true;
        retrivedTimeSec = Integer.MAX_VALUE;
        isStartRendering = false;
        mTryToPrepare = false;
        // From here on getInstance returns null.
        mInstance = null;
        com.draletro.core.LightCore.getInstance().reset();
        EventReporter.get().reportExit(errCode);
        com.draletro.core.LightCore.destroy();
        curStatus = PlayStatus.IDLE;
    }

    boolean isStartRendering = false;

    /**
     * Called once both render events of a start or restart have arrived. Launch success is
     * reported only while isFirstLaunchSuccess is false, and this method sets it true. It cancels
     * the allocation timeout, marks PLAYING and posts FrameDisplayEvent.
     */
    void onFrameDisplay() {
        NetworkManager.get().setFrameDisplayed(true);
        EventReporter.get().report(ReportCode.CODE_FRAME_DISPLAY);
        if (isFirstLaunchSuccess == false) {
            EventReporter.get().report(ReportCode.CODE_APP_LAUNCH_SUCCRSS);
            isFirstLaunchSuccess = true;
        }
        cancelAllocateTimeOut();

        curStatus = PlayStatus.PLAYING;
        isStartRendering = true;
        EventBusHelper.get().post(new FrameDisplayEvent());
    }

    /**
     * Wraps an exit request for the given game in a CGMessage with a fresh request id, timestamp
     * and access token, and sends it over the websocket without checking the send code. The reply
     * arrives as the exit-game response in onMessage.
     */
    void quitGame(int gameId) {
        String reqId = RequestIdGenerator.generate();
        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(reqId).setTimestamp(System.currentTimeMillis()).setToken(AppState.get().getUser().accessToken).
                        build();
        Cloudgame.CGReqExitGame request = Cloudgame.CGReqExitGame.newBuilder().setGameId(gameId).setHeader(header).build();
        Cloudgame.CGMessage msg = Cloudgame.CGMessage.newBuilder().setCmdtype(Cloudgame.CmdType.ReqExitGame.getNumber()).
                setVersion(ServerUrls.VERSION).setPayload(request.toByteString()).build();
        Logger2.log(8, TAG, "API-> BE request quit game gameID " + gameId + " req id " + reqId + " cmd " +
                Cloudgame.CmdType.ReqExitGame.getNumber() + " url " + ServerUrls.get().getWebsocketUrl() + " req body:" + StringUtils.sanitize(request.toString()));

        WebSocketClient.get().send(msg.toByteArray());
    }


    /**
     * Does nothing unless the core is initialised and started. A paused session goes back to
     * PLAYING with the view resumed, and the stream timer resumes whenever a view exists.
     */
    @Override
    public void onResume() {
        if (!com.draletro.core.LightCore.isInitialized()) {
            return;
        }
        if (com.draletro.core.LightCore.getInstance().isStarted()) {
            com.draletro.core.LightCore.getInstance().onResume();
        } else {
            return;
        }
        Logger2.log(8, TAG, "onResume status " + curStatus);
        EventReporter.get().report(ReportCode.CODE_APP_STATUS_ON_RESUME);
        if ((mVideoView != null) && (getCurrentStatus() == PlayStatus.PAUSE)) {
            curStatus = PlayStatus.PLAYING;
            mVideoView.onResume();
        }
        if (mVideoView != null){
            mVideoView.onResumeStreamTimer();
        }
    }

    /**
     * Mirrors onResume: it does nothing unless the core has started, and only a PLAYING session
     * becomes PAUSE.
     */
    @Override
    public void onStop() {
        if (!com.draletro.core.LightCore.isInitialized()) {
            return;
        }
        if (com.draletro.core.LightCore.getInstance().isStarted()) {
            com.draletro.core.LightCore.getInstance().onStop();
        } else {
            return;
        }
        EventReporter.get().report(ReportCode.CODE_APP_STATUS_ON_STOP);
        if (mVideoView != null) {
            mVideoView.onStop();
        }
        if (curStatus == PlayStatus.PLAYING) {
            curStatus = PlayStatus.PAUSE;
        }
    }

    /**
     * Null is stored as an empty string, because the token is always set on launch requests.
     */
    @Override
    public void setAppToken(final String token) {
        com.draletro.core.LightCore.getInstance().setAppToken(token);
        mAppToken = (token == null) ? "" : token;
    }

    public void setParamsJson(final String json, PlayDataTrans type) {
    }
    /**
     * The base class keeps the level, which getStreamInfoJson sends as videoLevel in the next
     * launch; a live view is also updated.
     */
    @Override
    public void setBitRateEnum(final PlayBitRate bitRate) {
        super.setVideoBitRateLevel(bitRate);
        if (mVideoView != null) {
            mVideoView.setBitRate(bitRate);
        }
    }

    @Override
    public void setFrameRate(final PlayFrameRate frameRate) {
        super.setFrameRate(frameRate);
        com.draletro.core.LightCore.getInstance().setFrameRate(frameRate);
    }

    @Override
    public void setLogPath(final String path) {
        com.draletro.core.LightCore.getInstance().setLogPath(path);
    }

    @Override
    public void setMouseEnable(boolean enable) {
        if(mVideoView != null)
            mVideoView.setMouseEnable(enable);
    }

    /**
     * The listeners are handed to the core object only; these four setters keep nothing in this
     * class.
     */
    @Override
    public void setOnErrorListener(OnPlayErrorListener onErrorListener) {
        com.draletro.core.LightCore.getInstance().setOnErrorListener(onErrorListener);
    }

    @Override
    public void setOnNetStatusListener(OnPlayNetStatusListener onNetStatusListener) {
        com.draletro.core.LightCore.getInstance().setOnNetStatusListener(onNetStatusListener);
    }

    @Override
    public void setOnPreparedListener(OnPlayPreparedListener onPreparedListener) {
        com.draletro.core.LightCore.getInstance().setOnPreparedListener(onPreparedListener);
    }

    @Override
    public void setOnStatusListener(OnPlayStatusListener onStatusListener) {
        com.draletro.core.LightCore.getInstance().setOnStatusListener(onStatusListener);
    }

    /**
     * Both pause and recover report only when a view exists; otherwise nothing happens.
     */
    @Override
    public void pauseStream() {
        if (mVideoView != null) {
            mVideoView.pause();
            EventReporter.get().report(ReportCode.CODE_INTERFACE_PAUSESTREAM);
        }
    }

    @Override
    public void recoverStream() {
        if (mVideoView != null) {
            mVideoView.recover();
            EventReporter.get().report(ReportCode.CODE_INTERFACE_RECOVERSTREAM);
        }
    }

    /**
     * Restarts a stream that is playing or already recovering, unless the view reports it is
     * already resuming. Both render-started flags are cleared and the view reconnects after 500
     * ms. The status stays RECOVER until the next LS render event. The decoder listener also calls
     * this when the frame rate changes.
     */
    @Override
    public void resumeStream() {
        com.draletro.core.LightCore.getInstance().resumeStream();

        if (((curStatus == PlayStatus.PLAYING || curStatus == PlayStatus.RECOVER)) && (!mVideoView.isResumStreaming())) {
            curStatus = PlayStatus.RECOVER;
            RenderController.get().setLsStarted(false);
            RenderController.get().setGsmStarted(false);
            if (mVideoView != null) {
                mVideoView.tryToReconnect(500, true);
            }
        }
    }

    @Override
    public void setQuality(PlayQualityLevel quality) {
        super.setQuality(quality);
        com.draletro.core.LightCore.getInstance().setQuality(quality);
    }

    /**
     * Stored even without a view, so startPlay can apply it later.
     */
    @Override
    public void setVirtualControlAlpha(int alpha) {
        com.draletro.core.LightCore.getInstance().setVirtualControlAlpha(alpha);
        virtualAlpah = alpha;
        if (mVideoView != null) {
            mVideoView.setVirtualAlpha(virtualAlpah);
        }
    }

    /**
     * The core is told first, even when the switch is then refused. Edit mode refuses it with a
     * toast, and a null entity is ignored. The hide flag is cleared only when a view exists to
     * redraw the controls.
     */
    @Override
    public void setVirtualControlType(ProvideVirtualControlEntity provideVirtualControl) {
        com.draletro.core.LightCore.getInstance().setVirtualControlType(provideVirtualControl);
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            Toast.makeText(AppState.get().getUser().context, "编辑模式下不可切换手柄",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (provideVirtualControl == null) {
            Logger2.log(TAG, "input ProvideVirtualControlEntity null ");
            return;
        }
        VirtualEntityManager.getInstance().setVirtualType(provideVirtualControl.getMode());
        if (mVideoView != null) {
            isHideController = false;
            mVideoView.setVirtualUIType(provideVirtualControl.getMode());
        }
    }

    /**
     * Only SIMPLE is handled; it selects mode -1, the same value as KEY_LOACAL. Other types change
     * nothing.
     */
    public void setVirtualControlType(VirtualControlType type) {
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            Toast.makeText(AppState.get().getUser().context, "编辑模式下不可切换手柄",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the entity overload, this leaves isHideController unchanged.
        if (type == VirtualControlType.SIMPLE) {
            VirtualEntityManager.getInstance().setVirtualType(-1);
            if (mVideoView != null) {
                mVideoView.setVirtualUIType(-1);
            }
        }
    }

    @Override
    public void sendDownUpKeyEvents(final int value, final int delayTime, final float x, final float y, final float z,
                                    final float w) {
    }

    public void showCursor(boolean isShow) {
        super.setShowCursor(isShow);
        if (mVideoView != null) {
            mVideoView.setShowCursor(isShow);
        }
    }

    /**
     * 1 when the last stream request asked for HEVC and 0 otherwise. Allocation notifications
     * compare it with the codec the backend chose and report a mismatch.
     */
    private int isReqBEHevc = 0;
    /**
     * Set by doPair when the host is already paired, and by pair's callback on success.
     * prepareForLS clears it.
     */
    private boolean mIsParied = false;
    /**
     * Posted by startReallocate. REALLOCATE makes prepareForLS and getAppListFromGf start play
     * directly instead of waiting in PREPARED. The GSM stream is stopped, and the allocation flag
     * is set again so the next allocation notification is handled. A relaunch is then requested.
     */
    private Runnable mReallocateRunnable = new Runnable() {
        @Override
        public void run() {
            curStatus = PlayStatus.REALLOCATE;
            gsclientStop();
            mbShoudAllocateResource = true;
            allocateResource(true, AppState.get().getGame().gameId);
        }
    };

    /**
     * Sends a stop only after startPlay has called gsClientStartPlay. The flag is cleared first,
     * so repeated calls send one stop; the callback results are ignored.
     */
    private void gsclientStop() {
        if (isCallgsclientStart) {
            isCallgsclientStart = false;
            GSMonitorClient.getInstance().gsClentStopPlay(
                    AppState.get().getGame().host,
                    AppState.get().getGame().getPort(),
                    mGamePath, AppState.get().getUser().userId,
                    AppState.get().getGame().gameId,
                    new INotificationCallback() {
                        @Override
                        public void onMessage(long id, int type) {
                        }
                        @Override
                        public void onRetStatus(long id, int type, int status) {
                        }
                    }
            );
        }
    }


    /**
     * Posts ReallocateEvent at once and replaces any pending run, so several requests within 10 ms
     * collapse into one. Without the handler from startPlay nothing happens.
     */
    public void startReallocate() {
        if (mHandler != null) {
            Logger2.log(6, TAG, "start reallocate");
            EventBusHelper.get().post(new ReallocateEvent());
            mHandler.removeCallbacks(mReallocateRunnable);
            mHandler.postDelayed(mReallocateRunnable, 10);
        }
    }

    @Override
    public void uninit() {
        if (!com.draletro.core.LightCore.isInitialized()) {
            return;
        }
        Logger2.log(9, TAG, "API-> uninit");
        com.draletro.core.LightCore.getInstance().uninit();
    }

    /**
     * Stores the new token and applies for area access again, which reconnects the websocket if
     * the reply succeeds.
     */
    @Override
    public void updateToken(String token) {
        com.draletro.core.LightCore.getInstance().updateToken(token);
        AppState.get().getUser().updateToken(token);
        getAreaAccessAndConnect();
    }

    /**
     * Returns false only when the core rejects the game. Otherwise it resets counters, render
     * flags, host, port and app info, then starts the legacy or area-apply path. A true result
     * means the requests were started, not that the game is ready; readiness arrives later through
     * onMessage. The RESTART exit reply also calls this.
     */
    @Override
    public boolean prepare(String gameId) {
        if (!com.draletro.core.LightCore.getInstance().prepare(gameId)) {
            return false;
        }
        // Clearing host and app info here means a first-launch app-list miss leaves mAppInfo null,
        // and startPlay then stays idle.
        isStartRendering = false;
        mTryToPrepare = true;
        isCallgsclientStart = false;
        APPLIST_RETRY_TIMES = 0;
        DO_PAIR_RETRY_TIMES = 0;
        REALLOCATE_TIMES = 0;
        mWaitingLSRender = false;
        mWaitingGSMRender = false;
        AppState.get().getGame().setHost(null);
        AppState.get().getGame().setPort(0);
        mAppInfo = null;

        if (AuthFlagManager.get().isLegacy()) {
            compatibleOlderVersion();
        } else {
            getAreaAccessAndConnect();
        }

        return true;
    }

    /**
     * The core's prepare result is ignored here; the one-argument prepare makes the decision after
     * the params are stored.
     */
    @Override
    public boolean prepare(String gameId, String params) {
        com.draletro.core.LightCore.getInstance().prepare(gameId, params);
        mExternalParmas = params;
        return prepare(gameId);
    }

    /**
     * Stores both the opaque params and the controller string before the common prepare, so the
     * launch request and the later NvApp both see them.
     */
    @Override
    public boolean prepareForParams(String gameId, String params, String controller) {
        com.draletro.core.LightCore.getInstance().prepareForParams(gameId, params, controller);
        mExternalParmas = params;
        mLsParmas = controller;
        return prepare(gameId);
    }

    @Override
    public void setActiveState() {
        Logger2.trace(9, TAG, 0,"call setActiveState()");
        if(mVideoView != null)
            mVideoView.setActiveReport();
    }

    /**
     * Does nothing if already editing. toggleDesc runs even without a view, but edit mode is set
     * only when a view exists. Local mode edits the default JSON layout. Otherwise the group whose
     * mode matches becomes the edit target; the loop has no break, so the last match wins.
     */
    @Override
    public void startEditHandleMode() {
        if (VirtualEntityManager.getInstance().isInEditHandleMode()) {
            Logger2.trace(TAG,"current is in editHanleMode");
            return;
        }
        toggleDesc(true);
        if (mVideoView != null) {
            mVideoView.showEditLayout();
            VirtualEntityManager.getInstance().setInEditHandleMode(true);

            int mode = VirtualEntityManager.getInstance().getVirtualType();
            if (mode == KEY_LOACAL) {
                VirtualEntityManager.getInstance().setCurrentEditEntity(
                        VirtualEntityManager.getInstance().getDefaultJsonEntity());
                return;
            }
            VirtualAllEntity allEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
            List<VirtualGroupEntity> groupEntityList = allEntity.controller_list;
            for (int i = 0; i < groupEntityList.size(); i++) {
                VirtualGroupEntity groupEntity = groupEntityList.get(i);
                if (mode == groupEntity.mode) {
                    VirtualEntityManager.getInstance().setCurrentEditEntity(groupEntity);
                }
            }
        }
    }

    /**
     * The flag is always stored, but the controls are redrawn only while PLAYING.
     */
    public void toggleDesc(boolean showDesc) {
        VirtualEntityManager.getInstance().setDisplayDesc(showDesc);
        if (curStatus == PlayStatus.PLAYING) {
            if (mVideoView != null) {
                mVideoView.setVirtualUIType(VirtualEntityManager.getInstance().getVirtualType());
            }
        }
    }
    private DecoderVelocityTracker mDecoderVelocityTracker;
    /**
     * Replaces any earlier countdown with one that ticks every second, starting at once. For a
     * start value of 3 the ticks read 2, 1 and 0; the next tick finds 0, resets the value to
     * Integer.MAX_VALUE and cancels the timer.
     */
    private void updateRetrivedTime() {
        if (retriveTimer != null) {
            retriveTimer.cancel();
        }
        retriveTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (retrivedTimeSec <= 0 && (retrivedTimeSec != Integer.MAX_VALUE)) {
                    retrivedTimeSec = Integer.MAX_VALUE;
                    retriveTimer.cancel();
                } else {
                    retrivedTimeSec--;
                }
            }
        };
        retriveTimer.schedule(task, 0, 1000);
    }

    /**
     * Safe to call when no poll runs; every allocation outcome and the exit handler call it.
     */
    private void stopPollQueueInfo() {
        if (pollQueueInfoTimer != null) {
            Logger2.log(8, TAG, "stop poll queue info");
            pollQueueInfoTimer.cancel();
            pollQueueInfoTimer = null;
        }
    }

    /**
     * Runs on the poll timer's thread and sends one rank request for the current game; the reply
     * is handled as the queue-rank response in onMessage.
     */
    private void sendGameQueueRankReq() {
        Logger2.log(8, TAG, "send poll queue info");
        String reqId = StringUtils.randomString(10);
        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder().setRequestId(reqId).setTimestamp(System.currentTimeMillis()).setToken(AppState.get().getUser().accessToken).
                build();
        Cloudgame.CGReqLaunchRank request = Cloudgame.CGReqLaunchRank.newBuilder().setGameId(
                AppState.get().getGame().gameId).setHeader
                (header).build();
        Cloudgame.CGMessage msg = Cloudgame.CGMessage.newBuilder().setCmdtype(Cloudgame.CmdType.ReqLaunchRank.getNumber()).
                setVersion(ServerUrls.VERSION).setPayload(request.toByteString()).build();

        WebSocketClient.get().send(msg.toByteArray());
    }

    /**
     * A period equal to the running one keeps the current timer. Any other period restarts polling
     * with the first request sent at once. A queuing notification sets mReqRandPeriod to 0 and
     * asks for 15 s, which always restarts. A rank reply with period 15 then keeps the timer,
     * while period 5 restarts it.
     */
    private void startReqRankPeriod(int period) {
        Logger2.log(8, TAG, "start poll queue info, period:" + period);
        if (mReqRandPeriod == period) {
            return;
        }

        mReqRandPeriod = period;

        stopPollQueueInfo();

        if (pollQueueInfoTimer == null) {
            pollQueueInfoTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    sendGameQueueRankReq();
                }
            };
            // The period is in seconds, so 15 gives a request every 15000 ms.
            pollQueueInfoTimer.schedule(task, 0, period * 1000);
        }
    }
    /**
     * Period of the running poll, or 0 when none was started since the last queuing notification.
     */
    private int mReqRandPeriod = 0;
    private final int REQ_RAND_PERIOD_DEFAULT = 15;

    /**
     * Runs for every status notification, so the controller URL and charge id always follow the
     * latest one received.
     */
    private void setControllerInfoAndCid(Cloudgame.CGNtfGameStatus gameResp) {
        if (gameResp == null) {
            Logger2.log(TAG, "gameResp info error");
            return;
        }
        VirtualEntityManager.getInstance().setControllerInfoUrl(gameResp.getGameResource().getControlInfoUrl());
        chargeId = gameResp.getGameResource().getChargeId();
    }

    /**
     * Recomputes the target frame rate for the current quality. Only a change updates the view and
     * calls resumeStream, which reconnects the stream; an unchanged value only logs.
     */
    private DecoderVelocityTracker.DecoderListener mDecoderListener = new DecoderVelocityTracker.DecoderListener() {
        @Override
        public void onDecoderTimeUpdate() {
            Logger2.log(3, TAG, "onDecoderTimeUpdate onAdjustFps");

            int adjustFps = DecoderVelocityTracker.getAdjustedFps(AppState.get().getStreamConfig().quality);
            if (mAdjustFps != adjustFps) {
                mAdjustFps = adjustFps;
                Logger2.log(3, TAG, "onDecoderTimeUpdate resumeStream: " + mAdjustFps);
                mVideoView.adjustFrameRate(mAdjustFps);
                resumeStream();
            } else {
                Logger2.log(3, TAG, "onDecoderTimeUpdate donot need resumeStream: " + mAdjustFps);
            }
        }
    };
    /**
     * True between gsClientStartPlay in startPlay and the next gsclientStop; prepare also clears
     * it.
     */
    boolean isCallgsclientStart = false;

    /**
     * Parses every websocket frame as a CGMessage and dispatches on its command type. A protobuf
     * parse failure anywhere in a branch sets ERROR and reports it. Some branches return early,
     * which leaves the method entirely.
     */
    @Override
    public void onMessage(ByteBuffer msg) {

        try {
            IdentityManager identityManage = new IdentityManager(AppState.get().getUser().context);
            Cloudgame.CGMessage response = Cloudgame.CGMessage.parseFrom(msg);
            if (response == null) {
                return;
            }
            switch (response.getCmdtype()) {
                case 8: // launch game response
                    // Launch and relaunch replies cancel the same timer tag, so either reply stops
                    // the resend loop in sendLaunchGame and sendReLaunchGame.
                    TimeoutManager.get().cancel("relaunch_game_time");
                    if (response.getPayload() == null) {
                        return;
                    }
                    Cloudgame.CGRspLaunchGame gameResp = Cloudgame.CGRspLaunchGame.parseFrom(response.getPayload());
                    AppState.get().getGame().setFlowId(gameResp.getFlowId());

                    final String errMsg = gameResp.getResult().getMessage();
                    final int errorCode = gameResp.getResult().getErrcode();
                    final int gErrorCode = gameResp.getResult().getGerrcode();
                    ReportCode errorEnum = null;

                    // Known error codes each pick a ReportCode. The running-game case leaves
                    // errorEnum null and hands over to ProcessErrorGameRunning.
                    if (errorCode == ServerErrorCode.ERR_CODE_TOEN_EXPIERD.getID()) {
                        errorEnum = ReportCode.CODE_RSP_LAUNCH_GAME_TOKEN_INVAID;
                        EventReporter.get().report(errorEnum, errMsg);
                    } else if (errorCode == ServerErrorCode.ERR_CODE_BALANCE_LOW.getID()) {
                        errorEnum = ReportCode.CODE_RSP_LAUNCH_GAME_BALANCE_LOW;
                        EventReporter.get().report(errorEnum, errMsg);
                    } else if (errorCode == ServerErrorCode.ERR_CODE_GAME_RUNNING.getID()) {
                        ProcessErrorGameRunning(gameResp, response);
                    } else if (errorCode == ServerErrorCode.ERR_CODE_GAME_NOT_EXSIT.getID() || errorCode == ServerErrorCode.ERR_CODE_GAME_NOT_AVAILABLE.getID()) {
                        errorEnum = ReportCode.CODE_RSP_LAUNCH_GAME_GAME_ID_NOT_EXIST;
                        EventReporter.get().report(errorEnum, errMsg);
                    } else if (errorCode == ServerErrorCode.ERR_CODE_GAME_CDKEY_ERROR.getID()) {
                        errorEnum = ReportCode.CODE_RSP_LAUNCH_GAME_CDKEY_INVAID;
                        EventReporter.get().report(errorEnum, errMsg);
                    } else if (errorCode == 0) {
                        errorEnum = ReportCode.CODE_REQ_LAUNCH_GAME_SUCC;
                        EventReporter.get().report(errorEnum, StringUtils.getNetworkInfo(AppState.get().getUser().context));
                    } else if ((errorCode != 0) && (gErrorCode == 0)) {
                        errorEnum = ReportCode.CODE_REQ_LAUNCH_GAME_FAILED;
                        EventReporter.get().report(errorEnum, errMsg + ",errcode not 0 but gErrorcode is 0!!!!");
                    }
                    // A non-zero backend code is reported separately unless it equals the code
                    // already reported. For example, balance-low followed by a different
                    // gErrorCode gives two reports, while a matching one gives one.
                    if (gErrorCode != 0) {
                        if ((errorEnum == null) || (errorEnum.reportCode() != gErrorCode)) {
                            errorEnum = ReportCode.getEnum(gErrorCode, 0, false, "资源分配失败");
                            EventReporter.get().report(errorEnum, errMsg);
                        }
                    }

                    Logger2.log(9, TAG, "[net]RSP:pay load, cmd:" + response.getCmdtype() + ", resp body:" + StringUtils.sanitize(gameResp.toString()));
                    break;
                case 6: // heartbeat response
                    Cloudgame.CGRspHeartbeat cgRspHeartbeat = Cloudgame.CGRspHeartbeat.parseFrom(response.getPayload());
                    if (cgRspHeartbeat != null) {
                        WebSocketClient.get().onHeartbeat(cgRspHeartbeat);
                    }
                   break;
                case 17: // game status notification
                    Cloudgame.CGNtfGameStatus gameStatus = Cloudgame.CGNtfGameStatus.parseFrom(response.getPayload());
                    Logger2.log(8, TAG, "[net]RSP:cmd: " + response.getCmdtype() + " game id " + AppState.get().getGame().gameId +
                            " status " + gameStatus.getGameStatus() + " alloc success retrived time sec " + gameStatus.getRemainHoldDuration()
                            + " ip " + gameStatus.getGameResource().getResourceIpv4Address()
                            + " serverNum " + gameStatus.getGameResource().getResourceIpv4Portseg() * 100
                            + " resp body:" + StringUtils.sanitize(gameStatus.toString()));
                    setControllerInfoAndCid(gameStatus);
                    // Any of the three success statuses means a resource is assigned.
                    if ((gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocSuccess) ||
                            (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartProcing) ||
                            (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartSuccess)) {
                        // Only the first success notification after an allocation request is
                        // handled; the flag is set again by the reallocate runnable or the legacy
                        // and area paths.
                        if (mbShoudAllocateResource == false) {
                            Logger2.log(6, TAG, "CB-> BE notify allocSuccess, but already processed at last one");
                            break;
                        }
                        Logger2.log(8, TAG, "CB-> BE notify allocSuccess");

                        mbShoudAllocateResource = false;
                        // The hold duration starts the remaining-time value that
                        // updateRetrivedTime will count down.
                        retrivedTimeSec = gameStatus.getRemainHoldDuration();
                        AppState.get().getGame().setHost(gameStatus.getGameResource().getResourceIpv4Address());
                        AppState.get().getGame().setUgid(gameStatus.getGameResource().getVmid());
                        // The port is the segment times 100, so segment 45 gives 4500.
                        AppState.get().getGame().setPort(gameStatus.getGameResource().getResourceIpv4Portseg() * 100);
                        cancelAllocateTimeOut();
                        // 根据响应判断是创建gfe终端还是rivr一体机
                        if (gameStatus.getGameResource().getResourceType() == Cloudgame.ResourceType.GFE) {
                            // GFE resources need the app list from the host. NvHTTP is built with
                            // the host, port segment and client uuid, and the list is fetched
                            // synchronously on this callback's thread; a construction failure is
                            // only reported.
                            EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_GFE, StringUtils.sanitize(gameStatus.toString()));
                            ClientIdManager.getInstance().setloadTalkingToRivr(false);
                            NvHTTP gfeHttpConn;
                            try {
                                mCryptoProvider = new AndroidCryptoProvider(AppState.get().getUser().context.getApplicationContext(), true);
                                gfeHttpConn = new NvHTTP(AppState.get().getGame().host, AppState.get().getGame().portSeg,
                                        AppState.get().getClient().uuid, mCryptoProvider);
                            } catch (Exception e) {
                                EventReporter.get().report(ReportCode.CODE_GAME_LIST_EXCEPTION, "start NvHTTP exception:" + e.getMessage());
                                gfeHttpConn = null;
                            }
                            if (gfeHttpConn != null) {
                                getAppListFromGf(gfeHttpConn);
                            }
                        } else {
                            // The other resource type streams directly: the decode type sets
                            // mIsH265, and mismatches with the requested codec are reported before
                            // prepareForLS runs.
                            ClientIdManager.getInstance().setloadTalkingToRivr(true);
                            boolean isH265 = gameStatus.getDecodeInfo().getDecodeType() == Cloudgame.DecodeType.H265;
                            mIsH265 = isH265;
                            if (isH265) {
                                EventReporter.get().report(ReportCode.CODE_NOTIFY_CODEC_H265, "" + gameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                            } else {
                                EventReporter.get().report(ReportCode.CODE_NOTIFY_CODEC_H264, "" + gameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                            }
                            // HEVC returned when H.264 was requested, or the reverse, gives a
                            // separate report; matching codecs give none.
                            if ((gameStatus.getDecodeInfo().getDecodeType() == Cloudgame.DecodeType.H265) && (isReqBEHevc == 0)) {
                                EventReporter.get().report(ReportCode.CODE_PLAYER_NOT_SUPPORT_ERROR, "" + gameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                            } else if ((gameStatus.getDecodeInfo()
                                    .getDecodeType() == Cloudgame.DecodeType.H264) && (isReqBEHevc == 1)) {
                                EventReporter.get().report(ReportCode.CODE_PLAYER_SUPPORT_ERROR, "" + gameStatus.getDecodeInfo().getDecodeType().getNumber() + " Client:" + isReqBEHevc);
                            }
                            // 根据信息拉流
                            mCryptoProvider = new AndroidCryptoProvider(AppState.get().getUser().context.getApplicationContext(), true);
                            // PrepareDoneEvent is posted only if prepareForLS completes; any
                            // exception is reported instead.
                            try {
                                prepareForLS(AppState.get().getGame().gameId);
                                EventBusHelper.get().post(new PrepareDoneEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger2.log(6, TAG, "prepareForLS exception:" + e.getMessage());
                                EventReporter.get().report(ReportCode.CODE_NOTIFY_LS_PREPARE_EXCEPTION);
                            }
                        }
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusHoldClosed) {
                        EventReporter.get().report(ReportCode.CODE_BE_NOTIFY_START_GAME_TIMEOUT, StringUtils.sanitize(gameStatus.toString()));
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocPrepare) {
                        // Queue polling stops as soon as the backend starts preparing. During
                        // REALLOCATE the return ends onMessage without reporting.
                        stopPollQueueInfo();
                        // 判断当前游戏状态是不是在重连过程中
                        if (curStatus == PlayStatus.REALLOCATE) {//过虑重连状态下的状态返回
                            return;
                        }
                        EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_PREPARE, StringUtils.sanitize(gameStatus.toString()));
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusAllocQueuing) {
                        // While queued, the allocation timeout is cancelled and polling is
                        // restarted with the default period; allocateResource arms the timeout
                        // again on the next request.
                        EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_QUEUING, StringUtils.sanitize(gameStatus.toString()));
                        // 启动请求轮询,正在排队
                        cancelAllocateTimeOut();
                        mReqRandPeriod = 0;
                        startReqRankPeriod(REQ_RAND_PERIOD_DEFAULT);
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusIdleClosed) {
                        EventReporter.get().report(ReportCode.CODE_STREAM_END_INPUT_TIMEOUT, StringUtils.sanitize(gameStatus.toString()));
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusStartFailure) {
                        EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_START_FAILED, StringUtils.sanitize(gameStatus.toString()));
                    } else if (gameStatus.getGameStatus() == Cloudgame.GameStatus.GameStatusUserUnActive) {
                        // For an inactive user the countdown switches to the remaining idle time.
                        retrivedTimeSec = gameStatus.getRemainIdleDuration();
                        EventReporter.get().report(ReportCode.CODE_INPUT_TIMEOUT_NOTIFY, StringUtils.sanitize(gameStatus.toString()));
                    }
                    break;
                case 29: // charge notification
                    Cloudgame.CGNtfGameCharge ntfGameCharge = Cloudgame.CGNtfGameCharge.parseFrom(response.getPayload());
                    int timeSec = (int) ntfGameCharge.getLeftDuration();
                    Logger2.log(8, TAG, "[net]RSP:cmd: " + response.getCmdtype() + "  charge low left " + timeSec + " resp body:" + StringUtils.sanitize(ntfGameCharge.toString()));
                    // A positive remaining time replaces the countdown, for example 120 gives 120
                    // s. Zero or less is reported as the end of the balance.
                    if (timeSec > 0) {
                        retrivedTimeSec = timeSec;
                        EventReporter.get().report(ReportCode.CODE_STREAM_BALLANCE_LOW, "", timeSec, 0);
                    } else {
                        EventReporter.get().report(ReportCode.CODE_STREAM_END_BALLANCE_LOW, "", timeSec, 0);
                    }
                    break;
                case 15: // system notification
                    DialogMessageEntity dialogMsgEntity = new DialogMessageEntity();

                    Cloudgame.CGNtfSystem system = Cloudgame.CGNtfSystem.parseFrom(response.getPayload());
                    Logger2.log(6, TAG, "[net]RSP:cmd: " + response.getCmdtype() + " value " + system.getType() + "  kick off  resp body:" + StringUtils
                            .sanitize(system.toString()));
                    // Token and kick-off notices are acted on only in legacy auth mode; in
                    // area-access mode the return leaves onMessage silently.
                    if (system.getType() == Cloudgame.SystemEvent.SystemInvalidToken) {
                        if (AuthFlagManager.get().isLegacy() == false) {
                            return;
                        }
                        EventReporter.get().report(ReportCode.CODE_BE_NOTIFY_TOKEN_INVAID);
                    } else if (system.getType() == Cloudgame.SystemEvent.SystemEventKickOff) {
                        if (AuthFlagManager.get().isLegacy() == false) {
                            return;
                        }
                        EventReporter.get().report(ReportCode.CODE_BE_NOTIFY_KICKOFF);
                    } else if (system.getType() == Cloudgame.SystemEvent.SystemForwardOpaque) {
                        // Passes the backend's message through inside the report code.
                        EventReporter.get().report(ReportCode.CODE_BE_TRANS_INFO.setErrCodeMsg(system.getMessage()));
                    }
                    break;

                case 32: // relaunch game response
                    TimeoutManager.get().cancel("relaunch_game_time");
                    if (response.getPayload() == null) {
                        return;
                    }
                    Cloudgame.CGRspRelaunchGame relaunchGameResp = Cloudgame.CGRspRelaunchGame.parseFrom(response.getPayload());
                    final int relaunchErrorCode = relaunchGameResp.getResult().getErrcode();
                    final int relaunchGErrorCode = relaunchGameResp.getResult().getGerrcode();
                    // A failed relaunch is mapped from the backend code relative to
                    // AREA_CODE_BASE.
                    if (relaunchErrorCode != 0) {
                        final ReportCode gameEnum = ReportCode.getEnum(relaunchGErrorCode, LogCodes.AREA_CODE_BASE, true,
                                "申请更换资源失败");
                        EventReporter.get().report(gameEnum);
                    } else {
                        EventReporter.get().report(ReportCode.CODE_RELAUNCH_GAME_SUCC);
                    }
                    break;
                case 10: // exit game response
                    Cloudgame.CGRspExitGame gameExitResp = Cloudgame.CGRspExitGame.parseFrom(response.getPayload());
                    final int exitErrorCode = gameExitResp.getResult().getErrcode();
                    final int exitGErrorCode = gameExitResp.getResult().getGerrcode();
                    if (exitErrorCode != 0) {
                        final ReportCode gameEnum = ReportCode.getEnum(exitGErrorCode, 0, false,
                                "BE退出游戏失败");
                        EventReporter.get().report(gameEnum);
                    } else {
                        EventReporter.get().report(ReportCode.CODE_RELEASE_BE_EXIT_SUCC);
                    }
                    // RESTART is set by ProcessErrorGameRunning, so the quit it sent leads back
                    // into prepare for the stored game. Any other exit reply sets IDLE.
                    if (curStatus == PlayStatus.RESTART) {
                        Logger2.log(5, TAG, "[net]RSP:cmd:  " + response.getCmdtype() + " game is exited and restart game " + AppState.get().getGame().gameId);
                        // 重新prepare 游戏
                        prepare(String.valueOf(AppState.get().getGame().gameId));
                    } else {
                        curStatus = PlayStatus.IDLE;
                        Logger2.log(5, TAG, "[net]RSP:cmd:  " + response.getCmdtype() + " game is exited");
                    }
                    break;
                case 22: // queue rank response
                    Cloudgame.CGRspLaunchRank cgRspLaunchRank = Cloudgame.CGRspLaunchRank.parseFrom(response.getPayload());
                    // Negative ranks are ignored. Otherwise the server's period reschedules
                    // polling, which only restarts the timer when the period changed.
                    if (cgRspLaunchRank.getRank() >= 0) {
                        Logger2.trace(8, TAG, LogCodes.QUEUE_LOG_TYPE, "[net]RSP:LaunchRank info rank " + cgRspLaunchRank.getRank() + " total " + cgRspLaunchRank.getTotal()
                                + " response " + StringUtils.sanitize(cgRspLaunchRank.toString()));
                        startReqRankPeriod(cgRspLaunchRank.getPeriod());
                        EventReporter.get().report(ReportCode.CODE_QUEUE_INFO_SUCC, "请求排队信息成功:" + StringUtils.sanitize(cgRspLaunchRank.getHeader().getRequestId()), cgRspLaunchRank.getRank(), cgRspLaunchRank.getTotal());
                    }
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            curStatus = PlayStatus.ERROR;
            e.printStackTrace();
            EventReporter.get().report(ReportCode.CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL, "receive BE message:" +
                    "InvalidProtocolBufferException " + e.getMessage());
        }
    }


    /**
     * Sends the relaunch and, when the send code is 0, arms a 3000 ms timer. If no relaunch or
     * launch reply cancels it, the timer reports and sends the same payload again, so resends
     * continue until a reply arrives or a send fails. A non-zero send code is only reported.
     */
    void sendReLaunchGame(final byte[] payload) {
        Logger2.log(8, TAG, "request reAllocateResouce");
        int sendCode = WebSocketClient.get().send(payload);
        if (sendCode == 0) {
            TimeoutManager.get().start("relaunch_game_time", 3000, new TimeoutCallback() {
                @Override
                public void onTimeout(String timerId, long timeMs) {
                    EventReporter.get().report(ReportCode.CODE_RELAUNCH_GAME_SEND_TIMEOUT, "WebSocket Connected:" + WebSocketClient.get().isConnected());
                    sendReLaunchGame(payload);
                }
            });
        } else {
            EventReporter.get().report(ReportCode.CODE_RELAUNCH_GAME_SEND_FAIL, "fail reason: " + sendCode);
        }
    }

    /**
     * Same resend loop as sendReLaunchGame under the same timer tag, with launch-specific report
     * codes.
     */
    void sendLaunchGame(final byte[] payload) {
        Logger2.log(8, TAG, "request allocateResouce");
        int sendCode = WebSocketClient.get().send(payload);
        if (sendCode == 0) {
            TimeoutManager.get().start("relaunch_game_time", 3000, new TimeoutCallback() {
                @Override
                public void onTimeout(String timerId, long timeMs) {
                    EventReporter.get().report(ReportCode.CODE_RSP_LAUNCH_GAME_SEND_TIMEOUT, "WebSocket Connected:" + WebSocketClient.get().isConnected());
                    sendLaunchGame(payload);
                }
            });
        } else {
            EventReporter.get().report(ReportCode.CODE_REQ_LAUNCH_GAME_SEND_FAILED, "fail reason: " + sendCode);
        }
    }

    /**
     * Builds and sends a launch or relaunch request. It also clears the render flags, sets
     * PREPAREING unless reallocating and arms the allocation timeout. Relaunch is used only while
     * the relaunch count is below 2: the first two reallocations send relaunches, and a third
     * sends a fresh full launch.
     */
    private void allocateResource(boolean isReallocate, int gameId) {
        String deviceInfo = DeviceInfoProvider.get().getDeviceInfo(AppState.get().getUser().context);
        // Empty device info is sent as an empty string rather than omitted.
        if ((deviceInfo == null) || (deviceInfo.length() == 0)) {
            Logger2.log(6, TAG, "DeviceInfo null");
            deviceInfo = "";
        }
        String reqId = StringUtils.randomString(10);
        String streamInfo = getStreamInfoJson();
        if (streamInfo == null) {
            streamInfo = "";
        }

        Logger2.log(8, TAG, "request allocateResouce, gameID " + gameId + " req id " + reqId + " url " + ServerUrls.get().getWebsocketUrl() +
                " status " + curStatus + " isReallocate " + isReallocate + " StreamInfo " + streamInfo + " DeviceInfo " + deviceInfo);
        Cloudgame.CommonHeader header = Cloudgame.CommonHeader.newBuilder()
                .setRequestId(reqId).setTimestamp(System.currentTimeMillis()).setToken(AppState.get().getUser().accessToken).
                        build();
        // REALLOCATE is kept so allocation results know to restart play directly.
        if (!(curStatus == PlayStatus.REALLOCATE)) {
            curStatus = PlayStatus.PREPAREING;
        }
        mWaitingLSRender = false;
        mWaitingGSMRender = false;
        // Only one allocation timeout runs at a time, so a second call while one is pending does
        // not extend it.
        startAllocateTimeOut();

        // A relaunch resets the app-list and pair counters, so the new resource gets fresh
        // retries.
        if (isReallocate && !(REALLOCATE_TIMES >= MAX_REALLOCATE_TIMES)) {
            APPLIST_RETRY_TIMES = 0;
            DO_PAIR_RETRY_TIMES = 0;
            REALLOCATE_TIMES++;
            // The port segment is the stored portSeg divided by 100; for example 4500 gives 45.
            Cloudgame.GameResource gameResource = Cloudgame.GameResource.newBuilder()
                    .setResourceIpv4Address(AppState.get().getGame().host)
                    .setResourceType(AppState.get().getUser().resourceType)
                    .setResourceIpv4Portseg(AppState.get().getGame().portSeg / 100)
                    .build();
            Cloudgame.CGReqRelaunchGame request;
            if ((mExternalParmas != null) && (mExternalParmas.length() > 0)) {
                request = Cloudgame.CGReqRelaunchGame.newBuilder().setGameId(gameId).setHeader(header)
                        .setGameResource(gameResource).build();
            } else {
                request = Cloudgame.CGReqRelaunchGame.newBuilder().setGameId(gameId).setHeader(header)
                        .setGameResource(gameResource).build();
            }
            Cloudgame.CGMessage msg = Cloudgame.CGMessage.newBuilder().setCmdtype(Cloudgame.CmdType.ReqRelaunchGame.getNumber()).
                    setVersion(ServerUrls.VERSION).setPayload(request.toByteString()).build();
            sendReLaunchGame(msg.toByteArray());
        } else {
            Cloudgame.CGReqLaunchGame request;
            if ((mExternalParmas != null) && (mExternalParmas.length() > 0)) {
                request = Cloudgame.CGReqLaunchGame.newBuilder().setGameId(gameId).setHeader(header)
                        .setDeviceInfo(deviceInfo).setAppToken(mAppToken).setOpaque(mExternalParmas)
                        .setResourceType(AppState.get().getUser().resourceType)
                        .setStreamInfo(streamInfo).build();
            } else {
                request = Cloudgame.CGReqLaunchGame.newBuilder().setGameId(gameId).setHeader(header)
                        .setDeviceInfo(deviceInfo).setAppToken(mAppToken)
                        .setStreamInfo(streamInfo).setResourceType(AppState.get().getUser().resourceType)
                        .build();
            }
            // The vmid from AppState is added after either request variant is built.
            request = request.toBuilder().setVmid(AppState.get().getGame().vmid).build();
            Cloudgame.CGMessage msg = Cloudgame.CGMessage.newBuilder().setCmdtype(Cloudgame.CmdType.ReqLaunchGame.getNumber()).
                    setVersion(ServerUrls.VERSION).setPayload(request.toByteString()).build();
            sendLaunchGame(msg.toByteArray());
        }
    }

    /**
     * Starts a stream to a known host without the allocation flow. It initialises the GSM client
     * with the app id, key and work dir, then builds the NvApp with its script path. The port is
     * fixed, and the app id doubles as the flow id. It then continues in the common startPlay. For
     * app id 7 the path is D:\lightstreamer\var\gamelist\7\7.bat.
     */
    public void startPlay(String host, int appId, LightPlayView addr, Activity act) {
        com.draletro.core.LightCore.getInstance().startPlayDirect(host, appId, addr, act);
        final String path = "D:\\lightstreamer\\var\\gamelist\\" + appId + "\\" + appId + ".bat";
        GSMonitorClient.getInstance().gsClientInit(new INotificationCallback() {
            @Override
            public void onMessage(long id, int iface) {
            }
            @Override
            public void onRetStatus(long id, int iface, int status) {
            }
        }, AppState.get().getClient().gsmAppId, AppState.get().getClient().gsmAppKey, AppState.get().getClient().gsmWorkDir + "/");

        mAppInfo = new NvApp( appId + "", appId, true);
        mAppInfo.setPath(path);
        mAppInfo.setExternParams(mLsParmas);
        AppState.get().getGame().setHost(host);
        AppState.get().getGame().setPort(51883);
        AppState.get().getGame().setFlowId(appId);

        ClientIdManager.getInstance().setloadTalkingToRivr(true);
        mCryptoProvider = new AndroidCryptoProvider(AppState.get().getUser().context.getApplicationContext(), true);

        startPlay(addr, act);
    }

    private final int MAX_REALLOCATE_TIMES = 2;
    /**
     * Stores the controller URL for VirtualEntityManager before the direct start.
     */
    public void startPlay(String host, int appId, String virtual_control, LightPlayView addr, Activity act) {
        mVirtualControlUrl = virtual_control;
        VirtualEntityManager.getInstance().setControllerInfoUrl(mVirtualControlUrl);
        startPlay(host, appId, addr, act);
    }

    /**
     * Stores the controller string so the NvApp built by the direct start carries it.
     */
    public void startPlay(String host, int appId, LightPlayView addr, Activity act, String controller) {
        mLsParmas = controller;
        startPlay(host, appId, addr, act);
    }

    /**
     * Synchronized because allocation callbacks, the reallocate runnable and the app can all call
     * it. The core is told first. It returns without any effect here when there is no app info or
     * activity. It saves the activity and handler, configures the view, registers the decoder
     * listener, starts the GSM session and the view's stream, and arms the GSM render timeout.
     */
    @Override
    public synchronized void startPlay(final LightPlayView addr, final Activity activity) {
        com.draletro.core.LightCore.getInstance().startPlay(addr, activity);
        if ((mAppInfo == null) || (activity == null)) {
            return;
        }
        mActivity = activity;
        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            mHandler = activity.getWindow().getDecorView().getHandler();
        }

        // A null view stops here, and it is reported only when the app id is 0.
        if (addr == null) {
            if ((mAppInfo == null) || (mAppInfo.getAppId() == 0)) {
                EventReporter.get().report(ReportCode.NORMAL_EXIT, "start game, INVALID_APP_ID");
            }
            return;
        }
        mVideoView = addr;
        if (mVideoView != null) {
            mVideoView.setFullScreenMode(mIsFullScreen, curStatus);
        }
        mVideoView.setGameId(AppState.get().getGame().gameId);
        // Remaining time is unknown again until a notification or updateRetrivedTime sets it.
        retrivedTimeSec = Integer.MAX_VALUE;
        mVideoView.setFrameRate(AppState.get().getStreamConfig().frameRate);
        mVideoView.setQuality(AppState.get().getStreamConfig().quality);

        // The adjusted rate is applied only when strictly between 30 and 60: 45 is applied, while
        // 30 or 60 leaves the view's configured rate.
        if (DecoderVelocityTracker.isSupported()) {
            int adjustFps = DecoderVelocityTracker.getAdjustedFps(AppState.get().getStreamConfig().quality);
            mAdjustFps = adjustFps;
            if (mAdjustFps > 30 && mAdjustFps < 60) {
                mVideoView.adjustFrameRate(mAdjustFps);
                Logger2.log(3, TAG, "onDecoderTimeUpdate view.adjustFrameRate: " + mAdjustFps);
            }
        }
        mVideoView.setVibrate(isOpenVibrate);
        // The controls are set on the UI thread to type -1, the same value as the local mode, with
        // the stored opacity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addr.setVirtualUIType(-1);
                addr.setVirtualAlpha(virtualAlpah);
            }
        });
        Logger2.log(8, TAG, "gsClientStartPlay user " + AppState.get().getUser().userId + ", host:" + AppState.get().getGame().host + ", port:" + AppState.get().getGame().getPort() + ", app path:" +
                mAppInfo.getPath());
        // Saved so gsclientStop later sends the same path that was started.
        mGamePath = mAppInfo.getPath();

        isStartRendering = false;
        AppState.get().getRender().setRendered(false);
        // Tells gsclientStop that a stop is needed.
        isCallgsclientStart = true;
        mDecoderVelocityTracker = DecoderVelocityTracker.getInstance();
        // The listener added here is removed in the exit handler, and it drives frame-rate changes
        // through resumeStream.
        mDecoderVelocityTracker.setTargetFps(60);
        mDecoderVelocityTracker.addListener(mDecoderListener);
        GSMonitorClient.getInstance().gsClientStartPlay(
                AppState.get().getUser().userId,
                AppState.get().getGame().host,
                AppState.get().getGame().getPort(),
                mAppInfo.getPath(),
                mAppInfo.getAppId(), AppState.get().getGame().flowId,
                new INotificationCallback() {
                    @Override
                    public void onMessage(long id, int iface) {
                        switch (iface) {
                            case 1: // end of stream
                                // End-of-stream messages arriving while an allocation is still
                                // pending are ignored. Otherwise the report depends on whether GSM
                                // ever signalled rendering.
                                if (mbShoudAllocateResource == true) {
                                    Logger2.log(5, TAG, "receive gsm endstream in resource allocing,status:" + getCurrentStatus());
                                    return;
                                }
                                Logger2.log(5, TAG, "receive gsm endstream,status:" + getCurrentStatus());
                                if (AppState.get().getRender().rendered == false) {
                                    EventReporter.get().report(ReportCode.CODE_GSM_NOTIFY_END_STREAM_NO_RENDER, getCurrentStatus() + "");
                                } else {
                                    EventReporter.get().report(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER, getCurrentStatus() + "");
                                }
                                break;
                            case 0: // rendering started
                                Logger2.log(8, TAG, "stream cmd start render status " + getCurrentStatus());
                                // The render timeout armed below is cancelled here, and the event
                                // posted lets onEvent pair it with the LS render event.
                                TimeoutManager.get().cancel(TimerTags.GSM_RENDER);
                                AppState.get().getRender().setRendered(true);
                                EventReporter.get().report(ReportCode.CODE_GSM_NOTIFY_RENDER);
                                EventBusHelper.get().post(new GsmRenderEvent());
                                break;
                        }
                    }

                    @Override
                    public void onRetStatus(long id, int iface, int errStatus) {
                    }
                });
        // The view receives the crypto provider, the app, the host, both the port segment and the
        // port, the user, the flow id and the client uuid.
        mVideoView.startGame(mCryptoProvider, mAppInfo, AppState.get().getGame().host, AppState.get().getGame().portSeg, AppState.get().getGame().getPort(), AppState.get().getUser().userId,
                AppState.get().getGame().flowId, AppState.get().getClient().uuid, activity);
        // Armed after the GSM start so only a missing render message from GSM triggers the timeout
        // report.
        TimeoutManager.get().start(TimerTags.GSM_RENDER, TimerTags.GSM_RENDER_TIMEOUT, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long timeMs) {
                EventReporter.get().report(ReportCode.CODE_GSM_NOTIFY_RSP_TIMEOUT);
            }
        });
    }

    /**
     * Fetches the app list synchronously and selects the first collector game whose path contains
     * "\gameId\", for example "\42\" for game 42. A match marks the session PREPARED, or restarts
     * play during REALLOCATE, and refreshes the countdown. A miss retries while fewer than three
     * attempts were made. A certificate error switches to pairing. Nothing runs once the session
     * is releasing.
     */
    private void getAppListFromGf(final NvHTTP httpConn) {
        if (curStatus == PlayStatus.RELEASEING) {
            return;
        }
        Logger2.log(8, TAG, "getAppListFromGf games, times:" + APPLIST_RETRY_TIMES + ", reallocate times:" + REALLOCATE_TIMES +
                ", status:" + curStatus + ", ip:" + AppState.get().getGame().host + ", portSeg: " + AppState.get().getGame().portSeg);
        // The count is raised before the request, so the third failed attempt stops the retries.
        APPLIST_RETRY_TIMES++;
        try {
            LinkedList<NvApp> gamess = httpConn.getAppList();
            if (gamess != null && gamess.size() > 0) {
                Logger2.log(8, TAG, "REQ:get games times " + APPLIST_RETRY_TIMES + " reallocate times " + REALLOCATE_TIMES
                        + " status " + curStatus + " game is not null");
                StringBuilder sb = new StringBuilder();

                int collectorGameCount = 0;
                for (NvApp app : gamess) {
                    if(app != null) {
                        if (app.isAppCollectorGame()) {
                            collectorGameCount++;
                            sb.append("|");
                            sb.append(app.getAppId());
                        }
                        Logger2.log(5, TAG, "APP list:" + app.getAppId() + " path " + app.getPath() + " name " + app.getAppName() + " isCollected " +
                                app.isAppCollectorGame() + " total " + gamess.size());
                    }
                }
                // More than two collector games is reported with their ids, but selection still
                // takes the first matching path.
                if (collectorGameCount > 2) {
                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_COUNT_COLLECTED_MORE, "collectorGame count:" + collectorGameCount + " list.size:"+gamess.size()+" appIds:" +
                            sb.toString());
                }
                // The backslashes on both sides keep game 4 from matching a path segment such as
                // 40 or 14.
                String path = "\\" + AppState.get().getGame().gameId + "\\";
                for (NvApp app : gamess) {
                    if (app.isAppCollectorGame() && (app.getPath() != null) && (app.getPath().contains(path))) {
                        Logger2.log(5, TAG, "[net]RSP: gameId " + app.getAppId() + " path " + app.getPath() + " name " + app.getAppName() + " total " +
                                gamess.size());
                        mAppInfo = app;
                        break;
                    }
                }
            } else {
                EventReporter.get().report(ReportCode.CODE_GAME_LIST_EMPTY);
                Logger2.log(8, TAG, "REQ:get games times " + APPLIST_RETRY_TIMES + " reallocate times " + REALLOCATE_TIMES
                        + " status " + curStatus + " game is null");
            }

            // mAppInfo may still hold an earlier app during reallocation, since only prepare
            // clears it.
            if (mAppInfo != null) {
                // 如果不是在重连的时候，游戏已经准备好了
                if (curStatus != PlayStatus.REALLOCATE) {
                    curStatus = PlayStatus.PREPARED;
                    stopPollQueueInfo();

                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_SUCC, mAppInfo.getPath());
                    // 开始监测charge
                    PlayerMonitor.get().start();
                } else {
                    //游戏在重连的时候，不需要prepare
                    startPlay(mVideoView, mActivity);
                }

                // 更新一下游戏剩余时间的定时器
                updateRetrivedTime();
            } else {
                // Retries recursively on the same connection; after three attempts the report
                // depends on whether a relaunch happened.
                if (APPLIST_RETRY_TIMES < MAX_RETRY_APPLIST) {
                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_PATH_FAILED, "" + gamess.size());
                    getAppListFromGf(httpConn);
                } else {
                    if (REALLOCATE_TIMES > 0) {
                        EventReporter.get().report(ReportCode.CODE_GAME_LIST_REALLOC_THREE_TIMES_FAILED);
                    } else {
                        EventReporter.get().report(ReportCode.CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED);
                    }
                }
            }
        } catch (Exception e) {
            // The exception text decides the path: certificate verification failures start
            // pairing, others retry within the same limit of three attempts.
            if (e.toString() != null) {
                if (e.toString().contains("Certificate verification")) {
                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_CERT_FAILED, "client is not authorized :" + e.toString());
                    doPair();
                } else if (APPLIST_RETRY_TIMES < MAX_RETRY_APPLIST) {
                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_EXCEPTION, e.toString());
                    getAppListFromGf(httpConn);
                } else {
                    EventReporter.get().report(ReportCode.CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED, e.toString());
                }
            }
            Logger2.log(6, TAG, "[net]RSP:get game Exception " + e.toString());
            return;
        }
    }

    /**
     * Also resets the remaining time to unknown, unlike updateRetrivedTime, which leaves the value
     * as it is when replacing the timer.
     */
    private void cancelTimer() {
        if (retriveTimer != null) {
            retriveTimer.cancel();
            retrivedTimeSec = Integer.MAX_VALUE;
            retriveTimer = null;
        }
    }

    private void doAuth() {
        final AuthRequestBuilder authRequestBuilder = new AuthRequestBuilder();

        authRequestBuilder.build(AppState.get().getUser().authAppId, AppState.get().getUser().authModulus, AppState.get().getUser().authPrivateKey,
                AppState.get().getUser().authPublicKey, ServerUrls.get().getAuthUrl());
        String finalUrl = authRequestBuilder.getUrl();

        Logger2.log(8, TAG, "REQ:doAuth url " + finalUrl);

        NetworkRequest.get(finalUrl).setTag(this).setPriority(Priority.HIGH).build()
                .setDownloadProgressListener(new ProgressListener() {
                    @Override
                    public void onProgress(long progress, long total, long elapsed, boolean done) {

                    }
                })
                .getAsString(new ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                Logger2.log(6, TAG, "[net]RSP:auth back null ");
                                curStatus = PlayStatus.AUTHFAILED;
                                EventReporter.get().report(ReportCode.CODE_INIT_AUTH_FAILED);
                                return;
                            }
                            Gson gson = new Gson();
                            JsonElement signatureJsonElement = new JsonParser().parse(response).getAsJsonObject().get("Signature");

                            String signatureStr = signatureJsonElement.toString();
                            AuthenticationResponse authInfo;
                            Gson gsonSignature = new Gson();
                            authInfo = gsonSignature.fromJson(response,
                                    new TypeToken<AuthenticationResponse>() {
                                    }.getType());
                            String authInfoJson = gson.toJson(authInfo);
                            String signatureBase = authRequestBuilder.sign(authInfoJson);

                            if (!authRequestBuilder.getAuthId().equals(authInfo.AuthInfo.a) ||
                                    !signatureBase.replaceAll("\n", "").equals(signatureStr.replaceAll("\"", ""))) {
                                Logger2.log(6, TAG, "应用未授权使用该SDK(27)");
                                curStatus = PlayStatus.AUTHFAILED;
                                EventReporter.get().report(ReportCode.CODE_INIT_AUTH_FAILED, "(27)");
                            } else {
                                Logger2.log(6, TAG, "[net]RSP:auth succ ");
                                if ((getCurrentStatus() == PlayStatus.INIT) && (mTryToPrepare) && (AppState.get().getGame()
                                        .gameId > 0)) {
                                    curStatus = PlayStatus.PREPAREING;
                                    prepare(String.valueOf(AppState.get().getGame().gameId));
                                }
                            }
                        } catch (Exception e) {
                            Logger2.log(6, TAG, "应用未授权使用该SDK" + "," + e.getMessage() + "(28)");
                            curStatus = PlayStatus.AUTHFAILED;
                            EventReporter.get().report(ReportCode.CODE_INIT_AUTH_FAILED, (e.getMessage() + "(28)"));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Logger2.log(6, TAG, "应用未授权使用该SDK" + "(29)");
                        curStatus = PlayStatus.AUTHFAILED;
                        EventReporter.get().report(ReportCode.CODE_INIT_AUTH_FAILED, "(29)");
                    }
                });
    }

    /**
     * Stops when releasing and counts the attempt before checking the host, so attempts with no
     * host also count. It builds a fresh crypto provider and connection and asks for the pair
     * state. An already-paired host goes straight to the app list; otherwise pair starts a pairing
     * whose callback fetches the list.
     */
    private void doPair() {
         if (curStatus == PlayStatus.RELEASEING) {
             return;
         }
        DO_PAIR_RETRY_TIMES++;
        if (TextUtils.isEmpty(AppState.get().getGame().host)) {
            Logger2.log(6, TAG, "REQ:do pair host null!");
            EventReporter.get().report(ReportCode.CODE_PAIR_FAILED, "do pair host is null");
            return;
        }

        Logger2.log(8, TAG, "do pair start, host: " + AppState.get().getGame().host + ", portSeg: " + AppState.get().getGame().portSeg + ", uuID: " + AppState.get().getClient().uuid +
                ", times:" + DO_PAIR_RETRY_TIMES);
        // This provider is built with the single-argument constructor, unlike the allocation
        // paths, which pass true.
        mCryptoProvider = new AndroidCryptoProvider(AppState.get().getUser().context.getApplicationContext());
        NvHTTP httpConn = null;
        try {
            httpConn = new NvHTTP(AppState.get().getGame().host, AppState.get().getGame().portSeg, AppState.get().getClient().uuid,
                    mCryptoProvider);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (httpConn != null) {
            PairingManager.PairState pState = PairingManager.PairState.NOT_PAIRED;

            try {
                pState = httpConn.getPairState();
            } catch (Exception e) {

            }
            // A failed state query leaves NOT_PAIRED, so pairing is attempted.
            if (pState != null && pState == PairingManager.PairState.PAIRED) {
                APPLIST_RETRY_TIMES = 0;
                Logger2.log(8, TAG, "[net]RSP:pair success early timestamp " + System.currentTimeMillis());
                mIsParied = true;
            } else {
                Logger2.log(8, TAG, "[net]RSP:pair start timestamp " + System.currentTimeMillis());
                pair(httpConn);
            }
            // After pair returns, this is true only if its callback already ran and succeeded;
            // otherwise the callback continues the flow.
            if (mIsParied) {
                APPLIST_RETRY_TIMES = 0;
                if (DO_PAIR_RETRY_TIMES == 1) {
                    EventReporter.get().report(ReportCode.CODE_PAIR_SUCC);
                }
                getAppListFromGf(httpConn);
            }
        } else {
            Logger2.log(6, TAG, "REQ:do pair httpConn null!");
            EventReporter.get().report(ReportCode.CODE_PAIR_FAILED, "do pair httpConn is null");
        }

    }

    /**
     * Generates a PIN and reads the server info, then asks GSMonitor to have the host accept that
     * PIN. When GSMonitor reports status 0, it sends the pair request with the same PIN. Success
     * fetches the app list. Failure retries doPair while the attempt count is below three, then
     * reports by relaunch count. Non-zero statuses are ignored.
     */
    private boolean pair(final NvHTTP httpConn) {
        mIsParied = false;
        if (curStatus == PlayStatus.RELEASEING) {
            return false;
        }
        // The same PIN must reach both GSMonitor and httpConn.pair, so it is generated once and
        // captured by the callback.
        final String pinStr = PairingManager.generatePinString();

        try {
            Logger2.log(8, TAG, "start pair");
            final String uriStr = httpConn.getServerInfo();
            Logger2.log(8, TAG, "pair serverInfo timestamp " + System.currentTimeMillis() + AppState
                    .get().getUser().userId);
            // The callback may run after pair has returned, so its outcome travels through
            // mIsParied and getAppListFromGf rather than the return value.
            GSMonitorClient.getInstance().gsClientPair(
                    AppState.get().getUser().userId,
                    AppState.get().getGame().host,
                    AppState.get().getGame().getPort(),
                    pinStr,
                    new INotificationCallback() {
                        @Override
                        public void onMessage(long id, int iface) {
                        }
                        @Override
                        public void onRetStatus(long id, int iface, int errStatus) {
                            // Only status 0 continues; any other status leaves pairing stopped
                            // with no report.
                            if (errStatus == 0) {
                                PairingManager.PairState pairState = null;
                                try {
                                    Logger2.log(8, TAG, "REQ:pair input pin code");
                                    pairState = httpConn.pair(uriStr, pinStr);
                                } catch (Exception e) {
                                    Logger2.log(6, TAG, "[net]RSP:pair exception:" + e.toString
                                            ());
                                    pairState = PairingManager.PairState.FAILED;
                                }
                                if (pairState != null) {
                                    if (pairState == PairingManager.PairState.PIN_WRONG) {
                                        Logger2.log(6, TAG, "[net]RSP:do pair PIN_WRONG ");
                                    } else if (pairState == PairingManager.PairState.FAILED) {
                                        Logger2.log(6, TAG, "[net]RSP:do pair FAILED and reallocate resource gid " + AppState.get().getGame().gameId + " status " + String.valueOf(curStatus));
                                    } else if (pairState == PairingManager.PairState.ALREADY_IN_PROGRESS) {
                                        Logger2.log(6, TAG, "[net]RSP:do pair ALREADY_IN_PROGRESS " );
                                    } else if (pairState == PairingManager.PairState.PAIRED) {
                                        mIsParied = true;
                                        Logger2.log(8, TAG, "[net]RSP:do pair success! ");
                                    }
                                    // The first failure is reported once; attempts 1 and 2 retry,
                                    // and the third reports a final failure split by whether a
                                    // relaunch happened.
                                    if (mIsParied == false) {
                                        if (DO_PAIR_RETRY_TIMES < MAX_RAIR_TIMES) {
                                            if (DO_PAIR_RETRY_TIMES == 1) {
                                                EventReporter.get().report(ReportCode.CODE_PAIR_FAILED);
                                            }
                                            doPair();
                                        } else {
                                            if (REALLOCATE_TIMES > 0) {
                                                EventReporter.get().report(ReportCode.CODE_GAME_LIST_REALLOC_PAIR_FAILED);
                                            } else {
                                                EventReporter.get().report(ReportCode.CODE_GAME_LIST_FIRST_PAIR_FAILED);
                                            }
                                        }
                                    } else {
                                        // 配对成功开始请求列表
                                        getAppListFromGf(httpConn);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Logger2.log(6, TAG, "[net]RSP:pair Exception " + e.toString());
        }
        // mIsParied was cleared at the start, so this is true only when the callback already
        // finished successfully.
        return mIsParied;
    }

    /**
     * Arms the allocation timeout once; a second call while it is pending only logs. Allocation
     * success, queuing, the first frame and exit cancel it, and the next allocateResource arms it
     * again.
     */
    private void startAllocateTimeOut() {
        if (!TimeoutManager.get().isRunning(TimerTags.ALLOCATE)) {
            Logger2.log(9, TAG, "startAllocateTimeOut success");
            TimeoutManager.get().start(TimerTags.ALLOCATE, TimerTags.ALLOCATE_TIMEOUT, new TimeoutCallback() {
                @Override
                public void onTimeout(String timerId, long timeMs) {
                    EventReporter.get().report(ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT);
                }
            });
        } else {
            Logger2.log(9, TAG, "startAllocateTimeOut fail,timer is already exsit!");
        }
    }

    /**
     * Safe to call with no timer pending; it is called on several paths that may run more than
     * once.
     */
    private void cancelAllocateTimeOut() {
        Logger2.log(9, TAG, "cancelAllocateTimeOut");
        TimeoutManager.get().cancel(TimerTags.ALLOCATE);
    }

}
