package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * What a game session is launched with, as the caller of the SDK gives it: the session info
 * (app id, access key, signature, user) and the game (ids, pad count, bitrate, mode), the device
 * and codec choices. AppConfig hands it out under several names (getLaunchInfo, account, profile,
 * getUserInfo, getConfig, getSessionConfig, getAppInfo).
 */
public class LaunchParams extends SdkState.SessionInfo {
    public Context context;
    public String utoken = "";
    public String token = "";
    public String opaque = "";
    public String queueToken = "";
    public String platform = "";
    public String flavor = "";
    public String region = "";
    public List<ProtoMessages.TagInfo> tags = new ArrayList<>();
    public int mode;
    public int h5Flag;
    public boolean forceH265;
    public boolean ipv6PriorityEnabled;
    public int streamType;
    public boolean tvMouseMode;
    public boolean loaded;
    public String channel = "";
    public boolean debugEnabled;
    public boolean ipv6Priority;
    public boolean looping;
    public boolean mirrored;
    public String serviceId = "";
    public String ip = "";
    public String portSeg = "";
    public boolean renderReady;
    public boolean renderReady2;
    public boolean fullScreen;

    private int devType;
    private int hostMethod;
    private int joinMethod;
    private String targetUuid = "";
    private String entryArchiveName = "";
    private String entryUuid = "";
    private long wallPaperId;
    private long kickUuid;
    private int clientType;
    private boolean tryH264;
    private boolean vfrEnabled;
    private boolean hevcEnabled = true;
    private int groupId;
    private int padCount = 1;
    private final VPadConfig vPadConfig = new VPadConfig();

    /** The scanned pad's id and certificate (direct scan mode). */
    public static class VPadConfig {
        private String vPadId = "0";
        private String vPadCert = "";

        public String getvPadId() {
            return vPadId;
        }

        public String getvPadCert() {
            return vPadCert;
        }

        public void set(String vPadId, String vPadCert) {
            this.vPadId = vPadId;
            this.vPadCert = vPadCert;
        }
    }

    public int getDevType() {
        return devType;
    }

    public int getHostMethod() {
        return hostMethod;
    }

    public int getJoinMethod() {
        return joinMethod;
    }

    public String getTargetUuid() {
        return targetUuid;
    }

    public String getEntryArchiveName() {
        return entryArchiveName;
    }

    public String getEntryUuid() {
        return entryUuid;
    }

    public long getWallPaperId() {
        return wallPaperId;
    }

    public long getKickUuid() {
        return kickUuid;
    }

    public int getClientType() {
        return clientType;
    }

    public boolean isTryH264() {
        return tryH264;
    }

    public boolean isVfrEnabled() {
        return vfrEnabled;
    }

    public void setHevcEnabled(boolean hevcEnabled) {
        this.hevcEnabled = hevcEnabled;
    }

    public boolean isHevcEnabled() {
        return hevcEnabled;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getPadCount() {
        return padCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public VPadConfig getVPadConfig() {
        return vPadConfig;
    }

    public String getIp() {
        return ip;
    }

    public String getPortSeg() {
        return portSeg;
    }

    /** Whether the first frame was rendered before now. */
    public boolean isAfterRender() {
        return renderReady;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setRenderReadyFlag(boolean ready) {
        renderReady = ready;
    }

    public void setRenderReady2Flag(boolean ready) {
        renderReady2 = ready;
    }

    /** The union token the area apply answered with. */
    public void setToken(String token) {
        this.token = token;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setTvMouseMode(boolean tvMouseMode) {
        this.tvMouseMode = tvMouseMode;
    }

    /** The game to launch and how: ids, pads, bitrate (kbps) and codec choices. */
    public void setGame(int gameId, int groupId, int padCount, int bitrate, int mode) {
        this.gameId = gameId;
        this.groupId = groupId;
        this.padCount = padCount;
        this.bitrate = bitrate;
        this.mode = mode;
    }

    public void setCodec(boolean tryH264, boolean vfrEnabled, int clientType) {
        this.tryH264 = tryH264;
        this.vfrEnabled = vfrEnabled;
        this.clientType = clientType;
    }

    /** How the player joins (host, join, target player, archive) and whom it may replace. */
    public void setJoin(int devType, int hostMethod, int joinMethod, String targetUuid, String entryArchiveName,
                        String entryUuid, long wallPaperId, long kickUuid) {
        this.devType = devType;
        this.hostMethod = hostMethod;
        this.joinMethod = joinMethod;
        this.targetUuid = targetUuid;
        this.entryArchiveName = entryArchiveName;
        this.entryUuid = entryUuid;
        this.wallPaperId = wallPaperId;
        this.kickUuid = kickUuid;
    }
}
