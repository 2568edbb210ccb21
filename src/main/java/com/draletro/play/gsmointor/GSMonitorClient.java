/*
 * Wraps the native gsclient library as a lazily created singleton. gsClientInit hands native code
 * one internal callback, which routes messages and return statuses to per-operation callbacks
 * stored by gsClientStartPlay, gsClientPair and gsClentStopPlay. Start and pair also remember the
 * last ip, port and user, which gsClientReportState and gsclient_reset reuse. gsClientClean runs
 * native cleanup, clears every callback and sets isCleaned. After that, commands and callbacks are
 * ignored until gsClientInit runs again, since only it clears isCleaned.
 */
package com.draletro.play.gsmointor;

import android.text.TextUtils;

import com.draletro.core.d.a.b;

import unnamed.aeb;
import unnamed.aee;
import unnamed.afc;
import unnamed.ahg;

public class GSMonitorClient {
    static String TAG = "GSMonitorClient";

    private static native int gsclient_init(INotificationCallback cb, String id, String devId, String path);
    private static native int gsclient_reset(String ip, int port, String id);
    private static native int gsclient_start_play_game(String ip, int port, String game, long userdata, String id, String appendInfo);
    private static native int gsclient_start_play_game_by_id(String ip, int port, long gameId, String id, String appendInfo);
    private static native int gsclient_stop_play_game(String ip, int port, String game, String id);
    private static native int gsclient_stop_play_game_by_id(String ip, int port, long gameId, String id);
    private static native int gsclient_match_pin(String ip, int port, String pin, String id);
    private static native int gsclient_report_state(String ip, int port, int gameType, String id);
    private static native int gsclient_cleanup();
    private static native int gsclient_clean_desktop(String ip, int port, String id);

    private static GSMonitorClient instance;

    private int mLastPort;
    private INotificationCallback cleanCb;
    private INotificationCallback initCallback;
    private INotificationCallback matchCb;
    private INotificationCallback openCb;
    private INotificationCallback closeCb;
    private INotificationCallback startCb;
    private INotificationCallback stopCb;

    private boolean isCleaned = false;
    private String mLastIp = null;
    private String mLastUser = null;
    private String mLastGamePath = null;
    private boolean mIsInitialized = false;
    private boolean mNeedReopenClient = false;

    private int mActiveStateRetryCount = 0;

    /**
     * Not synchronized. The native library is loaded only when the instance is first created, so
     * concurrent first calls could create two instances.
     */
    public static GSMonitorClient getInstance() {
        if(instance == null) {
            instance = new GSMonitorClient();
            System.loadLibrary("gsclient");
            aee.b(9, TAG, "API-> createInstance");
        }
        return instance;
    }

    /**
     * Cleans up before dropping the reference. The next getInstance then builds a fresh object
     * with no stored ip, user or callbacks.
     */
    public static void releaseInstance() {
        if (instance != null) {
            aee.b(9, TAG, "API-> releaseInstance");
            instance.gsClientClean();
            instance = null;
        }
    }

    /**
     * 发送停止游戏指令
     * @param ip 监控端IP地址
     * @param port 监控端端口
     * @param gamePath 游戏路径
     * @param userID 用户ID
     */
    public synchronized void gsClentStopPlay(String ip, int port, String gamePath, String userID, int gameId, INotificationCallback stopCb) {
        // The callback is stored before the isCleaned check, so even an ignored request replaces
        // the previous stop callback.
        this.stopCb = stopCb;
        if (true != isCleaned) {
            aee.b(8, TAG, "gsClentStopPlay, ip " + ip + " port "+ port + " gamePath " + gamePath);
            // A non-empty gamePath wins. For null or "" the numeric gameId is sent instead, so
            // gameId matters only then.
            if (gamePath != null && gamePath.length() != 0){
                gsclient_stop_play_game(ip, port, gamePath, userID);
            }else{
                gsclient_stop_play_game_by_id(ip, port, gameId, userID);
            }
        }
    }

    /**
     * 监控端资源回收
     */
    public void gsClientClean() {
        // Native cleanup runs at most once until gsClientInit clears isCleaned again. The fields
        // below are reset unconditionally, so repeated calls are harmless.
        if (true != isCleaned) {
            isCleaned = true;
            gsclient_cleanup();
        }
        // Clearing mIsInitialized lets a later gsClientInit register a new callback. Nulling the
        // callbacks means late native notifications reach no caller.
        mIsInitialized = false;
        initCallback = null;
        openCb = null;
        closeCb = null;
        startCb = null;
        stopCb = null;
        cleanCb = null;
        matchCb = null;
    }

    /**
     * 监控端初始化
     * @param devId 设备ID
     * @param logPath 日志路径
     */
    public void gsClientInit(String devId, String ip, String logPath) {
        // The log path is cleared unless aeb.b is set.
        if (!aeb.b) {
            logPath = "";
        }
        // Guarded by mIsInitialized, so a second call with a different devId or ip is ignored
        // until gsClientClean runs.
        if (!mIsInitialized) {
            isCleaned = false;
            initCallback = new INotificationCallback() {
                @Override
                public void onMessage(long callbackType, int msgType) {
                    if (true == isCleaned)
                        return;
                    // Only msgType 2 and 3 set mNeedReopenClient and post a code (3 posts the
                    // disconnect code, 2 the timeout code). Every msgType is then forwarded to
                    // startCb and matchCb when they are set.
                    if (msgType == 2 || msgType == 3){
                        aee.b(6, TAG, "[net]gsclient onMessage handle " + callbackType + " messageType " + msgType);
                        mNeedReopenClient = true;
                        if (msgType == 3){
                            afc.a().a(b.CODE_GSCLIENT_NOTIFY_DISCONNECT);
                        }else if (msgType == 2){
                            afc.a().a(b.CODE_GSCLIENT_NOTIFY_TIMEOUT);
                        }
                    }else{
                        aee.b(8, TAG, "[net]gsclient onMessage handle " + callbackType + " messageType " + msgType
                            + " needreopen " + mNeedReopenClient);
                    }
                    // start play callback
                    if (startCb != null) {
                        startCb.onMessage(callbackType, msgType);
                    }

                    // match callback
                    if (matchCb != null){
                        matchCb.onMessage(callbackType, msgType);
                    }
                }
                @Override
                public void onRetStatus(long callbackType, int retType, int status) {
                    // Unlike onMessage, this logs before the isCleaned check. Dispatch goes by
                    // retType: 2 to startCb, 3 to stopCb, 4 to matchCb; any other retType is
                    // dropped.
                    aee.b(8, TAG, "[net]gsclient onRetStatus handle " + callbackType + " cmdType " + retType + " status " + status);
                    if (true == isCleaned)
                        return;
                    if (retType == 2) {
                        if (startCb == null) {
                            return;
                        }
                        startCb.onRetStatus(callbackType, retType, status);
                    } else if (retType == 3){
                        // The stop-success code is posted even when no stopCb is registered.
                        if (status == 0){
                            afc.a().a(b.CODE_RELEASE_GSCLIENT_STOP_SUCC);
                        }
                        if (stopCb == null){
                            return;
                        }
                        stopCb.onRetStatus(callbackType, retType, status);
                    } else if (retType == 4) {
                        if (matchCb == null){
                            return;
                        }
                        matchCb.onRetStatus(callbackType, retType, status);
                    }
                }
            };

            aee.b(8, TAG, "gsclient_init ip " + ip + " logPath " + logPath);

            gsclient_init(initCallback, devId, ip, logPath);
            // The native return code is not checked, so the client counts as initialized even if
            // gsclient_init fails.
            mIsInitialized = true;
        }
    }

    /**
     * 监控端启动游戏
     * @param ip 监控端IP地址
     * @param userId 用户ID
     * @param appendData 附加数据
     * @param callback 回调接口
     */
    public synchronized void gsClientStartPlay(String userId, String ip, int port, String gamePath, int gameId, String appendData, INotificationCallback callback) {
        // Replaced even when the request is rejected for an empty ip or a cleaned state.
        this.startCb = callback;
        // ip can't be null
        if (!TextUtils.isEmpty(ip) && true != isCleaned) {
            // Remembered here so gsClientReportState and gsclient_reset can target the same
            // endpoint and user later.
            mLastIp = ip;
            mLastPort = port;
            mLastGamePath = gamePath;
            mLastUser = userId;
            aee.b(8, TAG, "gsClientStartPlay lastIp=" + mLastIp + " ,userID:" + mLastUser + " ,lastPort=" + mLastPort + " ,gamePath=" + gamePath + " ,isCleaned " + isCleaned);
            // Posted before the native call and regardless of its result.
            afc.a().a(b.CODE_GSCLIENT_SEND_SUCC);
            // Same selection as in gsClentStopPlay: a non-empty gamePath wins, otherwise gameId is
            // sent; userdata is always 0.
            if (gamePath != null && gamePath.length() != 0)
            {
                gsclient_start_play_game(mLastIp, mLastPort, mLastGamePath, 0, mLastUser, appendData);
            }
            else
            {
                gsclient_start_play_game_by_id(mLastIp, mLastPort, gameId, mLastUser, appendData);
            }
        } else {
            aee.b(8, TAG, "gsClientStartPlay, ip is empty");
        }
    }

    /**
     * 监控端匹配手机地址和监控端地址
     * @param ip 监控端IP地址
     * @param devId 设备ID
     * @param callback 回调接口
     */
    public synchronized void gsClientPair(String devId, String ip, int port, String pin, INotificationCallback callback) {
        // Like startCb, replaced before validation.
        matchCb = callback;
        if (!TextUtils.isEmpty(ip) && true != isCleaned) {
            mLastIp = ip;
            mLastPort = port;
            // The device id becomes mLastUser, so later reports and resets send it as the user.
            mLastUser = devId;
            aee.b(8, TAG, "gsClientPair, mLastIp=" + mLastIp + " mLastPort=" + mLastPort);
            gsclient_match_pin(mLastIp, mLastPort, pin, mLastUser);
        } else {
            aee.b(8, TAG, "gsClientPair, ip is empty");
        }
    }

    /**
     * 上报监控端状态
     * @param state 状态值
     */
    public synchronized void gsClientReportState(int state) {
        // Does nothing until a start or pair has stored mLastIp.
        if (mLastIp != null && true != isCleaned) {
            // Reporting state 1 arms three forced sends of 1. For example, report(1), report(0),
            // report(0) each send 1 while the counter goes 3→2→1→0, and the next report(0) sends
            // 0. A report(1) while the counter is still above 0 does not re-arm it.
            if (state == 1 && mActiveStateRetryCount == 0) {
                mActiveStateRetryCount = 3;
            }
            if (mActiveStateRetryCount > 0) {
                mActiveStateRetryCount--;
                state = 1;
            }
            aee.b(3, TAG, "ReportState:" + state);
            gsclient_report_state(mLastIp, mLastPort, state, mLastUser);
        }
    }

    /**
     * 记录日志
     */
    public synchronized void gsclient_log(String level, String s){
        // The message goes through ahg.a before being passed to aee.b.
        s = ahg.a(s);
        aee.b(8, TAG, s);
    }

    /**
     * 重置监控端
     * @param ip 监控端IP地址
     * @param port 监控端端口
     */
    public synchronized void gsclient_reset(String ip, int port) {
        // Overloads the native three-argument gsclient_reset and supplies mLastUser, which stays
        // null if no start or pair has happened. Unlike the other commands, it does not check
        // isCleaned.
        aee.b(8, TAG, "gsclient_reset,ip=" + ip + "port=" + port);
        gsclient_reset(ip, port, mLastUser);
    }
}
