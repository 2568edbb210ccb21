/*
 * Runs background work on two static thread pools that are created once, when the class is first
 * initialised. Network requests go to one pool and all other tasks go to the other. Callers only
 * submit Runnables, and no code here shuts either pool down.
 */
package com.cloud.network;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的异步管理
 */
public class CloudThreadUtils {

    /**
     * The static initialiser runs this constructor before either execute method can run, so both
     * pools exist by then. The pool fields have no initialisers of their own, so nothing resets
     * them afterwards.
     */
    private static CloudThreadUtils mInstances = new CloudThreadUtils();
    private static ThreadPoolExecutor mCloudServiceNormal, mCloudServer;
    public static final String TAG="CloudSDK";

    private CloudThreadUtils() {
        if (UrlHttpUtil.IS_SHOWLOG) {
            Log.i(TAG, "init threadpool");
        }
        // allowCoreThreadTimeOut lets even core threads exit after 5 idle seconds. The network
        // pool below waits 15 seconds.
        mCloudServer = new ThreadPoolExecutor(30, 45, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new CloudNameFactory("cloud_def"));
        mCloudServer.allowCoreThreadTimeOut(true);
        mCloudServiceNormal = new ThreadPoolExecutor(20, 40, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new CloudNameFactory("cloud_net"));
        mCloudServiceNormal.allowCoreThreadTimeOut(true);
    }

    public static void executeNetRequestTask(Runnable command) {
        mCloudServiceNormal.execute(command);
    }

    /**
     * 系统默认的执行任务，如果有其他线程池在单独操作
     */
    public static void executeTask(Runnable command) {
        mCloudServer.execute(command);
    }

}
