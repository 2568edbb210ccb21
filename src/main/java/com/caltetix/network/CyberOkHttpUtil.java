package com.caltetix.network;

import com.cloud.network.CloudOkHttpUtil;

/**
 * This package's name for the shared OkHttp transport.
 */
public class CyberOkHttpUtil extends CloudOkHttpUtil {
    private CyberOkHttpUtil() {
    }
}
