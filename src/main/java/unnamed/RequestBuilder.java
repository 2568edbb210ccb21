/*
 * Static factories that turn a session id plus settings read from AppConfig.getInstance() into
 * request messages. Most follow one pattern: build a RequestHeader with the session id, current
 * time and app id, then fill a typed request with it. That request is wrapped in a GameRequest
 * whose command code names the type, whose netType is the default and whose body is the serialized
 * inner message, and a line-break-stripped dump is logged. buildStreamInfoJson and
 * buildFpsReportJson return JSON strings instead, and createReLaunchGamePrepareRequest returns the
 * launch message without the wrapper.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;
import com.draletro.core.network.api.NetworkApiConfig;
import com.draletro.play.api.AccessMode;
import com.draletro.play.deviceInfo.DeviceInfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于创建GameRequest的工具类
 */
public class RequestBuilder {

    /**
     * Tag for the launch, stream info and relaunch-prepare logs; the other factories log under
     * literal tags.
     */
    private static String TAG = "ProxyCreater";

    /**
     * The header is built fresh on each call, so its timestamp is the wall-clock milliseconds at
     * build time, not at send time.
     */
    public static ProtoMessages.GameRequest createDevSummaryRequest(String sessionId) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;

        ProtoMessages.DevSummaryRequest devSummaryRequest = new ProtoMessages.DevSummaryRequest();
        devSummaryRequest.header = header;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        // The command code tells the receiver how to read body; the codes used in this class are
        // all distinct (45, 5, 9, 7, 31, 21, 35, 33, 37, 43).
        request.command = 45;
        request.netType = NetworkApiConfig.defaultNetType;
        // The header is set on the inner message, so it travels inside the serialized body rather
        // than on GameRequest.
        request.body = MessageSerializer.serialize(devSummaryRequest);
        Logger3.log(9, "ACC_ReqIDevSummary", "send msg,body=" + DeviceInfoUtils.stripLineBreaksSafe(devSummaryRequest.toString()));
        return request;
    }

    /**
     * 创建hello请求
     *
     * @param sessionId 会话id
     * @return hello请求
     */
    public static ProtoMessages.GameRequest createHelloRequest(String sessionId) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.HelloRequest hello = new ProtoMessages.HelloRequest();
        hello.header = header;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 5;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(hello);
        Logger3.log(3, "ACC_Hello", "send hello,body=" + DeviceInfoUtils.stripLineBreaksSafe(hello.toString()));
        return request;
    }

    public static ProtoMessages.GameRequest createExitGameRequest(String sessionId, long gameId) {
        // A gameId of 0 falls back to the profile's game id: createExitGameRequest(s, 0) sends the
        // profile value, while createExitGameRequest(s, 12) sends 12.
        gameId = gameId == 0 ? AppConfig.getInstance().profile().getGameId() : gameId;
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.ExitGameRequest exitGameRequest = new ProtoMessages.ExitGameRequest();
        exitGameRequest.gameId = gameId;
        exitGameRequest.header = header;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 9;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(exitGameRequest);
        Logger3.log(9, "ACC_Logic", "send ReqExitGame,body=" + DeviceInfoUtils.stripLineBreaksSafe(exitGameRequest.toString()));
        return request;
    }
    /**
     * 启动游戏请求
     *
     * @param sessionId     会话id
     * @param launchParams  启动参数
     * @return 启动游戏请求
     */
    public static ProtoMessages.GameRequest createLaunchGameRequest(String sessionId, String launchParams) {

        // Device info JSON is fetched for the account's deviceId and embedded unchanged in the
        // launch message.
        String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfoJson(AppConfig.getInstance().account().deviceId);
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.LaunchGameRequest launchGameRequest = new ProtoMessages.LaunchGameRequest();
        // Everything besides sessionId and launchParams is read from AppConfig at call time.
        launchGameRequest.gameId         = AppConfig.getInstance().profile().getGameId();
        launchGameRequest.header         = header;
        launchGameRequest.clientVersion  = AppConfig.getInstance().account().platform;
        launchGameRequest.platformId     = AppConfig.getInstance().account().flavor;
        launchGameRequest.region         = AppConfig.getInstance().account().region;
        // The tag list is copied into an array of the same length and order; an empty list gives
        // an empty array.
        launchGameRequest.tags           = RequestBuilder.toArray(AppConfig.getInstance().account().tags);
        launchGameRequest.launchParams   = launchParams;
        launchGameRequest.deviceInfo     = deviceInfo;
        // Same flags and flagMask values as createReLaunchGamePrepareRequest, so both launch
        // messages agree on them.
        launchGameRequest.flags          =  0;
        launchGameRequest.flagMask       = 0xffff;
        launchGameRequest.mode           = AppConfig.getInstance().profile().mode;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 7;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(launchGameRequest);
        Logger3.log(9, TAG,"create CGReqLaunchGame,body=" + DeviceInfoUtils.stripLineBreaksSafe(launchGameRequest.toString()));
        return request;
    }

    /**
     * Unlike the launch request, this sends no device info or launch params, only the game id and
     * a RelaunchInfo built from the config.
     */
    public static ProtoMessages.GameRequest createRelaunchGameRequest(String sessionId) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;

        ProtoMessages.RelaunchInfo relaunchInfo = new ProtoMessages.RelaunchInfo();
        relaunchInfo.padCount = AppConfig.getInstance().profile().getPadCount();
        relaunchInfo.region   = AppConfig.getInstance().account().region;
        // Bitrate is sent divided by 100; for example 2500 becomes 25.
        relaunchInfo.bitrate = AppConfig.getInstance().profile().getBitrate()/100;

        ProtoMessages.RelaunchGameRequest relaunchGameRequest = new ProtoMessages.RelaunchGameRequest();
        relaunchGameRequest.gameId   = AppConfig.getInstance().profile().getGameId();
        relaunchGameRequest.header   = header;
        relaunchGameRequest.info     = relaunchInfo;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 31;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(relaunchGameRequest);

        Logger3.log(9, "ACC_Logic", "send ReqRelaunchGame,body=" + DeviceInfoUtils.stripLineBreaksSafe(relaunchGameRequest.toString()));
        return request;
    }

    /**
     * Carries only the header and the profile's game id.
     */
    public static ProtoMessages.GameRequest createLaunchRankRequest(String sessionId) {

        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.LaunchRankRequest launchRankRequest = new ProtoMessages.LaunchRankRequest();
        launchRankRequest.gameId = AppConfig.getInstance().profile().getGameId();
        launchRankRequest.header = header;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 21;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(launchRankRequest);
        Logger3.log(9, "ACC_Logic", "send ReqLaunchRank,body=" + DeviceInfoUtils.stripLineBreaksSafe(launchRankRequest.toString()));
        return request;
    }

    /**
     * Builds the stream settings JSON from AppConfig. As side effects it may disable HEVC on the
     * account, rewrite stream().hevcSupported from the H.264 preference, and post a codec report
     * when hasFinishLaunch is true.
     */
    public static String buildStreamInfoJson(boolean hasFinishLaunch) {
        JSONObject streamInfo = new JSONObject();
        try {
            streamInfo.put("clientType", AppConfig.getInstance().account().getClientType());
            streamInfo.put("connectionType", BuildUtils.getConnectionType());
            // Index 0 feeds desiredWidth and index 1 desiredHeight.
            int[] desiredScreenSize = DeviceInfoUtils.getDesiredScreenSize();
            streamInfo.put("desiredWidth", desiredScreenSize[0]);
            streamInfo.put("desiredHeight", desiredScreenSize[1]);
            // Evaluates to 60.
            streamInfo.put("idrPeriod", (360/6));
            streamInfo.put("maxFps", AppConfig.getInstance().video().maxFps);
            // These fixed values (packet size 768, average bitrate ratio 100, vibration on) do not
            // depend on the config.
            streamInfo.put("packetSize", 768);
            streamInfo.put("clientSupportHevc", AppConfig.getInstance().stream().hevcSupported);
            streamInfo.put("supportVideoCodecProfiles", Clock2.toJsonArray(Clock2.getSupportedProfiles()));
            streamInfo.put("hdrMode", AppConfig.getInstance().video().hdrMode);
            streamInfo.put("videoLevel", AppConfig.getInstance().video().getVideoLevel());
            streamInfo.put("avgBitrateratio", 100);
            streamInfo.put("withHWCursor", AppConfig.getInstance().stream().hwCursor);
            streamInfo.put("sdkVersion", AppConfig.getInstance().stream().sdkVersion);
            streamInfo.put("vibration", true);
            // The VFR flag is sent as 1 or 0, not as a JSON boolean.
            streamInfo.put("enableVfr", AppConfig.getInstance().account().isVfrEnabled()?1:0);
            streamInfo.put("gid",AppConfig.getInstance().profile().getGroupId());
            // dev_identity is left out entirely when empty, rather than sent blank.
            if (!TextUtils.isEmpty(AppConfig.getInstance().stream().getDevIdentity())) {
                streamInfo.put("dev_identity",AppConfig.getInstance().stream().getDevIdentity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger3.log(6, TAG, "streamInfo to json failed " + e.toString());
        }
        // This test reads hevcSupported before the override below, so a value the override sets to
        // 0 in this call does not disable HEVC on the account here.
        if (AppConfig.getInstance().stream().hevcSupported != 1) {
            AppConfig.getInstance().account().setHevcEnabled(false);
        }

        // Only logs; nothing is changed in this case.
        if (AppConfig.getInstance().stream().hevcSupported == 0 && !AppConfig.getInstance().account().isTryH264()) {
            Logger3.log(9, TAG, "try h265，but failed ,device only support h264");
        }

        /*
           按接口调用强制选择h264或h265。
         */
        if (AppConfig.getInstance().stream().hevcSupported == 1) {
            Logger3.log(9, TAG, "set choice by interface call isTryH264: " + AppConfig.getInstance().account().isTryH264());
            try {
                // With HEVC supported, the H.264 preference sets both the shared config and the
                // JSON: isTryH264 true gives 0 in each, and false keeps 1.
                AppConfig.getInstance().stream().hevcSupported = AppConfig.getInstance().account().isTryH264() ? 0 : 1;
                streamInfo.put("clientSupportHevc", AppConfig.getInstance().account().isTryH264() ? 0 : 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Serialized after the override, so clientSupportHevc reflects the final choice.
        String result = streamInfo.toString();
        if (hasFinishLaunch) {
            // The report code follows hevcSupported after the override: supported with isTryH264
            // false reports H265, and every other case reports H264. The JSON string is sent with
            // the report.
            ReportCode report=ReportCode.CODE_REQ_CODEC_H264;
            if (AppConfig.getInstance().stream().hevcSupported == 1) report=ReportCode.CODE_REQ_CODEC_H265;
            AppReportManager.getInstance().postReportWithMessage(report, result);
        }
        return result;
    }

    /**
     * Returns a one-entry JSON object holding maxFps; on a JSON failure the empty object's text is
     * returned.
     */
    public static String buildFpsReportJson() {
        JSONObject fpsInfo = new JSONObject();
        try {
            fpsInfo.put("finalFps:", AppConfig.getInstance().video().maxFps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fpsInfo.toString();
    }

    /**
     * Pad id and type are passed through unchanged; no access mode or extra is set on a free
     * request.
     */
    public static ProtoMessages.GameRequest createFreeGamePadRequest(String sessionId, int padId, int padType) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.FreeGamePadRequest req = new ProtoMessages.FreeGamePadRequest();
        req.header = header;
        req.padId = padId;
        req.padType = padType;

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 35;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(req);
        Logger3.log(9, "ACC_free_gamePad", "send msg,body=" + DeviceInfoUtils.stripLineBreaksSafe(req.toString()));
        return request;
    }

    /**
     * Same as the extra variant, with an empty extra string.
     */
    public static ProtoMessages.GameRequest createAllocGamePadRequest(String sessionId, int padId, int padType,
                                                                      AccessMode accessMode) {
        return createAllocGamePadRequestWithExtra(sessionId, padId, padType, accessMode, "");
    }

    public static ProtoMessages.GameRequest createAllocGamePadRequestWithExtra(String sessionId, int padId, int padType,
                                                                               AccessMode accessMode, String extra) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.AllocGamePadRequest req = new ProtoMessages.AllocGamePadRequest();
        req.header = header;
        req.padId = padId;
        req.padType = padType;
        req.extra = extra;
        // Set after the other fields; a constant outside the three mapped ones leaves accessMode
        // unset.
        applyAccessMode(req, accessMode);

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 33;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(req);
        Logger3.log(9, "ACC_alloc_gamePad", "send msg,body=" + DeviceInfoUtils.stripLineBreaksSafe(req.toString()));
        return request;
    }

    public static ProtoMessages.GameRequest createStreamStatusRequest(String sessionId, boolean status) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;

        ProtoMessages.StreamStatusRequest req = new ProtoMessages.StreamStatusRequest();
        req.header = header;
        // The boolean is sent as 1 for true and 0 for false.
        req.status = (status ? 1 : 0);

        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 37;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(req);
        Logger3.log(9, "ACC_send_stream_status", "send msg,body=" + DeviceInfoUtils.stripLineBreaksSafe(req.toString()));
        return request;
    }

    /**
     * Copies the array into a new list in the same order; an empty array returns an empty list
     * before the loop, the same result the loop would give.
     */
    public static List<ProtoMessages.PadInfo> toList(ProtoMessages.PadInfo[] items) {
        List list = new ArrayList<ProtoMessages.PadInfo>();

        if (items.length == 0) {
            return list;
        }


        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }

        return list;
    }

    /**
     * Local maps to 0, Remote to 1 and Auth to 2.
     */
    private static void applyAccessMode(ProtoMessages.AllocGamePadRequest request, AccessMode accessMode) {
        switch (accessMode) {
            case Local:
                request.accessMode = 0;
                break;
            case Remote:
                request.accessMode = 1;
                break;
            case Auth:
                request.accessMode = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Order-preserving copy; the array length equals the list size.
     */
    private static ProtoMessages.TagInfo[] toArray(List<ProtoMessages.TagInfo> tags) {
        ProtoMessages.TagInfo[] tagsArr = new ProtoMessages.TagInfo[tags.size()];

        for (int i = 0; i < tags.size(); i++) {
            tagsArr[i] = tags.get(i);
        }

        return tagsArr;
    }

    /**
     * Same header-and-wrap pattern as the free and alloc pad requests, with its own command code.
     */
    public static ProtoMessages.GameRequest createRecycleGamePadRequest(String sessionId, int padId, int padType) {
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.GamePadRecycleRequest req = new ProtoMessages.GamePadRecycleRequest();
        req.header = header;
        req.padId = padId;
        req.padType = padType;


        ProtoMessages.GameRequest request = new ProtoMessages.GameRequest();
        request.command = 43;
        request.netType = NetworkApiConfig.defaultNetType;
        request.body = MessageSerializer.serialize(req);
        Logger3.log(9, "ACC_recycle_gamePad", "send msg,body=" +  DeviceInfoUtils.stripLineBreaksSafe(req.toString()));
        return request;
    }

    /**
     * Fills the same LaunchGameRequest fields as createLaunchGameRequest but returns the message
     * itself, with no GameRequest wrapper, command code or serialization. It logs the device info
     * instead of the body.
     */
    public static ProtoMessages.LaunchGameRequest createReLaunchGamePrepareRequest(String sessionId, String launchParams) {

        String deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfoJson(AppConfig.getInstance().account().deviceId);
        Logger3.log(4, TAG, "create_ReqReLaunchGamePrepare: " + deviceInfo);
        ProtoMessages.RequestHeader header = new ProtoMessages.RequestHeader();
        header.sessionId = sessionId;
        header.timestamp = System.currentTimeMillis();
        header.appId = AppConfig.getInstance().account().appId;;

        ProtoMessages.LaunchGameRequest launchGameRequest = new ProtoMessages.LaunchGameRequest();
        // Filled from the profile's game id, as createLaunchGameRequest fills the same field
        // from getGameId.
        launchGameRequest.gameId = AppConfig.getInstance().profile().getGameId();
        launchGameRequest.header = header;
        launchGameRequest.clientVersion = AppConfig.getInstance().account().platform;
        launchGameRequest.platformId = AppConfig.getInstance().account().flavor;
        launchGameRequest.region = AppConfig.getInstance().account().region;
        launchGameRequest.tags = RequestBuilder.toArray(AppConfig.getInstance().account().tags);
        launchGameRequest.launchParams = launchParams;
        launchGameRequest.deviceInfo = deviceInfo;
        launchGameRequest.flags = 0;
        launchGameRequest.flagMask = 0xffff;
        launchGameRequest.mode = AppConfig.getInstance().profile().mode;
        return launchGameRequest;
    }
}
