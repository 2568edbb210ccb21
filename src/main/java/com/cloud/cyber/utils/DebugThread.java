/*
 * Logs video information from the CyberPlayer instance every two seconds in a loop passed to
 * CyberThreadUtils.executeTask by startServer. The volatile isRunning flag both blocks a second
 * start and tells the running loop to stop; stopServer clears it, and the loop also clears it
 * itself when CyberPlayer.getInstances(null) returns null.
 */
package com.cloud.cyber.utils;

import com.cloud.cyber.CyberPlayer;
import com.caltetix.network.CyberThreadUtils;

/**
 * @Description: 调试数据类
 */
public class DebugThread {

    String TAG = "CyberSDK";


    Runnable run = new Runnable() {
        @Override
        public void run() {
            CyberLogUtil.i(TAG, "当前Debug数据线程开始运行 线程名：" + Thread.currentThread().getName());
            // stopServer takes effect only at this check, so up to one two-second sleep may pass
            // first.
            while (isRunning) {
                if (CyberPlayer.getInstances(null) != null) {
                    String info = CyberPlayer.getInstances(null).Cyber_getVideoInfo();
                    CyberLogUtil.i("CyberData", "Debug数据 :\n" + info);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    isRunning = false;
                    break;
                }
            }
            CyberLogUtil.i(TAG, "当前Debug数据线程结束运行 线程名：" + Thread.currentThread().getName());
        }
    };

    volatile boolean isRunning = false;

    public void startServer() {
        CyberLogUtil.i(TAG, "Debug线程开始 每两秒打印一条时延信息数据");
        if (isRunning) {
            CyberLogUtil.i(TAG, "线程已开启，不重复开启");
            return;
        }
        isRunning = true;
        CyberThreadUtils.executeTask(run);
    }

    public void stopServer() {
        CyberLogUtil.i(TAG, "Debug线程结束");
        isRunning = false;
    }
}
