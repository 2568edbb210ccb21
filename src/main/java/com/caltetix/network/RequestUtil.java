package com.caltetix.network;

import java.util.Map;

/**
 * This package's name for com.cloud.network.RequestUtil.
 */
public class RequestUtil extends com.cloud.network.RequestUtil {
    public RequestUtil() {
    }

    public RequestUtil(String method, String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        super(method, url, params, headers, callBack);
    }

    public RequestUtil(String url, String jsonBody, Map<String, String> headers, CallBackUtil callBack) {
        super(url, jsonBody, headers, callBack);
    }
}
