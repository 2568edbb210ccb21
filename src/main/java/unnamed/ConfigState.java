/*
 * Groups the streaming SDK's settings and state into nested holder classes with public fields and
 * simple getters. Every context field and ScreenInfo's size are read once, when the holder is
 * created, and are not refreshed afterwards. TimelineRecord is the only holder that synchronizes,
 * keeping a capped, thread-safe list of lines.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 串流SDK的启动参数、屏幕、环境、编解码、网络等配置与状态，由AppConfig持有
 */
public class ConfigState {

    /**
     * Every holder's context field and ScreenInfo's size go through this, so each sees the context
     * the provider returns at construction time.
     */
    private static Context appContext() {
        return AppContextProvider.getContext();
    }

    /**
     * 启动游戏时传入的参数
     */
    public static class StartParams {
        public Context context = appContext();
        public String appId = "";
        public String bizId = "";
        public String sessionId = "";
        /**
         * Build.MODEL is read when the object is created.
         */
        public String model = android.os.Build.MODEL;
        /**
         * The default network type is kept as the string "0", not a number.
         */
        public String defaultNetType = "0";
        public boolean priorUseIpv6;
        public int gameType;
        public int joinMethod;
        public String targetUuid = "";

        public int getGameType() {
            return gameType;
        }

        public int getJoinMethod() {
            return joinMethod;
        }

        public String getTargetUuid() {
            return targetUuid;
        }
    }

    public static class ScreenInfo {
        public int width;
        public int height;

        /**
         * With no context, width and height stay 0. Otherwise they hold the pixel size of the
         * display at creation; a later rotation does not update them.
         */
        public ScreenInfo() {
            Context context = appContext();
            if (context != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                width = dm.widthPixels;
                height = dm.heightPixels;
            }
        }
    }

    public static class EnvConfig {
        /**
         * envType 1 makes ConfigHolder choose its debug report URLs.
         */
        public int envType;
        public boolean inBeta;
    }

    /**
     * 接入SDK的参数：accessKey和设备uuid
     */
    public static class SdkParams {
        public Context context = appContext();
        public String accessKey = "";
        public String uuid = "";
    }

    public static class CodecConfig {
        public boolean h265Enabled;
    }

    public static class VideoConfig {
        /**
         * The stream size defaults to 1280x720 until a caller overwrites it.
         */
        public int width = 1280;
        public int height = 720;
        public boolean fitScreenRatio;
    }

    /**
     * 截图上传配置
     */
    public static class PrintScreenConfig {
        public String uploadUrl = "";
        public int printMode;
        public int recordPeriod;
        /**
         * Starts as a plain non-null object, so getPrintScreenInfo returns non-null until the
         * field is reassigned.
         */
        public Object printScreenInfo = new Object();
        public int retryTimes;

        public String getUploadUrl() {
            return uploadUrl;
        }

        public int getPrintMode() {
            return printMode;
        }

        public int getRecordPeriod() {
            return recordPeriod;
        }

        public Object getPrintScreenInfo() {
            return printScreenInfo;
        }

        public int getRetryTimes() {
            return retryTimes;
        }
    }

    /**
     * 客户端（应用）传入的配置
     */
    public static class ClientConfig {
        public Context context = appContext();
        public String extraParams = "";
        public String userId = "";
        public boolean ipv6Enabled;
        public boolean vfrEnabled;
        public int displayMode;
        public int hostMethod;
        public int joinMethod;
        public String targetUuid = "";
        /**
         * Each ClientConfig creates its own PrintScreenConfig, so getPrintScreenConfig is non-null
         * unless the field is replaced.
         */
        public PrintScreenConfig printScreenConfig = new PrintScreenConfig();

        public int getDisplayMode() {
            return displayMode;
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

        public boolean isVfrEnabled() {
            return vfrEnabled;
        }

        public PrintScreenConfig getPrintScreenConfig() {
            return printScreenConfig;
        }
    }

    /**
     * 出画面时与结束串流时，GSM和BE的网络是否就绪
     */
    public static class NetState {
        public boolean readyGsm;
        public boolean readyBe;
        public boolean endGsm;
        public boolean endBe;

        public boolean isReadyGsm() {
            return readyGsm;
        }

        public boolean isReadyBe() {
            return readyBe;
        }

        public boolean isEndGsm() {
            return endGsm;
        }

        public boolean isEndBe() {
            return endBe;
        }
    }

    /**
     * 串流服务地址、端口与客户端IP
     */
    public static class NetworkConfig {
        /**
         * Note that serverAddress and backupAddress start as null, unlike clientIp, which starts
         * as "", and their ports start at 0.
         */
        public String defaultIp = "0.0.0.0";
        public int streamFlags;
        private String clientIp = "";
        private String serverAddress;
        private int serverPort;
        private String backupAddress;
        private int backupPort;
        private int tcpPort;
        private int udpPort;
        private int connectOption;
        private boolean ackReceived;
        private boolean dnsFailed;
        private boolean ipv4Only;

        public void setClientIp(String ip) {
            clientIp = ip;
        }

        public String getClientIp() {
            return clientIp;
        }

        /**
         * Address and port are set in one call so they always change together; setBackupAddress
         * and setPorts do the same.
         */
        public void setStreamAddress(String address, int port) {
            serverAddress = address;
            serverPort = port;
        }

        public String getServerAddress() {
            return serverAddress;
        }

        public int getServerPort() {
            return serverPort;
        }

        public String getBackupAddress() {
            return backupAddress;
        }

        public int getBackupPort() {
            return backupPort;
        }

        public void setBackupAddress(String address, int port) {
            backupAddress = address;
            backupPort = port;
        }

        public int getTcpPort() {
            return tcpPort;
        }

        public int getUdpPort() {
            return udpPort;
        }

        public void setPorts(int tcp, int udp) {
            tcpPort = tcp;
            udpPort = udp;
        }

        public int getConnectOption() {
            return connectOption;
        }

        public void setAckReceived(boolean received) {
            ackReceived = received;
        }

        public boolean isAckReceived() {
            return ackReceived;
        }

        public void setDnsFailed(boolean failed) {
            dnsFailed = failed;
        }

        public boolean isDnsFailed() {
            return dnsFailed;
        }

        public void setIpv4Only(boolean only) {
            ipv4Only = only;
        }

        public boolean isIpv4Only() {
            return ipv4Only;
        }
    }

    /**
     * 时间轴记录，保留最近的500条
     */
    public static class TimelineRecord {
        /**
         * Access goes through the synchronized methods only, so lines recorded from several
         * threads are not lost.
         */
        private final List<String> records = new ArrayList<>();

        public synchronized void record(String line) {
            // At 500 entries the oldest line is removed before the new one is added, so the list
            // never exceeds 500. For example, the 501st record drops the first.
            if (records.size() >= 500) {
                records.remove(0);
            }
            records.add(line);
        }

        public synchronized List<String> getRecords() {
            // Returns a copy so that callers can iterate without holding the lock while new
            // records arrive.
            return new ArrayList<>(records);
        }
    }
}
