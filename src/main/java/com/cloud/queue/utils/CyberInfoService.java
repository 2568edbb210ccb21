/*
 * Collects telemetry for a cloud streaming session and posts it to a log service in the
 * background. A lazily created singleton keeps two key=value templates, one for action records and
 * one for periodic delay records, both seeded from a shared set of common fields. Producers turn
 * these into "&"-joined strings and put them on two bounded queues. A worker started in the
 * constructor waits on a shared lock until either queue has data, then posts the head of each
 * queue as JSON and removes it only after a post whose result is not "error". A separate delay
 * runnable, started by startDelayUpload and stopped by stopDelayUpload, feeds the delay queue
 * every second.
 */
package com.cloud.queue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.cyber.utils.CyberLogUtil;
import com.cloud.cyber.utils.CloudNetUtils;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.CloudUtils;
import com.caltetix.network.CyberThreadUtils;
import com.caltetix.network.UrlHttpUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;

import unnamed.ExceptionReporter;

public class CyberInfoService {
    /**
     * Singleton instance, created on the first call to get().
     */
    private static CyberInfoService mCyberInfoService;
    /**
     * Action records, capacity 100; producers empty it once it holds 90 or more, so add, which
     * throws when the queue is full, still has room.
     */
    private ArrayBlockingQueue<String> errorDataQueue;
    /**
     * Delay messages, capacity 200; uploadDelay empties it once it holds 190 or more before
     * adding.
     */
    private ArrayBlockingQueue<String> delayDataQueue;
    /**
     * Template for action records; LinkedHashMap keeps insertion order, so fields serialize in a
     * stable order.
     */
    private LinkedHashMap<String, String> mapAction;
    /**
     * Template for delay records; values persist between records because the map is overwritten,
     * not cleared.
     */
    private LinkedHashMap<String, String> mapDelay;
    private String TAG = "CyberInfo";
    /**
     * Monitor shared by the upload worker, which waits on it, and notifyRunnable, which wakes it.
     */
    private static Object objClock;
    /**
     * Identity of the current delay runnable; a loop keeps running only while this still points at
     * itself.
     */
    private volatile Runnable delayThread;
    private boolean isRunning;
    /**
     * False while paused; gaming records are produced only while it is true.
     */
    private boolean isStreamRunning;
    /**
     * Becomes retry_num; grows after each non-final action whose retcode is not "0x00000002".
     */
    private int actionCount;          //统计名单次上传时上传次数  0：第一次 1：第二次
    /**
     * Number of uploadAction calls since reset; starturl is filled only when it equals 1, i.e. on
     * the second call.
     */
    private int retryCount;
    private int delayCount;           //时延上报其中的单次计数
    private String cloud_url;         //登录上传的cloudurl  第一次重试的时候更新ACTION这个上传 非重试的时候传空字符串
    /**
     * Buffers delay records separated by ";" until a flush moves them to delayDataQueue as one
     * message.
     */
    private StringBuilder sb;         //时延上传的时候存放的StringBuilder
    /**
     * Common fields copied into both templates on every reset.
     */
    private LinkedHashMap<String, String> mapSameParam;
    private Runnable infoRunnable;
    private Runnable notifyRunnable;
    /**
     * Path appended to CyberConfig.LOGSERVICE_URL for every post.
     */
    private final String METHOD = "/logService/v1/log";
    /**
     * Values of the ctrl field in delay records; start and end flush the buffer at once, the
     * others count toward the batch limit.
     */
    private final String START = "start";
    private final String GAMING = "gaming";
    private final String END = "end";
    private final String PAUSE = "pause";
    private final String RESUME = "resume";


    private CyberInfoService() {
        CyberLogUtil.i(TAG, "CyberInfoService newInstances create");

        /*开启队列*/
        errorDataQueue = new ArrayBlockingQueue<String>(100); //error信息队列
        delayDataQueue = new ArrayBlockingQueue<String>(200); //延时统计队列

        mapAction = new LinkedHashMap<String, String>();
        mapDelay = new LinkedHashMap<String, String>();
        mapSameParam = new LinkedHashMap<String, String>();
        // Time captured once here; each record overwrites it with the current time.
        mapSameParam.put("time", CloudUtils.getNowTime());
        mapSameParam.put("ctrl", "");
        mapSameParam.put("user_code", "");
        mapSameParam.put("appid", "");

        try {
            // Terminal type in hex, e.g. an id of 10 becomes "0xa".
            mapSameParam.put("terminalType", "0x" + Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID));
        } catch (Exception e) {
            ExceptionReporter.report(e);
            mapSameParam.put("terminalType", "error" + CyberConfig.NOW_TERMINAL_TYPE_ID);
        }

        mapSameParam.put("zone", "");
        mapSameParam.put("edgeid", "");
        mapSameParam.put("authorid", CyberConfig.DEVICE_ID);
        mapSameParam.put("nettype", "");
        // Must follow the puts above, because the reset copies mapSameParam into both templates.
        resetMap();
        //开启错误上报线程的线程
        infoRunnable = new Runnable() {
            @Override
            public void run() {
                CyberLogUtil.i(TAG, "CyberInfo Thread start : " + Thread.currentThread().getName());
                while (true) {
                    // Uploads when no application context is set or a network is available;
                    // otherwise it sleeps 3 s and checks again.
                    if (CyberConfig.cloudApplication == null || CloudNetUtils.isNetWork(CyberConfig.cloudApplication)) {
                        if (errorDataQueue.size() <= 0 && delayDataQueue.size() <= 0) {
                            if (CyberConfig.DEBUG_MODE) {
                                CyberLogUtil.i(TAG, "no data this thread will sleep", false);
                            }
                            synchronized (objClock) {
                                try {
                                    // Re-checked under the lock: producers notify under the same
                                    // lock, so data added after the outer check is not missed by
                                    // waiting.
                                    if (errorDataQueue.size() <= 0 && delayDataQueue.size() <= 0) {
                                        // Waits without timeout; only notifyAll from
                                        // notifyRunnable wakes it.
                                        objClock.wait();
                                    }
                                } catch (InterruptedException e) {
                                    ExceptionReporter.report(e);
                                }
                            }
                        }
                        CyberLogUtil.i(TAG, "进入上传步骤");
                        if (errorDataQueue.size() > 0) {
                            // Peeks without removing, so a failed post leaves the record at the
                            // head to be retried on the next pass.
                            String mapMessage = errorDataQueue.element();
                            boolean isSuccessed = uploadInfo("statis", mapMessage);
                            if (isSuccessed) {
                                errorDataQueue.poll();
                            } else {
                                try {
                                    // Backs off 1 s after a failed post before the loop retries
                                    // the same record.
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ExceptionReporter.report(e);
                                }
                            }

                        }

                        // Each pass handles at most one record from each queue, so the two queues
                        // take turns.
                        if (delayDataQueue.size() > 0) {
                            String mapMessage = delayDataQueue.element();
                            boolean isSuccessed = uploadInfo("delay", mapMessage);
                            if (isSuccessed) {
                                delayDataQueue.poll();
                            } else {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    ExceptionReporter.report(e);
                                }
                            }

                        }
                    } else {
                        if (CyberConfig.DEBUG_MODE) {
                            CyberLogUtil.i(TAG, "no network thread will sleep", false);
                        }
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            ExceptionReporter.report(e);
                        }
                    }

                }
            }
        };

        // Wakes the worker; run through the thread pool by notifyUpload.
        notifyRunnable = new Runnable() {

            @Override
            public void run() {
                synchronized (objClock) {
                    objClock.notifyAll();
                }
            }
        };
        // Starts the worker, so objClock must already exist when the constructor runs.
        CyberThreadUtils.executeTask(infoRunnable);
    }

    /**
     * Assigns objClock before constructing, since the constructor starts the worker that locks on
     * it.
     */
    public static CyberInfoService get() {
        if (mCyberInfoService == null) {
            objClock = new Object();
            mCyberInfoService = new CyberInfoService();
        }
        return mCyberInfoService;
    }

    /*判断当前网络是否为wifi*/
    private boolean isWifiNet(Context context) {
        // True only when the active network is Wi-Fi; false when there is no active network.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else {
            return false;
        }
    }

    /*将map转换成要上传的字符*/
    private String map2content(LinkedHashMap<String, String> map) {
        // Joins entries as key=value with "&", e.g. {a=1, b=2} gives "a=1&b=2"; values are not
        // escaped here, and an empty map gives "".
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> de : map.entrySet()) {
            s.append(de.getKey() + "=" + de.getValue() + "&");
        }
        if (s.length() > 0) {
            // Removes the trailing "&" left by the loop.
            s.deleteCharAt(s.lastIndexOf("&"));
        }
        return s.toString();
    }

    /**
     * Hands the notifyAll to the thread pool; the worker wakes when that task runs.
     */
    private synchronized void notifyUpload() {
        CyberThreadUtils.executeTask(notifyRunnable);
    }


    /*时延的数据按照计数存放到StringBuilder中，如果达到了次数的限制，将sb中的数据放入delayDataQueue并通知上传。
     * */
    private synchronized void uploadDelay(String ctrl) {     //启动的时候会传入一个start的变量 时延统计上报结束的时候会传入一个end的变量
        /*1.start: 用户点击资源，启动时延统计线程的时候会上传一次
         *2.gaming: 线程正常运行上报的时候会上传一次
         *3.end：   资源退出的时候会上传一次
         *4.pause     前台切换到后台的时候上传一次
         *5.resume    后台切换到前台的时候上传一次
         * */
        boolean isUpload = false; //本次是否上传的依据

        if (START.equals(ctrl)) {   //启动的时候直接上传
            isUpload = true;

            CyberLogUtil.i(TAG, "本次上传类型：start");
        } else if (END.equals(ctrl)) {   //退出的时候直接上传
            isUpload = true;

        } else {
            // Pause and resume also reach this branch, so they count toward the batch limit.
            delayCount++;
            if (delayCount >= CyberConfig.DELAY_UPLOAD_COUNT) {  //如果达到的上传的限制
                isUpload = true;
                delayCount = 0;
            }
        }
        CyberPlayer mPlayer = CyberPlayer.getInstances(null);
        if (mPlayer != null) {
            mapDelay.put("sessionid", mPlayer.Cyber_getSessionID());
        }
        mapDelay.put("ctrl", ctrl);
        mapDelay.put("time", CloudUtils.getNowTime());
        // Stream metrics are refreshed only for gaming; other ctrl values carry the metrics left
        // from the last gaming record.
        if (GAMING.equals(ctrl)) {
            if (CyberPlayer.getInstances(null) != null) {
                CyberStreamInfo mCyberStreamInfo = mPlayer.Cyber_getStreamInfo();
                if (mCyberStreamInfo != null) {
                    mapDelay.put("frate", mCyberStreamInfo.getFrate());
                    mapDelay.put("drate", mCyberStreamInfo.getDrate());
                    mapDelay.put("uwidth", mCyberStreamInfo.getUwidth());
                    mapDelay.put("uheight", mCyberStreamInfo.getUheight());
                    mapDelay.put("encode", mCyberStreamInfo.getEncode());
                    mapDelay.put("netdelay", mCyberStreamInfo.getNetdelay());
                    mapDelay.put("receivetime", mCyberStreamInfo.getReceivetime());
                    mapDelay.put("sendtime", mCyberStreamInfo.getSendtime());
                    mapDelay.put("decode", mCyberStreamInfo.getDecodetime());
                    mapDelay.put("losepacketrate", mCyberStreamInfo.getLostpackage());
                    mapDelay.put("renderrate", mCyberStreamInfo.getRenderfps());
                    mapDelay.put("decodefrate", mCyberStreamInfo.getDecodefrate());
                    mapDelay.put("bufferdelay", mCyberStreamInfo.getBuffertime());
                }
                // Frame count is written even when no stream info was returned.
                mapDelay.put("noframe", "" + mPlayer.Cyber_GetNoFrame());
            }
        }
        mapDelay.put("nettype", CloudNetUtils.getNetType());

        String content = map2content(mapDelay);
        sb.append(content);
        if (!isUpload) {
            // ";" separates records inside one batched message.
            sb.append(";");
        } else {
            String delayMessage = sb.toString();
            // Empties the buffer so the next batch starts fresh.
            sb.setLength(0);
            if (CyberConfig.DEBUG_MODE) {
                CyberLogUtil.i(TAG, "本次塞入delayQueue的数据行为:" + ctrl, false);
            }
            if (delayDataQueue.size() >= 190) {
                CyberLogUtil.e(TAG, "infoService DelayQueue size error  clear");
                delayDataQueue.clear();
            }

            delayDataQueue.add(delayMessage);
            notifyUpload();
        }
    }


    /*上传一条日志内容*/
    private boolean uploadInfo(String type, String content) {

        CyberLogUtil.i(TAG, "uploadInfo   type:" + type);

        try {
            //将content做特殊字符的转义
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.report(e);
        }
        Map<String, String> mapSend = new HashMap<>();
        mapSend.put("moduleName", "androidsdk"); //模块名称
        mapSend.put("content", content); //日志内容
        mapSend.put("level", "Info"); //日志级别
        // Sends "NULL" as userID when no uid is configured.
        if (!TextUtils.isEmpty(CyberConfig.CYBER_UID)) {
            mapSend.put("userID", CyberConfig.CYBER_UID);
        } else {
            mapSend.put("userID", "NULL");
        }
        mapSend.put("type", type); //日志类型
        Gson gson = new Gson();
        final String jsonStr = gson.toJson(mapSend);
        if (CyberConfig.DEBUG_MODE) {
            CyberLogUtil.i(TAG, "本次上传参数长度:" + jsonStr.length(), false);
        }
        // Blocking call; it runs on the worker thread and holds up both queues until it returns.
        String result = UrlHttpUtil.postJsonSync(CyberConfig.LOGSERVICE_URL + METHOD, jsonStr);
        if ("error".equals(result)) {
            CyberLogUtil.i(TAG, "本次上传失败");
            return false;
        }
        CyberLogUtil.i(TAG, "上传成功");
        return true;
    }


    /**
     * Merges extra fields into both templates; resets never remove them, because resets overwrite
     * keys and do not clear the maps.
     */
    public void addExtParam(LinkedHashMap<String, String> extMap) {
        if (mapDelay != null) {
            mapDelay.putAll(extMap);
        }
        if (mapAction != null) {
            mapAction.putAll(extMap);
        }
    }

    /**
     * Does nothing when no log URL is set or delay upload is disabled. Otherwise it records pause
     * or resume and sets the flag that gates gaming records.
     */
    public void changeStreamState(boolean stream_state) {
        if (TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL) || !CyberConfig.IS_ABLE_UPDELAY) {
            CyberLogUtil.e(TAG, "changeStreamState error  upload delay thread not running。");
        } else {
            isStreamRunning = stream_state;
            if (isStreamRunning) {//流化活动中,标志位暂停变成了启动
                uploadDelay(this.RESUME);
            } else {//流化活动中,标志位启动变成了暂停
                uploadDelay(this.PAUSE);
            }
        }
    }

    /**
     * Restores action defaults over the current map; keys added by addExtParam survive.
     */
    public void reSetActionMap() {
        if (mapAction != null) {
            mapAction.putAll(mapSameParam);
            mapAction.put("retcode", "");
            mapAction.put("retMessage", "");
            mapAction.put("retry_num", "");
            mapAction.put("is_last_retry", "");
            mapAction.put("desktop_id", "");
            mapAction.put("sessionid", "");
            mapAction.put("osVersion", Build.VERSION.SDK_INT + "");
            mapAction.put("sdkVersion", CyberConstants.CYBER_SDK_VERSION);
            mapAction.put("model", Build.MODEL);
            mapAction.put("product", Build.PRODUCT);
            mapAction.put("device", Build.DEVICE);
            mapAction.put("hardware", Build.HARDWARE);
            mapAction.put("TenantID", CyberConfig.TENANTID);
            mapAction.put("Manufacturer", Build.MANUFACTURER);
            mapAction.put("starturl", "");
            try {
                // e.g. a US default locale gives "US(United States)"; if either lookup throws, the
                // locale or time zone value set before is kept.
                mapAction.put("locale", Locale.getDefault().getCountry() + "(" + Locale.getDefault().getDisplayCountry() + ")");
                mapAction.put("TimeZone", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
            } catch (Exception e) {

            }

        }
    }


    /**
     * Restores delay defaults, clearing all stream metrics and the session id.
     */
    public void reSetDelayMap() {
        if (mapDelay != null) {
            mapDelay.putAll(mapSameParam);
            mapDelay.put("frate", "");
            mapDelay.put("drate", "");
            mapDelay.put("noframe", "");
            mapDelay.put("uwidth", "");
            mapDelay.put("uheight", "");
            mapDelay.put("encode", "");
            mapDelay.put("netdelay", "");
            mapDelay.put("receivetime", "");
            mapDelay.put("sendtime", "");
            mapDelay.put("decode", "");
            mapDelay.put("sessionid", "");
            mapDelay.put("osVersion", Build.VERSION.SDK_INT + "");
            mapDelay.put("sdkVersion", CyberConstants.CYBER_SDK_VERSION);
            mapDelay.put("model", Build.MODEL);
            mapDelay.put("product", Build.PRODUCT);
            mapDelay.put("device", Build.DEVICE);
            mapDelay.put("hardware", Build.HARDWARE);
            mapDelay.put("losepacketrate", "");
            mapDelay.put("renderrate", "");
            mapDelay.put("decodefrate", "");
            mapDelay.put("bufferdelay", "");
        }
    }

    /**
     * Resets per-session state. A new builder drops any delay records not yet flushed, and the
     * stream is marked running.
     */
    public void resetMap() {
        cloud_url = "";
        sb = new StringBuilder();
        actionCount = 0;
        retryCount = 0;
        delayCount = 0;
        isStreamRunning = true;
        reSetActionMap();
        reSetDelayMap();
    }

    /*开启时延上报上报线程，如果该次会话没有开启的话，就直接开启时延上报线程，如果有的话就不会进行操作*/
    public void startDelayUpload() {
        CyberLogUtil.i(TAG, "startDelayUpload()");
        if (TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL) || !CyberConfig.IS_ABLE_UPDELAY) {
            CyberLogUtil.e(TAG, "不允许启动时延上报。");
        } else {
            if (delayThread == null) {
                isRunning = true;
                uploadDelay(START);
                delayThread = new Runnable() {
                    public void run() {
                        CyberLogUtil.i(TAG, "时延统计线程开始运行 线程名：" + Thread.currentThread().getName());
                        // The identity check ends a runnable that has been replaced, so after stop
                        // and start only the newest loop keeps reporting.
                        while (isRunning && delayThread == this) {

                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                ExceptionReporter.report(e);
                            }
                            // Re-checked after the sleep so that a stop during the sleep does not
                            // add a gaming record after the end record.
                            if (isStreamRunning && isRunning && delayThread == this) {
                                uploadDelay(GAMING);
                            }
                        }
                        CyberLogUtil.i(TAG, "时延统计线程结束运行 线程名：" + Thread.currentThread().getName());
                    }
                };
                CyberThreadUtils.executeTask(delayThread);
            }
        }
    }

    /**
     * Clears isRunning before writing the end record, so the loop's check after its sleep skips
     * any further gaming record.
     */
    public void stopDelayUpload() {
        CyberLogUtil.i(TAG, "stopDelayUpload()");
        if (delayThread != null) {
            isRunning = false;
            uploadDelay(END);
            delayThread = null;
        } else {
            CyberLogUtil.i(TAG, "未启动时延上报，不进行操作");
        }
    }

    /*updateInfo
     * 将参数存到mapDelay和mapAction中
     * */
    public void updateInfo(String appid, String user_code, String zone, String edgeid, String cloud_url) {

        if (!TextUtils.isEmpty(appid)) {
            mapDelay.put("appid", appid);
            mapAction.put("appid", appid);
        }

        if (!TextUtils.isEmpty(user_code)) {
            mapDelay.put("user_code", user_code);
            mapAction.put("user_code", user_code);
        }

        if (!TextUtils.isEmpty(edgeid)) {
            mapDelay.put("edgeid", edgeid);
            mapAction.put("edgeid", edgeid);
        }

        if (!TextUtils.isEmpty(zone)) {
            mapDelay.put("zone", zone);
            mapAction.put("zone", zone);
        }

        this.cloud_url = cloud_url;

    }


    /**
     * Writes both values into the action template even when null or empty.
     */
    public void updateQueueInfo(String user_code, String appid) {
        mapAction.put("appid", appid);
        mapAction.put("user_code", user_code);
    }

    /**
     * Trace after a reset: the first call sends retry_num 0 and an empty starturl. If it was not
     * the last and its retcode was not "0x00000002", the second call sends retry_num 1 and
     * starturl set to cloud_url. Later calls send an empty starturl again.
     */
    public void uploadAction(boolean isTheLast, String ctrl, String retcode, String retMessage) {
        if (TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL) || !CyberConfig.IS_ABLE_UPSTATIS) {
            CyberLogUtil.e(TAG, "不允许上报埋点信息。");
        } else {
            CyberPlayer mPlayer = CyberPlayer.getInstances(null);
            if (mPlayer != null) {
                mapAction.put("desktop_id", mPlayer.Cyber_getDeskIP());
                mapAction.put("sessionid", mPlayer.Cyber_getSessionID());
            }

            mapAction.put("time", CloudUtils.getNowTime());
            mapAction.put("ctrl", ctrl);
            mapAction.put("retcode", retcode);
            mapAction.put("retMessage", retMessage);
            if (isTheLast) {
                mapAction.put("is_last_retry", "true");
            } else {
                mapAction.put("is_last_retry", "false");
            }
            mapAction.put("nettype", CloudNetUtils.getNetType());
            mapAction.put("retry_num", actionCount + "");   //标记已经重试了几次了
            // Checked before the increment below, so only the second call since reset gets the
            // URL.
            if (retryCount == 1) {
                mapAction.put("starturl", this.cloud_url);
            } else {
                mapAction.put("starturl", "");
            }
            retryCount++;
            String map = map2content(mapAction);
            if (CyberConfig.DEBUG_MODE) {
                CyberLogUtil.i(TAG, "本次塞入队列的上传content:" + map);
            }
            if (errorDataQueue.size() >= 90) {
                CyberLogUtil.e(TAG, "infoService errorDataQueue size error  clear");
                errorDataQueue.clear();
            }

            errorDataQueue.add(map);
            // Final attempts and retcode "0x00000002" leave the retry count unchanged for the next
            // record.
            if (!isTheLast && !"0x00000002".equals(retcode)) {
                actionCount++;
            }
            notifyUpload();
        }
    }

    /**
     * Queues the caller's map as it is, without common fields and without checking whether upload
     * is enabled.
     */
    public void uploadLinkedMap(LinkedHashMap<String, String> linkedHashMap) {
        String map = map2content(linkedHashMap);
        if (errorDataQueue.size() >= 90) {
            CyberLogUtil.e(TAG, "infoService errorDataQueue size error  clear");
            errorDataQueue.clear();
        }
        errorDataQueue.add(map);
        notifyUpload();
    }

    /**
     * Sends a queue event from the action template without touching the retry counters. zone and
     * edgeid are overwritten even when empty, and later action records keep these values.
     */
    public void uploadQueueAction(String ctrl, String retcode, String retMessage, String zone, String edgeid) {
        if (TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL) || !CyberConfig.IS_ABLE_UPSTATIS) {
            CyberLogUtil.e(TAG, "不允许上报queue埋点信息。");
        } else {
            mapAction.put("time", CloudUtils.getNowTime());
            mapAction.put("ctrl", ctrl);
            mapAction.put("retcode", retcode);
            mapAction.put("nettype", CloudNetUtils.getNetType());
            mapAction.put("retMessage", retMessage);
            mapAction.put("zone", zone);
            mapAction.put("edgeid", edgeid);
            String map = map2content(mapAction);
            if (CyberConfig.DEBUG_MODE) {
                CyberLogUtil.i(TAG, "本次queue塞入队列的上传content:" + map);
            }
            if (errorDataQueue.size() >= 90) {
                CyberLogUtil.e(TAG, "infoService errorDataQueue size error  clear");
                errorDataQueue.clear();
            }

            errorDataQueue.add(map);
            notifyUpload();
        }
    }
}
