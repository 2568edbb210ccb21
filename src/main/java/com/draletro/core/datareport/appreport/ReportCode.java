/*
 * Defines each report event as a constant with a report code and text for data reporting, plus a
 * callback code, callback text and type for the app. The type is a bit mask of ERROR (1), STATUS
 * (2) and EXIT (4): 5 means error and exit, and 6 means status and exit. isExist and getEnum map a
 * raw report code back to a constant. For undeclared codes that carry a callback code, they fall
 * back to CODE_UNKNOWN rewritten through set. Constants are singletons, so set, setErrCodeMsg and
 * the public fields change state seen by every holder of that constant.
 */
package com.draletro.core.datareport.appreport;

/**
 * 上报事件码：每个事件有上报码、上报描述、回调给应用的错误/状态码及其描述。
 * 类型位：ERROR 错误回调，STATUS 状态回调，EXIT 事件结束本次游戏。
 */
public enum ReportCode {
    /**
     * Report code 0 with no callback. isExist(0) returns this constant, so a zero report code
     * never reaches the CODE_UNKNOWN fallback.
     */
    NONE(0, "none", 0, "", 0),
    /**
     * Placeholder for report codes not declared here. getEnum rewrites its code, callback code,
     * text and type through set. isExist skips it, so a rewritten value is never matched as if it
     * were declared. Its report text stays "unknown" because that field is final.
     */
    CODE_UNKNOWN(-1, "unknown", 0, "", 0),
    /**
     * Type 5 sets ERROR and EXIT: isInError and bExitApp both return true, and isInStatus returns
     * false.
     */
    CODE_ACCESSKEY_ERROR(110001, "accesskey error", 1101, "鉴权失败", 5),
    /**
     * Type 1 is an error without exit: isInError is true and bExitApp is false. The callback code
     * is 0 while a callback text is still set, and every type 1 entry in this table has callback
     * code 0.
     */
    CODE_ADDRESS_PARSE_FAILED(100301, "address parse failed", 0, "游戏启动失败", 1),
    /**
     * Type 0 with callback code 0 and empty text, so none of isInError, isInStatus and bExitApp
     * returns true.
     */
    CODE_ADDRESS_PARSE_START(100302, "address parse start", 0, "", 0),
    CODE_ADDRESS_PARSE_SUCCESS(100303, "address parse success", 0, "", 0),
    CODE_ALLOC_HAS_USERD(110501, "alloc has userd", 1102, "其他游戏正在运行", 5),
    CODE_ALLOC_RELEASE_NO_ALLOCATE_VPAD(110502, "alloc release no allocate vpad", 1103, "资源申请失败", 5),
    CODE_APLY_AREA_CONNECT_FAIL(110101, "aply area connect fail", 1104, "网络异常，请检查网络后重试", 5),
    CODE_APLY_AREA_FAIL(110102, "aply area fail", 1105, "资源申请失败", 5),
    CODE_APLY_AREA_FINAL_FAIL(110103, "aply area final fail", 1106, "资源申请失败", 5),
    /**
     * An HTTP 404 on the apply is an error without exit (type 1, callback 0), whereas
     * CODE_APLY_AREA_FAIL above is type 5 with its own callback code.
     */
    CODE_APLY_AREA_HTTP_EVENT_404(110104, "aply area http event 404", 0, "资源申请失败", 1),
    CODE_APLY_AREA_HTTP_EVENT_CALLSTART(110105, "aply area http event callstart", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_CONNECT_ACQUIRED(110106, "aply area http event connect acquired", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_CONNECT_END(110107, "aply area http event connect end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_CONNECT_FAIL(110108, "aply area http event connect fail", 0, "网络异常，请检查网络后重试", 1),
    CODE_APLY_AREA_HTTP_EVENT_CONNECT_START(110109, "aply area http event connect start", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_DNSEND(110110, "aply area http event dnsend", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_DNSSTART(110111, "aply area http event dnsstart", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_REQ_BODY_END(110112, "aply area http event req body end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_REQ_BODY_START(110113, "aply area http event req body start", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_REQ_HEADER_END(110114, "aply area http event req header end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_REQ_HEADER_START(110115, "aply area http event req header start", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_RSP_BODY_END(110116, "aply area http event rsp body end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_RSP_BODY_START(110117, "aply area http event rsp body start", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_RSP_HEADER_END(110118, "aply area http event rsp header end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_RSP_HEADER_START(110119, "aply area http event rsp header start", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_SECURE_CONNECT_END(110120, "aply area http event secure connect end", 0, "", 0),
    CODE_APLY_AREA_HTTP_EVENT_SECURE_CONNECT_START(110121, "aply area http event secure connect start", 0, "", 0),
    CODE_APLY_AREA_INVALIDTOKEN(110122, "aply area invalidtoken", 1107, "登录已失效，请重新登录", 5),
    CODE_APLY_AREA_INVALID_INPUT_PARAM(110123, "aply area invalid input param", 1108, "资源申请失败", 5),
    CODE_APLY_AREA_NULL_BODY(110124, "aply area null body", 1109, "资源申请失败", 5),
    /**
     * This area-apply case is an error without exit (type 1, callback 0). CODE_ALLOC_HAS_USERD and
     * CODE_RSP_LAUNCH_GAME_OTHER_GAME_RUNNING carry the same text but are type 5 with their own
     * callback codes.
     */
    CODE_APLY_AREA_OTHERGAME_RUNNING(110125, "aply area othergame running", 0, "其他游戏正在运行", 1),
    CODE_APLY_AREA_SUCCESS(110126, "aply area success", 0, "", 0),
    CODE_APLY_AREA_UNION_QUEUE(110127, "aply area union queue", 0, "", 0),
    /**
     * Type 4 sets only EXIT: bExitApp is true while isInError and isInStatus are false. Every type
     * 4 entry uses callback code 2000, so that code alone does not tell which exit event occurred.
     */
    CODE_APP_LAUNCH_ABANDON(140101, "app launch abandon", 2000, "游戏已退出", 4),
    CODE_APP_LAUNCH_FAILED(140102, "app launch failed", 1111, "游戏启动失败", 5),
    CODE_APP_LAUNCH_SUCCESS_SHOW_VIEW(140103, "app launch success show view", 0, "", 0),
    CODE_APP_LAUNCH_SUCCRSS(140104, "app launch succrss", 0, "", 0),
    CODE_APP_RELEASE(140105, "app release", 2000, "游戏已退出", 4),
    CODE_APP_STATUS_NETWORK_MOBILE(140106, "app status network mobile", 0, "", 0),
    CODE_APP_STATUS_NETWORK_NONE(140107, "app status network none", 0, "", 0),
    CODE_APP_STATUS_NEYWORK_WIFI(140108, "app status neywork wifi", 0, "", 0),
    CODE_APP_STATUS_ON_RESUME(140109, "app status on resume", 0, "", 0),
    CODE_APP_STATUS_ON_STOP(140110, "app status on stop", 0, "", 0),
    CODE_APP_STATUS_ON_STOP_ERROR(140111, "app status on stop error", 0, "游戏启动失败", 1),
    CODE_APP_TRY_RESUME_STREAM(140112, "app try resume stream", 0, "", 0),
    CODE_AREA_IPV4_NOT_EXISTS(110201, "area ipv4 not exists", 0, "资源申请失败", 1),
    CODE_AREA_IPV6_ADDRESS(110202, "area ipv6 address", 0, "", 0),
    CODE_AREA_IPV6_NOT_CONNECT(110203, "area ipv6 not connect", 0, "网络异常，请检查网络后重试", 1),
    CODE_AREA_IPV6_NOT_EXISTS(110204, "area ipv6 not exists", 0, "资源申请失败", 1),
    CODE_AREA_IPV6_NOT_OPEN_PRIORITY(110205, "area ipv6 not open priority", 0, "资源申请失败", 1),
    CODE_AUTH_FAILED(100201, "auth failed", 1112, "鉴权失败", 5),
    CODE_AUTH_FAILED_CONTENT(100202, "auth failed content", 1113, "鉴权失败", 5),
    CODE_AUTH_SUCCESS(100203, "auth success", 0, "", 0),
    CODE_BE_NOTIFY_KICKOFF(120601, "be notify kickoff", 1114, "账号在其他设备登录", 5),
    CODE_BE_NOTIFY_START_GAME_TIMEOUT(120602, "be notify start game timeout", 1115, "网络异常，请检查网络后重试", 5),
    CODE_BE_NOTIFY_TOKEN_INVAID(120603, "be notify token invaid", 1116, "登录已失效，请重新登录", 5),
    /**
     * Type 2 sets only STATUS: isInStatus is true, and the event neither counts as an error nor
     * ends the game.
     */
    CODE_BE_TRANS_INFO(120604, "be trans info", 2101, "服务端消息", 2),
    CODE_CONFIG_HTTP_FILE_FAILED(100304, "config http file failed", 0, "游戏启动失败", 1),
    CODE_CONTROL_WINDOW_READY_RENDER(130601, "control window ready render", 0, "", 0),
    CODE_DELAY_LOSS_REPORT(130701, "delay loss report", 0, "", 0),
    CODE_END_STREAM_BE(130401, "end stream be", 0, "", 0),
    CODE_END_STREAM_GSM(130402, "end stream gsm", 0, "", 0),
    CODE_END_STREAM_GSM_BE(130403, "end stream gsm be", 0, "", 0),
    CODE_END_STREAM_NONE(130404, "end stream none", 0, "", 0),
    CODE_FRAME_DISPLAY(130501, "frame display", 2040, "游戏画面出现", 2),
    CODE_FREE_DISABLE_CONTROL_REMOTE_FAILED(110601, "free disable control remote failed", 0, "游戏启动失败", 1),
    CODE_FREE_DISABLE_CONTROL_REMOTE_SUCCESS(110602, "free disable control remote success", 0, "", 0),
    CODE_GAMEPAD_INFO_REPORT(130702, "gamepad info report", 0, "", 0),
    CODE_GAME_FRAME_DISPLAY(120701, "game frame display", 0, "", 0),
    CODE_GAME_LIST_CERT_FAILED(120702, "game list cert failed", 1117, "游戏启动失败", 5),
    CODE_GAME_LIST_COUNT_COLLECTED_MORE(120703, "game list count collected more", 0, "", 0),
    CODE_GAME_LIST_EMPTY(120704, "game list empty", 1118, "游戏启动失败", 5),
    CODE_GAME_LIST_EXCEPTION(120705, "game list exception", 0, "游戏启动失败", 1),
    CODE_GAME_LIST_FIRST_PAIR_FAILED(120706, "game list first pair failed", 1119, "游戏启动失败", 5),
    CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED(120707, "game list first three times failed", 1120, "游戏启动失败", 5),
    CODE_GAME_LIST_PATH_FAILED(120708, "game list path failed", 1121, "游戏启动失败", 5),
    CODE_GAME_LIST_REALLOC_PAIR_FAILED(120709, "game list realloc pair failed", 1122, "资源申请失败", 5),
    CODE_GAME_LIST_REALLOC_THREE_TIMES_FAILED(120710, "game list realloc three times failed", 1123, "资源申请失败", 5),
    CODE_GAME_LIST_SUCC(120711, "game list succ", 0, "", 0),
    CODE_GSM_NOTIFY_CONTROL_END_STREAM(130602, "gsm notify control end stream", 2000, "游戏已退出", 4),
    CODE_GSM_NOTIFY_CONTROL_RENDER(130603, "gsm notify control render", 0, "", 0),
    CODE_GSM_NOTIFY_CONTROL_RENDER_2(130604, "gsm notify control render 2", 0, "", 0),
    CODE_GSM_NOTIFY_END_STREAM_NO_RENDER(130605, "gsm notify end stream no render", 1124, "游戏启动失败", 5),
    CODE_GSM_NOTIFY_RENDER(130606, "gsm notify render", 0, "", 0),
    CODE_GSM_NOTIFY_RSP_TIMEOUT(130607, "gsm notify rsp timeout", 1125, "网络异常，请检查网络后重试", 5),
    CODE_GSM_NOTIFY_TIMER_RENDER_2(130608, "gsm notify timer render 2", 0, "", 0),
    CODE_INIT_AUTH_FAILED(100101, "init auth failed", 1126, "鉴权失败", 5),
    CODE_INIT_CONNECT_CLOSED(100102, "init connect closed", 0, "网络异常，请检查网络后重试", 1),
    CODE_INIT_CONNECT_FAILED(100103, "init connect failed", 0, "网络异常，请检查网络后重试", 1),
    CODE_INIT_CONNECT_NORMAL_SUCC(100104, "init connect normal succ", 0, "", 0),
    CODE_INIT_CONNECT_SUCC(100105, "init connect succ", 0, "", 0),
    CODE_INIT_RECONNECT_SUCCESS(100106, "init reconnect success", 0, "", 0),
    CODE_INIT_RECONNECT_TIMEOUT_NOCONNECT(100107, "init reconnect timeout noconnect", 1128, "网络异常，请检查网络后重试", 5),
    CODE_INIT_RECONNECT_TIMEOUT_TIMEOUT(100108, "init reconnect timeout timeout", 1129, "网络异常，请检查网络后重试", 5),
    CODE_INIT_SDK_HEART_TIMEOUT(100109, "init sdk heart timeout", 0, "网络异常，请检查网络后重试", 1),
    CODE_INIT_START(100110, "init start", 0, "", 0),
    CODE_INIT_WAITING_LASTGAME_RELEASED(100111, "init waiting lastgame released", 0, "", 0),
    /**
     * Status warning only. The matching end event, CODE_STREAM_END_INPUT_TIMEOUT, has type 6 and a
     * different callback code.
     */
    CODE_INPUT_TIMEOUT_NOTIFY(130703, "input timeout notify", 2009, "长时间未操作，即将退出", 2),
    CODE_INTERFACE_PAUSESTREAM(130704, "interface pausestream", 0, "", 0),
    CODE_INTERFACE_RECOVERSTREAM(130705, "interface recoverstream", 0, "", 0),
    CODE_IPUT_FIRST_FRAME(130502, "iput first frame", 0, "", 0),
    CODE_IPV4_DOMAIN_NOT_EXIST_IPV6(110301, "ipv4 domain not exist ipv6", 0, "游戏启动失败", 1),
    CODE_IPV4_DOMAIN_PARSE_FAILED(110302, "ipv4 domain parse failed", 0, "游戏启动失败", 1),
    CODE_IPV4_IPV6_NOT_CONNECT(110303, "ipv4 ipv6 not connect", 1131, "网络异常，请检查网络后重试", 5),
    CODE_IPV4_IPV6_NOT_EXIST(110304, "ipv4 ipv6 not exist", 1132, "游戏启动失败", 5),
    CODE_IPV4_NOT_OPEN_PRIORITY(110305, "ipv4 not open priority", 0, "游戏启动失败", 1),
    CODE_IPV6_STREAM(110306, "ipv6 stream", 0, "", 0),
    CODE_LAUNCH_RESPONSE_LEVEL_INVALID(120301, "launch response level invalid", 1133, "游戏启动失败", 5),
    CODE_NOTIFY_CODEC_H264(120501, "notify codec h264", 0, "", 0),
    CODE_NOTIFY_CODEC_H265(120502, "notify codec h265", 0, "", 0),
    CODE_NOTIFY_GAME_STATUS_ALLOC_GFE(120503, "notify game status alloc gfe", 0, "", 0),
    /**
     * CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS, with the same event name, carries type 0 and no
     * callback code.
     */
    CODE_NOTIFY_GAME_STATUS_ALLOC_LS(120504, "notify game status alloc ls", 2004, "资源申请成功", 2),
    CODE_NOTIFY_GAME_STATUS_ALLOC_PREPARE(120505, "notify game status alloc prepare", 0, "", 0),
    CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT(120506, "notify game status alloc timeout", 1134, "网络异常，请检查网络后重试", 5),
    CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT_LAUNCH_FAILED(120507, "notify game status alloc timeout launch failed", 1135, "网络异常，请检查网络后重试", 5),
    CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT_NOT_CONNECT(120508, "notify game status alloc timeout not connect", 1136, "网络异常，请检查网络后重试", 5),
    CODE_NOTIFY_GAME_STATUS_QUEUE_OUT(120509, "notify game status queue out", 0, "", 0),
    /**
     * Shares callback code 2003 with CODE_QUEUE_INFO_SUCC but has a different text, so a callback
     * code does not identify a single constant.
     */
    CODE_NOTIFY_GAME_STATUS_QUEUING(120510, "notify game status queuing", 2003, "正在排队", 2),
    CODE_NOTIFY_GAME_STATUS_REALLOC_TIMEOUT(120511, "notify game status realloc timeout", 1137, "网络异常，请检查网络后重试", 5),
    CODE_NOTIFY_GAME_STATUS_START_FAILED(120512, "notify game status start failed", 1138, "游戏启动失败", 5),
    CODE_NOTIFY_LS_PREPARE_EXCEPTION(120513, "notify ls prepare exception", 0, "游戏启动失败", 1),
    CODE_PAIR_FAILED(120801, "pair failed", 1139, "游戏启动失败", 5),
    CODE_PAIR_SUCC(120802, "pair succ", 0, "", 0),
    CODE_PARAMS_AREATYPE_INVALID(110002, "params areatype invalid", 1140, "资源申请失败", 5),
    CODE_PLAYER_CODEC_BLOCK(130101, "player codec block", 0, "播放器不支持", 1),
    CODE_PLAYER_NOT_SUPPORT_ERROR(130102, "player not support error", 1141, "播放器不支持", 5),
    CODE_PLAYER_SUPPORT_ERROR(130103, "player support error", 0, "播放器不支持", 1),
    CODE_QUEUE_INFO_REQ_FAILED(120401, "queue info req failed", 0, "游戏启动失败", 1),
    CODE_QUEUE_INFO_REQ_TIMEOUT(120402, "queue info req timeout", 0, "网络异常，请检查网络后重试", 1),
    CODE_QUEUE_INFO_SUCC(120403, "queue info succ", 2003, "排队中", 2),
    CODE_READY_RENDER_BE(130405, "ready render be", 0, "", 0),
    CODE_READY_RENDER_GSM(130406, "ready render gsm", 0, "", 0),
    CODE_READY_RENDER_GSM_BE(130407, "ready render gsm be", 0, "", 0),
    CODE_READY_RENDER_NONE(130408, "ready render none", 0, "", 0),
    CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS(120514, "realloc notify game status alloc ls", 0, "", 0),
    CODE_RELAUNCH_GAME_SEND_FAIL(120302, "relaunch game send fail", 1142, "游戏启动失败", 5),
    CODE_RELAUNCH_GAME_SEND_TIMEOUT(120303, "relaunch game send timeout", 1143, "网络异常，请检查网络后重试", 5),
    CODE_RELAUNCH_GAME_SUCC(120304, "relaunch game succ", 0, "", 0),
    CODE_RELEASE_AREA_FAIL(110401, "release area fail", 0, "资源申请失败", 1),
    CODE_RELEASE_AREA_SUCCESS(110402, "release area success", 0, "", 0),
    CODE_RELEASE_BE_EXIT_REQ_FAIL(110403, "release be exit req fail", 0, "游戏启动失败", 1),
    CODE_RELEASE_BE_EXIT_REQ_TIMEOUT(110404, "release be exit req timeout", 0, "网络异常，请检查网络后重试", 1),
    CODE_RELEASE_BE_EXIT_SUCC(110405, "release be exit succ", 0, "", 0),
    CODE_RELOCATE_RENDER_SUCC(130503, "relocate render succ", 0, "", 0),
    CODE_RENDER_SUCC(130504, "render succ", 0, "", 0),
    CODE_REQ_CODEC_H264(120101, "req codec h264", 0, "", 0),
    CODE_REQ_CODEC_H265(120102, "req codec h265", 0, "", 0),
    CODE_REQ_GAME_ID_INVAID(120103, "req game id invaid", 1144, "无效的游戏ID", 5),
    CODE_REQ_LAUNCH_GAME_FAILED(120104, "req launch game failed", 1145, "游戏启动失败", 5),
    CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL(120105, "req launch game parse msg fail", 1146, "游戏启动失败", 5),
    CODE_REQ_LAUNCH_GAME_SEND_FAILED(120106, "req launch game send failed", 1147, "游戏启动失败", 5),
    CODE_REQ_LAUNCH_GAME_SUCC(120107, "req launch game succ", 0, "", 0),
    CODE_RESUME_FRAME_DISPLAY(130505, "resume frame display", 2041, "恢复游戏画面", 2),
    CODE_RSP_LAUNCH_GAME_BALANCE_LOW(120201, "rsp launch game balance low", 1148, "游戏时长不足", 5),
    CODE_RSP_LAUNCH_GAME_CDKEY_INVAID(120202, "rsp launch game cdkey invaid", 1149, "游戏启动失败", 5),
    CODE_RSP_LAUNCH_GAME_GAME_ID_NOT_EXIST(120203, "rsp launch game game id not exist", 1150, "无效的游戏ID", 5),
    CODE_RSP_LAUNCH_GAME_OTHER_GAME_RUNNING(120204, "rsp launch game other game running", 1151, "其他游戏正在运行", 5),
    CODE_RSP_LAUNCH_GAME_SEND_TIMEOUT(120205, "rsp launch game send timeout", 1152, "网络异常，请检查网络后重试", 5),
    CODE_RSP_LAUNCH_GAME_TOKEN_INVAID(120206, "rsp launch game token invaid", 1153, "登录已失效，请重新登录", 5),
    CODE_RTC_WSS_CONNECT_FAIL(160101, "rtc wss connect fail", 0, "网络异常，请检查网络后重试", 1),
    CODE_RTC_WSS_CONNECT_START(160102, "rtc wss connect start", 0, "", 0),
    CODE_RTC_WSS_CONNECT_SUCCESS(160103, "rtc wss connect success", 0, "", 0),
    CODE_RTC_WSS_SDP_EXCHANGE(160104, "rtc wss sdp exchange", 0, "", 0),
    CODE_SETUP_PRE_PLAYER_FAILED(130104, "setup pre player failed", 1154, "播放器不支持", 5),
    CODE_SETUP_PRE_PLAYER_SUCC(130105, "setup pre player succ", 0, "", 0),
    CODE_START_STREAM_AUDIO_ESTBLISH_FAILED(130201, "start stream audio estblish failed", 1155, "游戏启动失败", 5),
    CODE_START_STREAM_AUDIO_INIT_FAILED(130202, "start stream audio init failed", 1156, "游戏启动失败", 5),
    CODE_START_STREAM_CANCEL_SUCCESS(130203, "start stream cancel success", 2000, "游戏已退出", 4),
    CODE_START_STREAM_CANNOT_CONFIGUE_STREAMER_FAILED(130204, "start stream cannot configue streamer failed", 1157, "游戏启动失败", 5),
    CODE_START_STREAM_CANNOT_FIND_GAME_FAILED(130205, "start stream cannot find game failed", 1158, "游戏启动失败", 5),
    CODE_START_STREAM_CONNECTION_CLOSE_BY_PEER(130206, "start stream connection close by peer", 1159, "网络异常，请检查网络后重试", 5),
    CODE_START_STREAM_CONNECT_FAILED(130207, "start stream connect failed", 1160, "网络异常，请检查网络后重试", 5),
    CODE_START_STREAM_CONTORL_INIT_FAILED(130208, "start stream contorl init failed", 1161, "游戏启动失败", 5),
    CODE_START_STREAM_CONTROL_ESTBLISH_FAILED(130209, "start stream control estblish failed", 1162, "游戏启动失败", 5),
    CODE_START_STREAM_HTTPS_FAILED(130210, "start stream https failed", 1163, "游戏启动失败", 5),
    CODE_START_STREAM_INPUT_ESTBLISH_FAILED(130211, "start stream input estblish failed", 1164, "游戏启动失败", 5),
    CODE_START_STREAM_INPUT_INIT_FAILED(130212, "start stream input init failed", 1165, "游戏启动失败", 5),
    CODE_START_STREAM_LAUNCH_IO_FAILED(130213, "start stream launch io failed", 1166, "游戏启动失败", 5),
    CODE_START_STREAM_LAUNCH_RESPONSE_NULL_FAILED(130214, "start stream launch response null failed", 1167, "游戏启动失败", 5),
    CODE_START_STREAM_LAUNCH_RETRY_SUCC(130215, "start stream launch retry succ", 0, "", 0),
    CODE_START_STREAM_LAUNCH_SUCC(130216, "start stream launch succ", 0, "", 0),
    CODE_START_STREAM_NAME_RESOLUTION_FAILED(130217, "start stream name resolution failed", 1168, "游戏启动失败", 5),
    CODE_START_STREAM_NVSTREAMER_INIT_FAILED(130218, "start stream nvstreamer init failed", 1169, "游戏启动失败", 5),
    CODE_START_STREAM_PLATFORM_INIT_FAILED(130219, "start stream platform init failed", 1170, "游戏启动失败", 5),
    CODE_START_STREAM_RELAUNCH_SUCC(130220, "start stream relaunch succ", 0, "", 0),
    CODE_START_STREAM_RTSP_HANDSHEKE_FAILED(130221, "start stream rtsp handsheke failed", 1171, "游戏启动失败", 5),
    CODE_START_STREAM_SERVER_BUSY_FAILED(130222, "start stream server busy failed", 1172, "游戏启动失败", 5),
    CODE_START_STREAM_SSL_HANDSHAKE_TIMEOUT(130223, "start stream ssl handshake timeout", 1173, "网络异常，请检查网络后重试", 5),
    CODE_START_STREAM_START_APP_FAILED(130224, "start stream start app failed", 1174, "游戏启动失败", 5),
    CODE_START_STREAM_START_LOCALLY_FAILED(130225, "start stream start locally failed", 1175, "游戏启动失败", 5),
    CODE_START_STREAM_STREAMER_FAILED(130226, "start stream streamer failed", 1176, "游戏启动失败", 5),
    CODE_START_STREAM_SUCC(130227, "start stream succ", 0, "", 0),
    CODE_START_STREAM_URI_EXCEPTION(130228, "start stream uri exception", 1177, "游戏启动失败", 5),
    CODE_START_STREAM_VIDEO_ESTBLISH_FAILED(130229, "start stream video estblish failed", 1178, "游戏启动失败", 5),
    CODE_START_STREAM_VIDEO_INIT_FAILED(130230, "start stream video init failed", 1179, "游戏启动失败", 5),
    /**
     * Status only (type 2). CODE_STREAM_END_BALLANCE_LOW is the exiting counterpart.
     */
    CODE_STREAM_BALLANCE_LOW(130301, "stream ballance low", 2007, "游戏时长即将用完", 2),
    CODE_STREAM_CHANGE_ROTATE(130302, "stream change rotate", 2014, "画面方向改变", 2),
    CODE_STREAM_CONNECTION_CREATE_INSTANCE(130303, "stream connection create instance", 0, "", 0),
    CODE_STREAM_CONNECTION_CREATE_PLAYER_VIEW(130304, "stream connection create player view", 0, "", 0),
    CODE_STREAM_CONNECTION_CREATE_RENDER_VIEW(130305, "stream connection create render view", 0, "", 0),
    CODE_STREAM_CONNECTION_INIT(130306, "stream connection init", 0, "", 0),
    CODE_STREAM_CONNECTION_UNINIT(130307, "stream connection uninit", 0, "", 0),
    /**
     * Type 6 sets STATUS and EXIT: isInStatus and bExitApp are true, and isInError is false. set
     * can never produce type 4 or 6, so those types come only from declared constants.
     */
    CODE_STREAM_END_BALLANCE_LOW(130308, "stream end ballance low", 2008, "游戏时长已用完", 6),
    CODE_STREAM_END_INPUT_TIMEOUT(130309, "stream end input timeout", 2012, "游戏长时间未操作，自动退出", 6),
    /**
     * Unlike the type 6 stream ends just above, this stream end is an error with exit (type 5).
     */
    CODE_STREAM_END_NO_NETWORK(130310, "stream end no network", 1180, "网络异常，请检查网络后重试", 5),
    CODE_STREAM_END_STREAM_AFTER_RENDER(130311, "stream end stream after render", 2000, "游戏已退出", 4),
    CODE_STREAM_IPV4_NOT_EXISTS(130312, "stream ipv4 not exists", 0, "游戏启动失败", 1),
    CODE_STREAM_TERMINATE_ALL(130313, "stream terminate all", 0, "", 0),
    CODE_STREAM_TERMINATE_CONNECT_FAILED(130314, "stream terminate connect failed", 1181, "网络异常，请检查网络后重试", 5),
    CODE_STREAM_TERMINATE_NO_NETWORK(130315, "stream terminate no network", 0, "网络异常，请检查网络后重试", 1),
    CODE_STREAM_TERMINATE_RESUME_FAILED(130316, "stream terminate resume failed", 0, "游戏启动失败", 1),
    CODE_WEBSOCKET_CLOSE_BE_EXCEPTION(150101, "websocket close be exception", 1184, "网络异常，请检查网络后重试", 5),
    CODE_WEBSOCKET_CLOSE_CONNECTION_IDLE(150102, "websocket close connection idle", 1185, "网络异常，请检查网络后重试", 5),
    CODE_WEBSOCKET_CLOSE_GAMEOVER(150103, "websocket close gameover", 2000, "游戏已退出", 4),
    CODE_WEBSOCKET_CLOSE_KICKOFF(150104, "websocket close kickoff", 1186, "账号在其他设备登录", 5),
    CODE_WEBSOCKET_CLOSE_LOGOUT(150105, "websocket close logout", 2000, "游戏已退出", 4),
    CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID(150106, "websocket close resume tokenvalid", 1187, "登录已失效，请重新登录", 5),
    /**
     * Type 1 without exit, while CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID, with the same text, is
     * type 5.
     */
    CODE_WEBSOCKET_CLOSE_TOKENVALID(150107, "websocket close tokenvalid", 0, "登录已失效，请重新登录", 1),
    /**
     * Declared last although its report code lies among the 1401xx app events. isExist returns the
     * first match in declaration order, so a duplicate report code added above would shadow a
     * later constant.
     */
    NORMAL_EXIT(140113, "normal exit", 2000, "游戏已退出", 4);

    /**
     * Bits of mType. A constant's type is any sum of these, tested by isInError, isInStatus and
     * bExitApp.
     */
    private static final int ERROR = 1;
    private static final int STATUS = 2;
    private static final int EXIT = 4;

    /**
     * Not final because set rewrites it, together with mErrCode, mErrCodeMsg and mType.
     */
    private int mReportCode;
    /**
     * Final, so set never changes it, and CODE_UNKNOWN keeps its "unknown" text after being
     * rewritten.
     */
    private final String mReportCodeMsg;
    private int mErrCode;
    private String mErrCodeMsg;
    private int mType;

    /**
     * Public mutable fields held per constant. Whatever a caller writes stays on the singleton and
     * is seen by the next user of the same constant until overwritten.
     */
    public int mAppValue1;
    public int mAppValue2;
    /**
     * These strings start empty rather than null, so they can be concatenated without a null check
     * until something assigns them.
     */
    public String mReportCodeDebugMsg = "";
    public String mReportCodeParams = "";
    public String mAppExParams = "";
    /**
     * Starts at 0 for every constant until assigned.
     */
    public long mStartTimeMS;

    /**
     * Runs once per constant at class load. The type argument is stored as given, without the
     * ERROR/EXIT derivation that set applies.
     */
    ReportCode(int reportCode, String reportCodeMsg, int errCode, String errCodeMsg, int type) {
        mReportCode = reportCode;
        mReportCodeMsg = reportCodeMsg;
        mErrCode = errCode;
        mErrCodeMsg = errCodeMsg;
        mType = type;
    }

    /**
     * Returns the current value, which for CODE_UNKNOWN is whatever the last set call stored.
     */
    public int reportCode() {
        return mReportCode;
    }

    public String reportCodeMsg() {
        return mReportCodeMsg;
    }

    /**
     * Every entry declared with callback code 0 has type 0 or 1.
     */
    public int errCode() {
        return mErrCode;
    }

    /**
     * setErrCodeMsg or set can replace this text, so it may differ from the table entry.
     */
    public String errCodeMsg() {
        return mErrCodeMsg;
    }

    /**
     * Tests the ERROR bit: type 5 gives (5 & 1) = 1, so true, while type 4 gives 0, so false.
     */
    public boolean isInError() {
        return (mType & ERROR) != 0;
    }

    /**
     * Tests the STATUS bit: type 6 gives (6 & 2) = 2, so true, while type 5 gives 0.
     */
    public boolean isInStatus() {
        return (mType & STATUS) != 0;
    }

    /**
     * Tests the EXIT bit: types 4, 5 and 6 return true, and types 0, 1 and 2 return false.
     */
    public boolean bExitApp() {
        return (mType & EXIT) != 0;
    }

    /**
     * Changes the callback text on the shared constant for every later user, and returns this so
     * calls can be chained.
     */
    public ReportCode setErrCodeMsg(String errCodeMsg) {
        mErrCodeMsg = errCodeMsg;
        return this;
    }

    /**
     * 改写事件的上报码、回调码和描述；有回调码的错误事件会结束本次游戏。
     */
    public ReportCode set(int reportCode, int errCode, boolean isError, String errCodeMsg) {
        // All four mutable fields are overwritten in place on this constant, so any other or later
        // user of the same constant sees these values.
        mReportCode = reportCode;
        mErrCode = errCode;
        mErrCodeMsg = errCodeMsg;
        // Type derivation: an error with a callback code gives 5 (ERROR|EXIT), an error without
        // one gives 1, a non-error with a callback code gives 2 (STATUS), and anything else gives
        // 0. Example: set(999999, 1200, true, "x") gives type 5, so isInError and bExitApp are
        // true. set(999999, 0, false, "") gives 0, and no bit is set.
        mType = isError ? (errCode != 0 ? ERROR | EXIT : ERROR) : (errCode != 0 ? STATUS : 0);
        return this;
    }

    /**
     * 按上报码查找已定义的事件，没有时返回null
     */
    public static ReportCode isExist(int reportCode) {
        // Linear scan over values(), which copies the constant array on each call. The first
        // constant in declaration order with a matching code wins.
        for (ReportCode code : values()) {
            // CODE_UNKNOWN is skipped because set may have stored the looked-up code in it.
            // Matching it would return the old callback code and type instead of letting getEnum
            // rewrite them.
            if (code != CODE_UNKNOWN && code.mReportCode == reportCode) {
                return code;
            }
        }
        // No declared constant has this code, and that includes -1, the initial code of the
        // skipped CODE_UNKNOWN.
        return null;
    }

    /**
     * 按上报码取事件；未定义的码用给出的回调码和描述上报，回调码为0的未定义码不上报（返回null）
     */
    public static ReportCode getEnum(int reportCode, int errCode, boolean isError, String errCodeMsg) {
        // A declared code wins regardless of the errCode, isError and errCodeMsg passed in, which
        // apply only to undeclared codes.
        ReportCode code = isExist(reportCode);
        if (code != null) {
            return code;
        }
        // An undeclared code with callback code 0 yields null, so callers must handle a null
        // result.
        if (errCode == 0) {
            return null;
        }
        // Rewrites the single shared CODE_UNKNOWN and returns it. A second undeclared code
        // replaces the first one's values, so a caller holding the earlier result sees the newer
        // ones. Example: getEnum(999999, 1200, true, "x") returns CODE_UNKNOWN with reportCode
        // 999999 and type 5.
        return CODE_UNKNOWN.set(reportCode, errCode, isError, errCodeMsg);
    }
}
