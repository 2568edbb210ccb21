/*
 * Holds mutable client session state: version strings, device identifiers, cursor and input flags,
 * network addresses and hardware decoding status. preCreate fills most of it from device utilities
 * and the app's session config. It then probes for an HEVC hardware decoder and records in
 * preCreateStatus whether decoder setup succeeded. Most setters log an "API->" line at level 9
 * before storing the value. Version strings and codes are all derived from the version and
 * versionBuild values that preCreate assigns.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.text.TextUtils;
import android.util.Log;

import com.draletro.core.datareport.appreport.ReportCode;

public class DataCenter2 {
    public String version = "";
    public int versionBuild = 0;
    public String deviceName = "";
    public String deviceId = "";
    public String logPath = "/sdcard/lplogs";
    public int showCursor = 0;
    public int preCreateStatus = 0; // 1: 成功， 0：失败
    public int devicePlatform;

    public RegionInfo regionInfo = null;
    /**
     * Static, so it is shared by every instance; it counts preCreate calls, not constructions.
     */
    public static int instanceCount = 0;
    public String publicIp = "";
    private String devIdentity;

    public String sessionId;
    public int areaAccessPort;
    private boolean existInputDevices;

    private boolean onBack = false;
    public int hevcSupported;
    public int hwCursor;
    public int withHWCursor;
    public int clientType;
    public String lsVersion = "";
    public String sdkVersion = "";
    public String lookupIp = "";
    public String applyHost = "";


    public DataCenter2() {}

    /**
     * Clears only the device name and id, log path, cursor flag and region. Version, session,
     * status, network and background fields keep their values.
     */
    public void reset()
    {
        deviceName = "";
        deviceId = "";

        logPath = "/sdcard/lplogs";
        showCursor = 0;

        regionInfo = null;
    }


    public void setAreaAccessPort(int p) {
        Logger3.log(9, "DataCenter", "API-> area_access_port="+p);
        areaAccessPort = p;
    }

    public void preCreate(Context appContext) {
        onBack = false;

        version = "6.17";
        versionBuild = 1;
        // Must run after version and versionBuild are assigned; with "6.17" and build 1 the result
        // is "6.17.1".
        sdkVersion = getFullVersion();

        deviceName = DeviceInfoUtils.getMacAddress(appContext);
        deviceId = DeviceInfoUtils.getLocalHost();

        sessionId = AppConfig.getInstance().getSessionConfig().getSessionId();
        instanceCount++;

        regionInfo = RegionInfo.of(AppConfig.getInstance().getSessionConfig().appContext);

        // When no region info exists, an empty name is passed. Codec initialization has to come
        // before the findCodec lookup below.
        CodecUtils.init(AppConfig.getInstance().getSessionConfig().appContext, regionInfo == null ? "" : regionInfo.name);
        //检查硬解能力
        String mimeType = "video/hevc";
        MediaCodecInfo videoDecoderInfo = CodecUtils.findCodec(mimeType, -1, true, false);
        // Records only whether a matching decoder was found; preCreateStatus separately records
        // whether setup of that decoder then succeeded.
        hevcSupported = videoDecoderInfo == null ? 0 : 1;
        if (videoDecoderInfo == null) {//硬解能力不满足
            preCreateStatus = 0;
        } else {
            //硬解能力满足
            try {
                VideoDecoderRenderer2.setup(videoDecoderInfo.getName());
            }catch (Exception e){
                LimeLog.error("preCreate mediaCodec exception:"+e.getMessage());
                Logger3.log(Log.ERROR, "SystemData", Log.getStackTraceString(e));
                AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_SETUP_PRE_PLAYER_FAILED);
                preCreateStatus = 0;
                // The early return skips the success report, so a setup failure leaves
                // hevcSupported at 1 while preCreateStatus is 0.
                return;
            }
            AppReportManager.getInstance().postSimpleReport(ReportCode.CODE_SETUP_PRE_PLAYER_SUCC);
            preCreateStatus = 1;
        }
    }

    /**
     * The address is logged only; no field stores it.
     */
    public void setAreaAccessAddress(String address) {
        Logger3.log(9, "DataCenter", "API-> area_access_address="+address);
    }

    public void setExistInputDevices(boolean existInputDevices){
        Logger3.log(9, "DataCenter", "API-> setExistInputDevices="+existInputDevices);
        this.existInputDevices = existInputDevices;
    }

    public boolean isExistInputDevices(){
        return existInputDevices;
    }

    public String getDevIdentity() {
        return devIdentity;
    }

    public void setDevicePlatform(int devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDevIdentity(String devIdentity) {
        Logger3.log(9, "DataCenter", "API-> setDevIdentity="+devIdentity);
        this.devIdentity = devIdentity;
    }

    public void setOnBack(boolean onBack) {
        // Repeating the current value does nothing, so the configuration reload runs only on a
        // real foreground/background change.
        if (this.onBack != onBack) {
            Logger3.log(9, "DataCenter", "API-> setOnBack="+onBack);
            this.onBack = onBack;
            ConfigManager.get().reload();
        }
    }


    public boolean isOnBack() {
        return onBack;
    }

    /**
     * Combines the first two dot-separated parts as major*1,000,000 + minor*1,000 and ignores any
     * further parts; for "6.17" this is 6,000,000 + 17,000 = 6,017,000.
     */
    public int getVersionCode() {
        // on a parse error the part summed so far is returned
        int code = 0;
        try {
            int[] factor = new int[]{1000000, 1000};
            String ver = version;
            if (TextUtils.isEmpty(ver)) return 0;

            // String.split takes a regular expression, which is why the dot is escaped.
            String[] components = ver.split("\\.");
            for (int i = 0; i < components.length && i < 2; i++) {
                code += Integer.parseInt(components[i]) * factor[i];
            }
            return code;

        } catch (Exception e) {
            Logger3.log(Log.ERROR, "DataCenter", "getVersionForBE exception:"+e.toString() + ", ver:" + version);
            return code;
        }
    }

    public void setLogPath(String path) {
        Logger3.log(9, "DataCenter", "API-> setLogPath="+path);
        logPath = path;
    }

    public void setShowCursor(boolean toshow) {
        Logger3.log(9, "DataCenter", "API-> setShowCursor="+toshow);
        // Kept as an int flag; isShowCursor treats only 1 as true.
        showCursor = toshow ? 1 : 0;
    }

    public String getFullVersion() {
        // Before preCreate runs, version is "" and versionBuild is 0, so this returns ".0".
        return version + "." + versionBuild;
    }

    public void setPublicIp(String ip) {
        Logger3.log(9, "DataCenter", "API-> publicIp="+ip);
        publicIp = ip;
    }

    public String getVersionName() {
        return getFullVersion();
    }

    public String getVersion() {
        return version;
    }

    public void setLsVersion(String lsVersion) {
        this.lsVersion = lsVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setLookupIp(String ip) {
        lookupIp = ip;
    }

    public void setApplyHost(String host) {
        applyHost = host;
    }

    public boolean isShowCursor() {
        return showCursor == 1;
    }

}
