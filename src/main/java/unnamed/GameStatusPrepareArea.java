/*
 * Obtains a server-side area for a game session and then moves the flow to resource allocation. On
 * start it may first wait for a cloud config request, then authenticates if the config address
 * requires it, and posts an apply request built from shared launch and game info. The apply
 * callback parses the JSON reply with Gson, stores the returned ids and access address in shared
 * config, and on code 0 advances to allocResource. Non-zero codes lead to a release followed by a
 * re-apply, to a union queue whose result is sent back on the next apply, or to an error report.
 * OkHttp event callbacks record how far the apply request got in httpEventStatus, and the failure
 * path reads it.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.datacenter.entity.AreaAccessInfo;
import com.draletro.core.datacenter.entity.AuthEntity;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.gameFlow.GameFlowState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each stage of the area request runs asynchronously and is chained by HTTP or queue callbacks;
 * onTick does no work, so nothing moves forward without a callback.
 */
public class GameStatusPrepareArea extends GameModule {

    public HttpCallback applyCallback;
    public HttpCallback releaseCallback;
    /**
     * Read by both release callbacks to decide whether to send a new apply request;
     * sendReleaseRequest sets it and onStop clears it, so a release reply that arrives after stop
     * does not start a new apply.
     */
    public boolean needApplyArea = false;
    /**
     * Set at the start of every applyArea call and added to every report through getLogSuffix, so
     * even reports about a release carry the last apply URL.
     */
    public String requestUrl = "";
    /**
     * Holds the last OkHttp phase reached by the current apply call; a non-404 failure reports
     * this value, so the report shows where the request stopped, while NONE means no listener
     * event fired.
     */
    public ReportCode httpEventStatus = ReportCode.NONE;
    /**
     * Written on connect failure and after DNS resolution with extra detail for the phase in
     * httpEventStatus.
     */
    public String httpEventDetail = "";
    /**
     * Set only when an apply reply carries code 0 and a body; nothing here resets it.
     */
    public boolean applySucceeded;

    //Union排队流程中返回的flowId
    private String flowId;
    /**
     * Filled by the queue listener together with flowId; applyArea adds each one to the request
     * only when it is non-empty, so the first apply goes out without them.
     */
    private String queueSessionId;

    /**
     * Created again on each startUnionQueue call; onStop stops whichever helper was created last.
     */
    private UnionQueueHelper unionQueue;

    /**
     * Both callbacks must exist before any request is sent, because applyArea and
     * sendReleaseRequest pass the field values, not fresh objects, to the HTTP client.
     */
    @Override
    public void onInit() {
        initApplyCallback();
        initReleaseCallback();
        //init ip local
        CityIpLocator.fetchIp();
    }

    @Override
    public void onStart() {
        // Sources that are not IPTV wait for a scheduled cloud config request (1000 is passed to
        // the scheduler), and the callback continues whether or not it succeeded; IPTV sources
        // continue at once.
        if (!AppSourceChecker.getInstance().isIptvSource()) {
            CloudConfigCenter.getInstance().scheduleConfigRequest(new CloudConfigCenter.ConfigCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {
                    checkAuthAndApply();
                }
            }, 1000);
        }else {
            checkAuthAndApply();
        }
    }

    @Override
    public void onStop() {
        //销毁相关引用
        needApplyArea = false;
        // The apply callback checks this field and returns early when it is null, so replies that
        // arrive after stop are logged but never acted on.
        applyCallback = null;
        releaseCallback = null;
        if (unionQueue != null) {
            unionQueue.stop();
        }
        if (unionQueue != null) {
            unionQueue.stop();
        }
    }

    @Override
    public void onTick(long curTime) {

    }

    /**
     * 通知服务器释放区域
     */
    public void sendReleaseRequest(int ugid, boolean isNeedToAplyArea, boolean isKickOffCurGame) {
        // Stored before the request goes out, because the release callback reads it when the reply
        // comes back.
        needApplyArea = isNeedToAplyArea;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", AppConfig.getInstance().getLaunchInfo().uuid);
            jsonObject.put("ugid", ugid);
            jsonObject.put("utoken", AppConfig.getInstance().getLaunchInfo().utoken);
            // This is the flow id that the apply callback saved from the last reply; a release
            // that succeeds clears it.
            jsonObject.put("flow_id", AppConfig.getInstance().getGameInfo().getFlowId());
            jsonObject.put("dev_id", Settings.Secure.getString(
                    AppConfig.getInstance().getLaunchInfo().appContext.getContentResolver(), "android_id"));
            // 1 asks the server to end the game that is running now, 0 leaves it running.
            jsonObject.put("type", isKickOffCurGame ? 1 : 0);
            jsonObject.put("session_id", AppConfig.getInstance().getLaunchInfo().sessionId);
        } catch (JSONException e) {
            // A JSON error here is only printed, and the request still goes out with the fields
            // that were added before it.
            e.printStackTrace();
        }

        Logger3.log(8, getTag(), "request union release，"
                + "isNeedToAplyArea:" + isNeedToAplyArea + ",isKickOffCurGame:" + isKickOffCurGame + ",json:" + maskToken(jsonObject));

        // Unlike applyArea, no request type is set on this builder.
        RetryHttpClient.Builder builder = new RetryHttpClient.Builder();
        builder.setCallbackExecutor(RetryHttpClient.callbackExecutor);
        builder.setInterceptor(new RequestInterceptor());
        RetryHttpClient retryHttpClient = builder.build();
        retryHttpClient.postAsync(ConfigManager.getInstance().getReleaseUrl(), jsonObject.toString(), releaseCallback);
    }

    /**
     * 处理申请资源回调的业务逻辑
     */
    public void handleApplyResponse(AreaAccessInfo accessInfo) {
        // Called only from the apply callback, after the reply had a body and a non-zero code.
        int code = accessInfo.getRet().getCode();
        String msg = accessInfo.getRet().getMsg();
        if (code == ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING.reportCode()) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_APLY_AREA_OTHERGAME_RUNNING,
                    msg + getLogSuffix());
            // When another game holds the area, it is released with both flags true: that game is
            // kicked, and the release callback sends a new apply request.
            sendReleaseRequest(accessInfo.getBody().getUgid(), true, true);
        } else if (code == ReportCode.CODE_APLY_AREA_UNION_QUEUE.reportCode()) {
            // Union排队流程：开始排队
            startUnionQueue(accessInfo);
        } else {
            // Codes known to ReportCode are posted as they are; unknown codes are mapped through
            // getEnum and go through reportApplyError, which may also post a connect failure.
            ReportCode existCode = ReportCode.isExist(code);
            if (null != existCode) {
                AppReportManager.getInstance().postReportWithMessage(existCode, msg + getLogSuffix());
            } else {
                reportApplyError(ReportCode.getEnum(code, 1001,
                        true, "union apply response error"), msg + getLogSuffix());
            }
        }
    }

    /**
     * 上报错误
     */
    public void reportApplyError(ReportCode errorCode, String errorMsg) {
        // The given code is posted unless its report code matches NONE's. For example, a failure
        // before any listener event leaves httpEventStatus at NONE, so only the second check can
        // post a report.
        if (errorCode.reportCode() != ReportCode.NONE.reportCode()) {
            AppReportManager.getInstance().postReportWithMessage(errorCode, errorMsg);
        }
        // A code that does not exit the app is also reported as a connect failure with the same
        // message.
        if (!errorCode.bExitApp()) {
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_APLY_AREA_CONNECT_FAIL, errorMsg);
        }
    }

    /**
     * 获取日志后缀
     */
    public String getLogSuffix() {
        AppConfig.getInstance().getSdkInfo();
        // Added to report messages: how many times the game was started, the SDK version name, the
        // app id and the last apply URL.
        return " ,游戏启动次数:" + DataCenter2.instanceCount +
                " ,版本号:" + AppConfig.getInstance().getSdkInfo().getVersionName() +
                " ,appID:" + AppConfig.getInstance().getLaunchInfo().appId +
                " ,URL:" + requestUrl;
    }

    public void initApplyCallback() {

        // Its onSuccess and onFailure both return early once onStop has set the field to null.
        applyCallback = new HttpCallback() {
            @Override
            public CallEventListener getEventListener() {
                // A new listener is made for each call, and each phase overwrites httpEventStatus.
                // For example, a call that fails after dnsEnd but before connectStart is reported
                // as CODE_APLY_AREA_HTTP_EVENT_DNSEND. callEnd, callFailed and connectionReleased
                // leave the status as it is.
                return new CallEventListener("area apply", true) {
                    @Override
                    public void callEnd(Call call) {
                        super.callEnd(call);
                    }

                    @Override
                    public void callFailed(Call call, IOException ioe) {
                        super.callFailed(call, ioe);
                    }

                    @Override
                    public void callStart(Call call) {
                        super.callStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_CALLSTART;
                    }

                    @Override
                    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
                        super.connectEnd(call, inetSocketAddress, proxy, protocol);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_CONNECT_END;
                    }

                    @Override
                    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
                        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_CONNECT_FAIL;
                        // The IOException message is kept as detail for the connect-failure
                        // status.
                        httpEventDetail = ioe.getMessage();
                    }

                    @Override
                    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
                        super.connectStart(call, inetSocketAddress, proxy);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_CONNECT_START;
                    }

                    @Override
                    public void connectionAcquired(Call call, Connection connection) {
                        super.connectionAcquired(call, connection);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_CONNECT_ACQUIRED;
                    }

                    @Override
                    public void connectionReleased(Call call, Connection connection) {
                        super.connectionReleased(call, connection);
                    }

                    @Override
                    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
                        super.dnsEnd(call, domainName, inetAddressList);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_DNSEND;
                        // Starts again on every DNS result; each resolved address is then added in
                        // brackets in InetAddress.toString form.
                        httpEventDetail = "dns result ";
                        for (InetAddress inetAddress : inetAddressList) {
                            httpEventDetail += String.format("[%s]", inetAddress.toString());
                        }
                    }

                    @Override
                    public void dnsStart(Call call, String domainName) {
                        super.dnsStart(call, domainName);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_DNSSTART;
                    }

                    @Override
                    public void requestBodyEnd(Call call, long byteCount) {
                        super.requestBodyEnd(call, byteCount);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_REQ_BODY_END;
                    }

                    @Override
                    public void requestBodyStart(Call call) {
                        super.requestBodyStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_REQ_BODY_START;
                    }

                    @Override
                    public void requestHeadersEnd(Call call, Request request) {
                        super.requestHeadersEnd(call, request);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_REQ_HEADER_END;
                    }

                    @Override
                    public void requestHeadersStart(Call call) {
                        super.requestHeadersStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_REQ_HEADER_START;
                    }

                    @Override
                    public void responseBodyEnd(Call call, long byteCount) {
                        super.responseBodyEnd(call, byteCount);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_RSP_BODY_END;
                    }

                    @Override
                    public void responseBodyStart(Call call) {
                        super.responseBodyStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_RSP_BODY_START;
                    }

                    @Override
                    public void responseHeadersEnd(Call call, Response response) {
                        super.responseHeadersEnd(call, response);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_RSP_HEADER_END;
                    }

                    @Override
                    public void responseHeadersStart(Call call) {
                        super.responseHeadersStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_RSP_HEADER_START;
                    }

                    @Override
                    public void secureConnectEnd(Call call, Handshake handshake) {
                        super.secureConnectEnd(call, handshake);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_SECURE_CONNECT_END;
                    }

                    @Override
                    public void secureConnectStart(Call call) {
                        super.secureConnectStart(call);
                        httpEventStatus = ReportCode.CODE_APLY_AREA_HTTP_EVENT_SECURE_CONNECT_START;
                    }
                };
            }

            @Override
            public void onSuccess(final String response, long costTimeMs) {
                // The raw reply is logged before the stop check, so it is logged even after
                // onStop.
                Logger3.log(8, GameStatusPrepareArea.this.getTag(), "response union apply:" + response);

                if (null == applyCallback) {
                    return;
                }

                Gson gson = new Gson();
                AreaAccessInfo accessInfo = null;
                try {
                    // A reply that is not valid JSON for AreaAccessInfo ends here with a null-body
                    // report and no retry.
                    accessInfo = gson.fromJson(response, new TypeToken<AreaAccessInfo>() {
                    }.getType());
                } catch (Exception e) {
                    reportApplyError(ReportCode.CODE_APLY_AREA_NULL_BODY, e.getMessage() + getLogSuffix());
                    return;
                }

                // Gson returns null for an empty reply. A missing body with a non-zero code is
                // mapped through getEnum; a missing body with code 0 or no ret is reported as a
                // null body.
                if (null == accessInfo || null == accessInfo.getBody()) {
                    if (accessInfo != null && accessInfo.getRet() != null && accessInfo.getRet().getCode() != 0) {
                        ReportCode code = ReportCode.getEnum(accessInfo.getRet().getCode(),
                                1001, true, "get apply area fail");
                        reportApplyError(code, response + getLogSuffix());
                    } else {
                        reportApplyError(ReportCode.CODE_APLY_AREA_NULL_BODY, response + getLogSuffix());
                    }
                    return;
                }

                //保存flowId
                AppConfig.getInstance().getGameInfo().setFlowId(accessInfo.getBody().getFlow_id());

                // Any non-zero code with a body goes to handleApplyResponse, which releases the
                // area, starts the queue or reports the code.
                if (accessInfo.getRet().getCode() != 0) {
                    handleApplyResponse(accessInfo);
                    return;
                }

                applySucceeded = true;
                // On success the uid, gid, token, area type, room id and access address and port
                // are copied into shared config, where later steps of the flow read them.
                AppConfig.getInstance().getGameInfo().setUid("" + accessInfo.getBody().getUid());
                AppConfig.getInstance().getGameInfo().setGid(accessInfo.getBody().getGid());
                AppConfig.getInstance().getLaunchInfo().setToken(accessInfo.getBody().getToken());
                AppConfig.getInstance().getGameInfo().setAreaType(accessInfo.getBody().getAccess_info().getArea_type());
                AppConfig.getInstance().getGameInfo().setRoomId(accessInfo.getBody().getGame_info().getRoomid());
                ConfigManager.getInstance().setAccessAddress(accessInfo.getBody().getAccess_info().getAccess_ipv4_address());
                ConfigManager.getInstance().setAccessPort(accessInfo.getBody().getAccess_info().getAccess_ipv4_port());

                ReportCode reportCode = ReportCode.CODE_APLY_AREA_SUCCESS;
                // The request's cost time is passed on in the success report.
                AppReportManager.getInstance().postReportWithDetails(reportCode,
                        response + getLogSuffix(), 0, 0, "", costTimeMs);

                TimelineLogger.log("UNION: receive apply area:" + reportCode.reportCode());
                TimelineLogger.logSpendTime();
                //申请成功，进入下一个流程
                proceedToFlow(GameFlowState.allocResource);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Logger3.log(8, GameStatusPrepareArea.this.getTag(), "retCode:" + statusCode + ", response union apply error:" + errorMsg);
                // The looked-up IP and apply host are stored before the stop check, so they are
                // recorded even when the reply is otherwise ignored.
                String lookIp = DeviceInfoUtils.lookupIp(errorMsg);

                AppConfig.getInstance().getSdkInfo().setLookupIp(lookIp);
                AppConfig.getInstance().getSdkInfo().setApplyHost(ConfigManager.getInstance().getApplyHost());

                if (null == applyCallback) {
                    return;
                }

                // A 404 gets its own report code; any other failure is reported with the last
                // phase recorded by the event listener.
                if (statusCode == 404) {
                    reportApplyError(ReportCode.CODE_APLY_AREA_HTTP_EVENT_404,
                            "retCode:" + statusCode + ", msg:" + errorMsg);
                } else {
                    reportApplyError(httpEventStatus, "retCode:" + statusCode + ", msg:" + errorMsg);
                }
            }
        };
    }

    public void initReleaseCallback() {
        // No event listener is used here, so release failures do not change httpEventStatus.
        releaseCallback = new HttpCallback() {
            @Override
            public CallEventListener getEventListener() {
                return null;
            }

            @Override
            public void onSuccess(String response, long costTimeMs) {
                Logger3.log(8, GameStatusPrepareArea.this.getTag(), String.format("response union release:%s", response));

                Gson gson = new Gson();
                try {
                    AreaAccessInfo accessInfo = gson.fromJson(response, new TypeToken<AreaAccessInfo>() {
                    }.getType());
                    // A non-zero code is mapped through getEnum with 0 and false and posted. A
                    // null reply or code 0 counts as success and clears the saved flow id, so a
                    // later release does not send it again.
                    if (null != accessInfo && null != accessInfo.getRet() && accessInfo.getRet().getCode() != 0) {
                        ReportCode code = ReportCode.getEnum(accessInfo.getRet().getCode(),
                                0, false,"释放区域失败");
                        AppReportManager.getInstance().postReportWithMessage(code, response + getLogSuffix());
                    } else {
                        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_RELEASE_AREA_SUCCESS,
                                response + getLogSuffix(), 0, 0, "", costTimeMs);
                        AppConfig.getInstance().getGameInfo().setFlowId("");
                    }
                } catch (Exception e) {
                    // A parse error is posted as a release failure with the reply text, and the
                    // code after it still runs.
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_AREA_FAIL,
                            e.getMessage() + "," + response + getLogSuffix());
                }

                //处理是否需要再次申请资源
                if (needApplyArea) {
                    // A new apply runs on the shared executor, not on the callback thread, and it
                    // runs after both a successful and a failed release.
                    ExecutorProvider.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            //再次申请资源
                            applyArea();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                // Even a failed release starts a new apply when the flag is set, so a failed
                // release does not stop the apply.
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RELEASE_AREA_FAIL,
                        errorMsg + getLogSuffix());
                //处理是否需要再次申请资源
                if (needApplyArea) {
                    ExecutorProvider.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            //再次申请资源
                            applyArea();
                        }
                    });
                }
            }

            };
        }

    /**
     * Sends the area request; it is called from checkAuthAndApply, both auth results, the release
     * callbacks and the queue listener.
     */
    private void applyArea() {
        requestUrl = ConfigManager.getInstance().getApplyUrl();

        // With no network, a no-network report is posted and the method returns; this method does
        // not retry.
        if (!NetworkUtils2.isNetworkAvailable()) {
            reportApplyError(ReportCode.CODE_STREAM_END_NO_NETWORK, "union apply fail");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", AppConfig.getInstance().getLaunchInfo().uuid);
            jsonObject.put("ugid", AppConfig.getInstance().getGameInfo().getUgid());
            jsonObject.put("utoken", AppConfig.getInstance().getLaunchInfo().utoken);
            jsonObject.put("opaque", AppConfig.getInstance().getLaunchInfo().opaque);
            jsonObject.put("dev_type", AppConfig.getInstance().getLaunchInfo().getDevType());
            jsonObject.put("dev_id", Settings.Secure.getString(
                    AppConfig.getInstance().getLaunchInfo().appContext.getContentResolver(), "android_id"));
            // The area type requested is sent along with the game info's try area type.
            jsonObject.put("area_type", AppConfig.getInstance().getAreaInfo().areaType);
            jsonObject.put("try_area_type", AppConfig.getInstance().getGameInfo().tryAreaType);
            jsonObject.put("roomid", AppConfig.getInstance().getLaunchInfo().roomId);
            jsonObject.put("sdk_version", AppConfig.getInstance().getSdkInfo().getSdkVersion());
            jsonObject.put("os_type", 1);
            jsonObject.put("host_method", AppConfig.getInstance().getLaunchInfo().getHostMethod());
            jsonObject.put("join_method", AppConfig.getInstance().getLaunchInfo().getJoinMethod());
            jsonObject.put("target_uuid", AppConfig.getInstance().getLaunchInfo().getTargetUuid());
            jsonObject.put("session_id", AppConfig.getInstance().getLaunchInfo().sessionId);
            // These two are present only after a queue has finished and the listener has stored
            // them.
            if (!TextUtils.isEmpty(flowId)) {
                jsonObject.put("flow_id", flowId);
            }
            if (!TextUtils.isEmpty(queueSessionId)) {
                jsonObject.put("queue_session_id", queueSessionId);
            }
            jsonObject.put("entry_archive_name", AppConfig.getInstance().getLaunchInfo().getEntryArchiveName());
            jsonObject.put("entry_uuid", AppConfig.getInstance().getLaunchInfo().getEntryUuid());
            // prelaunch_param holds the stream info JSON inside a prepare request, serialized by
            // MessageSerializer and encoded with Base64.DEFAULT, which wraps lines.
            String str_json = RequestBuilder.buildStreamInfoJson(false);
            jsonObject.put("prelaunch_param", Base64.encodeToString(MessageSerializer.serialize(
                    RequestBuilder.createReLaunchGamePrepareRequest(DeviceInfoUtils.getDeviceInfo(), str_json)), Base64.DEFAULT));
            jsonObject.put("wall_paper_id", AppConfig.getInstance().getLaunchInfo().getWallPaperId());
            // kick_uuid is sent only when it is positive.
            if (AppConfig.getInstance().getLaunchInfo().getKickUuid() > 0) {
                jsonObject.put("kick_uuid", AppConfig.getInstance().getLaunchInfo().getKickUuid());
            }
        } catch (Exception e) {
            // Any exception while building the body, serialization included, stops the apply after
            // an invalid-input report.
            e.printStackTrace();
            AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_APLY_AREA_INVALID_INPUT_PARAM,
                    "jsonObject put fail:" + e.getMessage() + getLogSuffix());
            ReportCode.CODE_APLY_AREA_INVALID_INPUT_PARAM.reportCode();
            return;
        }

        String postContent = jsonObject.toString();
        // The log uses the masked copy, so utoken does not appear in it.
        Logger3.log(9, getTag(),
                String.format("request union apply,url:%s, json:%s", requestUrl, maskToken(jsonObject)));

        RetryHttpClient.Builder builder = new RetryHttpClient.Builder();
        // Request type 2 is set here, while authenticate uses 1.
        builder.setRequestType(2);
        builder.setCallbackExecutor(RetryHttpClient.callbackExecutor);
        builder.setInterceptor(new RequestInterceptor());
        RetryHttpClient retryHttpClient = builder.build();
        TimelineLogger.log("UNION: send apply area");
        System.currentTimeMillis();
        // The reply goes to applyCallback on the client's callback executor.
        retryHttpClient.postAsync(requestUrl, postContent, applyCallback);
    }

    //日志中隐藏utoken
    private static String maskToken(JSONObject jsonObject) {
        // The object is copied by writing it to text and parsing it back, so the body that is sent
        // keeps the real utoken. If the copy fails, an empty string is logged in place of the
        // JSON.
        try {
            JSONObject masked = new JSONObject(jsonObject.toString());
            if (masked.has("utoken")) {
                masked.put("utoken", "***");
            }
            return masked.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    //鉴权
    private void authenticate() {
        // A single-attempt GET whose query holds the app id, biz id, access key, timestamp,
        // signature and nonce from launch info.
        RetryHttpClient.Builder builder = new RetryHttpClient.Builder()
                .setRequestType(1)
                .setMaxAttempts(1);
        RetryHttpClient retryHttpClient = builder.build();
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppConfig.getInstance().getLaunchInfo().appId);
        params.put("bizid", AppConfig.getInstance().getLaunchInfo().bizId);
        params.put("accesskey", AppConfig.getInstance().getLaunchInfo().accessKey);
        params.put("timestamp", "" + AppConfig.getInstance().getLaunchInfo().timestamp);
        params.put("signature", AppConfig.getInstance().getLaunchInfo().sign);
        params.put("nonce", AppConfig.getInstance().getLaunchInfo().nonce);
        retryHttpClient.getAsync(CloudConfigCenter.getInstance().getAddress().getAuthUrl(), params, new HttpCallback() {
            @Override
            public CallEventListener getEventListener() {
                return null;
            }

            @Override
            public void onSuccess(String response, long costTimeMs) {
                Logger3.log(9, "GameStatus_prepareArea", "auth response:" + response);
                Gson gson = new Gson();
                AuthEntity authEntity = null;
                try {
                    authEntity = gson.fromJson(response, new TypeToken<AuthEntity>() {
                    }.getType());
                } catch (Exception e) {
                    Logger3.log(Log.ERROR, "GameStatus_prepareArea", "reflect auth entity error: " + e.getMessage());
                }
                // This covers both a Gson exception and an empty reply; the content error is
                // reported and no apply follows.
                if (authEntity == null) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_AUTH_FAILED_CONTENT,
                            "auth content error" + response);
                    return;
                }
                // A non-zero auth code is mapped through getEnum with 1018, reported with the
                // server message, and the apply is not sent.
                if (authEntity.getRet().getCode() != 0) {
                    ReportCode code = ReportCode.getEnum(authEntity.getRet().getCode(),
                            1018, true, authEntity.getRet().getMsg());
                    AppReportManager.getInstance().postReportWithMessage(code, authEntity.getRet().getMsg());
                    return;
                }
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_AUTH_SUCCESS);
                // Auth success is reported before the apply request is sent.
                applyArea(); //鉴权成功发起申请资源的请求
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                Logger3.log(9, "GameStatus_prepareArea", "auth error:" + errorMsg);
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_AUTH_FAILED);
                // A transport failure still goes on to apply; only a readable reply with a bad
                // code, or an unreadable one, stops the flow.
                applyArea();
            }

        });
    }

    /**
     * The cloud config callback is cleared first, so a later config result does not run this
     * again. With no address, an access-key error is reported and the flow stops; otherwise the
     * address's isAuth decides whether authentication comes before the apply.
     */
    private void checkAuthAndApply() {
        //清除回调逻辑
        CloudConfigCenter.getInstance().setCallback(null);
        if (CloudConfigCenter.getInstance().getAddress() == null) {
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_ACCESSKEY_ERROR);
            return;
        }
        Logger3.log(9, "GameStatus_prepareArea", CloudConfigCenter.getInstance().getAddress().toString());
        if (CloudConfigCenter.getInstance().getAddress().isAuth()) {
            authenticate();
        } else {
            applyArea();
        }
    }

    //-- Union排队相关(基于UnionQueueHelper) --//
    private UnionQueueHelper.QueueListener unionQueueListener = new UnionQueueHelper.QueueListener() {
        // Both values are stored before applyArea runs, because applyArea reads them from the
        // fields when it builds the request.
        @Override
        public void onFlowId(String flowId, String sessionId) {
            Logger3.log(9, "GameStatus_prepareArea", "Union排队结束: flow_id=" + flowId + ", sessionId=" + sessionId);
            GameStatusPrepareArea.this.flowId = flowId;
            GameStatusPrepareArea.this.queueSessionId = sessionId;
            applyArea(); // 携带flow_id重新申请资源
        }

        @Override
        public void onRankChanged(int rank, int total, int ewtime) {
            // Each rank update is passed to the static reporter with rank, total and ewtime.
            UnionQueueHelper.reportRankInfo(rank, total, ewtime);
        }
    };

    private void startUnionQueue(AreaAccessInfo accessInfo) {
        Logger3.log(9, "GameStatus_prepareArea", "startUnionQueue..");
        // With no queue info the method returns at once, and no further request is sent for this
        // reply.
        if (accessInfo.getBody() == null || accessInfo.getBody().getQueue_info() == null) {
            return;
        }
        AreaAccessInfo.BodyBean.QueueInfo qi = accessInfo.getBody().getQueue_info();
        // The helper uses the launch info's queue token and the session id, address and port from
        // the reply, and the listener is set before start.
        unionQueue = new UnionQueueHelper();
        unionQueue.configure(AppConfig.getInstance().getLaunchInfo().queueToken, qi.getSession_id(), qi.getAddress(), qi.getPort());
        unionQueue.setListener(unionQueueListener);
        unionQueue.start();
        // The shared queue state flag makes the queuing status report go out only once, even if
        // the queue starts several times. The rank report below is sent every time.
        if (!AppConfig.getInstance().getQueueState().queueReported) {
            AppConfig.getInstance().getQueueState().queueReported = true;
            AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_NOTIFY_GAME_STATUS_QUEUING,
                    "union queue", qi.getRank(), qi.getTotal(), "", 0L);
        }
        UnionQueueHelper.reportRankInfo(qi.getRank(), qi.getTotal(), qi.getEwtime());
    }
}
