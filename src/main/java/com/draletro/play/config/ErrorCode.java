/*
 * Integer result codes grouped by value range: 0 and -1 for plain success and failure, 1001 to
 * 1999 for errors, 2001 to 2999 for status notifications, and 4000 upward for websocket-related
 * codes. The BASE and END constants give each range's bounds, so a code can be classified by
 * comparing it against them.
 */
package com.draletro.play.config;

public class ErrorCode {

    public static final int OK = 0;
    public static final int ERROR = -1;

    /**
     * Each error code is ERROR_BASE plus an offset. Offsets 8 and 13 are not assigned, so a new
     * error code must avoid every taken offset up to 17 and stay at or below ERROR_BASE_END.
     */
    public static final int ERROR_BASE = 1000;
    //服务器繁忙
    public static final int ERROR_SERVER_BUSY = ERROR_BASE + 1;
    //游戏启动失败
    public static final int ERROR_GAME_LAUNCH_GAME_FAILED = ERROR_BASE + 2;
    //PB协议错误
    public static final int ERROR_PB_PROTOCOL = ERROR_BASE + 3;
    //硬解码器不支持
    public static final int ERROR_HARD_WARE = ERROR_BASE + 4;
    //超时
    public static final int ERROR_TIMEOUT = ERROR_BASE + 5;
    //server返回token验证错误
    public static final int ERROR_TOKEN_EXPIRED = ERROR_BASE + 6;
    //server返回游戏ID错误
    public static final int ERROR_GAME_ID = ERROR_BASE + 7;
    //服务器创建游戏认证失败
    public static final int ERROR_AUTH = ERROR_BASE + 9;
    //余额不足
    public static final int ERROR_BALANCE_LOW = ERROR_BASE + 10;
    //已有其它游戏正在运行
    public static final int ERROR_GAME_RUNNING = ERROR_BASE + 11;
    //正在回收资源
    public static final int ERROR_RESOURCE_RECYLING = ERROR_BASE + 12;

    //游戏启动失败
    public static final int ERROR_GAME_LAUNCH_GAME_CDKEY_FAILED = ERROR_BASE + 14;
    //游戏启动失败
    public static final int ERROR_GAME_LAUNCH_GAME_STREAM_FAILED = ERROR_BASE + 15;
    //游戏启动失败
    public static final int ERROR_GAME_LAUNCH_APP_TOKEN_FAILED = ERROR_BASE + 16;
    //游戏启动失败，参数有误
    public static final int ERROR_PARAMS_INVALID = ERROR_BASE + 17;

    public static final int ERROR_BASE_END = 1999;

    //状态码
    public static final int STATUS_BASE = 2000;
    /**
     * Status offsets are not declared in numeric order, since 15 through 18 and 20 appear further
     * down. Every offset from 1 to 24 is taken exactly once, so the next free status code is
     * STATUS_BASE + 25.
     */
    public static final int STATUS_GAME_START_RENDER = STATUS_BASE + 1;
    public static final int STATUS_SERVER_INQUEUE = STATUS_BASE + 2;
    public static final int STATUS_SERVER_PREALLOCATE = STATUS_BASE + 3;
    public static final int STATUS_SERVER_ALLOCATE_SUCCESS = STATUS_BASE + 4;
    public static final int STATUS_SERVER_ALLOCATE_FAILED = STATUS_BASE + 5;
    public static final int STATUS_SERVER_GAME_INACTIVE = STATUS_BASE + 6;
    public static final int STATUS_GAME_KILLED = STATUS_BASE + 7;
    public static final int STATUS_SERVER_UPEATE_QUEUE_RANK= STATUS_BASE + 8;
    public static final int STATUS_SERVER_GAME_KICKOFF = STATUS_BASE + 9;
    public static final int STATUS_BALANCE_LOW = STATUS_BASE + 10;
    public static final int STATUS_BALANCE_LOW_GAME_KILLED=STATUS_BASE + 11;
    public static final int STATUS_IDLE_TIMEOUT_GAME_KILLED = STATUS_BASE + 12;
    public static final int STATUS_HOLD_TIMEOUT_GAME_KILLED = STATUS_BASE + 13;
    public static final int STATUS_START_BUTTON_TIMEOUT = STATUS_BASE + 14;
    public static final int STATUS_START_X = STATUS_BASE + 19;
    public static final int STATUS_F8_DOWN = STATUS_BASE + 21;
    public static final int STATUS_STREAM_ERROR_ONBACK = STATUS_BASE + 22;
    public static final int STATUS_GAMEPAD_CONNECT = STATUS_BASE + 23;
    public static final int STATUS_GAMEPAD_DISCONNECT = STATUS_BASE + 24;
    //游戏正在更新
    public static final int STATUS_GAME_UPDATING= STATUS_BASE + 16;
    public static final int STATUS_TRANS_INFO= STATUS_BASE + 15;
    //重连拉流成功
    public static final int RESUME_STREAM_SUCCESS=STATUS_BASE + 17;

    public static final int RESUME_STREAM_FAILED=STATUS_BASE + 18;

    /**
     * NETWORK_NONE and the two RESUME_STREAM codes have no STATUS_ prefix, but their values lie in
     * the status range, so a check against STATUS_BASE and STATUS_BASE_END counts them as
     * statuses.
     */
    public static final int NETWORK_NONE=STATUS_BASE + 20;
    public static final int STATUS_BASE_END = 2999;

    //websocket错误码 4000+
    public static final int WEBSOCKET_BASE = 4000;
    /**
     * GAME_EXIT is WEBSOCKET_BASE itself at offset 0, unlike the error and status ranges, where
     * the first code is base plus one.
     */
    public static final int GAME_EXIT = WEBSOCKET_BASE;

    public static final int TOKEN_INVALID = WEBSOCKET_BASE + 1;

    public static final int SERVER_ERROR = WEBSOCKET_BASE + 2;

    public static final int KICK_OFF = WEBSOCKET_BASE + 3;
    public static final int IDLE_TIMEOUT = WEBSOCKET_BASE + 4;

    public static final int USER_LOGOUT = WEBSOCKET_BASE + 5;

}
