/*
 * Picks the quality-report config URL for the app's current channel. It looks the channel up in a
 * static map and falls back to one default URL if the channel has no entry, maps to an empty
 * string, or reading it throws. It also lists the trigger modes for reporting.
 */
package com.draletro.core.datareport.qualityReport;

import android.text.TextUtils;

import java.util.HashMap;

import unnamed.AppConfig;

public class QualityReportConfig {

    public enum ReportTrigger {
        FORE_ALWAYS, // 前台一直开启上报
        BACK_ALWAYS, // 后台一直开启
        FORE_AND_BACK, // 前后台切换
        NONE // 不开启上报
    }

    public final static HashMap<String, String> DEFAULT_URLS = new HashMap<String, String>() {
        {
            put("migu", "http://h5-config.example:18147/v1/config/groove/29/config_release");
            put("kwai", "http://api-cfg.example/v1/config/groove/29/config_release");
            put("vrviu_kwai", "http://api-cfg.example/v1/config/groove/29/config_release");
        }
    };

    public static String getConfigUrl() {
        try {
            // Any exception, such as a null app info on the way to the channel, is caught below
            // and gives the same default URL.
            String url = DEFAULT_URLS.get(AppConfig.getInstance().getAppInfo().channel);
            return !TextUtils.isEmpty(url) ? url : "http://api-cfg.example/v1/config/groove/29/config_release";
        } catch (Exception e) {
            return "http://api-cfg.example/v1/config/groove/29/config_release";
        }
    }

}
