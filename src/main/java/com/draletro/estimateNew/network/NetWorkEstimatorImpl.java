/*
 * Runs a staged network test and reports each result through an EventCallback. start() fetches a
 * speed-test config on the work executor. It takes the first URL as the download target and that
 * URL's host as the ping target, then pings. The ping result fills loss, jitter and latency in
 * metrics and, unless stopped, launches a download task whose listener reports speed, progress and
 * download speed. Every callback call is posted to the callback executor.
 */
package com.draletro.estimateNew.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import unnamed.EventCallback;
import unnamed.ExecutorProvider;
import unnamed.HttpUtil;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.NetworkEstimator;
import unnamed.PacketData;
import unnamed.PingTester;
import unnamed.PlaybackController;
import unnamed.SpeedTestResponse;
import unnamed.TaskFactory;
import unnamed.VideoStoragePaths;

/**
 * @Desc: 测网
 */
public class NetWorkEstimatorImpl implements NetworkEstimator {
    /**
     * Written on the worker thread in start() and read later, when the ping result launches the
     * download.
     */
    private String downloadUrl = null; // 下载
    private String pingUrl;//Ping
    /**
     * One PacketData reused for the whole run: ping and download values accumulate in it, and the
     * same instance is passed to onMessage.
     */
    private PacketData metrics = new PacketData();
    private Context context;
    private PlaybackController task;
    private EventCallback callback;
    /**
     * Volatile because stop() can run on a different thread from the ping callback that reads it;
     * start() clears it again.
     */
    private volatile boolean stopped;

    public NetWorkEstimatorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        stopped = false;
        String veritySpeedTestURL = "http://speedtest.example:18108/v1/servo/speedtesturl";
        ExecutorProvider.workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a value left from an earlier run cannot bypass the failure
                // branch below.
                pingUrl = null;
                String responseText = HttpUtil.get(veritySpeedTestURL);
                LogUtil.d("NetWorkEstimator", "responseText: " + responseText);
                if (responseText != null) {
                    // A null response, a null field or an empty url list throws inside this block
                    // and is only logged, leaving pingUrl null.
                    try {
                        Gson mGson = new Gson();
                        SpeedTestResponse response = mGson.fromJson(responseText, new TypeToken<SpeedTestResponse>() {
                        }.getType());
                        // Only status code 0 is accepted; any other code also ends in error 100.
                        if (response.status.code == 0) {
                            downloadUrl = response.data.urls.get(0);
                            pingUrl = extractHost(downloadUrl);
                            sendStatus(response.data.message);
                            LogUtil.d("NetWorkEstimator", "download url: " + downloadUrl + ", pingUrl: " + pingUrl);
                        }
                    } catch (Exception e) {
                        LogUtil.d("NetWorkEstimator", " get Net Config: Exception " + e.getMessage());
                    }
                }

                if (pingUrl != null) {
                    runPingTest(pingUrl);
                } else {//没有正常获取IP，直接抛出错误信息
                    // Code 100 covers fetch, parse and non-zero status failures alike; download
                    // failures use 101 in the listener.
                    reportError(100, "测速主机URL获取失败");
                }
            }
        });
    }

    @Override
    public void setParam(String s) {
    }

    @Override
    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        // Only the download task is halted here; a fetch or ping already running completes, and
        // this flag then keeps the ping result from starting a download.
        stopped = true;
        if (task != null) {
            task.stop();
            task.removeListener(listener);
        }
    }

    private void runPingTest(String pingUrl) {
        PingTester.getInstance().ping(pingUrl, new PingTester.Callback() {
            @Override
            public void onPingProgress(int pingCount, float lostRate, float averageTime) {
                // Average time goes first and loss rate second, each truncated to int.
                reportPing((int) averageTime, (int) lostRate);
                // Scales the count by about 0.2: a count of 100 gives 19.999999, truncated to 19,
                // matching the download phase's starting value.
                reportProgress((int) (pingCount * 0.19999999F), 1);
            }

            @Override
            public void onPingResult(float lossRate, float jitterMs, float latencyMs) {
                //把丢包率拿到
                metrics.setLossRate(lossRate);
                metrics.setJitter((int) jitterMs);
                //真实延时
                metrics.setLatency((int) latencyMs);
                LogUtil.d("NetWorkEstimator", "PingTest Result, lossRate: " + lossRate + ", jitterMs: " + metrics.getJitter()
                        + ", LatencyMs: " + (int) latencyMs);
                // Checked after the results are stored, so metrics keep the ping data even when no
                // download follows.
                if (stopped) {
                    return;
                }
                startTask(downloadUrl);
            }
        });
    }

    /**
     * Replaces any earlier task reference; stop() acts only on the latest task.
     */
    private void startTask(String url) {
        task = TaskFactory.getInstance().createTask(url, VideoStoragePaths.getRawDirPath(context),
                VideoStoragePaths.getSourceDirName(), "video_source");
        task.addListener(listener);
        task.start();
    }

    /**
     * A single listener instance, so removeListener in stop() removes exactly what startTask
     * added.
     */
    private PlaybackController.PlaybackListener listener = new PlaybackController.PlaybackListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onError(String error) {
            reportError(101, error);
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onSeek(int seek) {
            // onSeek's value is forwarded as the real-time speed through onStatus.
            LogUtil.d("NetWorkEstimator", "RTSpeed: " + seek);
            reportSpeed(seek);
        }

        @Override
        public void onProgress(int progress) {
            //补满这20%的剩余progres部分
            reportProgress((int) (progress * 0.8F + 19.999998F), 2);
        }

        @Override
        public void onBuffering(int health) {
            // The buffering value is stored as download speed, then the whole metrics object is
            // sent.
            LogUtil.d("NetWorkEstimator", "Dwonload success: " + health);
            metrics.setDownloadSpeed(health);
            reportMetrics();
        }
    };

    /**
     * Each report helper reads callback only when its posted task runs, so the callback current at
     * that moment is used, and the message is dropped if it is null.
     */
    private void sendStatus(String msg) {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onNamedEvent(msg);
                }
            }
        });
    }

    private String extractHost(String url) {
        return com.draletro.netestimate.NetworkEstimator.extractHost(url);
    }

    private void reportPing(int jitterMs, int lossRate) {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSize(jitterMs, lossRate);
                }
            }
        });

    }

    private void reportError(int errorCode, String msg) {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(errorCode, msg);
                }
            }
        });
    }

    private void reportMetrics() {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onMessage(metrics);
                }
            }
        });
    }

    private void reportSpeed(int speed) {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStatus(speed);
                }
            }
        });

    }

    /**
     * Type 1 marks ping-phase progress and type 2 download-phase progress, as passed by
     * runPingTest and the listener.
     */
    private void reportProgress(int progress, int type) {
        ExecutorProvider.callbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress, type);
                }
            }
        });

    }
}
