/*
 * Mutable holder for one session's settings. init fills the device, app and token fields, builds
 * the mode-bit table and an empty game list, and derives the screen mode, stream protocol and
 * landscape flag. Most setters log the new value and store it, while getters turn stored choices
 * into integer codes. init must run before getSupportedModeBits and addGameType, which read the
 * table and the list it creates. reset clears tokens, launch params and the game list but keeps
 * device, mode and protocol settings.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.draletro.core.datacenter.entity.PrintScreenEntity;
import com.draletro.core.datacenter.entity.ScanCodeEntity;
import com.draletro.play.api.GameType;
import com.draletro.play.api.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionDataCenter {
    public boolean clientIpApiEnabled;
    public String deviceSn;
    public String deviceId;
    public String archiveName;
    public String clientId;
    /**
     * Empty rather than null by default, and reset restores that value.
     */
    public String areaToken = "";
    public boolean allowAudienceInput;
    /**
     * False by default; setJoinMode never changes it, unlike disableAllInputCmd2.
     */
    public boolean disableInputDevices = false;
    public boolean requiresLogin;
    /**
     * Filled only by initModeBits during init and empty until then.
     */
    private Map<PlayMode, Integer> modeBits = new HashMap<>();
    private int kickedUuid;
    public String beLaunchParams = "";
    public boolean noFreeVPad;
    public Context context;
    public List<ProtoMessages.GameEntry> supportedGames;
    public PrintScreenEntity printScreenEntity;
    /**
     * Default 2, which reset restores; setAllocateResourceType may change it.
     */
    public int allocateResourceType = 2;
    /**
     * Fallback used by getStreamProtocolValue only when beStreamProtocol is 0 and this value is
     * positive; init sets it to 1 or 2 from the screen mode.
     */
    private int streamProtocol;
    private boolean enableVfr;
    public int appIdNumeric;
    public boolean h265Flag;
    private boolean systemMouseHide;
    /**
     * 1 by default; init sets 2 when DeviceManager reports the alternate mode.
     */
    public int screenMode = 1;
    public boolean relativeMode;
    public String lsLaunchParams = "";
    public boolean tryH264;
    public boolean fullLandscape;
    public String sessionId;
    public boolean ipV6Priority;
    private int targetUuid;
    public String sdkSource;
    public String deviceModel;
    /**
     * Set by setJoinMode; null means no mode is chosen, and getPlayModeValue maps it to 0.
     */
    private PlayMode playMode;
    public ScanCodeEntity scan_code_entity;
    public boolean disableAllInputCmd2;
    /**
     * Starts as an empty list; setSupportModes replaces the list object itself.
     */
    public List<PlayMode> supportedModes = new ArrayList<>();
    public String appId;
    public String appToken = "";
    /**
     * Takes priority over streamProtocol whenever it is non-zero.
     */
    private int beStreamProtocol;
    public String launchToken;
    public long timestamp;
    public int roomPriority;
    /**
     * Starts as a new PlayParams; setUnitConfig replaces the object.
     */
    public PlayParams unitConfig = new PlayParams();
    public long wallPaperId;
    public String appUniqueToken = "";
    public boolean openUsbDriverService;
    public boolean openGamePadMouseMode;
    public long entryUuid;
    public boolean uniqueToken;

    // Bit value of each play mode, combined in getSupportedModeBits().
    private void initModeBits() {
        // The values are distinct powers of two, so ORed modes stay separable, and they match the
        // codes getPlayModeValue returns for a single mode.
        this.modeBits.put(PlayMode.CutScreen, 1);
        this.modeBits.put(PlayMode.Assist, 2);
        this.modeBits.put(PlayMode.Against, 4);
        this.modeBits.put(PlayMode.Watch, 8);
    }

    public void setBeLaunchParams(String beParams) {
        Logger3.d(9, "DataCenter", "API-> setBELaunchExternalParmas=" + beParams);
        this.beLaunchParams = beParams;
        return;
    }
    /**
     * Leaves supportedGames null, so addGameType needs another init before use; device fields,
     * modes, play mode and protocols are kept.
     */
    public void reset() {

        this.appToken = "";
        this.appUniqueToken = "";
        this.supportedGames = null;
        this.openUsbDriverService = false;
        this.areaToken = "";
        this.beLaunchParams = "";
        this.lsLaunchParams = "";
        this.allocateResourceType = 2;
        return;
    }

    public void setIpV6Priority(boolean isIpV6Priority) {
        Logger3.d(9, "DataCenter", "API-> setIpV6Priority=" + isIpV6Priority);
        this.ipV6Priority = isIpV6Priority;
        return;
    }

    public void setRelativeMode(boolean isRelativeMode) {
        Logger3.d(9, "DataCenter", "API-> setRelativeMode=" + isRelativeMode);
        this.relativeMode = isRelativeMode;
    }

    public long getEntryUuid() {
        return this.entryUuid;
    }

    public void setEntryUuid(long entryUuid) {
        Logger3.d(9, "DataCenter", "API-> setEntryUuid=" + entryUuid);
        this.entryUuid = entryUuid;
        return;
    }

    public String getDeviceType() {
        // Decided by the shared app config's isPhone flag, not by any field of this object.
        String type = AppConfigManager.getInstance().getConfig().isPhone ? "android-phone" : "android-tv";
        return type;
    }

    public String getArchiveName() {
        return this.archiveName;
    }

    public void setArchiveName(String archiveName) {
        Logger3.d(9, "DataCenter", "API-> setArchiveName=" + archiveName);
        this.archiveName = archiveName;
        return;
    }

    public void setAppToken(String appToken) {
        Logger3.d(9, "DataCenter", "API-> setAppToken=" + appToken);
        this.appToken = appToken;
        return;
    }

    public void setScanCodeEntity(ScanCodeEntity scanCodeEntity) {
        this.scan_code_entity = scanCodeEntity;
        return;
    }

    /**
     * Returns 2 when sdkSource equals the first literal, 3 for the second literal or any source
     * containing "iptv", 6 for "tvbox", and 1 otherwise.
     */
    public int getSdkSourceType() {
        int sdkType = 2;
        if (!"lightplay_sdk_android".equals(this.sdkSource)) {
            if ("lightplay_sdk_tv".equals(this.sdkSource)) {
                sdkType = 3;
            } else {
                if (this.sdkSource.contains("iptv")) {
                    sdkType = 3;
                } else {
                    sdkType = 1;
                    if ("tvbox".equals(this.sdkSource)) {
                        sdkType = 6;
                    }
                }
            }
        }
        return sdkType;
    }

    public void setLsLaunchParams(String lsLaunchParams) {
        Logger3.d(9, "DataCenter", "API-> setLSLaunchExternalParmas=" + lsLaunchParams);
        this.lsLaunchParams = lsLaunchParams;
        return;
    }

    public void setUnusedParam(String unusedParam) {

        return;
    }

    public void setHideParentView(boolean hideParentView) {
        Logger3.d(9, "DataCenter", "API-> setHideParentView=" + hideParentView);
        return;
    }

    /**
     * Picks beStreamProtocol if it is non-zero, else streamProtocol if positive, else 1, then
     * returns 2 regardless when BuildUtils.allowsProtocolChoice() is false. For example, be 0,
     * stream 3 with choice allowed gives 3, and be 5 gives 5 even with stream 3.
     */
    public int getStreamProtocolValue() {
        int protocol = 1;
        if (this.beStreamProtocol != 0) {
            protocol = this.beStreamProtocol;
        } else if (this.streamProtocol > 0) {
            protocol = this.streamProtocol;
        } else {
            protocol = 1;
        }

        int v0_4 = (!BuildUtils.allowsProtocolChoice()?2:protocol);
        return v0_4;
    }

    public void setDisableAllInputCmd2(boolean disableAll) {
        Logger3.d(9, "DataCenter", "API-> setDisableAllInputCmd=" + disableAll);
        this.disableAllInputCmd2 = disableAll;
        return;
    }

    public void setSystemMouseHide(boolean hideMouse) {
        Logger3.d(9, "DataCenter", "API-> setSystemMouseHide= " + hideMouse);
        this.systemMouseHide = hideMouse;
        return;
    }

    public void setOpenGamePadMouseMode(boolean openGamepad) {
        Logger3.d(9, "DataCenter", "API-> setOpenGamePadMouseMode=" + openGamepad);
        this.openGamePadMouseMode = openGamepad;
        return;
    }

    public void setOpenUsbDriverService(boolean openUsbDriverService) {
        Logger3.d(9, "DataCenter", "API-> setOpenUsbDriverService=" + openUsbDriverService);
        this.openUsbDriverService = openUsbDriverService;
        return;
    }

    public void setWallPaperId(long id) {
        Logger3.d(9, "DataCenter", "API-> setWall_paper_id=" + id);
        this.wallPaperId = id;
        return;
    }

    /**
     * ORs the bit of every listed mode, so duplicates count once. For example, Assist and Watch
     * give 2 | 8 = 10, and a null or empty list gives 0.
     */
    public int getSupportedModeBits() {
        int mode = 0;
        if ((this.supportedModes == null) || (this.supportedModes.size() == 0)) {
            return mode;
        }
        PlayMode playMode = null;
        for (int i = 0; i < this.supportedModes.size(); i++) {
            playMode = this.supportedModes.get(i);
            // Unboxing needs an entry for the mode, which exists only after init has run
            // initModeBits.
            mode |= this.modeBits.get(playMode).intValue();
        }
        return mode;
    }

    /**
     * Maps the single chosen mode to the same bit values as modeBits, but by direct comparison, so
     * it does not depend on init.
     */
    public int getPlayModeValue() {
        PlayMode playMode = this.playMode;
        if (playMode == null) {
            return 0;
        }
        if (playMode == PlayMode.CutScreen) {
            return 1;
        }
        if (playMode == PlayMode.Assist) {
            return 2;
        }
        if (playMode == PlayMode.Against) {
            return 4;
        }
        if (playMode == PlayMode.Watch) {
            return 8;
        }
        return 0;
    }

    /**
     * True only when no supported mode is listed and no join mode is set.
     */
    public boolean hasNoPlayMode() {
        return getSupportedModeBits() == 0 && getPlayModeValue() == 0;
    }

    /**
     * Watch mode also turns on disableAllInputCmd2, and switching to another mode later does not
     * turn it back off.
     */
    public void setJoinMode(PlayMode playMode) {
        Logger3.d(9, "DataCenter", "API-> setJoinMode=" + playMode);
        this.playMode = playMode;
        if (playMode == PlayMode.Watch) {
            setDisableAllInputCmd2(true);
        }
        return;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
        return;
    }

    public int getScreenMode() {
        return this.screenMode;
    }

    public void setSessionId(String sessionId) {
        Logger3.d(9, "DataCenter", "API-> setSessionId=" + sessionId);
        this.sessionId = sessionId;
        return;
    }

    public long getWallPaperId() {
        return this.wallPaperId;
    }

    public void setAppUniqueToken(String token) {
        Logger3.d(9, "DataCenter", "API-> setAppUniqueToken=" + token);
        this.appUniqueToken = token;
        return;
    }

    public boolean isWatchMode() {
        boolean isWatch = false;
        if (this.playMode == PlayMode.Watch) {
            isWatch = true;
        }
        return isWatch;
    }

    public void setUnitConfig(PlayParams unitConfig) {
        this.unitConfig = unitConfig;
        return;
    }

    public void setStreamProtocol(int streamProtocol) {
        Logger3.d(9, "DataCenter", "API-> setStreamProtocol=" + streamProtocol);
        this.streamProtocol = streamProtocol;
        return;
    }

    public boolean isVfrEnabled() {
        return this.enableVfr;
    }

    public int getTargetUuid() {
        return this.targetUuid;
    }

    public void setH265Enabled(boolean h265Enabled) {
        Logger3.d(9, "DataCenter", "API-> AppData->setH265=" + h265Enabled);
        this.h265Flag = h265Enabled;
        return;
    }

    public void setBeStreamProtocolType(int beStreamProtocolType) {
        Logger3.d(9, "DataCenter", "API-> setBeStreamProtocol=" + beStreamProtocolType);
        this.beStreamProtocol = beStreamProtocolType;
        return;
    }

    public boolean isSystemMouseHide() {
        return this.systemMouseHide;
    }

    /**
     * STEAM maps to type 1, LEGEND and CLOUD_NATIVE_GAME keep 2, and every other type maps to 0.
     * Each entry is appended with flag 1, and repeated calls add duplicate entries.
     */
    public void addGameType(GameType gameType, String packageName) {
        int type = 2;
        switch (gameType) {
            case STEAM:
                type = 1;
                break;
            case LEGEND:
            case CLOUD_NATIVE_GAME:
                break;
            default:
                type = 0;
                break;
        }
        ProtoMessages.GameEntry game = new ProtoMessages.GameEntry();
        game.type = type;
        game.packageName = packageName;
        game.flag = 1;
        this.supportedGames.add(game);
        return;
    }

    public void setEnableVfr(boolean isEnableVfr) {
        Logger3.d(9, "DataCenter", "API-> setEnableVfr=" + isEnableVfr);
        this.enableVfr = isEnableVfr;
        return;
    }

    public void setPrintScreenEntity(PrintScreenEntity printScreenEntity) {
        Logger3.d(9, "DataCenter", "API-> setSessionId=" + printScreenEntity.toString());
        this.printScreenEntity = printScreenEntity;
        return;
    }

    public PrintScreenEntity getPrintScreenEntity() {
        return this.printScreenEntity;
    }

    public void setTryH264(boolean tryH264) {
        Logger3.d(9, "DataCenter", "API-> setTryH264=" + tryH264);
        this.tryH264 = tryH264;
        return;
    }

    public boolean isTryH264() {
        return this.tryH264;
    }

    public ScanCodeEntity getScanCodeEntity() {
        return this.scan_code_entity;
    }

    public void setRoomPriority(int priority) {
        Logger3.d(9, "DataCenter", "API-> setRoomPriority=" + priority);
        this.roomPriority = priority;
        return;
    }

    public void setAllocateResourceType(int allocateResourceType) {
        Logger3.d(9, "DataCenter", "API-> setAllocateResourceType=" + allocateResourceType);
        this.allocateResourceType = allocateResourceType;
        return;
    }

    public boolean isNoFreeVPad() {
        return this.noFreeVPad;
    }

    public void setKickedUuid(int kickedUuid) {
        Logger3.d(9, "DataCenter", "API-> setKickedUuid= " + kickedUuid);
        this.kickedUuid = kickedUuid;
        return;
    }

    public int getKickedUuid() {
        return this.kickedUuid;
    }

    public void setTargetUuid(int targetUuid) {
        Logger3.d(9, "DataCenter", "API-> setTargetUuid=" + targetUuid);
        this.targetUuid = targetUuid;
        return;
    }

    public void setNoFreeVPad(boolean isNoFreeVPad) {
        Logger3.d(9, "DataCenter", "API-> noFreeVPad=" + isNoFreeVPad);
        this.noFreeVPad = isNoFreeVPad;
        return;
    }

    public void setDisableInputDevices(boolean disableInputDevices) {
        Logger3.d(9, "DataCenter", "API-> setDisableInputDevices=" + disableInputDevices);
        this.disableInputDevices = disableInputDevices;
        return;
    }

    public void setAreaToken(String areaToken) {
        Logger3.d(9, "DataCenter", "API-> setAreaToken=" + areaToken);
        this.areaToken = areaToken;
        return;
    }

    /**
     * Stores the caller's list itself, so later changes to that list change what
     * getSupportedModeBits sees.
     */
    public void setSupportModes(List<PlayMode> playModes) {
        this.supportedModes = playModes;
        Logger3.d(9, "DataCenter", "API-> setSupportMode=" + playModes.toString());
        return;
    }

    public void setFullLandScape(boolean fullLand) {
        Logger3.d(9, "DataCenter", "API-> setFullLandScape=" + fullLand);
        this.fullLandscape = fullLand;
        return;
    }

    /**
     * A null context leaves fullLandscape unchanged; otherwise orientation value 2 is
     * Configuration.ORIENTATION_LANDSCAPE, so the flag tracks whether the given context is in
     * landscape.
     */
    public void updateFullLandScape(Context context) {
        if (context == null) {
            return;
        }
        setFullLandScape(context.getResources().getConfiguration().orientation == 2);
        return;
    }

    public void init(Context context, String deviceSn, String deviceId, String sdkSource, String clientId, long timestamp, String launchToken, String appId, String appToken, boolean uniqueToken) {
        // Keeps the application context rather than the given one; the given context is still used
        // once below for the landscape check.
        this.context = context.getApplicationContext();
        this.deviceSn = deviceSn;
        this.deviceId = deviceId;
        this.sdkSource = sdkSource;
        this.appId = appId;
        this.appToken = appToken;
        this.uniqueToken = uniqueToken;
        this.clientId = clientId;
        this.timestamp = timestamp;
        this.launchToken = launchToken;
        try {
            // A non-numeric appId only prints the stack trace and leaves appIdNumeric at its
            // previous value, which is 0 on a new object.
            this.appIdNumeric = Integer.parseInt(appId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // addGameType appends to this fresh list, and calling init again discards earlier entries.
        this.supportedGames = new ArrayList<>();
        this.deviceModel = Build.BRAND + " " + Build.MODEL;
        initModeBits();
        // Screen mode 2 also selects stream protocol 2, and mode 1 selects 1; a later
        // setBeStreamProtocolType or setStreamProtocol can override this in
        // getStreamProtocolValue.
        this.screenMode = DeviceManager.getInstance().useAlternateMode() ? 2 : 1;
        int protocol = 1;
        if (this.screenMode == 2) {
            protocol = 2;
        }
        this.streamProtocol = protocol;
        updateFullLandScape(context);
        return;
    }
}
