/*
 * Periodically uploads streaming-delay data through CyberDelayService while a CyberPlayer session
 * exists. start() builds a device query prefix ending in "&nettype=", queues a start-upload
 * request, then submits this object to the network thread pool. run() sleeps, rechecks the player
 * and uploads rate data with the current network type. stop() queues a stop-upload request and
 * clears isStart, which ends the loop after its current sleep.
 */
package com.cloud.cyber.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cloud.cyber.CyberPlayer;
import com.cloud.network.CloudThreadUtils;
import com.talrolor.cyberdelay.CyberDelayService;
import com.caltetix.CyberConfig;

public class DelayUpLoadThread  implements Runnable {
    private CyberDelayService cyberDelayService;
    private Context context;
    /**
     * Query prefix built in start(); each request appends the network label, e.g.
     * "...&hardware=W&nettype=" + "WIFI".
     */
    private String ext;
    private volatile boolean isStart=false;
    private long delay;
    public DelayUpLoadThread(){

    }

    /**
     * Returns "WIFI" when the active network is Wi-Fi, otherwise buckets the telephony network
     * type into 2G to 5G; a null context gives the failure label and unlisted types the
     * unknown-network label.
     */
    private String getNetType(Context context) {
        if (context == null) return "获取失败";
        if (isWifiNet(context)) {
            // wifi链接
            return "WIFI";
        } else {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int type = manager.getNetworkType();
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    return "未知网络";
            }

        }
    }

    /**
     * True only when an active network exists and its type is Wi-Fi; no active network counts as
     * not Wi-Fi.
     */
    private boolean isWifiNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }
    @Override
    public void run() {
        CloudLogUtil.i("CloudSDK", "第三方时延上报线程开始运行 线程名："+Thread.currentThread().getName());
        CyberPlayer helper;
        // The loop also ends once the player instance is gone, checked before each sleep.
        while(isStart&&((helper=CyberPlayer.getInstances(null)))!=null){

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Fetched again because the session may have ended or stop() may have run during the
            // sleep.
            helper=CyberPlayer.getInstances(null);
            // Uploads only when CLOUDSTATE equals 2; otherwise the round is logged and skipped and
            // polling continues.
            if(helper!=null&&isStart&&cyberDelayService!=null&&CyberPlayer.CLOUDSTATE==2) {
                String ext_string=ext+getNetType(context)+"&noframe="+helper.Cyber_GetNoFrame();
                cyberDelayService.uploadContent(helper.Cyber_getRateDataMore(),ext_string,""+ CyberConfig.DECODER_DELAY);
            }
            else CloudLogUtil.d("CloudSDK", "DelayUpLoadThread Error:流化已退出 或处于暂停状态");
        }
        CloudLogUtil.i("CloudSDK", "第三方时延上报线程结束运行 线程名："+Thread.currentThread().getName());
    }
    public void start(){
        try{
            cyberDelayService=new CyberDelayService();
            // Needs a live player instance; a failure before isStart is set, including the service
            // class being absent, is caught and logged, and no loop is started.
            context=CyberPlayer.getInstances(null).Cyber_getContext();
            ext="&model="+ Build.MODEL+"&product="+ Build.PRODUCT+"&device="+ Build.DEVICE+"&hardware="+ Build.HARDWARE+"&nettype=";
            CloudThreadUtils.executeNetRequestTask(new Runnable() {
                @Override
                public void run() {
                    cyberDelayService.startUpload(ext+getNetType(context));
                }
            });
            // Set before this runnable is submitted because run() exits at once while isStart is
            // false; delay is read first too, since run() sleeps for it.
            isStart=true;
            delay=CyberDelayService.getDelay();
            CloudThreadUtils.executeNetRequestTask(this);
        }catch (Throwable e){
            CloudLogUtil.e("CloudSDK", "CyberDelayService 未集成");
            e.printStackTrace();
        }

    }
    public void stop(){
        if(isStart) {
            // Sent only if start() got as far as setting isStart, with the network type as of now.
            String up_text = ext + this.getNetType(this.context);
            CloudThreadUtils.executeNetRequestTask(new Runnable() {
                @Override
                public void run() {
                    cyberDelayService.stopUpload(up_text);
                }
            });
        }
        // The loop sees this after waking and stops without uploading.
        isStart=false;

    }
}
