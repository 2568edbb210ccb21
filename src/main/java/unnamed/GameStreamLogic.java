/*
 * Game-playing module that reacts to stream events and first frames. onStart subscribes to ACC
 * notifications and websocket-closed events. onShow hides the loading view, registers a stream
 * listener, optionally sends a game status request and starts rotation and the stream and quality
 * monitors. onHide undoes the subscriptions and stops the stream monitor. Most reports are guarded
 * by isReported checks, so repeated frames or notifications record each milestone once.
 */
package unnamed;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

public class GameStreamLogic extends GameModule implements NetworkCallbacks.NotifyListener{
    private boolean ready;
    private ListenerHub listenerHub;
    private StreamListener streamListener = new StreamListener() {
        @Override
        public void onEndStream() {
            Logger3.log(8,"GameStatus_playing","notify LS ControlStream endstream");
            // Records that the control side ended the stream and reports both the control
            // end-stream code and the end-after-render code.
            AppConfig.getInstance().getGameState().setControlEndStream(true);
            AppReportManager.getInstance().report(ReportCode.CODE_GSM_NOTIFY_CONTROL_END_STREAM);
            AppReportManager.getInstance().report(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER);
        }

        @Override
        public void onReadyRender2() {
            Logger3.log(8,"GameStatus_playing","notify LS ControlStream ready render2");
            // Only the first render-2 signal counts: if the timer path already reported its code,
            // this path neither reports nor sets render2Ready.
            if(!AppReportManager.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2 )
                    &&
                    !AppReportManager.getInstance().isReported(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2 )
            )
            {
                AppReportManager.getInstance().report(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2 );
                AppConfig.getInstance().getGameState().setRender2Ready(true);
            }
        }
    };

    @Override
    public void onNotify(NetworkApiConfig.AccMode accMode, int cmdID, Object content) {
        // Only ACC notifications with command 17 are handled; for those, the content is cast to
        // StreamNotice and only state 7 marks the end of the stream.
        if(accMode == NetworkApiConfig.AccMode.ACC){
            if(cmdID == 17){
                ProtoMessages.StreamNotice gameNotify = (ProtoMessages.StreamNotice) content;
                if(7 == gameNotify.state){
                    Logger3.log(5,getTag(),"notify acc endstream");
                    AppConfig.getInstance().getGameState().setAccEndStream(true);
                    // Line breaks are stripped from the notice text before it is attached to the
                    // report.
                    AppReportManager.getInstance().reportWithInfo(ReportCode.CODE_STREAM_END_STREAM_AFTER_RENDER, DeviceInfoUtils.stripLineBreaksSafe(gameNotify.toString()));
                }
            }
        }


    }

    @Override
    public void onFrame(long time) {
        // The first frame seen while playing reports frame display, then launch success if it was
        // not already marked, then show-view once the control window has reported ready to render.
        if(AppConfig.getInstance().getGameState().isPlaying()){
            if(!(AppReportManager.getInstance().isReported(ReportCode.CODE_GAME_FRAME_DISPLAY) )){
                AppReportManager.getInstance().report(ReportCode.CODE_GAME_FRAME_DISPLAY);
                if(!AppConfig.getInstance().getAppState().launchSucceeded){
                    if(!(AppReportManager.getInstance().isReported(ReportCode.CODE_APP_LAUNCH_SUCCRSS) )){
                        AppReportManager.getInstance().report(ReportCode.CODE_APP_LAUNCH_SUCCRSS);
                        AppConfig.getInstance().getAppState().setLaunchSucceeded(true);
                    }
                }
                if(AppReportManager.getInstance().isReported(ReportCode.CODE_CONTROL_WINDOW_READY_RENDER )){

                    if(!(AppReportManager.getInstance().isReported(ReportCode.CODE_APP_LAUNCH_SUCCESS_SHOW_VIEW) )){
                        AppReportManager.getInstance().report(ReportCode.CODE_APP_LAUNCH_SUCCESS_SHOW_VIEW);

                    }
                }
            }
        }
        //内部启动流程打点
        if(AppConfig.getInstance().getGameState().getLaunchMode() == 1 && !ready){
            // Runs once per show cycle in launch mode 1; onHide clears ready so the next cycle can
            // report again.
            StartupTracker.getInstance().report();
            ready = true;
        }
    }

    @Override
    public void onStart() {
        // These registrations are undone in onHide.
        NetworkClient.getInstance().addNotifyListener(NetworkApiConfig.AccMode.ACC,this);
        SdkEventBusImpl.getInstance().register(WebSocketClosedEvent.class,this);
    }

    @Override
    public void onShow() {
        if(AppConfig.getInstance().getAppState().gameView != null)
        {
            AppConfig.getInstance().getAppState().gameView.setLoadingVisible(false);
        }
        TimelineLogger.log("SDK: show game:"+ReportCode.CODE_FRAME_DISPLAY.reportCode());
        TimelineLogger.logSpendTime();
        TimelineLogger.logTotalTime();
        listenerHub = ListenerHub.getInstance();
        listenerHub.addListener(streamListener);

        // Sent only when the launch config's game status is non-zero.
        if(AppConfig.getInstance().getLaunchConfig().getGameStatus()!= 0){
            sendGameStatus();
        }
        // 设置可以自动旋转
        RotationManager.getInstance().start();
        if(AppConfig.getInstance().getLaunchConfig().isControlPanelEnabled() && AppConfig.getInstance().getAppState().gameView != null){

            AppConfig.getInstance().getAppState().gameView.setControlPanelVisible(true);

        }
        StreamMonitor.getInstance().start();
        QualityReportManager.getInstance().start();

    }

    @Override
    public void onHide() {
        NetworkClient.getInstance().removeNotifyListener(NetworkApiConfig.AccMode.ACC,this);
        SdkEventBusImpl.getInstance().unregister(WebSocketClosedEvent.class,this);
        if(listenerHub != null){
            listenerHub.removeListener(streamListener);
        }
        StreamMonitor.getInstance().stop();
        ready =false;
    }

    public void sendGameStatus(){
        String reqID = RequestIdGenerator.generate();
        ProtoMessages.GameRequest gameRequest = RequestBuilder.createStreamStatusRequest(reqID,true);
        // Sends the serialized request as command 37 with the generated id; a response with status
        // code 0 is only logged, and failures are ignored.
        NetworkClient.getInstance().send(reqID, 37, MessageSerializer.serialize(gameRequest), new NetworkCallbacks.ResponseCallback() {
            @Override
            public void onResponse(int cmdID, Object response, PendingRequest requestHolder) {
                ProtoMessages.GameResponse result = (ProtoMessages.GameResponse) response;
                if(result.status.code == 0){
                    Logger3.log(9,"GameStatus_playing","receive send game success msg "+DeviceInfoUtils.stripLineBreaksSafe(result.toString()));

                }
            }
            
            @Override
            public void onFailure(PendingRequest requestHolder) {
                
            }
        });
    }


    /**
     * Delivered by the event bus because onStart registers this object for WebSocketClosedEvent.
     */
    @Subscribe
    public void onEvent(WebSocketClosedEvent event) {
        // 处理事件
        AppReportManager.getInstance().report(ReportCode.CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID);
    }



}
