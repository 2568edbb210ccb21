/*
 * Collects telemetry records as ordered key=value strings and uploads them to a log service from
 * one background consumer thread. Action records go into errorDataQueue and are sent with type
 * "statis". Stream-delay samples are batched in sb and go into delayDataQueue, sent with type
 * "delay". Producers add a string to a queue and then post a task that calls notifyAll on
 * objClock, waking the consumer that waits there when both queues are empty. get() must create the
 * instance, because it creates objClock before the constructor starts the consumer.
 * startDelayUpload and stopDelayUpload bracket a loop that takes one sample per second.
 */
package com.cloud.queue.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.CloudNetUtils;
import com.cloud.network.CloudThreadUtils;
import com.cloud.network.UrlHttpUtil;
import com.caltetix.CloudUtils;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 分析:logs
 *
 */
public class CloudInfoService {
    private String TAG = "CloudInfo";
    /**
     * Path appended to CyberConfig.LOGSERVICE_URL for every POST in uploadInfo.
     */
    private final String METHOD = "/logService/v1/log";
    /**
     * Shared monitor: the consumer waits on it and notifyRunnable notifies it; it is assigned in
     * get() before the constructor runs.
     */
    private static Object objClock;
    private final String START = "start";
    private final String GAMING = "gaming";
    private final String END = "end";
    private final String PAUSE = "pause";
    private final String RESUME = "resume";
    /**
     * Holds the time of the last action whose retcode was "0x00000002", sent later as
     * cloudstarttime on a last-retry record.
     */
    private String startTime = "";
    /**
     * Set by updateInfo and sent as starturl only on the action record where retryCount is 1.
     */
    private String cloud_url;

    private static CloudInfoService mCloudInfoService;
    /**
     * Capacity 100, but producers clear it once it reaches 90 entries, so ArrayBlockingQueue.add,
     * which throws when full, stays below capacity.
     */
    private ArrayBlockingQueue<String> errorDataQueue;
    /**
     * Capacity 200 with a clear at 190, the same way as errorDataQueue.
     */
    private ArrayBlockingQueue<String> delayDataQueue;
    /**
     * LinkedHashMap keeps insertion order, so fields keep a stable order in every record; a put on
     * an existing key keeps its first position.
     */
    private LinkedHashMap<String,String> mapAction;
    private LinkedHashMap<String,String> mapDelay;
    /**
     * Default values shared by mapAction and mapDelay, copied into both by the reset methods.
     */
    private LinkedHashMap<String,String> mapSameParam;

    /**
     * Consumer loop: it waits for network, then for data, and sends at most one record from each
     * queue per pass.
     */
    private Runnable infoRunnable = new Runnable() {
        @Override
        public void run() {
            //定义一个死循环，线程将不断去消费队列中的任务
            CloudLogUtil.i(TAG, "CyberInfo Thread start : " + Thread.currentThread().getName());
            while (true) {
                // When cloudApplication is null the network check is skipped and uploads are
                // attempted anyway.
                if(CyberConfig.cloudApplication!=null) {
                    if (!CloudNetUtils.isNetWork(CyberConfig.cloudApplication)) {
                        if (CyberConfig.DEBUG_MODE)
                            CloudLogUtil.i(TAG, "no network thread will sleep", false);
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }

                /** 阻塞 */
                if(errorDataQueue.size()<=0&&delayDataQueue.size()<=0) {
                    if (CyberConfig.DEBUG_MODE)
                        CloudLogUtil.i(TAG, "no data this thread will sleep", false);
                    synchronized (objClock) {
                        try {
                            if(errorDataQueue.size()<=0&&delayDataQueue.size()<=0)
                                objClock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                CloudLogUtil.i(TAG, "进入上传步骤");
                if(errorDataQueue.size()>0) {
                    // element() only peeks: the head is polled after a successful upload, so a
                    // failed record is retried after a 1 s pause and blocks later records in the
                    // same queue.
                    String upStr = errorDataQueue.element();
                    if (uploadInfo("statis", upStr)) {
                        errorDataQueue.poll();
                    }else{
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(delayDataQueue.size()>0) {
                    String upStr = delayDataQueue.element();
                    if (uploadInfo("delay", upStr)) {
                        delayDataQueue.poll();
                    }else{
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    /**
     * Posted to the executor by notifyUpload; it wakes the consumer from objClock.wait().
     */
    private Runnable notifyRunnable = new Runnable() {
        public void run() {
            synchronized (objClock){
                objClock.notifyAll();
            }
        }
    };
    /**
     * Accumulates serialized delay samples separated by ';' until uploadDelay flushes them as one
     * queue entry.
     */
    private StringBuilder sb;
    /**
     * Identity of the current sampling loop: a loop keeps running only while this field still
     * points to it, so a stop followed by a start doesn't leave two loops sampling.
     */
    private volatile Runnable delayThread;
    private boolean isRunning;
    /**
     * Value sent as retry_num; it is incremented only after a non-last action whose retcode is not
     * "0x00000002".
     */
    private int actionCount;
    /**
     * Counts uploadAction calls since the last reset; only its value 1 adds cloud_url to a record.
     */
    private int retryCount;
    /**
     * Samples appended since the last flush, compared against CyberConfig.DELAY_UPLOAD_COUNT.
     */
    private int delayCount;
    /**
     * Gates the per-second GAMING sample; changeStreamState sets it and resetMap sets it to true.
     */
    private boolean isStreamRunning;

    /**
     * Lazy singleton; the lock is created first because the constructor immediately starts
     * infoRunnable, which synchronizes on objClock.
     */
    public static CloudInfoService get(){
        if(mCloudInfoService==null){
            // the lock must exist before the constructor starts the upload thread
            objClock = new Object();
            mCloudInfoService = new CloudInfoService();
        }
        return mCloudInfoService;
    }

    /**
     * Sets queue capacities and shared defaults, copies them into both maps through resetMap, then
     * starts the consumer.
     */
    private CloudInfoService(){
        CloudLogUtil.i(TAG,"CyberInfoService newInstances create");
        errorDataQueue = new ArrayBlockingQueue<>(100);
        delayDataQueue = new ArrayBlockingQueue<>(200);
        mapAction = new LinkedHashMap<>();
        mapDelay= new LinkedHashMap<>();
        mapSameParam= new LinkedHashMap<>();
        mapSameParam.put("time", CloudUtils.getNowTime());
        mapSameParam.put("ctrl","");
        mapSameParam.put("user_code","");
        mapSameParam.put("appid","");
        try {
            // Writes the type id as hex, e.g. 26 becomes "0x1a"; the catch stores "error" followed
            // by the decimal id.
            mapSameParam.put("terminalType","0x"+Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID));
        }catch (Exception e){
            e.printStackTrace();
            mapSameParam.put("terminalType","error"+CyberConfig.NOW_TERMINAL_TYPE_ID);
        }
        mapSameParam.put("zone","");
        mapSameParam.put("edgeid","");
        mapSameParam.put("authorid", CyberConfig.DEVICE_ID);
        mapSameParam.put("nettype","");
        resetMap();
        CloudThreadUtils.executeTask(infoRunnable);
    }

    /**
     * True only when there is an active network and its type is Wi-Fi.
     */
    private boolean isWifiNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return wifiNetworkInfo!=null&&wifiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Joins entries as key=value with '&' in map order and then removes the trailing '&'; e.g.
     * {ctrl=start, time=t} gives "ctrl=start&time=t". An empty map gives "". Values are not
     * escaped individually, and a null value is written as the text null.
     */
    private String map2content(LinkedHashMap<String,String> map){
        StringBuilder stringBuilder = new StringBuilder();
        Iterator ite = map.entrySet().iterator();
        while(ite.hasNext()){
            Map.Entry entry = (Map.Entry)ite.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            stringBuilder.append(key+"="+value+"&");
        }
        if(stringBuilder.length()>0){
            stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("&"));
        }
        return stringBuilder.toString();
    }
    //同步调用一次，就添加一次任务，唤醒一次队列中的线程
    private synchronized void notifyUpload(){
        CloudThreadUtils.executeTask(notifyRunnable);
    }

    /**
     * Every call serializes mapDelay and appends it to sb. START and END flush at once; PAUSE,
     * RESUME and GAMING flush on every DELAY_UPLOAD_COUNT-th call. With a count of 5, four calls
     * append "s;" and the fifth flushes "s1;s2;s3;s4;s5". A START or END flush also carries any
     * samples still pending.
     */
    private synchronized void uploadDelay(String ctrlName){
        boolean canUploadThisTime = false;
        if(START.equals(ctrlName)) {
            canUploadThisTime = true;
            CloudLogUtil.i(TAG, "本次上传类型：" + START);
        }else if(END.equals(ctrlName)){
            canUploadThisTime = true;
        }else{
            //统计次数，一定次数才需要上传。
            delayCount++;
            if(delayCount>=CyberConfig.DELAY_UPLOAD_COUNT){
                delayCount = 0;
                canUploadThisTime = true;
            }
        }

        // Without a player instance the sessionid from the previous sample stays in the map.
        if(CyberPlayer.getInstances(null)!=null) {
            mapDelay.put("sessionid", CyberPlayer.getInstances(null).Cyber_getSessionID());
        }
        mapDelay.put("ctrl",ctrlName);
        mapDelay.put("time", CloudUtils.getNowTime());
        // Stream fields are refreshed only for GAMING; START, END, PAUSE and RESUME records repeat
        // the last values left in mapDelay.
        if(GAMING.equals(ctrlName)) {
            if(CyberPlayer.getInstances(null)!=null) {
                CyberStreamInfo streamInfo = CyberPlayer.getInstances(null).Cyber_getStreamInfo();
                if (streamInfo != null) {
                    mapDelay.put("frate", streamInfo.getFrate());
                    mapDelay.put("drate", streamInfo.getDrate());
                    mapDelay.put("uwidth", streamInfo.getUwidth());
                    mapDelay.put("uheight", streamInfo.getUheight());
                    mapDelay.put("encode", streamInfo.getEncode());
                    mapDelay.put("netdelay", streamInfo.getNetdelay());
                    mapDelay.put("receivetime", streamInfo.getReceivetime());
                    mapDelay.put("sendtime", streamInfo.getSendtime());
                    mapDelay.put("decode", streamInfo.getDecodetime());
                    mapDelay.put("losepacketrate",streamInfo.getLostpackage());
                    mapDelay.put("renderrate",streamInfo.getRenderfps());
                    mapDelay.put("decodefrate",streamInfo.getDecodefrate());
                    mapDelay.put("bufferdelay",streamInfo.getBuffertime());
                }
                //添加无渲染次数。
                int noFrameCount = CyberPlayer.getInstances(null).Cyber_GetNoFrame();
                mapDelay.put("noframe", noFrameCount+"");
            }
        }
        mapDelay.put("nettype", CloudNetUtils.getNetType());
        String tempStr = map2content(mapDelay);
        sb.append(tempStr);
        // Not a flush point, so the sample stays in sb with a separator and nothing is queued.
        if(!canUploadThisTime){
            sb.append(";");
            return;
        }
        String content = sb.toString();
        sb.setLength(0);
        if(CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG, "本次塞入delayQueue的数据行为:" + ctrlName, false);
        }
        // Drops every pending delay batch once 190 are waiting, so that add cannot overflow the
        // capacity of 200.
        if(delayDataQueue.size()>=190){
            CloudLogUtil.e(TAG,"infoService DelayQueue size error  clear");
            delayDataQueue.clear();
        }
        delayDataQueue.add(content);
        notifyUpload();
    }

    /**
     * Runs on the consumer thread and blocks on the HTTP call. It URL-encodes the whole record,
     * wraps it in JSON with fixed module and level fields, and posts it. Only the literal response
     * "error" counts as a failure, so any other response removes the record from its queue.
     */
    private boolean uploadInfo(String type, String dataStr) {
        CloudLogUtil.i(TAG, "uploadInfo   type:" + type);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            dataStr = URLEncoder.encode(dataStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("moduleName", "androidsdk");
        map.put("content", dataStr);
        map.put("level", "Info");
        // An empty UID is sent as the text "NULL".
        if(!TextUtils.isEmpty(CyberConfig.CYBER_UID)){
            map.put("userID", CyberConfig.CYBER_UID);
        }else{
            map.put("userID", "NULL");
        }
        map.put("type", type);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        if(CyberConfig.DEBUG_MODE)
            CloudLogUtil.i(TAG, "本次上传参数长度:" + jsonStr.length(),false);
        String response = UrlHttpUtil.postJsonSync(CyberConfig.LOGSERVICE_URL + METHOD, jsonStr);
        if ("error".equals(response)) {
            CloudLogUtil.i(TAG, "本次上传失败");
            return false;
        } else {
            CloudLogUtil.i(TAG, "上传成功");
            return true;
        }
    }

    /**
     * Extra keys merge into both maps and survive later resets, because the reset methods only
     * overwrite their own keys and never remove any.
     */
    public void addExtParam(LinkedHashMap<String,String> extParamMap){
        if(mapDelay!=null){
            mapDelay.putAll(extParamMap);
        }
        if(mapAction!=null){
            mapAction.putAll(extParamMap);
        }
    }

    /**
     * Does nothing unless a log URL is set and delay upload is enabled. The PAUSE or RESUME sample
     * it records counts toward the batch threshold.
     */
    public void changeStreamState(boolean isStart){
        if(TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL)||!CyberConfig.IS_ABLE_UPDELAY){
            CloudLogUtil.e(TAG,"changeStreamState error  upload delay thread not running。");
            return;
        }
        this.isStreamRunning = isStart;
        if(isStart){
            uploadDelay(RESUME);
        }else{
            uploadDelay(PAUSE);
        }
    }

    /**
     * Overwrites the shared and per-action keys with defaults and device data; keys added by
     * addExtParam are kept.
     */
    public void reSetActionMap(){
        if(mapAction!=null){
            mapAction.putAll(mapSameParam);
            mapAction.put("retcode","");
            mapAction.put("retMessage","");
            mapAction.put("retry_num","");
            mapAction.put("is_last_retry","");
            mapAction.put("desktop_id","");
            mapAction.put("sessionid","");
            mapAction.put("osVersion",Build.VERSION.SDK_INT+"");
            mapAction.put("sdkVersion", CyberConstants.CYBER_SDK_VERSION);
            mapAction.put("model",Build.MODEL);
            mapAction.put("product", Build.PRODUCT);
            mapAction.put("device", Build.DEVICE);
            mapAction.put("hardware", Build.HARDWARE);
            mapAction.put("TenantID", CyberConfig.TENANTID);
            mapAction.put("Manufacturer",Build.MANUFACTURER);
            mapAction.put("starturl","");
            // Locale and time-zone lookups may throw; the exception is ignored so the reset still
            // finishes.
            try{
                mapAction.put("locale", Locale.getDefault().getCountry()+"("+Locale.getDefault().getDisplayCountry()+")");
                mapAction.put("TimeZone",TimeZone.getDefault().getDisplayName(true,TimeZone.SHORT));
            }catch (Exception e){

            }
            mapAction.put("cloudstarttime","");
        }
    }

    /**
     * Same approach as reSetActionMap, restoring the stream-statistics fields to empty strings.
     */
    public void reSetDelayMap(){
        if(mapDelay!=null){
            mapDelay.putAll(mapSameParam);
            mapDelay.put("frate","");
            mapDelay.put("drate","");
            mapDelay.put("noframe","");
            mapDelay.put("uwidth","");
            mapDelay.put("uheight","");
            mapDelay.put("encode","");

            mapDelay.put("netdelay","");
            mapDelay.put("receivetime","");
            mapDelay.put("sendtime","");
            mapDelay.put("decode","");

            mapDelay.put("sessionid","");

            mapDelay.put("osVersion",Build.VERSION.SDK_INT+"");
            mapDelay.put("sdkVersion", CyberConstants.CYBER_SDK_VERSION);
            mapDelay.put("model",Build.MODEL);
            mapDelay.put("product", Build.PRODUCT);
            mapDelay.put("device", Build.DEVICE);
            mapDelay.put("hardware", Build.HARDWARE);

            mapDelay.put("losepacketrate","");
            mapDelay.put("renderrate","");
            mapDelay.put("decodefrate","");
            mapDelay.put("bufferdelay","");
        }
    }

    /**
     * A new StringBuilder discards any delay samples not yet flushed, and all counters restart
     * from zero.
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

    /**
     * Only starts when no loop is active: it flushes a START record first and then launches a loop
     * that sleeps 1 s before each GAMING sample.
     */
    public void startDelayUpload(){
        CloudLogUtil.i(TAG,"startDelayUpload()");
        if(TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL)||!CyberConfig.IS_ABLE_UPDELAY){
            CloudLogUtil.e(TAG,"不允许启动时延上报。");
            return;
        }
        if(delayThread==null) {
            isRunning = true;
            uploadDelay(START);
            delayThread = new Runnable() {
                @Override
                public void run() {
                    CloudLogUtil.i(TAG, "时延统计线程开始运行 线程名：" + Thread.currentThread().getName());
                    while (isRunning&&delayThread==this) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Flags are checked again after the sleep, so a stop during the sleep
                        // doesn't add a GAMING sample after END.
                        if(isStreamRunning&&isRunning&&delayThread==this) {
                            uploadDelay(GAMING);
                        }
                    }
                    CloudLogUtil.i(TAG, "时延统计线程结束运行 线程名：" + Thread.currentThread().getName());
                }
            };
            CloudThreadUtils.executeTask(delayThread);
        }
    }

    /**
     * Clears isRunning before flushing END, then clears delayThread, which ends the loop at its
     * next check.
     */
    public void stopDelayUpload(){
        CloudLogUtil.i(TAG,"stopDelayUpload()");
        if(delayThread!=null) {
            isRunning = false;
            uploadDelay(END);
            delayThread = null;
        }else{
            CloudLogUtil.i(TAG,"未启动时延上报，不进行操作");
        }
    }

    /**
     * Empty ids leave earlier values in place, but cloud_url is replaced even when it is empty or
     * null.
     */
    public void updateInfo(String appId,String userCode,String zone,String edgeId,String cloud_url){
        if(!TextUtils.isEmpty(appId)) {
            mapDelay.put("appid", appId);
            mapAction.put("appid",appId);
        }
        if(!TextUtils.isEmpty(userCode)) {
            mapDelay.put("user_code", userCode);
            mapAction.put("user_code", userCode);
        }
        if(!TextUtils.isEmpty(edgeId)) {
            mapDelay.put("edgeid", edgeId);
            mapAction.put("edgeid", edgeId);
        }
        if(!TextUtils.isEmpty(zone)) {
            mapDelay.put("zone", zone);
            mapAction.put("zone", zone);
        }
        this.cloud_url = cloud_url;
    }

    /**
     * Overwrites both keys unconditionally, including with null or empty values.
     */
    public void updateQueueInfo(String userCode,String appId){
        mapAction.put("appid",appId);
        mapAction.put("user_code",userCode);
    }

    /**
     * Fills mapAction with player, time, result and retry data, serializes it onto errorDataQueue,
     * and wakes the consumer.
     */
    public void uploadAction(boolean isLastRetry,String ctrlName, String retcode,String retMessage){
        if(TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL)||!CyberConfig.IS_ABLE_UPSTATIS){
            CloudLogUtil.e(TAG,"不允许上报埋点信息。");
            return;
        }

        if(CyberPlayer.getInstances(null)!=null) {
            mapAction.put("desktop_id", CyberPlayer.getInstances(null).Cyber_getDeskIP());
            mapAction.put("sessionid", CyberPlayer.getInstances(null).Cyber_getSessionID());
        }
        mapAction.put("time", CloudUtils.getNowTime());
        mapAction.put("ctrl",ctrlName);
        mapAction.put("retcode", retcode);
        // This retcode marks the start time; a later record with isLastRetry reports that time as
        // cloudstarttime.
        if("0x00000002".equals(retcode)){
            startTime = mapAction.get("time");
        }
        mapAction.put("retMessage", retMessage);
        if (isLastRetry) {
            mapAction.put("is_last_retry","true");
            mapAction.put("cloudstarttime",startTime);
        } else {
            mapAction.put("cloudstarttime","");
            mapAction.put("is_last_retry","false");
        }
        mapAction.put("nettype", CloudNetUtils.getNetType());
        mapAction.put("retry_num",actionCount+"");
        // retryCount is 0 on the first call after a reset, so cloud_url goes only on the second
        // call; every other call sends "".
        if(retryCount==1) {
            mapAction.put("starturl", cloud_url);
        }else{
            mapAction.put("starturl", "");
        }
        retryCount++;
        String dataStr = map2content(mapAction);
        if(CyberConfig.DEBUG_MODE)
            CloudLogUtil.i(TAG, "本次塞入队列的上传content:" + dataStr);
        // Clears the whole backlog at 90 entries, the same rule as uploadLinkedMap and
        // uploadQueueAction.
        if(errorDataQueue.size()>=90){
            CloudLogUtil.e(TAG,"infoService errorDataQueue size error  clear");
            errorDataQueue.clear();
        }
        errorDataQueue.add(dataStr);
        if(!isLastRetry&&!"0x00000002".equals(retcode)){
            actionCount++;
        }
        notifyUpload();
    }

    /**
     * Queues the caller's map as it is, without configuration checks or shared fields, and wakes
     * the consumer.
     */
    public void uploadLinkedMap(LinkedHashMap<String,String> map){
        String str = map2content(map);
        if(errorDataQueue.size()>=90){
            CloudLogUtil.e(TAG,"infoService errorDataQueue size error  clear");
            errorDataQueue.clear();
        }
        errorDataQueue.add(str);
        notifyUpload();
    }

    /**
     * Needs the same configuration checks as uploadAction but doesn't touch player data or
     * counters. zone and edgeid are overwritten unconditionally and stay in mapAction for later
     * action records.
     */
    public void uploadQueueAction(String ctrlName, String error_code,String message,String zone,String edgeId) {
        if(TextUtils.isEmpty(CyberConfig.LOGSERVICE_URL)||!CyberConfig.IS_ABLE_UPSTATIS){
            CloudLogUtil.e(TAG,"不允许上报queue埋点信息。");
            return;
        }
        mapAction.put("time", CloudUtils.getNowTime());
        mapAction.put("ctrl",ctrlName);
        mapAction.put("retcode", error_code);
        mapAction.put("nettype", CloudNetUtils.getNetType());
        mapAction.put("retMessage", message);
        mapAction.put("zone",zone);
        mapAction.put("edgeid",edgeId);
        String dataStr = map2content(mapAction);
        if(CyberConfig.DEBUG_MODE)
            CloudLogUtil.i(TAG, "本次queue塞入队列的上传content:" + dataStr);
        if(errorDataQueue.size()>=90){
            CloudLogUtil.e(TAG,"infoService errorDataQueue size error  clear");
            errorDataQueue.clear();
        }
        errorDataQueue.add(dataStr);
        notifyUpload();
    }
}
