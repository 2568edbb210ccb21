/*
 * Runs a two-stage check of whether the device and its network can handle cloud play: a speed test
 * against a server taken from the first edge node, then playback of a cached test video to rate
 * the decoder. initCheckBean turns the edge node's test address into a server base URL and a JSON
 * threshold bean. startNetCheck passes those thresholds to Speedtest, judges ping, jitter and
 * bandwidth against them and, when the test video is not cached yet, downloads it, with the speed
 * test filling progress 0–50 and the download 50–100. startDecoderCheck needs a bandwidth figure
 * from an earlier speed test and the cached file, then plays the file and picks a resolution and
 * frame rate from the decoder's measured delay and fps. Both stages write into one ordered report
 * map that is uploaded after each result, copy figures into the shared CyberConfig.NetResultBean,
 * and reach the caller only through ProgressListener.
 */
package com.caltetix.speed;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.cloud.cyber.decoder.CloudLocalTsDecoder;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.CloudNetUtils;
import com.cloud.network.CloudThreadUtils;
import com.cloud.queue.bean.CloudEdgeBean;
import com.cloud.queue.utils.CloudInfoService;
import com.caltetix.CloudUtils;
import com.caltetix.CyberConfig;
import com.caltetix.bean.CloudCheckBean;
import com.caltetix.speed.config.SpeedtestConfig;
import com.caltetix.speed.serverSelector.TestPoint;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * An instance keeps its measured values between startNetCheck and startDecoderCheck. A decoding
 * check on a new instance depends on the bandwidth kept in CyberConfig.NetResultBean, which the
 * constructor reads.
 */
public class CyberStartCheck {

    private String TAG = "CloudSDK";
    /**
     * Created on the UI thread by playerTsVideo and cleared by releaseDecoder. While it is
     * non-null, playerTsVideo refuses to start a second playback.
     */
    private CloudLocalTsDecoder mCyberTsDecoder;
    private Activity mAty;
    private FrameLayout rootView;
    private SpeedtestConfig mSpeedConfig;
    /**
     * Report fields uploaded by reportNetCheckData. The same map is reused across uploads, so each
     * upload carries every field set so far, not only the newest result.
     */
    private LinkedHashMap<String, String> hashMap;
    private boolean isShowDetail;
    private CloudCheckBean checkBean;

    /**
     * These paths are relative to server and go into the TestPoint built by startNetCheck; the
     * upload path is set up but upload results are ignored.
     */
    private String dlURL = "backend/garbage.php";
    private String pingURL = "backend/empty.php";
    private String ulURL = "backend/empty.php";
    private String getIpURL = "backend/getIP.php";
    private String server = "";
    private String tsVideoUrl = "";
    /**
     * Folder where the test video is cached under its URL's last path segment; downTsVideo empties
     * the folder before writing a new file.
     */
    private final String DEF_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "Cyber" + File.separator + "Video";
    /**
     * Measured download bandwidth. It is written by speed-test callbacks and read by the
     * background download task and decoder callbacks; volatile makes each write visible across
     * threads. A value of 0 means no measurement, which startDecoderCheck rejects.
     */
    private volatile double NetSize = 0;
    /**
     * Latest values reported by the decoder in onStreamData; onEnd rates the device from them.
     */
    private int decoderDelay = 0;
    private int decoderFps = 0;
    private boolean isSupportGame;
    private String netResult;
    /**
     * Running sum and integer average of positive ping samples; both are reset at the start of
     * each net check.
     */
    private int pingAvg;
    private int pingAll;
    private List<Integer> pingList = new ArrayList<>();
    private int jitter;
    private int lost;
    private ProgressListener mListener;
    /**
     * True when the test video still has to be downloaded. This halves the speed-test progress and
     * moves the final onNetSuccess call to the end of the download.
     */
    private boolean isNeedDownTsVideo;

    private CyberStartCheck() {
    }

    /**
     * The uid is written into the global config before resetMap runs, so the first report map
     * already carries it. NetSize starts from the global result, so a bandwidth measured earlier
     * by any instance lets startDecoderCheck run without a new speed test.
     */
    public CyberStartCheck(final Activity mAty, final FrameLayout rootView, final String uid) {
        this.mAty = mAty;
        this.mSpeedConfig = new SpeedtestConfig();
        this.isShowDetail = false;
        this.rootView = rootView;
        CyberConfig.CYBER_UID = uid;
        hashMap = new LinkedHashMap<>();
        NetSize = CyberConfig.NetResultBean.getNet();
        resetMap();

    }

    /**
     * 增加频率debug模式下 播放时展示播放的
     *
     * @param showVideoDetail true 展示
     */
    public void setShowVideoDetail(boolean showVideoDetail) {
        // The flag is stored for decoders created later and also forwarded to a decoder that is
        // already playing.
        this.isShowDetail = showVideoDetail;
        if (mCyberTsDecoder != null) {
            mCyberTsDecoder.setShowDetail(showVideoDetail);
        }
    }

    /**
     * 设置SpeedConfig
     */
    public void setSpeedConfig(SpeedtestConfig speedConfig) {
        // A null config is ignored. startNetCheck later overwrites test order, download time, ping
        // count and chunk size from the check bean, so those four fields of a passed config do not
        // survive.
        if (speedConfig != null) {
            this.mSpeedConfig = speedConfig;
        }
    }


    /**
     * 测速 开始检测并获取到 下载链接
     */
    public boolean startNetCheck() {
        // Returns true only when the speed test has been started; results and later failures
        // arrive through the listener. Each early return reports its reason, except that the
        // listener is skipped when none is set.
        if (mAty == null) {
            onError("construct method param is null ");
            return false;
        }
        // The report map and any playing decoder are cleared first, so values from a previous run
        // are not uploaded with this one.
        resetMap();
        releaseDecoder();
        if (CyberConfig.EdgeList == null || CyberConfig.EdgeList.size() == 0) {
            CloudLogUtil.e(TAG, "startNetCheck error : sdk not init success or don't has edgeList ");
            if (mListener != null) mListener.onError("startNetCheck error : sdk not init success or don't has edgeList");
            return false;
        }
        // initCheckBean sets server, tsVideoUrl and checkBean, which every later step reads.
        if (!initCheckBean()) {
            return false;
        }
        hashMap.put("time", CloudUtils.getNowTime());
        isHasPermission = CloudUtils.hasSavePermission(mAty);
        isNeedDownTsVideo = false;
        // The download stage is planned only when storage permission is granted and a file name
        // can be derived, and only if that file is not already cached.
        if (isHasPermission) {
            String fileName = getTsFileName();
            if (!TextUtils.isEmpty(fileName)) {
                File file = new File(DEF_PATH, fileName);
                if (!file.exists()) {
                    isNeedDownTsVideo = true;
                }
            }
        }
        pingList.clear();
        pingAvg = 0;
        pingAll = 0;
        if (mListener == null) {
            CloudLogUtil.i(TAG, "net test don't has listener");
        }
        TestPoint tp = new TestPoint("CyberSpeedTest", server, dlURL, ulURL, pingURL, getIpURL);
        Speedtest telize = new Speedtest();
        // Thresholds from the check bean override the matching fields of the configured
        // SpeedtestConfig on every run.
        mSpeedConfig.setTest_order(checkBean.getNet().getTestorder());
        mSpeedConfig.setTime_dl_max(checkBean.getNet().getDlmax());
        mSpeedConfig.setCount_ping(checkBean.getNet().getPjmax());
        mSpeedConfig.setDl_ckSize(checkBean.getNet().getCksize());
        telize.setSpeedtestConfig(mSpeedConfig);
        telize.setSelectedServer(tp);
        telize.start(new Speedtest.SpeedtestHandler() {
            @Override
            public void onDownloadUpdate(double dlProgress, double percent) {
                // percent runs 0..1, so 0.99 gives progress 99. The speed is rounded half-up to
                // two decimals, for example 12.3467 becomes 12.35.
                int progress = (int) (percent * 100);
                BigDecimal b = new BigDecimal(dlProgress);
                double finalDL = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                // Only samples above 98 percent replace NetSize, so the stored bandwidth is a
                // value from the end of the download phase, not an average.
                if (progress > 98) {
                    NetSize = finalDL;
                }
                if (isNeedDownTsVideo) {
                    // With a download still to come, the speed test fills the first half of the
                    // bar: 80 becomes 40.
                    progress = progress / 2;
                }
                if (mListener != null) {
                    mListener.onDownLoad(finalDL, progress);
                }
            }

            @Override
            public void onPingJitterUpdate(double ping, double jitter, double percent) {
                if (CyberConfig.DEBUG_MODE) {
                    CloudLogUtil.i(TAG, "onPingJitterUpdate "
                            + ping + ";" + CyberStartCheck.this.jitter + ";" + percent);
                }
                int progress = (int) (percent * 100);
                // Samples are collected only while a listener is set; without one, pingAvg stays 0
                // and the loss figure computed in onEnd stays 0.
                if (mListener != null) {
                    int currentPing = (int) ping;
                    // Non-positive pings are left out of the average. With samples 10 and 15,
                    // pingAll is 25 and the integer average is 12.
                    if (currentPing > 0) {
                        pingAll += currentPing;
                        pingList.add(currentPing);
                        pingAvg = pingAll / pingList.size();
                    }
                    // On the final update the reported ping becomes the average instead of the
                    // last sample, and the average and jitter go into the report.
                    if (progress == 100) {
                        currentPing = pingAvg;
                        CyberStartCheck.this.jitter = (int) jitter;
                        hashMap.put("avrg_latency", "" + pingAvg);
                        hashMap.put("jitter", "" + CyberStartCheck.this.jitter);
                    }
                    mListener.onPing(currentPing, (int) jitter, progress);
                }

            }

            @Override
            public void onIPInfoUpdate(String ip) {

            }

            @Override
            public void onTestIDReceived(String testID, String ip) {

            }

            @Override
            public void onUploadUpdate(double speedULMbps, double percent) {

            }

            @Override
            public void onCriticalFailure(String errorMessage) {
                CloudLogUtil.e(TAG, "net test error:" + errorMessage);
                if (mListener != null) {
                    mListener.onError("net test error:" + errorMessage);
                }
            }

            @Override
            public void onEnd() {
                CloudLogUtil.i(TAG, "net test success");
                isSupportGame = true;
                netResult = "";
                hashMap.put("avrg_bw", "" + NetSize);
                // Checks run in the order delay, jitter, minimum bandwidth, and only the first
                // failure sets netResult. With a delay limit of 50 and pingAvg of 70, the message
                // names delay even if jitter is also over its limit. jitter here is the field
                // stored by onPingJitterUpdate.
                lost = getPingLost();
                //对网络进行判断
                boolean isSupportDown = true;
                //首先 判断 网络 延迟
                if (pingAvg > checkBean.getNet().getDelay()) {
                    netResult = "now net isn't support play cyber game maxpingdelay = " + checkBean.getNet().getDelay()
                            + "; nowPingDelay=" + pingAvg;
                    CloudLogUtil.i(TAG, netResult);
                    isSupportGame = false;
                } else if (jitter > checkBean.getNet().getJitter()) {
                    netResult = "now net isn't support play cyber game maxjitter = " + checkBean.getNet().getJitter()
                            + "; nowJitter=" + jitter;
                    CloudLogUtil.i(TAG, netResult);
                    isSupportGame = false;
                } else if (NetSize < checkBean.getNet().getMinbw()) {
                    netResult = "now net isn't support play cyber game minbw = " + checkBean.getNet().getMinbw()
                            + "; nowNet=" + NetSize;
                    CloudLogUtil.i(TAG, netResult);
                    isSupportGame = false;
                }

                // This high-definition bandwidth check is separate from game support; failing it
                // only skips the video download.
                if (NetSize < checkBean.getNet().getHighdefinitionminbw()) {
                    CloudLogUtil.i(TAG, "now Net don;t support down ts NET=" + NetSize);
                    isSupportDown = false;
                }
                hashMap.put("losspkg", "" + lost);
                CyberConfig.NetResultBean.setLost(lost);
                CyberConfig.NetResultBean.setJitter(jitter);
                CyberConfig.NetResultBean.setPing(pingAvg);
                CyberConfig.NetResultBean.setNet((float) NetSize);
                // The net results are uploaded before any video download starts.
                reportNetCheckData();
                if (isNeedDownTsVideo) {
                    if (!isSupportDown || !isSupportGame) {
                        // When the download is skipped, the second half of the bar is faked: 24
                        // steps of 100 ms report 52, 54 … 98, then 100, before the success
                        // callback.
                        CloudThreadUtils.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 1; i < 25; i++) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (mListener != null) {
                                        mListener.onDownLoad(NetSize, 50 + i * 2);
                                    }
                                }
                                if (mListener != null) {
                                    mListener.onDownLoad(NetSize, 100);
                                    mListener.onNetSuccess(isSupportGame, netResult, CyberConfig.NetResultBean);
                                }
                            }
                        });
                    } else {
                        // Success is reported later by tsDownCallBack once the download completes.
                        downTsVideo();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onNetSuccess(isSupportGame, netResult, CyberConfig.NetResultBean);
                    }
                }

            }
        });

        return true;
    }

    /**
     * 下载ts视频的callback
     */
    private void tsDownCallBack(final int downNow, final boolean downSuccess) {
        // Download percent is mapped onto the second half of the bar using integer division: 37
        // gives 50 + 18 = 68. onNetSuccess fires only on the final successful call and only when
        // the download was part of the net check.
        if (mListener != null) {
            if (isNeedDownTsVideo) {
                mListener.onDownLoad(NetSize, 50 + downNow / 2);
                if (downSuccess) {
                    mListener.onNetSuccess(isSupportGame, netResult, CyberConfig.NetResultBean);
                }
            } else {
                mListener.onDownLoad(NetSize, downNow);
            }

        }
    }

    /**
     * 上报检测数据
     */
    private void reportNetCheckData() {
        // Uploads the whole map, including fields still holding the empty values set by resetMap.
        CloudInfoService.get().uploadLinkedMap(hashMap);
    }

    /**
     * 释放解码器
     */
    public void releaseDecoder() {
        if (mCyberTsDecoder != null) {
            // The listener is detached before release, so the decoder cannot call back into this
            // object afterward.
            mCyberTsDecoder.setDecodeListener(null);
            mCyberTsDecoder.release();
            mCyberTsDecoder = null;
        }
        if (rootView != null) {
            // Also clears any other views the caller placed in rootView.
            rootView.removeAllViews();
        }
    }

    /**
     * 释放释放所有资源 销毁 内存释放
     */
    public void release() {
        // After this, both checks fail their first null check, and their errors go only to the log
        // because the listener is gone.
        releaseDecoder();
        rootView = null;
        mListener = null;
        mAty = null;
    }

    /**
     * 解码能力测试
     */
    public boolean startDecoderCheck() {
        // Order of checks: view and activity, storage permission, a parsed check bean, a bandwidth
        // above zero, then the bandwidth thresholds.
        if (rootView == null || mAty == null) {
            onError("construct method param is null ");
            return false;
        }
        if (!CloudUtils.hasSavePermission(mAty)) {
            onError("don't has sdcard permission");
            return false;
        }
        if (checkBean == null) {
            // The check bean is parsed on demand so the decoding check can follow a speed test run
            // by another instance.
            if (!initCheckBean()) {
                return false;
            }
        }
        if (NetSize == 0) {
            onError("you must Call at least once method (startNetCheck)");
            return false;
        }

        if (NetSize < checkBean.getNet().getMinbw()) {
            onError("now net isn't support play cyber game minbw = " + checkBean.getNet().getMinbw()
                    + "; nowNet=" + NetSize);
            return false;
        }
        // Below the high-definition bandwidth no video is played: 720p at 30 fps is reported and
        // uploaded at once, and the method returns true.
        if (NetSize < checkBean.getNet().getHighdefinitionminbw()) {
            String info = "now Net = " + NetSize + "; <minHighNet(" + checkBean.getNet()
                    .getHighdefinitionminbw() + ") only support 720p 30";
            CloudLogUtil.i(TAG, info);
            hashMap.put("result_resolution", "1280x720");
            hashMap.put("result_fps", "30");
            reportNetCheckData();
            if (mListener != null) mListener.onVideoEnd("1280x720", 30);
            return true;
        }
        if (TextUtils.isEmpty(tsVideoUrl)) {
            String errorInfo = "ts video url is empty";
            CloudLogUtil.e(TAG, errorInfo);
            if (mListener != null) {
                mListener.onError(errorInfo);
            }
            return false;
        }
        String fileName = getTsFileName();
        if (TextUtils.isEmpty(fileName)) {
            onError("ts video url error:" + tsVideoUrl);
            return false;
        }
        File file = new File(DEF_PATH, fileName);
        // The cached file comes only from the download run by startNetCheck; without it playback
        // cannot start.
        if (!file.exists()) {
            onError("tsvideo file is not exists please call method startNetCheck");
            return false;
        }
        playerTsVideo(file.getAbsolutePath());
        return true;
    }

    /**
     * 播放视频终端通知 error
     *
     * @param errorType 0 黑屏, 1 花屏, 2 其他异常
     */
    public void videoError(final int errorType) {
        // An errorType outside 0–2 leaves the decode description unchanged but still reports the
        // 720p, 30 fps fallback.
        if (errorType == 0) {
            hashMap.put("decode_ability_resolution", "播放异常，画面黑屏");
            CloudLogUtil.i(TAG, "播放异常，画面黑屏");
        } else if (errorType == 1) {
            hashMap.put("decode_ability_resolution", "播放异常，画面花屏");
            CloudLogUtil.i(TAG, "播放异常，画面花屏");
        } else if (errorType == 2) {
            hashMap.put("decode_ability_resolution", "播放异常，画面其他异常");
            CloudLogUtil.i(TAG, "播放异常，画面其他异常");
        }
        String resolution = "1280x720";
        int fps = 30;
        // The decoder is released before reporting, so playback stops as soon as the caller flags
        // a fault.
        releaseDecoder();
        hashMap.put("result_resolution", resolution);
        hashMap.put("result_fps", "" + fps);
        hashMap.put("decode_ability_fps", "" + decoderFps);
        reportNetCheckData();

        if (mListener != null) mListener.onVideoEnd(resolution, fps);
    }

    /**
     * 错误信息回调
     */
    private void onError(final String error) {
        CloudLogUtil.e(TAG, error);
        if (mListener != null) {
            mListener.onError(error);
        }
    }


    /**
     * 播放tsVideo并且通知检查结果
     *
     * @param p ts 文件路径
     */
    private void playerTsVideo(final String p) {
        if (mAty != null) {
            // Decoder creation and its view work run on the activity's UI thread; this method
            // itself returns without waiting.
            mAty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCyberTsDecoder == null) {
                        mCyberTsDecoder = new CloudLocalTsDecoder(rootView, p);
                        mCyberTsDecoder.setShowDetail(isShowDetail);
                        mCyberTsDecoder.setDecodeListener(new CloudLocalTsDecoder.DecoderListener() {
                            // Holds the last resolution from onStreamData so onEnd can report it;
                            // this field shadows the onStreamData parameter of the same name.
                            public String real_resolution = "";

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStreamData(int videoDecoder_delay, int delay,
                                                     int decoderFPS,
                                                     String real_resolution,
                                                     String ip, int framesobeys) {
                                // Only the latest sample is kept, so onEnd rates the device on the
                                // final delay and fps, not on averages.
                                decoderDelay = videoDecoder_delay;
                                decoderFps = decoderFPS;
                                this.real_resolution = real_resolution;
                                if (mListener != null) {
                                    mListener.onVideoData(videoDecoder_delay, delay,
                                            decoderFPS, real_resolution, ip, framesobeys);
                                }

                            }

                            @Override
                            public void onError(String error) {
                                // A decode failure uploads the 720p, 30 fps fallback but tells the
                                // caller through onError rather than onVideoEnd.
                                String resolution = "1280x720";
                                int fps = 30;
                                hashMap.put("result_resolution", resolution);
                                hashMap.put("result_fps", "" + fps);
                                hashMap.put("decode_ability_resolution", "error:playVideo :" + error);
                                hashMap.put("decode_ability_fps", "" + decoderFps);
                                reportNetCheckData();
                                if (mListener != null) {
                                    mListener.onError(error);
                                }
                            }

                            @Override
                            public void onEnd(int dis) {
                                CloudLogUtil.i(TAG, "video end NEt=" + NetSize + ";delay="
                                        + decoderDelay + ";decoderfps =" + decoderFps + "dis=" + dis);
                                int fps = 30;
                                String resolution = "1280x720";
                                // A delay above the bean's average limit or a dis below -160 keeps
                                // 720p at 30 fps. Otherwise fps above the sixty-frame threshold
                                // gives 1080p, at 60 only when bandwidth exceeds the
                                // best-bandwidth figure. Fps above only the thirty-frame threshold
                                // gives 1080p at 30. Example: thresholds 50 and 25, decoderFps 40
                                // gives 1920x1080 at 30.
                                if (decoderDelay > checkBean.getDecode().getDelayavg()
                                        || dis < -160) {
                                    CloudLogUtil.i(TAG, "decoderDelay > Delayavg decoderDelay="
                                            + decoderDelay + "l;avg=" + checkBean.getDecode().getDelayavg()
                                            + "   ;dis=" + dis);
                                } else {
                                    if (decoderFps > checkBean.getDecode().getSupportsixtyframes()) {
                                        if (NetSize > checkBean.getNet().getHighdefinitionbestbw()) {
                                            fps = 60;
                                            CloudLogUtil.i(TAG, "net > bestBw fps = 60 bestBw=" +
                                                    checkBean.getNet().getHighdefinitionbestbw());
                                        } else {
                                            CloudLogUtil.i(TAG, "net < bestBw fps = 30 bestBw=" +
                                                    checkBean.getNet().getHighdefinitionbestbw());
                                        }
                                        resolution = "1920x1080";
                                    } else if (decoderFps > checkBean.getDecode().getSupportthirtyframes()) {
                                        resolution = "1920x1080";
                                        CloudLogUtil.i(TAG, "decoderFps > getSupportthirtyframes use 1080 30" +
                                                " decoderFps=" + decoderFps + "  Supportthirtyframes" + checkBean.getDecode().getSupportthirtyframes());
                                    } else {
                                        CloudLogUtil.i(TAG, "use 720 30 fps=" + decoderFps);
                                    }
                                }
                                hashMap.put("result_resolution", resolution);
                                hashMap.put("result_fps", "" + fps);
                                hashMap.put("decode_ability_resolution", real_resolution);
                                hashMap.put("decode_ability_fps", "" + decoderFps);
                                reportNetCheckData();
                                if (mListener != null) {
                                    mListener.onVideoEnd(resolution, fps);
                                }
                            }
                        });
                        mCyberTsDecoder.startDecode();
                    } else {
                        // A second call while a decoder exists is only logged; the listener hears
                        // nothing.
                        String error = "tsDecoder is inited";
                        CloudLogUtil.e(TAG, error);
                    }
                }
            });
        } else {
            String error = " activity is null, player ts error";
            if (mListener != null) {
                mListener.onError(error);
            }
        }


    }

    /**
     * 检测类回调
     */
    public interface ProgressListener {
        /**
         * progress is 0..100 across the whole net check, including any video download.
         */
        void onDownLoad(double curSpeed, int progress);

        /**
         * Called once per net check when it finishes, after any video download; netTestBean is the
         * shared global result object.
         */
        void onNetSuccess(boolean isSupport, String desc, NetTestResultBean netTestBean);

        void onError(String error);

        void onPing(int pingTime, int jitter, int progress);

        void onVideoData(int videoDecoder_delay, int delay,
                         int decoderFPS, String real_resolution,
                         String ip, int framesobeys);

        /**
         * Final decoding verdict, also sent for the low-bandwidth and caller-reported-fault paths
         * without a full playback.
         */
        void onVideoEnd(String resolution, int fps);
    }

    public void setProgressListener(ProgressListener l) {
        mListener = l;
    }

    /**
     * Set by startNetCheck from the storage permission check; it decides whether the video
     * download is planned.
     */
    private boolean isHasPermission;


    /**
     * 下载 speedURL中 播放流
     */
    private void downTsVideo() {
        String fileName = getTsFileName();
        if (TextUtils.isEmpty(fileName)) {
            CloudLogUtil.e(TAG, "fileName is null  ");
            return;
        }
        File file = new File(DEF_PATH, fileName);

        try {
            // Every file in the cache folder is removed so only the current test video stays. Any
            // exception here, including a null listing, is caught, and the download still
            // proceeds.
            File dir = new File(DEF_PATH);
            File[] files = dir.listFiles();
            for (File f : files) {
                f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        downTsVideo(file);
    }

    private void downTsVideo(final File fileName) {
        CloudThreadUtils.executeTask(new Runnable() {
            public InputStream is = null;
            public OutputStream os = null;
            public long totalSize;

            @Override
            public void run() {
                CloudLogUtil.i(TAG, "start Down tsVideo");

                try {
                    URL url = new URL(tsVideoUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asking for an identity encoding keeps the bytes read in line with
                    // Content-Length, which the progress math divides by.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    // On a non-200 answer the task returns without a success callback, so the net
                    // check never reaches onNetSuccess.
                    if (conn.getResponseCode() != 200) {
                        if (mListener != null) {
                            final String error = "down TS Video error:" + conn.getResponseCode();
                            CloudLogUtil.e(TAG, error);
                            mListener.onError(error);
                        }
                        return;
                    }
                    // getContentLength returns -1 when the size is unknown; progress is then
                    // reported only at 0 and 100.
                    totalSize = conn.getContentLength();
                    is = conn.getInputStream();
                    os = new FileOutputStream(fileName.getAbsolutePath());
                    int load = -1;
                    byte[] buf = new byte[10 * 1024];
                    long haveLoadSize = 0;
                    int lastProcess = 0;
                    tsDownCallBack(0, false);
                    while ((load = is.read(buf)) != -1) {
                        os.write(buf, 0, load);
                        haveLoadSize += load;
                        // Progress is reported only when the whole percent changes: 2,048,000 of
                        // 4,096,000 bytes gives 50, shown as 75 overall.
                        int process = (int) (haveLoadSize * 1.0f / totalSize * 100.0f);
                        if (totalSize > 0 && lastProcess != process) {
                            tsDownCallBack(process, false);
                            lastProcess = process;
                        }
                    }
                    tsDownCallBack(100, true);

                    //关闭IO
                    is.close();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file is deleted so the next startNetCheck sees it missing and
                    // downloads it again.
                    fileName.delete();
                    if (mListener != null) {
                        final String error = "down TS Video error:" + e.getMessage();
                        mListener.onError(error);
                        CloudLogUtil.e(TAG, error);
                    }
                } finally {
                    // The finally block closes the streams when an exception skipped the explicit
                    // closes above.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                CloudLogUtil.i(TAG, "end Down tsVideo");
            }
        });

    }


    /**
     * 从url 中 获取下载地址并且 转成 实际获取的值
     *
     * @param netType 当前网络 类型
     * @param str     实际的url
     */
    private String getRealCheckUrl(final String netType, String str) {
        int index = str.indexOf(":");
        String t = str.substring(0, index);
        Log.i(TAG, "type = " + t);
        String result = str.substring(index + 1);
        Log.i(TAG, "str=" + result);
        if (TextUtils.isEmpty(netType)) {
            return result;
        }
        if (netType.equals(t)) {
            return result;
        }
        return "";

    }

    private String getTsFileName() {
        try {
            String fileName;
            // The cache folder is created here so that later file writes into it can succeed.
            File file = new File(DEF_PATH);
            if (!file.exists()) {
                Log.i(TAG, "file directory is not exists create ");
                file.mkdirs();
            }
            // The name is the text after the last '/', query string included. A null URL throws
            // and yields "", and an empty URL also yields "".
            final String[] split = tsVideoUrl.split("/");
            fileName = split[split.length - 1];
            CloudLogUtil.i(TAG, "fileName" + fileName);
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSpeedServer() {
        return server;
    }

    /**
     * 获取 掉包率
     */
    private int getPingLost() {
        // Counts the share of ping samples above the average as a whole percent: samples 10, 20,
        // 30 average 20, one is above, giving 33. An empty list gives 0/0, which is NaN in float,
        // and the int cast turns NaN into 0.
        int lostCount = 0;
        for (int i = 0; i < pingList.size(); i++) {
            if (pingList.get(i) > pingAvg) {
                lostCount++;
            }
        }
        return (int) (lostCount * 1.0f / pingList.size() * 100);
    }

    /**
     * 重置 map
     */
    private void resetMap() {
        // A LinkedHashMap keeps first-insertion order, and re-putting a key keeps its place, so
        // the uploaded fields always follow this order. The measured fields are reset to "" for
        // each run.
        hashMap.put("ctrl", "NETTEST");// 开始标识
        hashMap.put("time", ""); //时间格式人可阅读即可
        hashMap.put("uid", CyberConfig.CYBER_UID);// 业务 ID
        try {
            // The terminal id is written as hex, for example 4097 becomes "0x1001".
            hashMap.put("term_type", "0x" + Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID));//终端类型
        } catch (Exception e) {
            e.printStackTrace();
            hashMap.put("term_type", "error" + CyberConfig.NOW_TERMINAL_TYPE_ID);//终端类型
        }
        hashMap.put("os", "android");// 终端约束
        hashMap.put("version", "" + Build.VERSION.SDK_INT);// 操作系统版本
        hashMap.put("chiptype", Build.PRODUCT);// 芯片型号
        hashMap.put("nettype", CloudNetUtils.getNetType());
        hashMap.put("area", "");// 所属边缘所在的区域
        hashMap.put("edgename", "");// 接入的服务器
        hashMap.put("avrg_bw", "");// 带宽平均值
        hashMap.put("avrg_latency", "");// 延时平均值
        hashMap.put("jitter", "");// 抖动值
        hashMap.put("losspkg", "");// 丢包率
        hashMap.put("result_resolution", "");// 播放视频分辨率
        hashMap.put("result_fps", "");// 播放视频帧率
        hashMap.put("decode_ability_resolution", "");// 解码视频分辨率能力
        hashMap.put("decode_ability_fps", "");// 解码视频帧率能力
    }

    /**
     * 初始化 bean
     */
    public boolean initCheckBean() {
        // Only the first edge node is used. Its test address is either one "type:url" entry or a
        // comma-separated list, and must contain "testParam" and a colon.
        if (CyberConfig.EdgeList == null || CyberConfig.EdgeList.size() <= 0) {
            CloudLogUtil.e(TAG, "startCheck error : sdk not init success or don't has edgeList ");
            if (mListener != null) {
                mListener.onError("startCheck error : sdk not init success or don't has edgeList");
            }
            return false;
        }
        try {
            //取第一个边缘节点
            CloudEdgeBean.DataBean.EdgeListBean edgeListBean = CyberConfig.EdgeList.get(0);
            String checkUrl = edgeListBean.getNetStandTestAddr();
            if (TextUtils.isEmpty(checkUrl)) {
                CloudLogUtil.e(TAG, "don't get cybercheck info ");
                if (mListener != null) mListener.onError("don't get cybercheck info");
                return false;
            }
            if (!checkUrl.contains("testParam") || !checkUrl.contains(":")) {
                CloudLogUtil.e(TAG, "cyberCheck Info  error don't has Param or : ");
                if (mListener != null) mListener.onError("cyberCheck Info  error don't has Param or :");
                return false;
            }
            if (checkUrl.contains(",")) {
                String[] checkUrls = checkUrl.split(",");
                for (String c : checkUrls) {
                    // In a list, the first entry starting with "http" is taken as is; otherwise
                    // the first "type:url" entry whose type matches the node's net type is used.
                    if (c.startsWith("http")) {
                        checkUrl = c;
                        break;
                    } else {
                        checkUrl = getRealCheckUrl(edgeListBean.getNetType(), c);
                        if (!TextUtils.isEmpty(checkUrl)) {
                            break;
                        }
                    }
                }
            } else {
                checkUrl = getRealCheckUrl(edgeListBean.getNetType(), checkUrl);
            }
            if (TextUtils.isEmpty(checkUrl)) {
                String error = "startCheck error : not get sppedurl for " + edgeListBean.getNetType();
                CloudLogUtil.e(TAG, error);
                if (mListener != null) {
                    mListener.onError(error);
                }
                return false;
            }
            if (!checkUrl.startsWith("http") && !checkUrl.startsWith("//")) {
                onError("startCheck error :  url format error");
                return false;
            }
            server = checkUrl.substring(0, checkUrl.indexOf("?testParam"));
            int index = checkUrl.indexOf("=") + 1;
            String substring = checkUrl.substring(index);
            String checkParam = URLDecoder.decode(substring, "UTF-8");
            Gson gson = new Gson();
            checkBean = gson.fromJson(checkParam, CloudCheckBean.class);
            // The test video URL comes from the parsed thresholds, so getTsFileName and the
            // download depend on this method having run.
            tsVideoUrl = checkBean.getDecode().getTestvideourl();
            checkBean.setEdge(edgeListBean.getEdgeID() + "");
            checkBean.setZone(edgeListBean.getCyberZoneCode());
            CloudLogUtil.i(TAG, "server=" + server + ";tsVideo = " + tsVideoUrl);
            hashMap.put("area", edgeListBean.getCyberZoneCode());// 所属边缘所在的区域
            hashMap.put("edgename", "" + edgeListBean.getEdgeID());// 接入的服务器

            // Edge and zone also go into the global result object that onNetSuccess hands to the
            // caller.
            CyberConfig.NetResultBean.setEdge("" + edgeListBean.getEdgeID());
            CyberConfig.NetResultBean.setZone(edgeListBean.getCyberZoneCode());
        } catch (Exception e) {
            e.printStackTrace();
            CloudLogUtil.e(TAG, "startCheck error: error info=" + e.getMessage());
            if (mListener != null) {
                mListener.onError("startCheck error: error info=" + e.getMessage());
            }
            return false;
        }
        return true;
    }

    public CloudCheckBean getCheckBean() {
        return checkBean;
    }

    public String getTsVideoUrl() {
        return tsVideoUrl;
    }
}
