/*
 * Holds the quality-report config in a single lazily created instance. initConfig fetches JSON
 * from QualityReportConfig's URL with one retry and a timeout of 3. It replaces the current config
 * only when parsing succeeds, and a failed request or a parse error keeps the current one.
 * releaseConfig puts back a new default object, and the two URL getters read whichever object is
 * current at the time.
 */
package unnamed;

import android.text.TextUtils;

import com.draletro.core.datacenter.entity.QualityReportConfigInfo;
import com.draletro.core.datareport.qualityReport.QualityReportConfig;

/**
 * 画质上报配置：initConfig从配置地址异步拉取，拉到之前和release之后为关闭上报的默认配置
 */
public class ConfigHolder {
    private static final String TAG = "ConfigHolder";
    private static ConfigHolder instance;
    /**
     * volatile so that a config replaced on the HTTP callback's thread is seen by readers on other
     * threads.
     */
    private volatile QualityReportConfigInfo config = new QualityReportConfigInfo();

    public static synchronized ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public void initConfig() {
        String url = QualityReportConfig.getConfigUrl();
        new RetryHttpClient.Builder().setRetries(1).setTimeout(3).build().getAsync(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String response, long time) {
                try {
                    // If parsing throws, the assignment never happens and the previous config
                    // stays in use.
                    config = QualityReportConfigInfo.ComposeFromJson(response);
                } catch (Exception e) {
                    Logger3.log(6, TAG, "parse quality config error:" + e);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger3.log(6, TAG, "get quality config fail:" + msg);
            }
        });
    }

    public void releaseConfig() {
        config = new QualityReportConfigInfo();
    }

    public QualityReportConfigInfo getConfig() {
        return config;
    }

    /** 详情上报地址，调试环境用调试地址 */
    public String getReportUrl() {
        // The field is read once, so the check and the returned URL come from the same object even
        // if the config is replaced in between. The debug URL is used only when envType is 1 and
        // the debug URL is non-empty; otherwise the detail URL is returned.
        QualityReportConfigInfo c = config;
        return AppConfig.getInstance().getEnvConfig().envType == 1 && !TextUtils.isEmpty(c.DETAIL_REPORT_URL_DEBUG)
                ? c.DETAIL_REPORT_URL_DEBUG : c.DETAIL_REPORT_URL;
    }

    /** 平台上报地址，调试环境用调试地址 */
    public String getPlatformReportUrl() {
        // Same single read as getReportUrl. Platform debug URL only when envType is 1 and that URL
        // is non-empty.
        QualityReportConfigInfo c = config;
        return AppConfig.getInstance().getEnvConfig().envType == 1 && !TextUtils.isEmpty(c.PLATFORM_REPORT_URL_DEBUG)
                ? c.PLATFORM_REPORT_URL_DEBUG : c.PLATFORM_REPORT_URL;
    }
}
