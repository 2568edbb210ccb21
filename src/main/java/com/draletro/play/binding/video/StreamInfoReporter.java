/*
 * Collects receive, decode, delay and buffer samples and packet sequence gaps, and turns them into
 * averages and loss counts that onStatsTick publishes. On every tick, the StreamStats object held
 * by SdkManager is refilled and passed to StatsSender. At most once per 5,000,000 tick-clock
 * units, and only when SdkConfig enables reporting, a query-string report with device and session
 * parameters is also sent through OkHttp. Delay samples are taken only for timestamps first
 * registered by markSent.
 */
package com.draletro.play.binding.video;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;

import com.draletro.core.net.state.NetworkState;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.DeviceUtils;
import unnamed.NetworkUtils;
import unnamed.SdkConfig;
import unnamed.Logger3;
import unnamed.SdkManager;
import unnamed.StatUtils;
import unnamed.StatsSender;
import unnamed.StreamStats;
import unnamed.TimeUtils;

/**
 * 流信息上报工具
 *
 */
public class StreamInfoReporter {

    /**
     * Holds the timestamps given to markSent and evicts the least recently used once 500 are
     * stored. The value is only a presence marker, and every access synchronizes on this cache.
     */
    private final LruCache<Long, Object> sentCache = new LruCache<>(500);
    private OkHttpClient httpClient;
    private Object marker = new Object();
    private StatUtils.Average decodeStats;
    private StatUtils.Average receiveStats, delayStats, bufferStats;

    private StatUtils.FrameCounter frameRateStats;
    private long lastReportTime;
    private StatsSender sender;
    private int lastSeq;
    private int windowLoss;
    private int lastWindowLoss;
    private int totalLoss;
    private Context appContext;
    /**
     * Device and session parameters are gathered once in the constructor when reporting is
     * enabled, then merged into every HTTP report.
     */
    private HashMap<String, String> extraParams = new HashMap<>();
    private String reportUrl = "http://report.example:19093/api/v1.0/user_info/";

    private StreamStats reportData;

    private long windowStartTime;

    private boolean enabled;

    public StreamInfoReporter(Context context) {
        appContext = context.getApplicationContext();
        receiveStats = new StatUtils.Average(1000);
        decodeStats = new StatUtils.Average(1000);
        delayStats = new StatUtils.Average(1000);
        bufferStats = new StatUtils.Average(1000);
        frameRateStats = new StatUtils.FrameCounter(1000);
        // The flag is read only once. When it is false, the base parameters are never collected
        // and reportStats sends nothing, but onStatsTick still refills and sends reportData.
        enabled = SdkConfig.getInstance().isReportEnabled();
        if (enabled) {
            addBaseParams();
        }
        // This is a reference to the StreamStats inside SdkManager's stream info, so
        // fillReportData writes into that object and not into a private copy.
        reportData = SdkManager.getInstance().getStreamInfo().streamStats;
        sender = new StatsSender();
        if (!TextUtils.isEmpty(SdkManager.getInstance().getClientInfo().userInfo.getReportUrl())) {
            reportUrl = SdkManager.getInstance().getClientInfo().userInfo.getReportUrl();
        }
    }

    public static float randomEncodeTime() {
        // Yields 2.0 to 3.9 in steps of 0.1: the random factor times 20 is truncated to 0..19,
        // divided by 10, and offset by 2.
        return (int) (Math.random() * 20) / 10f + 2;
    }

    private static String networkType(Context context) {
        NetworkState.Type type = NetworkUtils.getNetworkType(context);
        if (type == NetworkState.Type.NETWORK_WIFI) return "wifi";
        if (type == NetworkState.Type.NETWORK_MOBILE) return "4G";
        return "other";
    }

    /**
     * Values are percent-encoded with Uri.encode but keys are not. An '&' goes before every entry
     * after the first, and '?' is appended even for a null or empty map; for example, {a=b c}
     * gives url?a=b%20c.
     */
    private String buildUrl(String url, Map<String, String> paramsMap) {
        StringBuilder params = new StringBuilder();
        if (paramsMap != null && !paramsMap.isEmpty()) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (!TextUtils.isEmpty(params.toString())) {
                    params.append("&");
                }
                params.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            }
        }
        return url + "?" + params;
    }

    private void sendReport(HashMap<String, String> params) {
        // The client is created on first use and then reused for later reports. It keeps a single
        // idle connection for one minute and has a 5-second connect timeout.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().connectionPool(
                    new ConnectionPool(1, 1, TimeUnit.MINUTES)
            ).connectTimeout(5, TimeUnit.SECONDS).build();
        }
        Request request;
        try {
            String url = buildUrl(reportUrl, params);
            request =
                    new Request.Builder().url(url).build();
        } catch (Exception e) {
            Logger3.log(6, "StreamInfoReporter", "request url error");
            return;
        }
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    // Closing the response returns its connection to the one-slot pool. Failures
                    // are ignored, so a lost report is not retried.
                    response.close();
                }
            }
        });
    }

    private void addBaseParams() {
        extraParams.put("ctrl", "gaming");
        extraParams.put("imei", DeviceUtils.getImei(appContext));
        extraParams.put("zone", String.valueOf(SdkManager.getInstance().getGameInfo().zone));
        DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();
        extraParams.put("uwidth", String.valueOf(SdkManager.getInstance().getStreamInfo().width));
        extraParams.put("uheight", String.valueOf(SdkManager.getInstance().getStreamInfo().height));
        extraParams.put("osversion", Build.VERSION.SDK_INT + "");
        extraParams.put("sdkVersion", SdkManager.getInstance().getRuntimeInfo().sdkVersion);
        extraParams.put("operator", "CTCC");
        extraParams.put("phone", SdkManager.getInstance().getClientInfo().userInfo.getPhone());
        extraParams.put("usercode", SdkManager.getInstance().getClientInfo().userInfo.getUserCode());
        extraParams.put("vruid", SdkManager.getInstance().getGameInfo().vrUid);

        extraParams.put("model", Build.MODEL);
        extraParams.put("product", Build.PRODUCT);
        extraParams.put("device", Build.DEVICE);
        extraParams.put("hardware", Build.HARDWARE);
        extraParams.put("nettype", networkType(appContext));
        extraParams.put("terminalIP", SdkManager.getInstance().getRuntimeInfo().terminalIp);
        extraParams.put("gameid", SdkManager.getInstance().getGameInfo().getGameId() + "");
        extraParams.put("terminalType", SdkManager.getInstance().getClientInfo().getTerminalType());

    }

    private static long getNowTime() {
        return TimeUtils.now();
    }

    private void fillReportData() {
        reportData.decodeTime = getDecodeTime();
        reportData.receiveTime = getReceiveTime();
        reportData.delay = delayStats.get();
        reportData.bufferTime = getBufferTime();
        reportData.frameRate = frameRateStats.get();
        reportData.rate = SdkManager.getInstance().getStreamInfo().currentRate;
        // targetRate only mirrors rate. lossCount is the running total from onPacketSeq since
        // construction, not the count for one window.
        reportData.targetRate = reportData.rate;
        reportData.lossCount = totalLoss;
    }

    private void reportStats() {
        if (enabled) {
            HashMap<String, String> params = new HashMap<>();
            params.put("time", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            params.put("encode", randomEncodeTime() + "");
            params.put("decode", getDecodeTime() + "");
            params.put("drate", (SdkManager.getInstance().getStreamInfo().dataRate + 500) + "");
            params.put("frate", SdkManager.getInstance().getStreamInfo().frameRate + "");
            params.put("sendtime", randomSendTime() + "");
            params.put("receivetime", getReceiveTime() + "");
            params.put("netdelay", SdkManager.getInstance().getStreamInfo().streamStats.netDelay + "");
            params.put("noframe", String.valueOf(getLastWindowLoss()));
            params.put("bufferTime", getBufferTime() + "");
            // extraParams is merged last, so any base parameter sharing a key with a per-report
            // value would replace it.
            params.putAll(extraParams);
            sendReport(params);
        }
    }

    private static float randomSendTime() {
        // Yields 1.0 to 1.9 in steps of 0.1.
        return (int) (Math.random() * 10) / 10f + 1;
    }

    public void recordReceive(int frameIndex) {
        receiveStats.add(frameIndex, getNowTime());
    }

    public void recordDecode(long pts) {
        decodeStats.add(pts, getNowTime());
    }

    public void recordDelay(long evt, long nowTime) {
        synchronized (sentCache) {
            Object value = sentCache.get(evt);
            if (value != null) {
                // nowTime is divided by 1,000,000 and evt by 1,000 before the subtraction; for
                // example, nowTime 5,000,000,000 and evt 4,990,000 give 5000 - 4990 = 10. An evt
                // missing from the cache, because it was never marked or was already evicted, adds
                // no sample.
                long delay = nowTime / 1000000 - evt / 1000;
                delayStats.add(delay, getNowTime());
            }
        }
    }

    public float getReceiveTime() {
        return receiveStats.get();
    }

    public void onPacketSeq(int seq) {
        long now = getNowTime();
        // The first packet opens the loss window. A later packet arriving 1000 or more clock units
        // after the window start moves the window's count to lastWindowLoss and opens a new
        // window, so windows roll over only when packets arrive.
        if (windowStartTime == 0) {
            windowStartTime = now;
        }
        if (now - windowStartTime >= 1000) {
            lastWindowLoss = windowLoss;
            windowLoss = 0;
            windowStartTime = now;
        }

        // A gap counts the skipped numbers: lastSeq 10 followed by seq 14 adds 3. A repeated or
        // earlier seq adds nothing but still moves lastSeq back. Because lastSeq starts at 0, a
        // first seq of 5 counts 4 as lost.
        if (seq > lastSeq + 1) {
            windowLoss += (seq - lastSeq - 1);
            totalLoss += (seq - lastSeq - 1);
        }
        lastSeq = seq;
        frameRateStats.tick(now);
    }

    public void markSent(long channelTime) {
        synchronized (sentCache) {
            sentCache.put(channelTime, marker);
        }
    }

    public float getDecodeTime() {
        // Divides the average by 10 and adds 5 before rounding; for example, an average of 30
        // reports 8.
        return StatUtils.round(5 + decodeStats.get() / 10f);
    }

    public void recordBuffer(int buffer) {
        bufferStats.add(buffer, getNowTime());
    }

    public float getBufferTime() {
        return bufferStats.get();
    }

    public void onStatsTick(long nowTime) {
        fillReportData();
        sender.send(reportData, nowTime);
        // The first tick only records the start time, so the first HTTP report comes 5,000,000
        // units later. With a first tick at T, there is no report at T+4,999,999 and a report at
        // T+5,000,000.
        if (lastReportTime == 0) {
            lastReportTime = nowTime;
        }
        if (nowTime - lastReportTime >= 5 * 1000000L) {
            lastReportTime = nowTime;
            reportStats();
        }
    }

    public int getLastWindowLoss() {
        return lastWindowLoss;
    }
}
