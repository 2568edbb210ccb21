/*
 * Collects latency report fields in one static, insertion-ordered map and hands it to
 * HttpUrlConnectionUtils.post. Static setters fill identity fields and tune the batch size,
 * interval and URL, while the instance methods stamp ctrl and time and then send. Because the map
 * is static, every instance and thread writes to the same map. Each send carries whatever values
 * the latest calls left in it.
 */
package com.talrolor.cyberdelay;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class CyberDelayService {
    private static String VERSION = "1.0.5";
    private static String UPLOAD_URL = "http://logs.example:21700/LogService/V1/LogInfoBatch";

    private static final String OPERATOR="CTCC";
    public  static int UPLOAD_DATA_COUNT=60;
    private static long delay_time=1000;
    /**
     * LinkedHashMap keeps the order in which the static block puts the keys, and post joins them
     * in that order. New keys from addParam go at the end, while existing keys keep their place.
     */
    private static Map<String, String> param;

    static {
        Log.i("CyberDelay","时延上报系统版本:"+VERSION);
        if (param != null) {
            Log.e("CyberDelay","参数map已初始化");
        } else {
            param = new LinkedHashMap<>();
            //key 参数集
            param.put("time", "");
            param.put("ctrl", "");

            param.put("appid", "");
            param.put("user_code", "");
            // imei holds Build.SERIAL and osversion holds the SDK level, both read once when the
            // class loads.
            param.put("imei", Build.SERIAL);
            param.put("zone", "");
            param.put("terminalType", "");
            param.put("encode", "");
            param.put("decode", "");
            param.put("drate", "");
            param.put("frate", "");
            param.put("sendtime", "");
            param.put("receivetime", "");
            param.put("netdelay", "");
            param.put("uwidth", "");
            param.put("uheight", "");
            param.put("osversion", Build.VERSION.SDK_INT+"");
            param.put("sdkVersion", "");
            param.put("operator", OPERATOR);
            Log.i("CyberDelay","初始化上报系统成功");
        }
    }

    /**
     * 参与到参数集P中进行上传
     *
     * @param pa
     */
    public static void addParam(LinkedHashMap<String, String> pa) {
        // Values in pa replace matching keys and stay until later calls overwrite them.
        if (param != null) {
            param.putAll(pa);
        }
    }

    /**
     * 获取时延值
     */
    public static long getDelay() {
        return delay_time;
    }

    /**
     * 获取当前云返上报url
     */
    public static String getUploadUrl() {
        return UPLOAD_URL;
    }

    /**
     * 设置参数集
     *
     * @param code
     * @param zone
     * @param gupGroupCode
     */
    public static void putParam(String code, String zone, int gupGroupCode,String appId,String sdkVersion) {
        //key 参数集
        param.put("user_code", code);
        param.put("zone", zone);
        param.put("terminalType", gupGroupCode + "");
        param.put("appid", appId);
        param.put("sdkVersion", sdkVersion);
    }

    /**
     * 定义上传数据的条数，每累计多少条数据上传一次(默认60条上传一次日志)
     *
     * @param ULOAD_COUNT
     */
    public static void setUploadCount(int ULOAD_COUNT) {
        // HttpUrlConnectionUtils reads this on each batched post, so a change applies to the
        // current batch. With 60, sixty gaming records are held and the 61st triggers the upload
        // of all 61.
        UPLOAD_DATA_COUNT = ULOAD_COUNT;
    }

    /**
     * 设置上传时延的时间间隔(上传的时间间隔) 默认1000，仅接受大于1000的值
     *
     * @param time
     */
    public static void setUploadInterval(long time) {
        // Values of 1000 or less are ignored, so the interval never drops below the default.
        if (time>1000){
            delay_time=time;
        }
    }

    /**
     * 由于地址的更新,更新上传的地址
     *
     * @param url
     */
    public static void updateUrl(String url) {
        Log.i("CyberDelay","更新上报url为:"+url);
        UPLOAD_URL = url;
    }

    /**
     * 上传开始游戏的行为
     *
     * @param sengame
     */
    public void startUpload(String sengame) {
        // A null or empty URL returns before the map is touched.
        if (TextUtils.isEmpty(UPLOAD_URL)) {
            Log.e("CyberDelay","post连接为null,上传数据失败");
            return;
        }
        SimpleDateFormat mdfyyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        param.put("ctrl", "start");
        param.put("time", mdfyyyyMMddHHmmss.format(new Date()));
        // Passing 1 makes post upload the buffered records at once, together with this start
        // record.
        HttpUrlConnectionUtils.post(UPLOAD_URL, param, sengame, 1);
    }

    /**
     * 上的退出游戏的行为
     *
     * @param sengame
     */
    public void stopUpload(String sengame) {
        if (TextUtils.isEmpty(UPLOAD_URL)) {
            Log.e("CyberDelay","post连接为null,上传数据失败");
            return;
        }
        SimpleDateFormat mdfyyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        param.put("ctrl", "quit");
        param.put("time", mdfyyyyMMddHHmmss.format(new Date()));
        // Passing 2 also uploads immediately, with the quit record as the last buffered entry.
        HttpUrlConnectionUtils.post(UPLOAD_URL, param,sengame, 2);
    }


    /**
     * 上传正在游戏时延行为(到达指定行为自动上传)
     *
     * @param content
     * @param sengame
     */
    public void uploadContent(String content, String sengame,String displayRate) {
        if (TextUtils.isEmpty(UPLOAD_URL)) {
            Log.e("CyberDelay","post连接为null,上传数据失败");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Log.e("CyberDelay","content null,上传数据失败");
            return;
        }

        try {
            Gson gson = new Gson();
            // Fields missing from the JSON stay null and are stored as the text "null". Malformed
            // JSON is caught below, and nothing is sent.
            DelayBean delayBean = gson.fromJson(content, DelayBean.class);
            SimpleDateFormat mdfyyyyMMddHHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //key 参数集
            param.put("ctrl", "gaming");
            param.put("time", mdfyyyyMMddHHmmss.format(new Date()));
            param.put("frate", delayBean.getFrate() + "");
            param.put("drate", delayBean.getDrate() + "");
            param.put("uwidth", delayBean.getUwidth() + "");
            param.put("uheight", delayBean.getUheight() + "");
            param.put("encode", delayBean.getEncode() + "");
            //显示频率
            param.put("decode", displayRate);
            param.put("netdelay", delayBean.getNetdelay() + "");
            param.put("receivetime", delayBean.getReceivetime() + "");
            param.put("sendtime", delayBean.getSendtime() + "");
            // Passing 0 only buffers this record until the batch count is reached.
            HttpUrlConnectionUtils.post(UPLOAD_URL, param,sengame, 0);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

}
