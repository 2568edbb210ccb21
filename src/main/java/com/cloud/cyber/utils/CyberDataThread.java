/*
 * Runs a background loop once per second that watches a web heartbeat and, while
 * CyberPlayer.CLOUDSTATE is 2, refreshes a snapshot of stream statistics. startServer launches the
 * loop through CyberThreadUtils, and stopServer lets it end at its next keepLooping check. The
 * loop also ends when CyberPlayer.getInstances(null) returns null. updateWebHeartBeat stamps
 * last_webHb, and the loop reports WEB_DISCONNECT through the CallBack once that stamp is older
 * than CyberConfig.WEB_HB_TIMEOUT seconds. getStreamInfo returns the latest snapshot, or null
 * after an empty or failed read.
 */
package com.cloud.cyber.utils;

import android.text.TextUtils;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.bean.CyberStreamInfo;
import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;
import com.google.gson.Gson;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExceptionReporter;

/**
 * 获取设备码流以及丢包数据
 */

public class CyberDataThread {
    /**
     * Status code passed to CallBack.onStatus when the heartbeat lapses.
     */
    public final int WEB_DISCONNECT = 400;
    private CallBack mCallBack;
    private String TAG = "CyberSDK";
    /**
     * Replaced as a whole by the loop each cycle; the bean is filled in before it is assigned
     * here.
     */
    private CyberStreamInfo streamInfo;

    public Runnable run = new Runnable() {
        @Override
        public void run() {
            CyberLogUtil.i(TAG, "start cyberdata Thread ：" + Thread.currentThread().getName());
            while (keepLooping()) {
                // A zero stamp means no heartbeat is tracked. Resetting it to zero after reporting
                // makes one lapse call onStatus once, and the next updateWebHeartBeat arms it
                // again. Example: with a 10 s timeout and a last beat at t, the report fires on
                // the first pass after t + 10000 ms.
                if (last_webHb != 0 && mCallBack != null) {
                    if ((System.currentTimeMillis() - last_webHb) > (CyberConfig.WEB_HB_TIMEOUT * 1000)) {
                        last_webHb = 0;
                        mCallBack.onStatus(WEB_DISCONNECT);
                    }
                }

                if (CyberPlayer.CLOUDSTATE == 2) {
                    CyberPlayer cyberPlayer = CyberPlayer.getInstances(null);
                    try {
                        String streamInfoStr = cyberPlayer.Cyber_getRateDataMore();
                        if (streamInfoStr != null) {
                            // Any parse or native-call exception is caught below and clears
                            // streamInfo, so a bad string yields null rather than stale data.
                            Gson gson = new Gson();
                            CyberStreamInfo bean = gson.fromJson(streamInfoStr, CyberStreamInfo.class);
                            bean.setBuffertime(CyberConfig.BUFFER_DELAY + "");
                            bean.setDecodetime(CyberConfig.DECODER_DELAY + "");
                            bean.setGetdatatime(CyberConfig.GETDATE_TIME + "");
                            bean.setDecodefrate(CyberConfig.DECODER_FRAME + "");
                            bean.setNoFrame(cyberPlayer.Cyber_GetNoFrame());
                            // The loss rate is computed only for UDP streams; other stream types
                            // store an empty string.
                            if ("UDP".equals(cyberPlayer.Cyber_GetStreamType())) {
                                bean.setLostpackage(getLostPacket(cyberPlayer.Cyber_getPacketLostData()));
                            } else {
                                bean.setLostpackage("");
                            }
                            CyberLogUtil.i("CyberData", bean.toString());
                            streamInfo = bean;
                        } else {
                            streamInfo = null;
                        }
                    } catch (Exception e) {
                        streamInfo = null;
                        CyberLogUtil.e(TAG, "StreamInfo parse error:" + e.getMessage());
                    }
                }
                try {
                    // Sets the one-second period; an interrupt is reported and the loop goes on,
                    // ending only through keepLooping.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    ExceptionReporter.report(e);
                }
            }
            CyberLogUtil.i(TAG, "stop cyberdata Thread ：" + Thread.currentThread().getName());
        }
    };
    /**
     * Returns lost packets as a share of all packets, lost / (total + lost) * 100, to two
     * decimals. Example: lostpacket 5 and totalpacket 95 give 5 / 100 * 100 = 5.00%. A missing or
     * non-positive count gives 0.00%, empty input gives an empty string, and malformed JSON throws
     * to the loop's catch.
     */
    private String getLostPacket(String data) throws JSONException {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = new JSONObject(data);
            float lostPacket = jsonObject.optInt("lostpacket", 0);
            float totalPacket = jsonObject.optInt("totalpacket", 0);
            if (lostPacket <= 0 || totalPacket <= 0) {
                return "0.00%";
            }
            float percent = lostPacket / (totalPacket + lostPacket) * 100;
            return String.format(Locale.CHINA, "%.2f", percent) + "%";
        }
        return "";
    }

    public CyberStreamInfo getStreamInfo() {
        return streamInfo;
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void onStatus(int status);
    }

    private volatile boolean isRunning;
    /**
     * True from startServer until the loop thread actually exits, so a restart does not launch a
     * second thread while the old one is still sleeping.
     */
    private boolean looping;

    /**
     * Synchronized with startServer, so clearing looping cannot interleave with a restart. Either
     * the loop sees isRunning true and goes on, or it clears looping first and startServer
     * launches a new task.
     */
    private synchronized boolean keepLooping() {
        if (isRunning && CyberPlayer.getInstances(null) != null) {
            return true;
        }
        looping = false;
        return false;
    }

    public CyberDataThread() {
        this.isRunning = false;
    }

    /**
     * If stopServer was called but the old loop has not exited yet, setting isRunning back to true
     * lets that loop continue, and no new task is started.
     */
    public synchronized void startServer() {
        CyberLogUtil.i(TAG, "Cyber data startServer");
        if (isRunning) {
            CyberLogUtil.i(TAG, "线程已开启，不重复开启");
            return;
        }
        isRunning = true;
        if (looping) {
            return;
        }
        looping = true;
        CyberThreadUtils.executeTask(run);
    }

    /**
     * Not synchronized; isRunning is volatile, so the loop sees the change at its next check, up
     * to about a second later. Clearing last_webHb drops any pending heartbeat timeout.
     */
    public void stopServer() {
        CyberLogUtil.i(TAG, "Cyber data stopServer");
        isRunning = false;
        last_webHb = 0;
    }

    private long last_webHb;

    public void updateWebHeartBeat() {
        last_webHb = System.currentTimeMillis();
    }

}
