package com.caltetix.network;

import com.cloud.network.CloudThreadUtils;

/**
 * This package's name for the SDK's thread pools (com.cloud.network.CloudThreadUtils).
 */
public class CyberThreadUtils {

    public static void executeTask(Runnable command) {
        CloudThreadUtils.executeTask(command);
    }

    public static void executeNetRequestTask(Runnable command) {
        CloudThreadUtils.executeNetRequestTask(command);
    }
}
