/*
 * Requests a virtual pad allocation when the screen resumes and on each network change. It stores
 * the allocated pad data in the shared CoreData, then sets stopRequested and asks
 * ConnectionManager to reconnect. Once stopRequested is set, network changes no longer trigger
 * requests, and a websocket reopening after the first open reconnects again. Event bus handlers
 * follow the lifecycle: ApiRequestWrapper from onResume to onPause, and websocket events plus the
 * ACC notify listener from onResume to onStop.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;
import com.draletro.play.api.AccessMode;

public class GameStatusPresenter extends GameModule implements NetworkCallbacks.NotifyListener {
    private NetworkCallbacks.ResponseCallback vPadListener;
    public boolean firstOpen = true;
    public boolean stopRequested;

    public static void forceStop(GameStatusPresenter presenter) {
        presenter.stopPlayback();
    }

    private void requestVPadInfo() {
        // Each call replaces the callback field, so only the latest request's callback is kept
        // here.
        vPadListener = new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onResponse(int code, Object response, PendingRequest pendingRequest) {
                final ProtoMessages.AllocReply reply = (ProtoMessages.AllocReply) response;
                Logger3.d(9, "GameStatus_direct_scanC", "receive alloc vPad msg " + DeviceInfoUtils.stripLineBreaksSafe(reply == null ? "" : reply.toString()));
                ProtoMessages.ResultStatus status = reply.status;
                // A status code of 0 is the success path; any other code goes to error reporting
                // below.
                if (status.code == 0) {
                    ProtoMessages.VPadInfo padInfo = reply.padInfo;
                    // The key, flag, resource path and the first pad's index as default are stored
                    // only when at least one pad is present.
                    if (padInfo != null && padInfo.pads.length != 0) {
                        AppConfig.getInstance().getCoreData().setSecretKey(padInfo.secretKey);
                        AppConfig.getInstance().getCoreData().setFirstDefaultIndex(padInfo.pads[0].index);
                        AppConfig.getInstance().getCoreData().setPadFlag(padInfo.flag);
                        AppConfig.getInstance().getCoreData().setResourcePath(padInfo.resourcePath);
                    } else {
                        Logger3.d(9, "GameStatus_direct_scanC", "receive padInfo length null");
                    }

                    CoreData coreData = AppConfig.getInstance().getCoreData();
                    if (padInfo != null) {
                        // The host and scaled port are stored whenever padInfo exists, even when
                        // the pad list is empty.
                        coreData.setLsIpv4(padInfo.host, padInfo.port * 100);
                    }

                    // Marks the presenter stopped and reconnects; from then on
                    // onEvent(ApiRequestWrapper) no longer requests allocations.
                    GameStatusPresenter.forceStop(GameStatusPresenter.this);
                } else {
                    ReportCode reportCode = ReportCode.getEnum(status.errorCode, 0, false, status.message);
                    // A report is posted only when the error code maps to a ReportCode.
                    if (reportCode != null) {
                        AppReportManager.getInstance().postSimpleReport(reportCode.set(reportCode.reportCode(), 2201, true, reply.status.message));
                    }
                }
            }

            @Override
            public void onCancel(PendingRequest pendingRequest) {
            }
        };

        // The same token identifies the request both in its body and in the send call.
        String tokenId = RequestIdGenerator.generate();
        // The configured vPad id must parse as an int, or this throws NumberFormatException before
        // anything is sent.
        ProtoMessages.GameRequest request = RequestBuilder.createAllocGamePadRequestWithExtra(
                tokenId, Integer.parseInt(AppConfig.getInstance().getConfig().getVPadConfig().getvPadId()),
                0, AccessMode.Remote,
                AppConfig.getInstance().getConfig().getVPadConfig().getvPadCert());

        NetworkClient.getInstance().send(tokenId, 33, MessageSerializer.serialize(request), vPadListener, CacheKeys.VPAD_ALLOC_KEY);
    }

    private void stopPlayback() {
        stopRequested = true;
        ConnectionManager.getInstance().reconnect();
    }

    @Override
    public void onNotify(NetworkApiConfig.AccMode accMode, int rxByteCount, Object payload) {
    }

    @Override
    public void onTimer(long timeLat) {
    }

    /**
     * 接收 ApiRequestWrapper 事件
     */
    @Subscribe
    public void onEvent(ApiRequestWrapper wrapper) {
        // A change to no network is ignored; other changes retry the allocation until a stop has
        // been requested.
        if (wrapper.request == NetworkApiConfig.NetworkType.NETWORK_NONE)
            return;
        Logger3.d(9, "GameStatus_direct_scanC", "CB-> onNetworkChanged(),state:" + wrapper.request);
        if (!this.stopRequested)
            this.requestVPadInfo();
    }

    @Override
    public void onPause() {
        // ApiRequestWrapper events are handled from onResume until onPause.
        SdkEventBusImpl.getInstance().unregisterHandler(ApiRequestWrapper.class, this);
    }

    @Override
    public void onResume() {
        NetworkClient.getInstance().registerNotifyListener(NetworkApiConfig.AccMode.ACC, this);
        // Websocket events are handled from onResume until onStop.
        SdkEventBusImpl.getInstance().registerHandler(WebSocketClosedEvent.class, this);
        SdkEventBusImpl.getInstance().registerHandler(WebsocketOpenedEvent.class, this);
        SdkEventBusImpl.getInstance().registerHandler(ApiRequestWrapper.class, this);

        PingManager.getInstance().start(ConfigManager.getInstance().getPingTargets());
        this.requestVPadInfo();
    }

    @Override
    public void onStop() {
        // ApiRequestWrapper is already unregistered in onPause, so only the ACC listener and the
        // websocket handlers are released here.
        NetworkClient.getInstance().unregisterNotifyListener(NetworkApiConfig.AccMode.ACC, this);
        SdkEventBusImpl.getInstance().unregisterHandler(WebSocketClosedEvent.class, this);
        SdkEventBusImpl.getInstance().unregisterHandler(WebsocketOpenedEvent.class, this);
    }

    /**
     * web socket被关闭事件
     */
    @Subscribe
    public void onEvent(WebSocketClosedEvent event) {
        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID);
    }

    /**
     * WebSocket 被打开事件
     */
    @Subscribe
    public void onEvent(WebsocketOpenedEvent event) {
        Logger3.d(9, this.getClassTag(), "on onWebsocketOpened event");
        // The first open only clears firstOpen; a later open reconnects only after a stop was
        // requested.
        if (!this.firstOpen && this.stopRequested) {
            ConnectionManager.getInstance().reconnect();
        }

        this.firstOpen = false;
    }
}
