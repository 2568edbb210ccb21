/*
 * Runs a once-a-second background loop that watches a web heartbeat and, while the player's cloud
 * state is 2, refreshes a stream-statistics snapshot that getStreamInfo returns. startServer sets
 * the running flag and hands the shared Runnable to CloudThreadUtils. stopServer clears the flag,
 * and the loop ends after its current sleep. Once updateWebHeartBeat has been called, it must keep
 * being called, or onStatus(WEB_DISCONNECT) fires.
 */
package com.cloud.cyber.utils;

import android.text.TextUtils;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.cloud.network.CloudThreadUtils;
import com.caltetix.CyberConfig;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudDataThread {
    private String TAG = "CloudSDK";
    public final int WEB_DISCONNECT = 400;
    private CallBack mCallBack;
    private CyberStreamInfo streamInfo;
    public interface CallBack {
        void onStatus(int web_disconnect);
    }

    /**
     * Turns the packet JSON into a percentage string. Empty input gives an empty string; otherwise
     * the result is "0.00%" unless both counts are positive. With lostpacket 5 and totalpacket 95
     * the value is 5 / (5 + 95) * 100, formatted as "5.00%".
     */
    private String getLostPacket(String packetdata) throws JSONException {
        String result = "";
        if (!TextUtils.isEmpty(packetdata)) {
            JSONObject jsonObject = new JSONObject(packetdata);
            result = "0.00%";
            float lostpacket = jsonObject.optInt("lostpacket", 0);
            float totalpacket = jsonObject.optInt("totalpacket", 0);
            if (lostpacket > 0 && totalpacket > 0) {
                result = String.format(Locale.CHINA, "%.2f", lostpacket / (lostpacket + totalpacket) * 100) + "%";
            }

        }
        return result;
    }

    private volatile boolean isRunning;
    private volatile Thread loopThread;
    public Runnable run = new Runnable() {
        @Override
        public void run() {
            CloudLogUtil.i(TAG, "start cloud data Thread ：" + Thread.currentThread().getName());
            final Thread self = Thread.currentThread();
            // Records which thread owns the loop. If run is started again, the newer thread
            // overwrites loopThread, the older loop sees the mismatch and exits, and only one loop
            // keeps polling.
            loopThread = self;
            while (isRunning && loopThread == self && CyberPlayer.getInstances(null) != null) {
                // A zero timestamp means no heartbeat has been seen since start or since the last
                // timeout, so the check stays idle. After more than WEB_HB_TIMEOUT seconds without
                // a heartbeat, the reset to 0 below makes onStatus fire once per lost heartbeat
                // instead of every second.
                if (last_webHb!=0 && mCallBack!=null) {
                    if (System.currentTimeMillis() - last_webHb > CyberConfig.WEB_HB_TIMEOUT * 1000) {
                        last_webHb = 0;
                        mCallBack.onStatus(WEB_DISCONNECT);
                    }
                }
                if (CyberPlayer.CLOUDSTATE == 2) {
                    CyberPlayer instances = CyberPlayer.getInstances(null);
                    try {
                        String info = instances.Cyber_getRateDataMore();
                        if (info!=null) {
                            CyberStreamInfo newInfo = new Gson().fromJson(info, CyberStreamInfo.class);
                            newInfo.setBuffertime("" + CyberConfig.BUFFER_DELAY);
                            newInfo.setDecodetime("" + CyberConfig.DECODER_DELAY);
                            newInfo.setGetdatatime("" + CyberConfig.GETDATE_TIME);
                            newInfo.setDecodefrate("" + CyberConfig.DECODER_FRAME);
                            newInfo.setNoFrame(instances.Cyber_GetNoFrame());
                            if ("UDP".equals(instances.Cyber_GetStreamType())) {
                                newInfo.setLostpackage(getLostPacket(instances.Cyber_getPacketLostData()));
                            } else {
                                newInfo.setLostpackage("");
                            }
                            CloudLogUtil.i("CloudData", newInfo.toString());
                            streamInfo = newInfo;
                        } else {
                            // A null rate string or a parse failure clears the snapshot, so
                            // getStreamInfo returns null until the next good read.
                            streamInfo = null;
                        }
                    } catch (Exception e) {
                        streamInfo =null;
                        CloudLogUtil.e(TAG, "StreamInfo parse error:"+ e.getMessage());
                    }

                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            CloudLogUtil.i(TAG, "stop cloud data Thread ：" + Thread.currentThread().getName());
        }
    };

    public CyberStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    private long last_webHb;

    public void startServer() {
        CloudLogUtil.i(TAG, "cloud data startServer");
        if (isRunning) {
            CloudLogUtil.i(TAG, "线程已开启，不重复开启");
            return;
        }
        isRunning = true;
        CloudThreadUtils.executeTask(run);
    }

    public void stopServer() {
        CloudLogUtil.i(TAG, "cloud data stopServer");
        isRunning = false;
        last_webHb=0;
    }

    public void updateWebHeartBeat() {
        last_webHb = System.currentTimeMillis();
    }
}
