/*
 * Measures the network in stages. start fetches a JSON config on a network IO thread, takes the
 * first download URL and pings its host. The ping result is stored in result and then starts a
 * download test, whose success converts the speed to Kbps, records result in statsReporter and
 * publishes it. Every listener callback is posted to the main-thread executor and skipped if no
 * listener is set. stop sets a flag that blocks the download step and cancels any downloader
 * already running.
 */
package com.draletro.netestimate;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.estimate.entity.UrlConfigEntity;

import unnamed.AppExecutors;
import unnamed.DeviceMetrics;
import unnamed.Downloader;
import unnamed.Factory;
import unnamed.HttpUtil;
import unnamed.Log2;
import unnamed.PingTester;
import unnamed.ResultStore;
import unnamed.StateRegistry;
import unnamed.StreamCallback;
import unnamed.Transport;
import unnamed.VideoStoragePaths;

/**
 * ping延迟、丢包，scale视频下载速度
 *
 */

public class NetworkEstimator implements Transport {

    public Downloader speedTester;
    /**
     * This one object is reused across runs: each run overwrites its fields rather than creating a
     * new one.
     */
    public DeviceMetrics result;
    public Context context;
    public String pingUrl;
    public String downloadUrl = null;
    public ResultStore statsReporter;

    public StreamCallback listener;

    /**
     * Volatile because stop() writes it and the ping callback reads it, which may happen on
     * different threads.
     */
    private volatile boolean stopped;

    public NetworkEstimator(Context context) {
        this.context = context;
        result = new DeviceMetrics();
        statsReporter = (ResultStore) Factory.getResultStore();
    }


    @Override
    public void setCallback(StreamCallback streamCallback) {
        this.listener = streamCallback;
    }


    /**
     * Outgoing text has no effect on this transport.
     */
    @Override
    public void send(String s) {

    }

    public Downloader.DownloadListener speedTestCallback = new Downloader.DownloadListener() {

        @Override
        public void onStart() {

        }

        // 下载百分比
        @Override
        public void onProgress(int progress) {
            // This maps download progress to the last part of the bar: 0 gives 19, 50 gives 59 and
            // 100 gives 99, because the int cast truncates.
            postProgress((int) ((progress * 0.8F) + 19.999998F), 2);
        }

        // 下载结果
        @Override
        public void onSuccess(int downloadSpeed) {

            Log2.info("NetWorkEstimator", "Dwonload success: " + downloadSpeed);
            // For example, 128000 B/s times 8 is 1024000, divided by 1024 gives 1000.0 Kbps.
            result.setDownloadSpeed(roundTwoDecimals((float)(downloadSpeed*8)/1024));  // Bps -> Kbps
            statsReporter.record(result);
            publishResult(); // 上报测速结果
        }

        // 下载速度
        @Override
        public void onRtSpeed(int speed) { // Bps
            Log2.info("NetWorkEstimator", "RTSpeed: " + speed);
            postRtSpeed(roundTwoDecimals((float)(speed*8)/1024)); // Bps -> Kbps
        }

        @Override
        public void onFailed(String error) {
            // Error 101 marks a download failure, and 100 marks a failure to get the host.
            postError(101, error);
        }

        @Override
        public void onCancel() {
        }

    };

    /**
     * Status 1 is the ping stage and 2 is the download stage.
     */
    public final void postProgress(int progress, int status){
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress, status);
                }
            }
        });
    }


    public final void postRtSpeed(float speed){ // Kbps

        AppExecutors.getMainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onScale(speed);
                }
            }
        });
    }


    public final void postPingUrl(String pingUrl) {

        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onText(pingUrl);
                }
            }
        });
    }

    public final void postPing(int min, int avg) {

        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuality(min, avg);
                }
            }
        });
    }

    public final void postError(int errorCode, String msg) {

        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError2(errorCode, msg);
                }
            }
        });
    }

    public final void publishResult() {

        AppExecutors.getMainThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    listener.onInfo(result);
                }
            }
        });
    }


    public static float roundTwoDecimals(float num) {
        // This truncates toward zero rather than rounding: 3.14159 becomes 3.14, 2.999 becomes
        // 2.99 and -1.237 becomes -1.23.
        int temp = (int) (num * 100);
        return temp / 100f;
    }

    @Override
    public void start() {

        stopped = false;
        // The flag and the recorded stats are cleared so that a run after stop() starts fresh.
        statsReporter.reset();
        AppExecutors.getNetworkIoExecutor().execute(new Runnable() {

            @Override
            public void run() {
                String networkConfUrl = "http://union-access.example:18108/v1/servo/speedtesturl";
                // Clearing this stops a failed fetch from reusing the host of an earlier run.
                pingUrl = null;
                String responseText = HttpUtil.get(networkConfUrl);
                Log2.info("NetWorkEstimator", "responseText: " + responseText);

                if (responseText != null) {

                    try {

                        Gson gson = new Gson();
                        UrlConfigEntity entity = gson.fromJson(responseText, new TypeToken<UrlConfigEntity>() {}.getType());

                        // Only code 0 is accepted. A null entity, a missing field or an empty url
                        // list throws, the exception is caught, and pingUrl stays null.
                        if (entity.ret.code == 0) {

                            downloadUrl = entity.speed_test.urls.get(0);
                            pingUrl = extractHost(downloadUrl);
                            // The listener is given the config's point text, not the host that was
                            // derived.
                            postPingUrl(entity.speed_test.point);

                            Log2.info("NetWorkEstimator", "download url: " + downloadUrl + ", pingUrl: " + pingUrl);
                        }
                        

                    } catch (Exception e) {
                        Log2.info("NetWorkEstimator", " get Net Config: " + "Exception " + e.getMessage());
                    }

                }

                if (pingUrl != null) {
                    startPingTest(pingUrl);
                } else {
                    postError(100, "测速主机URL获取失败");
                }

            }
        });

    }

    public final void startPingTest(String url) {


        PingTester.getInstance().ping(url, new PingTester.PingCallback() {
            @Override
            public void onPingProgress(int totalProgress, float currentLoss, float currentJitter) {
                postPing((int)currentJitter, (int)currentLoss);
                // This maps ping progress to 0–19, since 100 times 0.19999999 truncates to 19.
                postProgress((int) (totalProgress * 0.19999999F), 1);  // ping阶段约占前20%进度
            }

            @Override
            public void onPingResult(float lossRate, float jitterMs, float latencyMs) {

                result.setLossRate(lossRate);
                result.setJitterMs((int)jitterMs);
                result.setLatencyMs((int)latencyMs);

                Log2.info("NetWorkEstimator", "PingTest Result, lossRate: " + lossRate + ", jitterMs: " + result.getJitterMs() + ", LatencyMs: " + (int)latencyMs);
                // The ping values are stored before this check, so a stop during the ping keeps
                // them but skips the download.
                if (stopped) {
                    return;
                }
                startDownloadTest(downloadUrl);
            }
        });
    }

    public final void startDownloadTest(String url) {

        speedTester = StateRegistry.getInstance().getDownloader(
                url, VideoStoragePaths.getRawDirPath(context), VideoStoragePaths.getSourceDirName(), "video_source");
        // The listener is attached before start so that no callbacks are missed.
        speedTester.addListener(speedTestCallback);
        speedTester.start();
    }

    /**
     * A ping that is already running is not cancelled; only the download step after it is blocked
     * by the flag.
     */
    @Override
    public void stop() {

        stopped = true;
        if (speedTester != null) {

            speedTester.cancel();
            speedTester.removeListener(speedTestCallback);

        }
    }


    /**
     * 解析字符串, 获取域名
     *
     * @param url 传入的路径
     * @return 域名
     */
    public static String extractHost(String url) {
        url = url.substring(url.startsWith("http://") ? 7 : (url.startsWith("https://") ? 8 : 0));
        int index = url.indexOf(":");// 从端口开始截取
        int slashIndex = url.indexOf("/");// 从路由开始截取
        // A colon counts only if it comes before the first slash; otherwise the cut is made at the
        // slash, or at -1 when there is none.
        index = index > 0 && (slashIndex < 0 || index < slashIndex) ? index : slashIndex;
        // When the index is -1 or 0, the whole string after the scheme is returned.
        return index > 0 ? url.substring(0, index) : url;
    }
}
