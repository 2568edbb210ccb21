/*
 * Static entry points for GET and JSON POST requests that send each call through one of two
 * transports, chosen by the public USE_OKHTTP flag at the moment of the call. With the flag set,
 * the request goes to the CyberOkHttpUtil singleton, and its NetCall result is turned into
 * CallBackUtil calls: a non-successful HTTP status becomes onFailure with that status and message,
 * a successful one passes the body text to onResponse, and an IOException becomes onFailure with
 * the fixed code 633. Otherwise a RequestUtil is built and executed. IS_SHOWLOG only controls the
 * Log.i lines.
 */
package com.caltetix.network;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import unnamed.ExceptionReporter;

public class UrlHttpUtil {
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";
    /**
     * The flag is read on every call rather than cached, so changing it switches the transport for
     * later requests only.
     */
    public static boolean USE_OKHTTP = false;
    public static boolean IS_SHOWLOG = false;//是否显示日志
    public static String PUBLIC_KEY_HTTPS = "";//https的公钥

    /**
     * 使用OKHttp时走异步
     */
    public static void get(String url, final CallBackUtil listener) {
        if (UrlHttpUtil.USE_OKHTTP) {
            CyberOkHttpUtil.getInstance().getDataAsyn(url, new CyberOkHttpUtil.NetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        listener.onFailure(response.code(), response.message());
                    } else {
                        // OkHttp's string() reads the whole body into memory and can be called
                        // only once per response, so the text is captured once and then handed on.
                        String controlData = response.body().string();
                        listener.onResponse(controlData);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    listener.onFailure(633, e.getMessage());
                }
            });
        } else {
            new RequestUtil(METHOD_GET, url, null, null, listener).execute();
        }
    }

    public static void postJson(String url, String json, final CallBackUtil listener) {
        // Passes a null map, so requests made through this overload carry no map entries on either
        // transport.
        postJson(url, json, null, listener);
    }

    public static String postJsonSync(String url, String json) {
        if (USE_OKHTTP) {
            if (IS_SHOWLOG) Log.i("CyberSDK", "使用Okhttp");
            try {
                return CyberOkHttpUtil.getInstance().postJson(url, json);
            } catch (IOException e) {
                ExceptionReporter.reportException(e);
            }
            // When the OkHttp call throws, the exception goes to ExceptionReporter and the caller
            // gets the literal "error" string, not an exception.
            return "error";
        } else {
            if (IS_SHOWLOG) Log.i("CyberSDK", "不使用Okhttp");
            // This branch passes only url and json to a no-argument RequestUtil and has no
            // listener, so the result comes back as the return value.
            return new RequestUtil().syncExecute(url, json);
        }
    }

    /**
     * 使用OKHttp时走异步
     */
    public static void postJson(String url, String json, Map<String, String> map, final CallBackUtil listener) {
        // The map holds the request headers; both transports send them.
        if (UrlHttpUtil.USE_OKHTTP) {
            if (IS_SHOWLOG) Log.i("CyberSDK", "使用Okhttp");
            CyberOkHttpUtil.getInstance().postJsonAsyn(
                    url, json, map, new CyberOkHttpUtil.NetCall() {
                        @Override
                        public void success(Call call, Response response)
                                throws IOException {
                            if (!response.isSuccessful()) {
                                listener.onFailure(response.code(), response.message());
                            } else {
                                String controlData = response.body().string();
                                listener.onResponse(controlData);
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            listener.onFailure(633, e.getMessage());
                        }
                    });
        } else {
            if (IS_SHOWLOG) Log.i("CyberSDK", "不使用Okhttp");
            new RequestUtil(url, json, map, listener).execute();
        }
    }
}
