/*
 * Static facade that sends GET and JSON POST requests, routing each one either to the
 * CloudOkHttpUtil singleton or to a new RequestUtil, depending on the shared USE_OKHTTP flag. Both
 * flags are public mutable statics read at call time, so changing them affects every later
 * request. Asynchronous calls report through CallBackUtil: onResponse with the body text, or
 * onFailure with a code and message. The synchronous POST returns the body string directly.
 */
package com.cloud.network;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UrlHttpUtil {

    public static boolean IS_SHOWLOG = false; //是否打印接口log日志，默认不打印

    public static boolean USE_OKHTTP = false; //是否使用Okhttp，默认使用自封装类


    public static String PUBLIC_KEY_HTTPS = "";

    /**
     * 请求方法为 GET 时使用
     */
    private static final String METHOD_GET = "GET";

    /**
     * 请求方法为 POST 时使用
     */
    private static final String METHOD_POST = "POST";

    /**
     * 发起 HTTP GET 请求
     *
     * @param url 请求 URL 地址
     */
    public static void get(String url, final CallBackUtil callBack) {

        // The flag is read per call, so flipping it between requests switches transport without
        // any reset.
        if (USE_OKHTTP) {
            CloudOkHttpUtil.getInstance().getDataAsyn(url, new CloudOkHttpUtil.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {

                    // Non-2xx responses go to onFailure with the server's status code and message,
                    // and the body is not read.
                    if (!response.isSuccessful()) {
                        callBack.onFailure(response.code(), response.message());
                    } else {
                        // string() reads the whole body into memory and closes it, so the body
                        // cannot be read again.
                        String s = response.body().string();
                        callBack.onResponse(s);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    // Transport errors such as timeouts use the fixed code 633 instead of an HTTP
                    // status.
                    callBack.onFailure(633, e.getMessage());
                }
            });
        } else {
            new RequestUtil(METHOD_GET, url, null, null, callBack).execute();
        }
    }

    public static void postJson(String url, String json, final CallBackUtil callBack) {
        // A null header map means no custom headers are added.
        postJson(url, json, null, callBack);
    }

    public static String postJsonSync(String url, String json) {
        if (USE_OKHTTP) {
            if (IS_SHOWLOG) {
                Log.i("CloudSDK", "使用Okhttp");
            }
            try {
                return CloudOkHttpUtil.getInstance().postJson(url, json);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // On an IOException the literal "error" comes back in place of a body, so callers must
            // check for that string.
            return "error";
        } else {
            if (IS_SHOWLOG) {
                Log.i("CloudSDK", "不使用Okhttp");
            }
            return new RequestUtil().syncExecute(url, json);
        }

    }

    /**
     * 发起 HTTP POST 请求
     *
     * @param url 请求 URL 地址
     * @param body 请求消息体内容
     * @param headers 需要自定义请求头时指定
     * @param callBack 异步回调接口
     */
    public static void postJson(String url, String body, Map<String, String> headers,
                                final CallBackUtil callBack) {
        // Same split as the GET path: status and transport failures both go to onFailure, with
        // transport failures using code 633.
        if (USE_OKHTTP) {
            if (IS_SHOWLOG) {
                Log.i("CloudSDK", "使用Okhttp");
            }
            CloudOkHttpUtil.getInstance().postJsonAsyn(url, body, headers, new CloudOkHttpUtil.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {

                    if (!response.isSuccessful()) {
                        callBack.onFailure(response.code(), response.message());
                    } else {
                        String s = response.body().string();
                        callBack.onResponse(s);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    callBack.onFailure(633, e.getMessage());
                }
            });
        } else {
            if (IS_SHOWLOG) {
                Log.i("CloudSDK", "不使用Okhttp");
            }
            // This constructor takes no method argument, unlike the GET call above.
            new RequestUtil(url, body, headers, callBack).execute();
        }

    }


}
