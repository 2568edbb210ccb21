/*
 * Drives a WebSocket connection in ACC mode on top of BaseSocketLogic. Its open, error and close
 * callbacks keep the connected flag in AppConfig's runtime state in step and post reports through
 * AppReportManager. init2 turns on heartbeat and reconnect and subscribes this object to
 * StateChangeEvent on the SDK event bus. unInit2 removes that subscription, and between the two
 * calls onEvent switches auto-connect, heartbeat and reconnect on or off as the state changes.
 * Each incoming message is parsed by the inherited parser, logged, and then passed to
 * reportErrorCode.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;

/**
 * 游戏 web socket 连接代理
 */
public class GameConnectionHandler extends BaseSocketLogic {

    @Override
    public SocketApi createSocket() {
        return new WebSocketConnection();//创建websocket的业务
    }

    @Override
    public NetworkApiConfig.AccMode getType() {
        return NetworkApiConfig.AccMode.ACC;
    }

    @Override
    public void onConnected2() {
        super.onConnected2();
        AppConfig.getInstance().getRuntimeState().setConnected(true);
        // A connectCount of 1 is handled as the first connect and reports the SDK version and
        // appId. Any other count reports a normal success with the count as a string.
        if (connectCount == 1) {
            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_INIT_CONNECT_SUCC,
                    ",版本号:" + AppConfig.getInstance().getSdkInfo().getVersion() + ",appID:" + AppConfig.getInstance().getConfig().appId + urlInfo(),
                    0, 0, "", lastActiveTime);
            // Exactly one IPv6 report is chosen, checked in order: address present, priority off,
            // supported but not connected, not supported. For example, an empty address with
            // ipv6Priority true and isIpv6Supported false reaches CODE_AREA_IPV6_NOT_EXISTS.
            if (!TextUtils.isEmpty(AppConfig.getInstance().getRuntimeState().getIpv6Address())) {
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_AREA_IPV6_ADDRESS,
                        AppConfig.getInstance().getRuntimeState().getAreaInfo());
            } else if (!AppConfig.getInstance().getConfig().ipv6Priority) {
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_AREA_IPV6_NOT_OPEN_PRIORITY,
                        AppConfig.getInstance().getRuntimeState().getAreaInfo());
            } else if (AppConfig.getInstance().getRuntimeState().isIpv6Supported()) {
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_AREA_IPV6_NOT_CONNECT,
                        AppConfig.getInstance().getRuntimeState().getAreaInfo());
            } else {
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_AREA_IPV6_NOT_EXISTS,
                        AppConfig.getInstance().getRuntimeState().getAreaInfo());
            }
        } else {
            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_INIT_CONNECT_NORMAL_SUCC,
                    urlInfo(), 0, 0, connectCount + "", lastActiveTime);
        }
        // The opened event is posted after the connected flag is set, so main-thread subscribers
        // already see connected as true.
        SdkEventBusImpl.getInstance().postOnMainThread(new WebsocketOpenedEvent());
    }

    @Override
    public void onError(String content) {
        super.onError(content);
        AppConfig.getInstance().getRuntimeState().setConnected(false);
        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_INIT_CONNECT_FAILED,
                content + urlInfo(), 0, 0, failCount + "", 0);
        // Clearing the IPv6 address here means the next first-connect report takes a non-address
        // branch unless the address is set again.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getRuntimeState().getIpv6Address())) {
            AppConfig.getInstance().getRuntimeState().setIpv6Address(null);
        }
    }

    @Override
    public void unInit2() {
        super.unInit2();
        SdkEventBusImpl.getInstance().unregisterHandler(StateChangeEvent.class, this);
    }

    @Override
    public void onClosed2(int code, String resaon, boolean remote) {
        super.onClosed2(code, resaon, remote);
        AppConfig.getInstance().getRuntimeState().setConnected(false);
        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_INIT_CONNECT_CLOSED,
                String.format("code:%d, reason:%s", code, resaon) + urlInfo(), 0, 0,
                closeCount + "", 0);
        // Close codes 4000 and 4002 to 4005 each add a specific report, and 4001 posts
        // WebSocketClosedEvent instead. Any other code gets only the generic closed report above.
        if (code == 4000) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_WEBSOCKET_CLOSE_GAMEOVER,
                    urlInfo());
        } else if (code == 4001) {
            SdkEventBusImpl.getInstance().postOnMainThread(new WebSocketClosedEvent());
        } else if (code == 4003) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_WEBSOCKET_CLOSE_KICKOFF,
                    urlInfo());
        } else if (code == 4002) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_WEBSOCKET_CLOSE_BE_EXCEPTION,
                    urlInfo());
        } else if (code == 4004) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_WEBSOCKET_CLOSE_CONNECTION_IDLE,
                    urlInfo());
        } else if (code == 4005) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_WEBSOCKET_CLOSE_LOGOUT,
                    urlInfo());
        }
    }

    @Override
    public void init2() {
        super.init2();
        enableHeartbeat(true);
        enableReconnect(true);
        // Must be balanced by the unregister in unInit2, or this handler keeps receiving state
        // changes after teardown.
        SdkEventBusImpl.getInstance().registerHandler(StateChangeEvent.class, this);
    }

    @Override
    public void handleMessage(MessageParser.ParseResult response) {
        // A null body logs as an empty string, and line breaks are stripped so each message stays
        // on one log line.
        String content = "CB-> onMessage()," +
                "cmd:" + response.cmdId + "," +
                "errcode:" + response.code + "," +
                "gErrorCode:" + response.subId + "," +
                "reqID:" + response.desc + "," +
                "body:" + (response.body == null ? "" : DeviceInfoUtils.stripLineBreaksSafe(response.body.toString()));
        // Successful responses are logged at level 9 except cmdId 6, which is not logged. Failed
        // responses are logged at level 6 whatever their cmdId.
        if (response.code == 0) {
            if (response.cmdId != 6) {
                Logger3.log(9, logTag(), content);
            }
        } else {
            Logger3.log(6, logTag(), content);
        }
        // Runs for every message, whether or not it was logged.
        reportErrorCode(response);
    }

    @Override
    public MessageParser.ParseResult parse(Object message) {
        return this.parser.parse(message);
    }

    //上报错码给server
    public void reportErrorCode(MessageParser.ParseResult result) {
        // A subId of 0 reports nothing. Otherwise code 0 maps subId with 0, false and an empty
        // message, while a non-zero code maps it with 1001, true and a fallback "server busy"
        // text.
        if (result.subId != 0) {
            ReportCode reportCode;
            if (result.code == 0) {
                reportCode = ReportCode.getEnum(result.subId, 0,
                        false, "");
            } else {
                reportCode = ReportCode.getEnum(result.subId, 1001,
                        true, "服务器繁忙，请稍候再试!");
            }
            // Codes already in NetworkApiConfig.reportCodes are skipped, and the rest are posted
            // with the stripped body plus urlInfo.
            if (!NetworkApiConfig.reportCodes.contains(reportCode)) {
                String desc = result.body != null ? DeviceInfoUtils.stripLineBreaksSafe(result.body.toString()) : "";
                AppReportManager.getInstance().postReportWithMessage(reportCode, desc + urlInfo());
            }
        }
    }

    /**
     * Both switches run on every event. The first reacts to the new state and the second to the
     * state being left, so moving from allocResource to rePrepareArea disables the three features
     * and then clears the allocating flag.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(StateChangeEvent eb) {
        switch (eb.newState) {
            case rePrepareArea:
                enableAutoConnect2(false);
                enableHeartbeat(false);
                enableReconnect(false);
                break;
            case allocResource:
                enableAutoConnect2(true);
                enableHeartbeat(true);
                enableReconnect(true);
                // heartbeat can be null here, so the allocating flag is only set when one exists.
                if (heartbeat != null) {
                    heartbeat.setAllocating(true);
                }
                break;
            default:
                break;
        }
        switch (eb.oldState) {
            case allocResource:
                if (heartbeat != null) {
                    heartbeat.setAllocating(false);
                }
                break;
            default:
                break;
        }
    }
}
