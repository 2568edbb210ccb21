/*
 * Drives a remote game session over HTTPS: launching, restarting, screen-capture setup and
 * quitting, each done by posting a JSON body to a path on the session's server host and port.
 * launchGame starts a named thread that calls sendLaunchRequest, which builds the launch body and
 * hands it to launchWithRetry. That method parses the reply, copies session ids and settings into
 * the shared AppConfig session, and recurses on failure. The launchAttempts counter is shared by
 * that recursion and read afterwards to choose the success report. gameRunning gates quitGame, and
 * restartInProgress makes restartGame ignore calls while a restart worker is pending.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.common.exception.ApiException;
import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.play.api.PlayOrientation;
import com.draletro.player.network.http.ResponseEntity;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GameLaunchController {
    /**
     * Shared tag for every log call here; getTag exposes it to the anonymous workers.
     */
    private static String logTag = "LsHttp";
    /**
     * Set by launchGame and interrupted by cancelLaunchThread. Before the first launchGame it is
     * null, and cancelLaunchThread then only logs an error.
     */
    public Thread launchThread;
    /**
     * Written on the launch thread and read by quitGame on the caller's thread, hence volatile. It
     * becomes true only after a launch succeeds or when setGameRunning sets it.
     */
    private volatile boolean gameRunning = false;
    /**
     * Counts launch posts for the current launch. launchGame resets it to 0, sendLaunchRequest
     * resets it again, and each launchWithRetry entry increments it. It is read afterwards to tell
     * a first-try success from a retried one.
     */
    private int launchAttempts = 0;
    /**
     * Taken when the launch thread starts and passed to the success report as its start time.
     */
    public long launchStartTime = 0;
    /**
     * Guards restartGame: it is set under the instance lock and cleared by the restart worker once
     * that worker has handled the reply or an exception.
     */
    private volatile boolean restartInProgress = false;
    /**
     * URI syntax errors are wrapped in IOException, so callers handle one failure type for both
     * URL building and posting; the other builders do the same.
     */
    private String buildPrintScreenUrl() throws IOException {
        try {
            URI uri = new URI("https", null, AppConfig.getInstance().getSession().getServerHost(), AppConfig.getInstance().getSession().getServerPort(), "/printScreen", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private String buildRestartUrl() throws IOException {
        try {
            URI uri = new URI("https", null, AppConfig.getInstance().getSession().getServerHost(), AppConfig.getInstance().getSession().getServerPort(), "/restartGame", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Sends the launch request, retrying up to three attempts in total on failure.
     * Returns -9999 when the calling thread has been interrupted.
     */
    public long launchWithRetry(HttpClient2 httpClient, String requestBody) throws ApiException {
        // Stays null when the reply is not JSON or lacks retCode; both cases are then handled like
        // a failed reply.
        ResponseEntity entity;
        String url = "";
        // Checked once per attempt, before anything is sent. An interrupt from cancelLaunchThread
        // therefore stops the next retry, and -9999 makes the launch thread exit without calling
        // any callback.
        if (Thread.currentThread().isInterrupted()) {
            Logger3.log(6, logTag, "thread interrupted, ready to exit");
            return -9999;
        }

        // Incremented before the post so the limit checks below count this attempt. With the
        // counter starting at 0, attempts 1 and 2 recurse on failure and attempt 3 rethrows,
        // giving at most three posts.
        launchAttempts++;
        try {
            try {
                // Host and port are read from the session on every attempt, so a retry uses
                // whatever the session holds after the reset done on failure.
                url = buildLaunchUrl(AppConfig.getInstance().getSession().getServerHost(), AppConfig.getInstance().getSession().getServerPort());
                Logger3.log(8, logTag, "req launch app" + String.format(", url:%s,body:%s", url, requestBody));
                TimelineLogger.log("LS: send launch app");
                String response = httpClient.post(url, requestBody);
                String formatLaunchLog = "url:" + url + ",body:" + response + ",times: " + launchAttempts;
                Logger3.log(8, logTag, "receive " + formatLaunchLog);

                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // A reply without retCode is not parsed further. Missing fields default to 0
                    // through optInt and to empty strings through optString.
                    if (jSONObject.has("retCode")) {
                        entity = new ResponseEntity();
                        entity.retCode = jSONObject.optInt("retCode");
                        entity.codeDesc = jSONObject.optString("codeDesc");
                        entity.lsVersion = jSONObject.optInt("lsVersion");
                        entity.startupWaitSeconds = jSONObject.optInt("startupWaitSeconds");
                        entity.aSessionId = jSONObject.optString("aSessionId");
                        entity.cSessionId = jSONObject.optString("cSessionId");
                        entity.vSessionId = jSONObject.optString("vSessionId");
                        entity.waitSecondsAfterRR1 = jSONObject.optInt("waitSecondsAfterRR1");
                        entity.gameServerType = jSONObject.optInt("gameServerType");
                        entity.supportInputAudio = jSONObject.optInt("supportInputAudio");
                        entity.videoCodecProfile = jSONObject.optInt("videoCodecProfile");
                    } else {
                        entity = null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    entity = null;
                }
                // Only retCode 0 counts as success. Its session ids, wait settings, server type
                // and input-audio flag are written into the shared session.
                if (entity != null && entity.retCode == 0) {
                    TimelineLogger.log("LS: receive launch app");
                    AppConfig.getInstance().getSdkInfo().setLsVersion(entity.lsVersion);
                    AppConfig.getInstance().getSession().setASessionId(entity.aSessionId);
                    AppConfig.getInstance().getSession().setVSessionId(entity.vSessionId);
                    AppConfig.getInstance().getSession().setCSessionId(entity.cSessionId);
                    AppConfig.getInstance().getSession().setWaitSecondsAfterRR1(entity.waitSecondsAfterRR1);
                    AppConfig.getInstance().getSession().setSupportInputAudio(entity.supportInputAudio);
                    // An unsupported codec profile is only reported; the launch still succeeds.
                    if (!Clock2.isValidCodecProfile(entity.videoCodecProfile)) {
                        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_LAUNCH_RESPONSE_LEVEL_INVALID);
                    }
                    AppConfig.getInstance().getSession().setGameServerType(entity.gameServerType);
                    // The server's startup wait in seconds becomes the launch result, and
                    // launchGame treats a negative value as failure.
                    return entity.startupWaitSeconds;
                }
                // An unparseable reply is reported together with the request log, then retried
                // like any other failure through the catch below.
                if (entity == null) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_START_STREAM_LAUNCH_RESPONSE_NULL_FAILED, formatLaunchLog);
                    throw new ApiException();
                }
                // retCode 1100202 gets its own report mapping and every other non-zero code is
                // mapped generically; both are then retried.
                if (entity.retCode == 1100202) {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.getEnum(entity.retCode, 1002, true, "\u65e0\u6548\u7684\u6e38\u620fID"), formatLaunchLog);
                } else {
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.getEnum(entity.retCode, 0, false, ""), formatLaunchLog);
                }
                throw new ApiException();
            } catch (ApiException e) {
                // The session's server address is cleared before every retry, for ApiException and
                // IOException alike.
                AppConfig.getInstance().getSession().setServerAddress(null, 0);
                if (launchAttempts >= 3) {
                    throw e;
                }
                // The recursive call carries the incremented counter. An ApiException from it
                // propagates to the caller instead of being caught here again.
                return launchWithRetry(httpClient, requestBody);
            }
        } catch (IOException e) {
            // An IOException from URL building or posting is reported with the attempt count and
            // retried; after the third attempt it becomes an ApiException.
            e.printStackTrace();
            String formatLaunchLog = "url:" + url + ",times: " + launchAttempts + ",exception:" + e.getMessage();
            AppConfig.getInstance().getSession().setServerAddress(null, 0);
            ErrorReporter.getInstance().report("launch http execute exception," + formatLaunchLog, 0L);
            if (launchAttempts >= 3) {
                throw new ApiException();
            }
            return launchWithRetry(httpClient, requestBody);
        }
    }

    /**
     * Takes host and port as arguments, unlike the other builders, which read them from the
     * session; the path is /launch.
     */
    public String buildLaunchUrl(String host, int port) throws IOException {
        try {
            URI uri = new URI("https", null, host, port, "/launch", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * launchWithRetry notices the interrupt at its next entry and returns -9999, so the launch
     * thread exits silently. Any exception here, including one from a null launchThread, is only
     * logged.
     */
    public void cancelLaunchThread() {
        try {
            if (this.launchThread.isAlive()) {
                this.launchThread.interrupt();
            }
        } catch (Exception e) {
            Logger3.log(6, logTag, "interrupt error");
        }
    }

    /**
     * The check and the set happen under the instance lock, so concurrent callers cannot both
     * start a worker. Calls made while one is pending return without any callback.
     */
    public void restartGame(final RestartCallback restartCallback) {
        synchronized (this) {
            if (this.restartInProgress) {
                return;
            }
            this.restartInProgress = true;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body identifies the session and device: flow and game ids from the session,
                // the user id, the Android ID from secure settings, the client type and the SDK
                // version.
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("flowId", AppConfig.getInstance().getSession().getFlowId());
                    jSONObject.put("gid", AppConfig.getInstance().getSession().getGid());
                    jSONObject.put("userId", AppConfig.getInstance().getClientConfig().userId);
                    jSONObject.put("deviceId", Settings.Secure.getString(AppConfig.getInstance().getClientConfig().context.getContentResolver(), "android_id"));
                    jSONObject.put("clientType", AppConfig.getInstance().getSdkInfo().clientType);
                    jSONObject.put("sdkVersion", AppConfig.getInstance().getSdkInfo().sdkVersion);
                    String body = jSONObject.toString();
                    String buildRestartUrl = GameLaunchController.this.buildRestartUrl();
                    HttpClient2 httpClient = new HttpClient2();
                    Logger3.log(8, GameLaunchController.getTag(), "req restart " + String.format(", url:%s,body:%s", buildRestartUrl, body));
                    String response = httpClient.post(buildRestartUrl, body);
                    Logger3.log(8, GameLaunchController.getTag(), "rsp restart,data:" + response);
                    // Gson returns null for an empty reply, and that case fails with a fixed
                    // message.
                    ResponseEntity responseEntity = (ResponseEntity) new Gson().fromJson(response, new TypeToken<ResponseEntity>() {
                    }.getType());
                    if (responseEntity == null) {
                        RestartCallback callback = restartCallback;
                        if (callback != null) {
                            callback.onFailure("entity reflect error");
                        }
                        GameLaunchController.this.restartInProgress = false;
                        return;
                    }
                    // retCode 0 means success; any other code passes the server's description to
                    // onFailure.
                    if (responseEntity.retCode == 0) {
                        RestartCallback callback = restartCallback;
                        if (callback != null) {
                            callback.onSuccess();
                            GameLaunchController.this.restartInProgress = false;
                        }
                    } else {
                        RestartCallback callback = restartCallback;
                        if (callback != null) {
                            callback.onFailure(responseEntity.codeDesc);
                            GameLaunchController.this.restartInProgress = false;
                        }
                    }
                    // Also cleared here, so the flag is reset even when no callback was given.
                    GameLaunchController.this.restartInProgress = false;
                } catch (Exception e) {
                    RestartCallback callback = restartCallback;
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                    GameLaunchController.this.restartInProgress = false;
                    e.printStackTrace();
                    Logger3.log(8, GameLaunchController.getTag(), "send restart exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Unlike restartGame, there is no in-progress guard, so each call starts its own worker
     * thread.
     */
    public void startPrintScreen(final PrintScreenCallback printScreenCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("uploadUrl", AppConfig.getInstance().getClientConfig().getPrintScreenConfig().getUploadUrl());
                    jSONObject.put("printMode", AppConfig.getInstance().getClientConfig().getPrintScreenConfig().getPrintMode());
                    jSONObject.put("recordPeriod", AppConfig.getInstance().getClientConfig().getPrintScreenConfig().getRecordPeriod());
                    // The print-screen info object is serialized by Gson and re-parsed, so it
                    // nests as a JSON object rather than as a string.
                    jSONObject.put("printScreenInfo", new JSONObject(new Gson().toJson(AppConfig.getInstance().getClientConfig().getPrintScreenConfig().getPrintScreenInfo())));
                    jSONObject.put("retryTimes", AppConfig.getInstance().getClientConfig().getPrintScreenConfig().getRetryTimes());
                    jSONObject.put("flowId", AppConfig.getInstance().getSession().flowId);
                    jSONObject.put("gid", AppConfig.getInstance().getSession().getGid());
                    jSONObject.put("sdkVersion", AppConfig.getInstance().getSdkInfo().sdkVersion);
                    String body = jSONObject.toString();
                    String buildPrintScreenUrl = GameLaunchController.this.buildPrintScreenUrl();
                    HttpClient2 httpClient = new HttpClient2();
                    Logger3.log(8, GameLaunchController.getTag(), "req startPrintScreen " + String.format(", url:%s,body:%s", buildPrintScreenUrl, body));
                    String response = httpClient.post(buildPrintScreenUrl, body);
                    Logger3.log(8, GameLaunchController.getTag(), "rsp startPrintScreen,data:" + response);
                    ResponseEntity responseEntity = (ResponseEntity) new Gson().fromJson(response, new TypeToken<ResponseEntity>() {
                    }.getType());
                    // Reply handling matches restartGame: a null reply fails, retCode 0 succeeds,
                    // and any other code fails with the server's description.
                    if (responseEntity == null) {
                        PrintScreenCallback callback = printScreenCallback;
                        if (callback != null) {
                            callback.onFailure("entity reflect error");
                            return;
                        }
                        return;
                    }
                    if (responseEntity.retCode == 0) {
                        PrintScreenCallback callback = printScreenCallback;
                        if (callback != null) {
                            callback.onSuccess();
                            return;
                        }
                        return;
                    }
                    PrintScreenCallback callback = printScreenCallback;
                    if (callback != null) {
                        callback.onFailure(responseEntity.codeDesc);
                    }
                } catch (Exception e) {
                    PrintScreenCallback callback = printScreenCallback;
                    if (callback != null) {
                        callback.onFailure(e.getMessage());
                    }
                    e.printStackTrace();
                    Logger3.log(8, GameLaunchController.getTag(), "send restart exception:" + e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns at once, and the outcome arrives through the callback on the LsLaunchGame thread.
     * cancelLaunchThread can stop the launch before a retry.
     */
    public void launchGame(final LaunchCallback launchCallback) {
        Logger3.log(9, logTag, "API-> launchGame");
        this.launchAttempts = 0;
        this.launchThread = new Thread("LsLaunchGame") {
            @Override
            public void run() {
                try {
                    GameLaunchController.this.launchStartTime = System.currentTimeMillis();
                    long sendLaunchRequest = GameLaunchController.this.sendLaunchRequest();
                    // -9999 means the thread was interrupted; it exits without notifying the
                    // callback.
                    if (sendLaunchRequest == -9999) {
                        Logger3.log(6, GameLaunchController.getTag(), "thread exit");
                        return;
                    }
                    // A negative startup wait is treated as a failed launch and routed to
                    // onLaunchFailed.
                    if (sendLaunchRequest < 0) {
                        ErrorReporter.getInstance().report("Failed to launch application", 0);
                        throw new ApiException();
                    }
                    // More than one attempt means the launch succeeded only after retrying, and
                    // that is reported separately.
                    if (GameLaunchController.getLaunchAttempts(GameLaunchController.this) > 1) {
                        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_START_STREAM_LAUNCH_RETRY_SUCC, "", 0, 0, "", GameLaunchController.this.launchStartTime);
                    } else {
                        AppReportManager.getInstance().postReportWithDetails(ReportCode.CODE_START_STREAM_LAUNCH_SUCC, "", 0, 0, "", GameLaunchController.this.launchStartTime);
                    }
                    GameLaunchController.this.gameRunning = true;
                    AppConfig.getInstance().getTimingStats().launchSuccessTime = System.currentTimeMillis();
                    // A non-empty IPv6 address gets the IPv6-stream report. Otherwise, when IPv6
                    // is enabled and available, the first matching reason for staying on IPv4 is
                    // reported.
                    if (!TextUtils.isEmpty(AppConfig.getInstance().getSession().ipv6Address)) {
                        AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV6_STREAM);
                    } else if (AppConfig.getInstance().getClientConfig().ipv6Enabled && AppConfig.getInstance().getSession().ipv6Available) {
                        if (AppConfig.getInstance().getSession().isDomainParseFailed()) {
                            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV4_DOMAIN_PARSE_FAILED);
                        } else if (AppConfig.getInstance().getSession().isIpv6Missing()) {
                            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV4_DOMAIN_NOT_EXIST_IPV6);
                        } else if (AppConfig.getInstance().getSession().ipv6Available && TextUtils.isEmpty(AppConfig.getInstance().getSession().ipv6Address)) {
                            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_IPV4_IPV6_NOT_CONNECT);
                        }
                    }
                    // The callback receives the startup wait returned by launchWithRetry.
                    LaunchCallback callback = launchCallback;
                    if (callback != null) {
                        callback.onLaunchSuccess(sendLaunchRequest);
                    }
                } catch (ApiException e) {
                    LaunchCallback callback = launchCallback;
                    if (callback != null) {
                        callback.onLaunchFailed();
                    }
                }
            }
        };
        this.launchThread.start();
    }

    public String buildCancelUrl() throws IOException {
        try {
            URI uri = new URI("https", null, AppConfig.getInstance().getSession().getServerHost(), AppConfig.getInstance().getSession().getServerPort(), "/cancel", null, null);
            return uri.toString();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * Runs synchronously on the caller's thread. It returns the server's startup wait, or -9999 if
     * interrupted, and throws ApiException when every attempt fails.
     */
    public long sendLaunchRequest() throws ApiException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("clientId", AppConfig.getInstance().getStreamConfig().getClientId());
            jSONObject.put("flowId", AppConfig.getInstance().getSession().getFlowId());
            jSONObject.put("sdkVersion", AppConfig.getInstance().getSdkInfo().sdkVersion);
            jSONObject.put("gid", AppConfig.getInstance().getSession().getGid());
            jSONObject.put("userId", AppConfig.getInstance().getClientConfig().userId);
            jSONObject.put("connectionType", BuildUtils.getConnectionType());
            jSONObject.put("videoLevel", AppConfig.getInstance().getStreamConfig().getVideoLevel());
            jSONObject.put("avgBitrateratio", 100);
            // Index 0 is sent as the width and index 1 as the height.
            int[] desiredScreenSize = DeviceInfoUtils.getDesiredScreenSize();
            jSONObject.put("desiredWidth", desiredScreenSize[0]);
            jSONObject.put("desiredHeight", desiredScreenSize[1]);
            jSONObject.put("maxFps", AppConfig.getInstance().getStreamConfig().maxFps);
            // Any orientation other than landscape is sent as portrait.
            jSONObject.put("gamescreen", AppConfig.getInstance().getStreamConfig().orientation == PlayOrientation.LANDSCAPE ? "landscape" : "portrait");
            // Without a packet config, the packet size falls back to 1024.
            jSONObject.put("packetSize", AppConfig.getInstance().getStreamConfig().packetConfig == null ? 1024 : AppConfig.getInstance().getStreamConfig().packetConfig.getPacketSize());
            jSONObject.put("clientSupportHevc", AppConfig.getInstance().getSession().supportHevc ? 1 : 0);
            jSONObject.put("withHWCursor", AppConfig.getInstance().getSdkInfo().withHWCursor);
            jSONObject.put("idrPeriod", 60);
            jSONObject.put("clientType", AppConfig.getInstance().getSdkInfo().clientType);
            jSONObject.put("hdrMode", AppConfig.getInstance().getStreamConfig().hdrMode);
            // Only transport mode 1 adds the forwarding fields, which reuse the session's server
            // host and forward port.
            if (BuildUtils.getTransportMode() == 1) {
                jSONObject.put("forceAudioDataChannel", 0);
                jSONObject.put("forwardIp", AppConfig.getInstance().getSession().getServerHost());
                jSONObject.put("forwardPort", AppConfig.getInstance().getSession().getForwardPort());
            }
            jSONObject.put("vibration", true);
            if (!TextUtils.isEmpty(AppConfig.getInstance().getClientConfig().extraParams)) {
                jSONObject.put("params", AppConfig.getInstance().getClientConfig().extraParams);
            }
            jSONObject.put("hostMethod", AppConfig.getInstance().getClientConfig().getHostMethod());
            jSONObject.put("joinMethod", AppConfig.getInstance().getClientConfig().getJoinMethod());
            jSONObject.put("targetUuid", AppConfig.getInstance().getClientConfig().getTargetUuid());
            // The three session ids are read from the session, where a successful launch reply
            // writes them through the matching setters.
            jSONObject.put("aSessionId", AppConfig.getInstance().getSession().getASessionId());
            jSONObject.put("vSessionId", AppConfig.getInstance().getSession().getVSessionId());
            jSONObject.put("cSessionId", AppConfig.getInstance().getSession().getCSessionId());
            jSONObject.put("deviceId", Settings.Secure.getString(AppConfig.getInstance().getClientConfig().context.getContentResolver(), "android_id"));
            // startFlag is 1 when the flow manager already reports that a game is playing.
            jSONObject.put("startFlag", GameFlowManager.getInstance().isPlaying() ? 1 : 0);
            jSONObject.put("supportVideoCodecProfiles", Clock2.formatProfiles(Clock2.getSupportedProfiles()));
            jSONObject.put("requestUseServerCursorData", true);
            jSONObject.put("enableVfr", AppConfig.getInstance().getClientConfig().isVfrEnabled() ? 1 : 0);
            jSONObject.put("clientNetworkType", NetworkUtils2.getNetworkType(AppConfig.getInstance().getClientConfig().context));
            String body = jSONObject.toString();
            HttpClient2 httpClient = new HttpClient2();
            // Reset so the three-attempt limit in launchWithRetry counts from this request.
            this.launchAttempts = 0;
            return launchWithRetry(httpClient, body);
        } catch (ApiException e) {
            throw e;
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e.getMessage(), 0);
            throw new ApiException();
        }
    }
    /**
     * Runs synchronously. Success is reported once the post returns, without inspecting the reply,
     * and any exception is only logged.
     */
    public void sendQuitRequest() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("flowId", AppConfig.getInstance().getSession().getFlowId());
            jSONObject.put("gid", AppConfig.getInstance().getSession().getGid());
            jSONObject.put("userId", AppConfig.getInstance().getClientConfig().userId);
            jSONObject.put("deviceId", Settings.Secure.getString(AppConfig.getInstance().getClientConfig().context.getContentResolver(), "android_id"));
            String body = jSONObject.toString();
            String buildCancelUrl = buildCancelUrl();
            HttpClient2 httpClient = new HttpClient2();
            Logger3.log(8, logTag, "req quit app" + String.format(", url:%s,body:%s", buildCancelUrl, body));
            String response = httpClient.post(buildCancelUrl, body);
            Logger3.log(8, logTag, "rsp quit app,data:" + response);
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_START_STREAM_CANCEL_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            Logger3.log(8, logTag, "send quit app exception:" + e.getMessage());
        }
    }
    /**
     * Does nothing unless a launch succeeded. The quit request is sent on its own LsQuitGame
     * thread, errors are swallowed, and gameRunning is not cleared here.
     */
    public void quitGame() {
        if (!this.gameRunning) {
            return;
        }
        Logger3.log(9, logTag, "API-> quitGame");
        new Thread("LsQuitGame") {
            @Override
            public void run() {
                try {
                    GameLaunchController.this.sendQuitRequest();
                } catch (Exception e) {
                }
            }
        }.start();
    }

    public static String getTag() {
        return logTag;
    }

    /**
     * Assigns gameRunning on the given controller and returns the assigned value.
     */
    public static boolean setGameRunning(GameLaunchController controller, boolean value) {
        controller.gameRunning = value;
        return value;
    }

    /**
     * Lets the launch thread read the attempt count, which launchGame compares with 1 after a
     * success.
     */
    public static int getLaunchAttempts(GameLaunchController controller) {
        return controller.launchAttempts;
    }

    public static String getRestartUrl(GameLaunchController controller) throws IOException {
        return controller.buildRestartUrl();
    }

    /**
     * Assigns restartInProgress and returns the value; clearing it lets restartGame start a new
     * worker.
     */
    public static boolean setRestartInProgress(GameLaunchController controller, boolean value) {
        controller.restartInProgress = value;
        return value;
    }

    public static String getPrintScreenUrl(GameLaunchController controller) throws IOException {
        return controller.buildPrintScreenUrl();
    }

    /**
     * Called on the launch thread; an interrupted launch calls neither method.
     */
    public interface LaunchCallback {
        void onLaunchFailed();

        void onLaunchSuccess(long startupWaitSeconds);
    }
}
