/*
 * Three static hooks, one each for pay success, failure and cancel. Each checks its URL field,
 * builds a millisecond timestamp and an MD5 signature into a map, and issues an HTTP GET to that
 * URL. The response or failure code is only written to the log. An empty URL makes the hook log
 * and return without a request.
 */
package com.cloud.cyber.utils;

import android.text.TextUtils;

import com.caltetix.network.CallBackUtil;
import com.caltetix.network.UrlHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class CyberPay {
    /**
     * Public and mutable; they must be set to non-empty values before the hooks are called, or no
     * request is made.
     */
    public static String SUCCESS_URL = "";
    public static String FAIL_URL = "";
    public static String CANCEL_URL = "";
    private static final String KEY = "YOUR_PAY_SIGN_KEY";
    private static String TAG = "CyberSDK";

    /**
     * The three hooks differ only in which URL they call.
     */
    public static void onSuccess() {
        if (TextUtils.isEmpty(SUCCESS_URL)) {
            CyberLogUtil.i(TAG, "CyberPay 未获取到支付成功通知地址");
            return;
        }
        // The signature input joins KEY and the timestamp as key=...&timestamp=..., and cyber_sign
        // holds its MD5 digest.
        long timestamp = System.currentTimeMillis();
        String preString = "key=" + KEY + "&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp + "");
        map.put("cyber_sign", MD5Utils.MD5(preString));
        // The callback only logs the outcome; nothing is returned to the caller.
        UrlHttpUtil.get(SUCCESS_URL, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                CyberLogUtil.i(TAG, "CyberPay " + "Fail:" + code + ";msg:" + msg);
            }

            @Override
            public void onResponse(String response) {
                CyberLogUtil.i(TAG, "CyberPay " + "success:" + response);
            }
        });
    }

    /**
     * Same steps as onSuccess, using FAIL_URL.
     */
    public static void onFail() {
        if (TextUtils.isEmpty(FAIL_URL)) {
            CyberLogUtil.i(TAG, "CyberPay 未获取到支付成功通知地址");
            return;
        }
        long timestamp = System.currentTimeMillis();
        String preString = "key=" + KEY + "&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp + "");
        map.put("cyber_sign", MD5Utils.MD5(preString));

        UrlHttpUtil.get(FAIL_URL, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                CyberLogUtil.i(TAG, "CyberPay " + "Fail:" + code + ";msg:" + msg);
            }

            @Override
            public void onResponse(String response) {
                CyberLogUtil.i(TAG, "CyberPay " + "success:" + response);
            }
        });
    }

    /**
     * Same steps as onSuccess, using CANCEL_URL.
     */
    public static void onCancel() {
        if (TextUtils.isEmpty(CANCEL_URL)) {
            CyberLogUtil.i(TAG, "CyberPay 未获取到支付成功通知地址");
            return;
        }
        long timestamp = System.currentTimeMillis();
        String preString = "key=" + KEY + "&timestamp=" + timestamp;
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", timestamp + "");
        map.put("cyber_sign", MD5Utils.MD5(preString));

        UrlHttpUtil.get(CANCEL_URL, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                CyberLogUtil.i(TAG, "CyberPay " + "Fail:" + code + ";msg:" + msg);
            }

            @Override
            public void onResponse(String response) {
                CyberLogUtil.i(TAG, "CyberPay " + "success:" + response);
            }
        });
    }
}
