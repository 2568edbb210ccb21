/*
 * Drives the launch stage of a game flow. onStart registers for ACC notifications and socket
 * events, starts pinging, arms an allocation timeout and sends a launch or relaunch request.
 * Command 17 notifications then move the flow through queuing (status 2, which polls the queue
 * rank on a timer), prepare (11) and allocation (1, 4, 5). On allocation, server info is copied
 * into AppConfig core data and the flow advances. Each outstanding request lives in one listener
 * field so it can be cancelled before a replacement is sent. The flags hasLaunched, isLaunching,
 * isReLaunch and isRealloc are shared by the callbacks and pick the next request and report code.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;
import com.draletro.core.network.api.NetworkApiConfig;
import com.draletro.core.network.api.NetworkApiConfig.AccMode;

import unnamed.ProtoMessages.GameRequest;
import unnamed.ProtoMessages.LaunchGameResponse;
import unnamed.ProtoMessages.LaunchRankResponse;
import unnamed.ProtoMessages.ProtocolOption;
import unnamed.ProtoMessages.RelaunchGameResponse;
import unnamed.ProtoMessages.ResponseHeader;
import unnamed.ProtoMessages.ServerInfo;
import unnamed.ProtoMessages.StreamNotice;
import unnamed.RequestListeners.NotifyListener;
import unnamed.RequestListeners.ResponseListener;

public class LaunchController extends GameModule implements NotifyListener {
    /**
     * Each of these three fields holds the listener of the single request of its kind in flight,
     * or null. The cancel methods pass that listener to cancelRequest on ACC and then null the
     * field.
     */
    public ResponseListener exitCallback;
    public ResponseListener launchCallback;
    public ResponseListener queueCallback;
    /**
     * Set at the end of onStart, after beginLaunch has sent its request, and passed as the time of
     * the prepare and allocation reports.
     */
    public long startTime = 0;
    /**
     * Set by any launch response and by a relaunch response with errCode 0, and cleared by an exit
     * response. releaseArea sends an exit request only while this is true.
     */
    public boolean hasLaunched = false;
    /**
     * True from the send of a launch or relaunch until its response or timeout. A
     * WebsocketOpenedEvent starts a new launch only while this is false.
     */
    public boolean isLaunching = false;
    /**
     * Chooses relaunch over launch in sendLaunchRequest. It is set from the realloc param in
     * onStart and cleared when a relaunch response carries an error, so the next attempt is a
     * plain launch.
     */
    public boolean isReLaunch = false;
    /**
     * Selects the realloc report codes and, on allocation, sends the flow to startGsmAndLs instead
     * of waitingStartGame.
     */
    public boolean isRealloc = false;
    /**
     * Id of relaunch requests. It is generated once when empty, reused on every relaunch retry,
     * and reset to "" by onStop.
     */
    public String sessionKey = "";
    /**
     * JSON sent with launch requests. It is built on the first launch, reused on every retry, and
     * cleared by onStop.
     */
    public String streamInfo = null;
    /**
     * Seconds of the armed rank timer, or 0 when none is armed. startRankPeriod arms a timer only
     * when the requested period differs from this.
     */
    private int rankPeriod = 0;

    /**
     * Drops queue polling and any pending exit request so their callbacks can't act on the new
     * attempt. The allocation timer is armed before the request goes out so it covers the whole
     * round trip.
     */
    public void beginLaunch() {
        Logger3.log(9, getTag(), "beginLaunch");
        stopQueueInfoPoll();
        cancelExitRequest();
        startAllocateTimeout();
        sendLaunchRequest();
    }

    /**
     * Also the retry path of both request timeouts and of a failed relaunch, so isReLaunch at call
     * time picks the request.
     */
    public void sendLaunchRequest() {
        if (!isReLaunch) {
            sendLaunchGame();
        } else {
            sendReLaunchGame();
        }
    }

    public void sendLaunchGame() {
        Logger3.log(8, getTag(), "requestLaunchGame()");
        // Cancels the previous launch or relaunch listener so only one launch response is ever
        // handled.
        cancelLaunchRequest();
        this.launchCallback = new ResponseListener() {
            @Override
            public void onResponse(int messageId, Object message, PendingRequest pendingRequest) {
                // Any response, even one with an error, ends isLaunching and sets hasLaunched.
                // Only errCode 0 records launch success and posts the success report.
                LaunchController.this.isLaunching = false;
                LaunchController.this.hasLaunched = true;
                LaunchGameResponse response = (LaunchGameResponse) message;
                ResponseHeader header = response.header;
                int resultCode = header.resultCode;
                if (header.errCode == 0) {
                    AppConfig.getInstance().getCoreData().setLaunchSuccess(true);
                    ReportCode reportCode = ReportCode.CODE_REQ_LAUNCH_GAME_SUCC;
                    TimelineLogger.log("AREA: receive launch game:" + reportCode.reportCode());
                    AppReportManager.getInstance().postReportWithDetails(reportCode, "deviceInfo:" + DeviceInfoUtils.getDeviceInfoJson(AppConfig.getInstance().getAppInfo().appContext) + ",rspBody:" + DeviceInfoUtils.stripLineBreaksSafe(response.toString()), 0, 0, "", pendingRequest.lastSendTime);
                }
                String flowId = response.flowId;
                AppConfig.getInstance().getCoreData().setFlowId(flowId);
                // When the result code says another game is running, that session is released and
                // the flow then moves to rePrepareArea.
                if (resultCode == ReportCode.CODE_RSP_LAUNCH_GAME_OTHER_GAME_RUNNING.reportCode()) {
                    LaunchController.this.handleGameRunning(response);
                }
            }

            @Override
            public void onTimeout(PendingRequest pendingRequest) {
                // The report tells a timeout with the socket up from a send failure with it down.
                // The request is then sent again at once.
                Logger3.log(8, LaunchController.this.getTag(), "requestLaunchGame()");
                LaunchController.this.isLaunching = false;
                AppConfig.getInstance().getCoreData().setLaunchSuccess(false);
                if (NetworkClient.getInstance().isConnected(AccMode.ACC)) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RSP_LAUNCH_GAME_SEND_TIMEOUT, "WebSocket is Connected");
                } else {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_REQ_LAUNCH_GAME_SEND_FAILED, "WebSocket not Connected");
                }
                LaunchController.this.sendLaunchRequest();
            }
        };
        String randomId = DeviceInfoUtils.generateRandomId();
        // Built only when empty, so retries reuse the same stream info.
        if (TextUtils.isEmpty(this.streamInfo)) {
            this.streamInfo = RequestBuilder.buildStreamInfoJson(true);
        }
        GameRequest createLaunchGameRequest = RequestBuilder.createLaunchGameRequest(randomId, this.streamInfo);
        // Set before sending so a socket-open event during the send doesn't start a second launch.
        this.isLaunching = true;
        TimelineLogger.log("AREA: send launch game");
        Logger3.log(9, getTag(), "send CGReqLaunchGame StreamInfo:" + this.streamInfo);
        // randomId serves as the request id. The same listener object is later given to
        // cancelRequest, so launchCallback is what identifies this request.
        NetworkClient.getInstance().sendRequest(randomId, createLaunchGameRequest.command, MessageSerializer.serialize(createLaunchGameRequest), launchCallback);
    }

    public void sendReLaunchGame() {
        Logger3.log(8, getTag(), "requestReLaunchGame()");
        cancelLaunchRequest();
        this.launchCallback = new ResponseListener() {
            @Override
            public void onResponse(int messageId, Object message, PendingRequest pendingRequest) {
                LaunchController.this.isLaunching = false;
                // A relaunch error clears isReLaunch and falls back to a plain launch. hasLaunched
                // stays unchanged on that path.
                if (((RelaunchGameResponse) message).header.errCode != 0) {
                    LaunchController.this.isReLaunch = false;
                    LaunchController.this.sendLaunchRequest();
                    return;
                }
                LaunchController.this.hasLaunched = true;
            }

            @Override
            public void onTimeout(PendingRequest pendingRequest) {
                LaunchController.this.isLaunching = false;
                Logger3.log(8, LaunchController.this.getTag(), "requestReLaunchGame()");
                if (NetworkClient.getInstance().isConnected(AccMode.ACC)) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELAUNCH_GAME_SEND_TIMEOUT, "WebSocket is Connected");
                } else {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELAUNCH_GAME_SEND_FAIL, "WebSocket not Connected");
                }
                LaunchController.this.sendLaunchRequest();
            }
        };
        // Generated only when empty, so every relaunch retry in one run sends the same key, which
        // is also the request id.
        if (TextUtils.isEmpty(this.sessionKey)) {
            this.sessionKey = DeviceInfoUtils.generateRandomId();
        }
        GameRequest createRelaunchGameRequest = RequestBuilder.createRelaunchGameRequest(this.sessionKey);
        this.isLaunching = true;
        NetworkClient.getInstance().sendRequest(this.sessionKey, createRelaunchGameRequest.command, MessageSerializer.serialize(createRelaunchGameRequest), launchCallback);
    }

    public void startAllocateTimeout() {
        // Arms a one-shot timer only when none is pending, so calls from beginLaunch and from a
        // prepare notice don't restart a running countdown.
        if (!TimeoutManager.getInstance().hasTimeout(CacheKeys.allocateTimeoutKey)) {
            Logger3.log(9, getTag(), "startAllocateTimeOut");
            TimeoutManager.getInstance().addTimeoutOnce(CacheKeys.allocateTimeoutKey, CacheKeys.allocateTimeoutMs, new TimeoutCallback() {
                @Override
                public void onTimeout(String key, long interval) {
                    ReportCode reportCode;
                    // The first matching case wins: realloc, then not connected, then launch not
                    // successful, else plain timeout. For example, a connected client whose launch
                    // timed out gets ALLOC_TIMEOUT_LAUNCH_FAILED. Firing only posts a report and
                    // leaves the flow unchanged.
                    if (LaunchController.this.isRealloc) {
                        reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_REALLOC_TIMEOUT;
                    } else if (!AppConfig.getInstance().getCoreData().isConnected()) {
                        reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT_NOT_CONNECT;
                    } else if (!AppConfig.getInstance().getCoreData().isLaunchSuccess()) {
                        reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT_LAUNCH_FAILED;
                    } else {
                        reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT;
                    }
                    AppReportManager.getInstance().postSimpleReport(reportCode);
                }
            });
        }
    }

    public void cancelLaunchRequest() {
        // Does nothing when no launch listener is held, so callers may invoke it freely.
        if (this.launchCallback != null) {
            Logger3.log(8, getTag(), "stopLaunchGame()");
            NetworkClient.getInstance().cancelRequest(AccMode.ACC, this.launchCallback);
            this.launchCallback = null;
        }
    }

    @Override
    public void onAllocNotify(AccMode accMode, int cmdId, Object content) {
        // 17: game status notify
        if (cmdId == 17) {
            StreamNotice notice = (StreamNotice) content;
            // lsToken and resourcePath are saved for every status, but only when serverInfo is
            // present.
            if (notice.serverInfo != null) {
                AppConfig.getInstance().getCoreData().setLsToken(notice.serverInfo.lsToken);
                AppConfig.getInstance().getCoreData().setResourcePath(notice.serverInfo.resourcePath);
            }
            ReportCode reportCode;
            // Statuses 1, 4 and 5 share the allocation branch, 2 is queuing and 11 is prepare. Any
            // other status is ignored.
            switch (notice.status) {
                case 1:
                case 4:
                case 5:
                    reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_LS;
                    TimelineLogger.log("AREA: receive alloc success notify:" + reportCode.reportCode());
                    TimelineLogger.logSpendTime();
                    // Allocation has arrived, so the pending allocation timer must not post a
                    // timeout report.
                    cancelAllocateTimeout();
                    AppConfig.getInstance().getCoreData().setLsConnectedState(notice.serverInfo.lsConnectedState);
                    AppConfig.getInstance().getCoreData().setGameToken(notice.serverInfo.gameToken);
                    AppConfig.getInstance().getCoreData().setSecretKey(notice.serverInfo.secretKey);
                    AppConfig.getInstance().getCoreData().setLastUpdateTime(notice.serverInfo.lastUpdateTime);
                    AppConfig.getInstance().getCoreData().setPadInfoList(RequestBuilder.toList(notice.serverInfo.padInfo));
                    AppConfig.getInstance().getCoreData().setResourceDomain(notice.serverInfo.resourceDomain);
                    AppConfig.getInstance().getCoreData().setHoldDuration(notice.holdDuration);
                    AppConfig.getInstance().getCoreData().setVimId(notice.serverInfo.vimId);
                    // A streamType of 0 keeps the app's existing stream type.
                    if (notice.streamConfig.streamType != 0) {
                        AppConfig.getInstance().getAppInfo().setStreamType(notice.streamConfig.streamType);
                    }
                    Logger3.log(9, getTag(), "streamType: " + notice.streamConfig.streamType);
                    applyAllocResult(notice);
                    ProtocolOption option = notice.protocolOption;
                    // The bridge is switched on only when both enabled and available are 1.
                    // Otherwise it is left as it was, not switched off.
                    if (option != null && option.enabled == 1 && option.available == 1) {
                        ProtoBridge.getInstance().setEnabled(true);
                    }
                    ServerInfo serverInfo = notice.serverInfo;
                    // Only a present serverInfo with serverType 0 skips this block. That path
                    // posts the GFE report and returns without advancing the flow.
                    if (serverInfo == null || serverInfo.serverType != 0) {
                        // H.265 is forced by app info, otherwise it follows a server codec of 1.
                        // The feature flag below can still force it on afterwards.
                        if (AppConfig.getInstance().getAppInfo().forceH265) {
                            AppConfig.getInstance().getCoreData().setH265Enabled(true);
                        } else {
                            AppConfig.getInstance().getCoreData().setH265Enabled(notice.streamConfig.codec == 1);
                        }
                        int fps = notice.streamConfig.fps;
                        // The server fps becomes the limit only when it is nonzero and below
                        // maxFps. With maxFps 60, fps 30 sets a limit of 30, while fps 0 or 60
                        // leaves the config alone.
                        if (fps != 0 && fps < AppConfig.getInstance().getFpsConfig().maxFps) {
                            Logger3.log(4, getTag(), "fps limit ,use be fps: " + fps);
                            AppConfig.getInstance().getFpsConfig().setFpsLimit(fps);
                        }
                        if (AppConfig.getInstance().getFeatureFlags().h265Forced) {
                            AppConfig.getInstance().getCoreData().setH265Enabled(true);
                        }
                        AppConfig.getInstance().getCoreData().setDefaultTvMouseMode(notice.serverInfo.tvMouseMode);
                        AppConfig.getInstance().getAppInfo().setTvMouseMode(notice.serverInfo.tvMouseMode == 1);
                        // Reports the codec that ended up enabled, with the server codec and the
                        // client's h265Support.
                        if (AppConfig.getInstance().getCoreData().h265Enabled) {
                            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_NOTIFY_CODEC_H265, "" + notice.streamConfig.codec + " Client:" + AppConfig.getInstance().getClientInfo().h265Support);
                        } else {
                            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_NOTIFY_CODEC_H264, "" + notice.streamConfig.codec + " Client:" + AppConfig.getInstance().getClientInfo().h265Support);
                        }
                        // When the server wants H.265 and the client lacks it, this returns before
                        // the launch request is cancelled or the flow changes.
                        if (notice.streamConfig.codec == 1 && AppConfig.getInstance().getClientInfo().h265Support == 0) {
                            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_PLAYER_NOT_SUPPORT_ERROR, "" + notice.streamConfig.codec + " Client:" + AppConfig.getInstance().getClientInfo().h265Support);
                            return;
                        }
                        // The reverse mismatch is only reported and the launch continues.
                        if (notice.streamConfig.codec == 0 && AppConfig.getInstance().getClientInfo().h265Support == 1) {
                            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_PLAYER_SUPPORT_ERROR, "" + notice.streamConfig.codec + " Client:" + AppConfig.getInstance().getClientInfo().h265Support);
                        }
                        cancelLaunchTimers();
                        stopQueueInfoPoll();
                        // reconnecting marks a stay in the queue begun by a status 2 notice.
                        // Leaving the queue clears it and posts QUEUE_OUT once.
                        if (AppConfig.getInstance().getPlayerState().reconnecting) {
                            AppConfig.getInstance().getPlayerState().reconnecting = false;
                            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_NOTIFY_GAME_STATUS_QUEUE_OUT);
                        }
                        // A realloc goes straight to startGsmAndLs without dispatchPrepared. A
                        // normal launch waits for the game start and notifies the player that it
                        // is prepared.
                        if (this.isRealloc) {
                            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS, DeviceInfoUtils.stripLineBreaksSafe(notice.toString()), 0, 0, "", this.startTime);
                            setGameFlow(GameFlowState.startGsmAndLs);
                            return;
                        }
                        AppReportManager.getInstance().postReportWithDetails(reportCode, DeviceInfoUtils.stripLineBreaksSafe(notice.toString()), AppConfig.getInstance().getCoreData().allocCount, 0, "", this.startTime);
                        setGameFlow(GameFlowState.waitingStartGame);
                        PlayerEventDispatcher.getInstance().dispatchPrepared();
                        return;
                    }
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_GFE, DeviceInfoUtils.stripLineBreaksSafe(notice.toString()));
                    return;
                case 2:
                    reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_QUEUING;
                    TimelineLogger.log("AREA: receive alloc queuing notify:" + reportCode.reportCode());
                    // The queuing report is posted only for the first queuing notice of a stay.
                    // Later notices still refresh the rank and polling.
                    if (!AppConfig.getInstance().getPlayerState().reconnecting) {
                        AppConfig.getInstance().getPlayerState().reconnecting = true;
                        AppReportManager.getInstance().postReportWithDetails(reportCode, DeviceInfoUtils.stripLineBreaksSafe(notice.toString()), notice.rank, notice.total, "", 0L);
                    }
                    // Asks for the rank at once, then beginQueuePolling cancels the allocation
                    // timer and launch request and arms a 15 second rank timer.
                    requestQueueRank();
                    beginQueuePolling();
                    return;
                case 11:
                    reportCode = ReportCode.CODE_NOTIFY_GAME_STATUS_ALLOC_PREPARE;
                    TimelineLogger.log("AREA: receive alloc prepare notify:" + reportCode.reportCode());
                    // Outside a realloc, the prepare report is posted.
                    if (!this.isRealloc) {
                        AppReportManager.getInstance().postReportWithDetails(reportCode, DeviceInfoUtils.stripLineBreaksSafe(notice.toString()), 0, 0, "", this.startTime);
                    }
                    // Re-arms the allocation timer that queuing cancelled and stops rank polling,
                    // since the server is now preparing.
                    startAllocateTimeout();
                    stopQueueInfoPoll();
                    if (AppConfig.getInstance().getPlayerState().reconnecting) {
                        AppConfig.getInstance().getPlayerState().reconnecting = false;
                        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_NOTIFY_GAME_STATUS_QUEUE_OUT);
                    }
                    return;
                default:
            }
        }
    }

    @Override
    public void onTick(long time) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
        boolean realloc = false;
        // When the param is missing, isRealloc keeps its previous value while isReLaunch becomes
        // false.
        Boolean bool = (Boolean) getParam("IS_RALLOCETYPE");
        if (bool != null) {
            realloc = bool;
            this.isRealloc = realloc;
        }
        // A realloc flow relaunches the game instead of launching it anew
        this.isReLaunch = realloc;
        // Listeners are registered before beginLaunch so notices and socket events arriving during
        // the first request are received.
        NetworkClient.getInstance().registerNotifyListener(AccMode.ACC, this);
        SdkEventBusImpl.getInstance().registerHandler(WebSocketClosedEvent.class, this);
        SdkEventBusImpl.getInstance().registerHandler(WebsocketOpenedEvent.class, this);
        PingManager.getInstance().start(ConfigManager.getInstance().getPingTargets());
        beginLaunch();
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        // Mirrors onStart. Clearing streamInfo and sessionKey makes the next start build new ones.
        cancelLaunchTimers();
        stopQueueInfoPoll();
        cancelExitRequest();
        NetworkClient.getInstance().unregisterNotifyListener(AccMode.ACC, this);
        SdkEventBusImpl.getInstance().unregisterHandler(WebSocketClosedEvent.class, this);
        SdkEventBusImpl.getInstance().unregisterHandler(WebsocketOpenedEvent.class, this);
        this.streamInfo = null;
        this.sessionKey = "";
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(WebSocketClosedEvent webSocketClosedEvent) {
        // Each close uses one retry from the player state. With 3 retries, three closes move to
        // rePrepareArea (3→2→1→0), and the fourth posts the final failure without changing the
        // flow.
        int retryCount = AppConfig.getInstance().getPlayerState().getRetryCount();
        if (retryCount <= 0) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_APLY_AREA_FINAL_FAIL, ReportCode.CODE_WEBSOCKET_CLOSE_TOKENVALID.reportCode() + " onWebsockectTokenInvalid retry three times!");
            return;
        }
        AppConfig.getInstance().getPlayerState().setRetryCount(retryCount - 1);
        Logger3.log(9, getTag(), "on onWebsockectTokenInvalid event");
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_WEBSOCKET_CLOSE_TOKENVALID);
        setGameFlow(GameFlowState.rePrepareArea);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(WebsocketOpenedEvent websocketOpenedEvent) {
        Logger3.log(9, getTag(), "on onWebsocketOpened event");
        // A reopened socket restarts the launch only when no launch or relaunch is in flight.
        if (!this.isLaunching) {
            beginLaunch();
        }
    }

    private void startRankPeriod(int period) {
        // The timer is armed under pollTaskKey only on a change of period. Its delay is period *
        // 1000 ms, so 15 gives 15000.
        if (this.rankPeriod != period) {
            Logger3.log(8, getTag(), "startReqRankPeriod, period:" + period);
            this.rankPeriod = period;
            TimeoutManager.getInstance().addTimeout(pollTaskKey(), period * 1000, -1, new TimeoutCallback() {
                @Override
                public void onTimeout(String key, long interval) {
                    LaunchController.this.requestQueueRank();
                }
            });
        }
    }

    private void requestQueueRank() {
        // Cancels any pending rank request so only the latest response is handled.
        cancelQueueRankRequest();
        this.queueCallback = new ResponseListener() {
            @Override
            public void onResponse(int messageId, Object message, PendingRequest pendingRequest) {
                LaunchRankResponse response = (LaunchRankResponse) message;
                Logger3.log(8, LaunchController.this.getTag(), "ReqLaunchRank received ,errcode:" + response.header.errCode + ",info rank:" + response.rank + ",total:" + response.total + ",ewtime:" + response.estimatedWaitTime + ",response:" + DeviceInfoUtils.stripLineBreaksSafe(response.toString()));
                // Only a successful response with rank ≥ 0 and pollPeriod > 0 adopts the new
                // period and posts the rank reports. A period of 0 posts nothing.
                if (response.header.errCode == 0 && response.rank >= 0) {
                    int period = response.pollPeriod;
                    if (period > 0) {
                        LaunchController.this.startRankPeriod(period);
                        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_QUEUE_INFO_SUCC, "请求排队信息成功:" + DeviceInfoUtils.stripLineBreaksSafe(response.toString()), response.rank, response.total, "", 0L);
                        UnionQueueHelper.reportRankInfo(response.rank, response.total, response.estimatedWaitTime);
                    }
                }
            }

            @Override
            public void onTimeout(PendingRequest pendingRequest) {
                Logger3.log(6, LaunchController.this.getTag(), "ReqLaunchRank timeout");
                if (NetworkClient.getInstance().isConnected(AccMode.ACC)) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_QUEUE_INFO_REQ_TIMEOUT, "WebSocket is Connected");
                } else {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_QUEUE_INFO_REQ_FAILED, "WebSocket not Connected");
                }
            }
        };
        String randomId = DeviceInfoUtils.generateRandomId();
        GameRequest createLaunchRankRequest = RequestBuilder.createLaunchRankRequest(randomId);
        NetworkClient.getInstance().sendRequest(randomId, 21, MessageSerializer.serialize(createLaunchRankRequest), this.queueCallback);
    }

    public String pollTaskKey() {
        // Always yields the same key, so stopQueuePolling can find the timer that startRankPeriod
        // armed.
        return CacheKeys.keyOf(LaunchController.class.getName() + "poll");
    }

    private void cancelQueueRankRequest() {
        if (this.queueCallback != null) {
            Logger3.log(8, getTag(), "cancelGameQueueRankReq()");
            NetworkClient.getInstance().cancelRequest(AccMode.ACC, this.queueCallback);
            this.queueCallback = null;
        }
    }

    public void beginQueuePolling() {
        // Queuing means the server accepted the request, so the allocation timer and launch
        // listener are dropped before polling starts.
        cancelLaunchTimers();
        startRankPeriod(15);
    }

    private void stopQueuePolling() {
        cancelQueueRankRequest();
        // Resetting to 0 lets the next startRankPeriod arm a timer even for the same period.
        this.rankPeriod = 0;
        if (TimeoutManager.getInstance().hasTimeout(pollTaskKey())) {
            Logger3.log(8, getTag(), "stopPollQueueInfo");
            TimeoutManager.getInstance().removeTimeout(pollTaskKey());
        }
    }

    public void cancelLaunchTimers() {
        cancelAllocateTimeout();
        cancelLaunchRequest();
    }

    public void stopQueueInfoPoll() {
        stopQueuePolling();
    }

    public void cancelAllocateTimeout() {
        // Removes the allocation timer only if it is pending, so repeated calls are harmless.
        if (TimeoutManager.getInstance().hasTimeout(CacheKeys.allocateTimeoutKey)) {
            Logger3.log(9, getTag(), "cancelAllocateTimeOut");
            TimeoutManager.getInstance().removeTimeout(CacheKeys.allocateTimeoutKey);
        }
    }

    public void cancelExitRequest() {
        if (this.exitCallback != null) {
            NetworkClient.getInstance().cancelRequest(AccMode.ACC, this.exitCallback);
            this.exitCallback = null;
        }
    }

    /**
     * With a launched game, this sends an exit request for sessionId and moves to rePrepareArea on
     * its response or timeout when reprepareArea is set. Without a launched game it moves at once.
     * Only a response clears hasLaunched.
     */
    public void releaseArea(final int sessionId, final boolean reprepareArea) {
        cancelExitRequest();
        if (this.hasLaunched) {
            this.exitCallback = new ResponseListener() {
                @Override
                public void onResponse(int messageId, Object message, PendingRequest pendingRequest) {
                    hasLaunched = false;
                    if (reprepareArea) {
                        LaunchController.this.setGameFlow(GameFlowState.rePrepareArea);
                    }
                }

                @Override
                public void onTimeout(PendingRequest pendingRequest) {
                    if (NetworkClient.getInstance().isConnected(AccMode.ACC)) {
                        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_BE_EXIT_REQ_TIMEOUT, "WebSocket is Connected");
                    } else {
                        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_BE_EXIT_REQ_FAIL, "WebSocket not Connected");
                    }
                    if (reprepareArea) {
                        LaunchController.this.setGameFlow(GameFlowState.rePrepareArea);
                    }
                }
            };
            String requestId = RequestIdGenerator.nextId();
            GameRequest exitRequest = RequestBuilder.createExitGameRequest(requestId, sessionId);
            NetworkClient.getInstance().sendRequestWithOptions(requestId, 9, MessageSerializer.serialize(exitRequest), this.exitCallback, NetworkApiConfig.maxPacketSize);
        } else if (reprepareArea) {
            setGameFlow(GameFlowState.rePrepareArea);
        }
    }

    public void applyAllocResult(StreamNotice streamNotice) {
        // Weights are scaled by 100, so a weight of 3 is stored as 300.
        AppConfig.getInstance().getCoreData().setLsIpv6Cache(streamNotice.serverInfo.ipv6Address, streamNotice.serverInfo.ipv6Weight * 100);
        // IPv6 is enabled only when priority is on and an address is present. Otherwise it is
        // cleared and a report names which condition failed.
        if (!AppConfig.getInstance().getAppInfo().ipv6PriorityEnabled) {
            AppConfig.getInstance().getCoreData().setEnabled(false);
            AppConfig.getInstance().getCoreData().setLsIpv6(null, 0);
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV4_NOT_OPEN_PRIORITY);
        } else if (!TextUtils.isEmpty(streamNotice.serverInfo.ipv6Address)) {
            AppConfig.getInstance().getCoreData().setEnabled(true);
            AppConfig.getInstance().getCoreData().setLsIpv6(streamNotice.serverInfo.ipv6Address, streamNotice.serverInfo.ipv6Weight * 100);
        } else {
            AppConfig.getInstance().getCoreData().setEnabled(false);
            AppConfig.getInstance().getCoreData().setLsIpv6(null, 0);
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV4_IPV6_NOT_EXIST);
        }
        // An empty IPv4 address leaves the previously stored IPv4 entry unchanged.
        if (!TextUtils.isEmpty(streamNotice.serverInfo.ipv4Address)) {
            AppConfig.getInstance().getCoreData().setLsIpv4(streamNotice.serverInfo.ipv4Address, streamNotice.serverInfo.ipv4Weight * 100);
        }
    }

    public void handleGameRunning(LaunchGameResponse response) {
        // The running session is released with reprepareArea true, so the flow re-prepares after
        // the exit request completes.
        releaseArea((int) response.sessionId, true);
    }
}
