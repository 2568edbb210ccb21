/*
 * Holds the state of one streaming game session: identifiers, tokens, backend and LS addresses,
 * pad information, readiness and connection flags, and remaining-time counters. Callers fill it
 * through setters, many of which log the value under the "DataCenter" tag, and read derived values
 * back. Host and port lookups prefer the IPv6 values over the IPv4 ones, and the control, data,
 * input, audio and video ports are fixed offsets from the chosen LS port, or fixed defaults when
 * that port is unset. The readiness setters can start a one-shot frame timer whose callback posts
 * a report and sets frameTimedOut.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datareport.appreport.ReportCode;

import java.util.ArrayList;
import java.util.List;

public class CoreData {
    public boolean enabled;
    public String uid = "";
    private int gameId = 0;
    private int uGameId = 0;
    public String flowId = "";
    public String sessionToken = "";
    public long vimId = 0;
    /**
     * The three time counters use Integer.MAX_VALUE to mean "not set": decreaseRemainingTime skips
     * them, and getMinRemainingTime returns MAX_VALUE when none of them has been set.
     */
    private int idleDuration = Integer.MAX_VALUE;
    private int holdDuration = Integer.MAX_VALUE;
    private int leftChargeTime = Integer.MAX_VALUE;
    public String resourcePath = "";
    public boolean h265Enabled = false;
    private String lsToken = "";
    private String gameToken = "";
    private String secretKey = "";
    public String controllerGamePadUrl;
    public boolean gamepadEnabled;
    public String beIpv6Address;
    public String beIpv4Address;
    public boolean notExistsLsIpv6;
    public boolean ipv6Reachable;
    public boolean parseLsAddressFailed;
    private long lastUpdateTime = 0L;
    public String lsIpv6Host;
    public int lsIpv6Port;
    public String lsIpv6CacheHost;
    public int lsIpv6CachePort;
    public String lsIpv4Host;
    public int lsIpv4Port;
    /**
     * getPadInfoList hands out this same instance, and setPadInfoList clears and refills it in
     * place rather than replacing it, so callers holding the list see each update.
     */
    private ArrayList<ProtoMessages.PadInfo> padInfoList = new ArrayList<>();
    /**
     * Stays -1 until setPadInfoList receives a non-empty list or setFirstDefaultIndex is called.
     */
    public long firstDefaultIndex = -1;
    public int padIndex;
    public int defaultTvMouseMode;
    public int areaType;
    public boolean bePrepared;
    public boolean lsReady;
    public boolean beReady;
    /**
     * startFrameTimer multiplies this by 1000 to form the timeout it passes to TimeoutManager, so
     * the default of 0 gives a zero timeout.
     */
    public int frameInterval = 0;
    public boolean inGame;
    public boolean hasReportedKeyboardStatus;
    public boolean lsConnected;
    public boolean launchSuccess;
    public boolean websocketConnected;
    public int pollInterval;
    public boolean frameTimedOut;
    public int allocCount;
    public int padFlag;

    public void setLastUpdateTime(long requestTime) {
        lastUpdateTime = requestTime;
    }

    /**
     * A non-empty IPv6 host wins; otherwise the IPv4 host is returned, which is null if setLsIpv4
     * was never called.
     */
    public String getLsHost() {
        if (!TextUtils.isEmpty(lsIpv6Host))
            return lsIpv6Host;

        return lsIpv4Host;
    }

    public void setBeIpv6Address(String domainAddr) {
        Logger3.d(9, "DataCenter", "API-> setBeIpV6Address=" + domainAddr);
        beIpv6Address = domainAddr;
    }

    public String getLsIpv6CacheHost() {
        return lsIpv6CacheHost;
    }

    public void setLsIpv6(String address, int port) {
        Logger3.d(9, "DataCenter", "API-> setLsIpv6, host = " + address + ", port: " + port);
        lsIpv6Host = address;
        lsIpv6Port = port;
    }

    public int getLsIpv6CachePort() {
        return lsIpv6CachePort;
    }

    /**
     * Only a non-empty list recomputes firstDefaultIndex and clears the user-info loaded flag. A
     * null or empty list still empties the stored list but leaves firstDefaultIndex at its
     * previous value.
     */
    public void setPadInfoList(List<ProtoMessages.PadInfo> list) {
        if (list != null && list.size() != 0) {
            firstDefaultIndex = findFirstPadValue(list);
            AppConfig.getInstance().getUserInfo().setLoaded(false);
            Logger3.d(9, "CoreData", "set padInfoList:" + list.size() + " first value:" + firstDefaultIndex);
        }
        padInfoList.clear();
        if (list != null)
            padInfoList.addAll(list);
    }

    /**
     * Scans in list order and returns the value of the first non-null entry whose index is 0,
     * narrowed to int. For entries (index 2, value 5) and (index 0, value 3) the result is 3. The
     * list must not be null, because size() is called on it.
     */
    public int findFirstPadValue(List<ProtoMessages.PadInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).index == 0)
                return (int) list.get(i).value;
        }

        // no entry with index 0
        return 1;
    }

    /**
     * The choice tests the IPv6 port rather than the host, so it is made separately from
     * getLsHost: any non-zero IPv6 port is used, otherwise the IPv4 port.
     */
    public int getLsPort() {
        if (0 != lsIpv6Port)
            return lsIpv6Port;

        return lsIpv4Port;
    }

    /**
     * checkReadyState runs before the flag is stored, so it sees the values lsReady and beReady
     * had before this call.
     */
    public void setLsReady(boolean ready) {
        checkReadyState();
        this.lsReady = ready;
    }

    /**
     * With an LS port of 30000 this returns 30006. A zero or negative LS port gives the fixed
     * default instead.
     */
    public int getControlPort() {
        if (getLsPort() <= 0)
            return 47998;

        return getLsPort() + 6;
    }

    public int getGameId() {
        return gameId;
    }

    public ArrayList<ProtoMessages.PadInfo> getPadInfoList() {
        return padInfoList;
    }

    public void setAreaType(int type) {
        Logger3.d(9, "DataCenter", "API-> setAreaType=" + type);
        areaType = type;
    }

    /**
     * The fallback applies only when the network info is not ready and the LS port is also unset.
     * Once the network is ready, the offset is applied even to an unset port, so a port of 0
     * yields 15.
     */
    public int getDataPort() {
        if (!AppConfig.getInstance().getNetworkInfo().isReady() && getLsPort() <= 0)
            return 47996;

        return getLsPort() + 15;
    }

    public void setVimId(long id) {
        Logger3.d(9, "DataCenter", "API-> setVimID=" + id);
        vimId = id;
    }

    public int getPadIndex() {
        return padIndex;
    }

    public void setPadIndex(int index) {
        padIndex = index;
    }

    public void setResourcePath(String resource) {
        resourcePath = resource;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLsIpv6Cache(String address, int port) {
        Logger3.d(9, "DataCenter", "API-> setLsIpv6Cache, host = " + address + ", port: " + port);
        lsIpv6CacheHost = address;
        lsIpv6CachePort = port;
    }

    public String getLsToken() {
        return lsToken;
    }

    public void setBePrepared(boolean bePrepared) {
        this.bePrepared = bePrepared;
    }

    public String getGameToken() {
        return gameToken;
    }

    public int getUGameId() {
        return uGameId;
    }

    public void setDefaultTvMouseMode(int defaultTvMouseMode) {
        Logger3.d(9, "DataCenter", "API-> setDefault_tv_mouse_mode=" + defaultTvMouseMode);
        this.defaultTvMouseMode = defaultTvMouseMode;
    }

    public void setPadIndexNoop(int index) {
    }

    /**
     * A null or empty secret is ignored and the previous key is kept; setLsToken and setGameToken
     * follow the same rule.
     */
    public void setSecretKey(String secret) {
        if (TextUtils.isEmpty(secret))
            return;

        this.secretKey = secret;
    }

    public void setBeReady(boolean ready) {
        checkReadyState();
        this.beReady = ready;
    }

    /**
     * When IPv6 is reachable, the host configured in ConfigManager is returned instead of either
     * stored address. Otherwise a non-empty beIpv6Address is preferred over beIpv4Address.
     */
    public String getBeAddress() {
        if (isIpv6Reachable()) {
            return ConfigManager.getInstance().getHost();
        } else {
            if (TextUtils.isEmpty(beIpv6Address))
                return beIpv4Address;

            return beIpv6Address;
        }
    }

    public void setControllerGamePadUrl(String url) {
        Logger3.d(9, "DataCenter", "API-> setControllerGamePadUrl=" + url);
        this.controllerGamePadUrl = url;
    }

    public void setGamepadEnabled(boolean enabled) {
        this.gamepadEnabled = enabled;
    }

    public String getBeIpv6Address() {
        return beIpv6Address;
    }

    public void setHoldDuration(int duration) {
        Logger3.d(9, "DataCenter", "API-> setHoldDuration=" + duration);
        this.holdDuration = duration;
    }

    /**
     * Only null is rejected, so an empty string is stored and will make getFlowId generate a new
     * id on its next call. The logger is flushed after each accepted id.
     */
    public void setFlowId(String id) {
        if (id == null)
            return;

        Logger3.d(9, "DataCenter", "API-> setFlowID=" + id);
        flowId = id;
        Logger3.flush();
    }

    /**
     * The generated id, "0_" followed by 12 random characters, is stored through setFlowId, so
     * later calls return the same id until it is replaced or reset clears it.
     */
    public String getFlowId() {
        // generate a fallback flow id on first use
        if (TextUtils.isEmpty(flowId))
            setFlowId("0_" + DeviceInfoUtils.generateRandomString(12));

        return flowId;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setIdleDuration(int duration) {
        Logger3.d(9, "DataCenter", "API-> setIdleDuration=" + duration);
        this.idleDuration = duration;
    }

    public void setGamePath(String path) {
        Logger3.d(9, "DataCenter", "API-> setGamePath=" + path);
    }

    public void setGameId(int id) {
        Logger3.d(9, "DataCenter", "API-> setGameID=" + id);
        gameId = id;
        Logger3.flush();
    }

    /**
     * Each call replaces the token with a fresh 10-character random string.
     */
    public void refreshSessionToken() {
        sessionToken = DeviceInfoUtils.generateRandomString(10);
    }

    /**
     * Logs and assigns only when the value actually changes.
     */
    public void setH265Enabled(boolean enable) {
        if (h265Enabled != enable) {
            Logger3.d(9, "DataCenter", "API-> CoreData->setH265=" + enable);
            this.h265Enabled = enable;
        }
    }

    public boolean isInGame() {
        return inGame;
    }

    public int getDefaultTvMouseMode() {
        return defaultTvMouseMode;
    }

    public boolean isLsReady() {
        return lsReady;
    }

    public void setLeftChargeTime(int seconds) {
        Logger3.d(9, "DataCenter", "API-> setLeftChargeTime=" + seconds);
        this.leftChargeTime = seconds;
    }

    public boolean isBePrepared() {
        return bePrepared;
    }

    public void setResourceDomain(String domain) {
        Logger3.d(9, "DataCenter", "API-> resourceDomain=" + domain);
    }

    public boolean isBeReady() {
        return beReady;
    }

    public void setHasReportedKeyboardStatus(boolean report) {
        Logger3.d(9, "DataCenter", "API-> setHasReportKeyBoardStatus=" + report);
        this.hasReportedKeyboardStatus = report;
    }

    public boolean isGamepadEnabled() {
        return gamepadEnabled;
    }

    /**
     * The returned value is sent as the env parameter of buildJoystickUrl.
     */
    public int getEnvironment() {
        //环境, 1: 平铺, 2: 沉浸
        if (ConfigManager.getInstance().isVrMode())
            return 2;

        return 1;
    }

    public boolean hasReportedKeyboardStatus() {
        return hasReportedKeyboardStatus;
    }

    public void setPollInterval(int interval) {
        this.pollInterval = interval;
    }

    public boolean isLsConnected() {
        return lsConnected;
    }

    public void setUid(String userId) {
        Logger3.d(9, "DataCenter", "API-> setUID=" + userId);
        this.uid = userId;
    }

    /**
     * Reports the websocket flag, not lsConnected, and so gives the same result as
     * isWebsocketConnected.
     */
    public boolean isConnected() {
        return websocketConnected;
    }

    /**
     * Only state 1 counts as connected; any other number, including 0, sets the flag to false.
     */
    public void setLsConnectedState(int state) {
        setLsConnected(state == 1);
    }

    public void setPadFlag(int flag) {
        padFlag = flag;
    }

    public boolean isLaunchSuccess() {
        return launchSuccess;
    }

    public void setLsConnected(boolean status) {
        Logger3.d(9, "DataCenter", "API-> setLSConnected=" + status);
        lsConnected = status;
    }

    public boolean isNotExistsLsIpv6() {
        return notExistsLsIpv6;
    }

    public long getFirstDefaultIndex() {
        return firstDefaultIndex;
    }

    public boolean isIpv6Reachable() {
        return ipv6Reachable;
    }

    public boolean isParseLsAddressFailed() {
        return parseLsAddressFailed;
    }

    public void setLsToken(String token) {
        if (TextUtils.isEmpty(token))
            return;

        lsToken = token;
    }

    public boolean isFrameTimedOut() {
        return frameTimedOut;
    }

    public void setLaunchSuccess(boolean success) {
        Logger3.d(9, "DataCenter", "API-> setLaunchSuccess=" + success);
        launchSuccess = success;
    }

    public boolean isAnyReady() {
        return lsReady || beReady;
    }

    public boolean isWebsocketConnected() {
        return websocketConnected;
    }

    public void setUGameId(int uGameId) {
        Logger3.d(9, "DataCenter", "API-> setuGameID=" + uGameId);
        this.uGameId = uGameId;
    }

    /**
     * gameId becomes -1 rather than its initial 0. uGameId, sessionToken, the tokens, the
     * addresses, the pad list and all flags are left untouched.
     */
    public void reset() {
        uid = "";
        gameId = -1;
        flowId = "";
        vimId = 0;
        leftChargeTime = Integer.MAX_VALUE;
        holdDuration = Integer.MAX_VALUE;
        idleDuration = Integer.MAX_VALUE;
        resourcePath = "";
    }

    /**
     * With an LS port of 30000 this returns 30017; a zero or negative port gives the fixed
     * default.
     */
    public int getInputPort() {
        if (getLsPort() <= 0)
            return 47995;

        return getLsPort() + 17;
    }

    /**
     * With an LS port of 30000 this returns 30008; a zero or negative port gives the fixed
     * default.
     */
    public int getAudioPort() {
        if (getLsPort() <= 0)
            return 48000;

        return getLsPort() + 8;
    }

    public void setFirstDefaultIndex(long index) {
        Logger3.d(9, "DataCenter", "API-> setFirstDefaultIndex=" + index);
        firstDefaultIndex = index;
    }

    /**
     * Uses the same fallback condition as getDataPort, so with the network ready and an LS port of
     * 0 it returns 4.
     */
    public int getVideoPort() {
        if (!AppConfig.getInstance().getNetworkInfo().isReady() && getLsPort() <= 0)
            return 51880;

        return getLsPort() + 4;
    }

    public void startFrameTimer() {
        // When the one-shot "game frame" timeout fires, the timer-render report is posted and
        // frameTimedOut is set only if neither that report nor the control-render report is
        // already present, so a repeated firing posts nothing more.
        TimeoutManager.getInstance().addTimeoutOnce("game frame", frameInterval * 1000L, new TimeoutCallback() {
            @Override
            public void onTimeout(String eventType, long id) {
                if (!AppReportManager.getInstance().containsReport(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2) &&
                        !AppReportManager.getInstance().containsReport(ReportCode.CODE_GSM_NOTIFY_CONTROL_RENDER_2)) {
                    AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_GSM_NOTIFY_TIMER_RENDER_2);
                    frameTimedOut = true;
                }
            }
        });
    }

    /**
     * Starts the frame timer only when neither lsReady nor beReady is set at the time of the call.
     */
    public synchronized void checkReadyState() {
        if (!isAnyReady()) {
            startFrameTimer();
        }
    }

    /**
     * With idle 300, hold unset (MAX_VALUE) and charge 120, the result is 120; it is MAX_VALUE
     * when no counter is set.
     */
    public int getMinRemainingTime() {
        int value = Math.min(idleDuration, holdDuration); //获取还余下游戏时间
        return Math.min(value, leftChargeTime); //获取还余下游戏时间
    }

    /**
     * With idle 100, hold unset, charge 0 and elapsed 30, idle becomes 70 and the other two stay
     * as they are. A counter can go negative (idle 10 minus 30 gives -20), after which it is no
     * longer decreased.
     */
    public void decreaseRemainingTime(int elapsed) {
        // only counters that are set and still positive are decreased
        int idle = idleDuration;
        if (idle != Integer.MAX_VALUE && idle > 0)
            idleDuration = idle - elapsed;

        int hold = holdDuration;
        if (hold != Integer.MAX_VALUE && hold > 0)
            holdDuration = hold - elapsed;

        int charge = leftChargeTime;
        if (charge != Integer.MAX_VALUE && charge > 0)
            leftChargeTime = charge - elapsed;
    }

    public void setBeIpv4Address(String domainAddr) {
        Logger3.d(9, "DataCenter", "API-> setBeIpV4Address=" + domainAddr);
        beIpv4Address = domainAddr;
    }

    public void setGameToken(String token) {
        if (TextUtils.isEmpty(token))
            return;

        gameToken = token;
    }

    public void setIpv6Reachable(boolean ipv6) {
        this.ipv6Reachable = ipv6;
    }

    public void setParseLsAddressFailed(boolean value) {
        Logger3.d(9, "DataCenter", "API-> setParseLSAddressFailed=" + value);
        this.parseLsAddressFailed = value;
    }

    public void setLsIpv4(String address, int port) {
        Logger3.d(9, "DataCenter", "API-> setLsIpv4, host = " + address + ", port: " + port);
        lsIpv4Host = address;
        lsIpv4Port = port;
    }

    public void setInGame(boolean value) {
        inGame = value;
    }

    public void setNotExistsLsIpv6(boolean value) {
        Logger3.d(9, "DataCenter", "API-> setNotExistsLsIPv6=" + value);
        notExistsLsIpv6 = value;
    }

    public void setWebsocketConnected(boolean b) {
        Logger3.d(9, "DataCenter", "API-> setWebsocketConnect=" + b);
        websocketConnected = b;
    }

    public void setFrameInterval(int interval) {
        frameInterval = interval;
    }

    /**
     * Picks the test or production page from ConfigManager, then Base64-URL-encodes every value
     * through DeviceInfoUtils before appending it. Calling getFlowId here can generate and store a
     * flow id as a side effect.
     */
    public String buildJoystickUrl(int vPadId, String vPadCert) {
        String url;

        if (ConfigManager.getInstance().isTestEnv())
            url = "https://webgame.example/play/joystick/test/index.html#/v3";
        else
            url = "https://webgame.example/play/joystick/product/index.html#/v3";


        String add = DeviceInfoUtils.encodeBase64Url(ConfigManager.getInstance().getHost());
        String prot = DeviceInfoUtils.encodeBase64Url(ConfigManager.getInstance().getPort() + "");

        String padId = DeviceInfoUtils.encodeBase64Url(vPadId + "");
        String gid = DeviceInfoUtils.encodeBase64Url(getUGameId() + "");
        String env = DeviceInfoUtils.encodeBase64Url(getEnvironment() + "");

        String flowIdBase64 = DeviceInfoUtils.encodeBase64Url(getFlowId());
        String uuid = DeviceInfoUtils.encodeBase64Url(AppConfig.getInstance().getUserInfo().uuid);
        String aToken = DeviceInfoUtils.encodeBase64Url(AppConfig.getInstance().getUserInfo().token);
        String vPadCertBase64 = DeviceInfoUtils.encodeBase64Url(vPadCert);
        String isH5 = DeviceInfoUtils.encodeBase64Url(AppConfig.getInstance().getUserInfo().h5Flag + "");

        // The base URL ends with a "#/v3" fragment, so this query string becomes part of the
        // fragment and is read by the page rather than sent in the request.
        url = url + "?" + "add=" + add + "&port=" + prot + "&vPadId=" + padId + "&gid=" + gid + "&env=" + env + "&flowId=" + flowIdBase64 +
                "&uuid=" + uuid + "&aToken=" + aToken + "&vPadCert=" + vPadCertBase64 + "&isH5=" + isH5;

        return url;
    }

    public void setFrameTimedOut(boolean timedOut) {
        frameTimedOut = timedOut;
    }
}
