/*
 * Holds networking settings as public, non-final statics that any code can change at run time:
 * timeouts in milliseconds, retry and session limits, step and interval arrays, and lists of
 * command IDs and report codes. It also declares the enums for acceleration mode, connection state
 * and network type.
 */
package com.draletro.core.network.api;

import com.draletro.core.datareport.appreport.ReportCode;

import java.util.Arrays;
import java.util.List;

import unnamed.NetworkConstants;

public class NetworkApiConfig {

    public static enum AccMode {
        ACC,
    }

    public static enum ConnectionState {
        IDLE,
        CLOSED,
        CONNECTING,
        CONNECTED
    }

    public enum NetworkType {
        NETWORK_NONE,
        NETWORK_MOBILE,
        NETWORK_WIFI
    }

    public static String connectTimeoutIdKey = "CONNECT_TIMEOUT_ID";

    /**
     * 5*1000 is 5000 ms, that is, 5 seconds.
     */
    public static int connectTimeout = 5*1000;   // 超时时间
    public static int readTimeout = 10*1000;      // 读取超时
    public static int retryCount = 3;          // 重试次数
    public static int maxPacketSize = 200;
    public static int defaultNetType = NetworkConstants.DEFAULT_NET_TYPE;
    public static int requestTimeout = 20*1000;     // 同步请求信令时，默认超时时间
    public static long[] timeoutSteps = new long[] {1, 3, 4, 5, 6, 7, 8, 10};


    public static long[] pollIntervals = new long[]{1, 5, 7, 10};

    public static int heartbeatTimeout = 5 * 1000;


    public static int maxSessions = 6;


    public static int minRetries = 2;
    public static int maxRetries = 12;



    /**
     * Arrays.asList returns a fixed-size list, so add or remove throws
     * UnsupportedOperationException; the two ApiCommand IDs are resolved when the class is
     * initialised.
     */
    public static List<Integer> commandIds = Arrays.asList(5, 9, 21, ApiCommand.REQ_STARTPLAY.getCmdID(), ApiCommand.REQ_STOPPLAY.getCmdID());


    /**
     * This is also fixed-size, so an element can be replaced but the list cannot grow or shrink.
     */
    public static List<ReportCode> reportCodes = Arrays.asList(ReportCode.CODE_REQ_LAUNCH_GAME_SUCC, ReportCode.CODE_QUEUE_INFO_SUCC);
}
