/*
 * Runs pay server requests on a new thread per call and hands the body text, or null on any
 * failure, to HttpRequest.onAnswer, which parses it and moves the result to the main thread. A
 * request is a GET when no parameter map is given and a url-encoded POST when one is. The static
 * host is shared with ApiParams and the event reports. The use...Host setters overwrite it for the
 * whole process, so they must run before the addresses meant for that province are built.
 */
package cn.egame.terminal.sdk.pay.tv.common;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends pay server requests off the main thread: a GET of the url, or a form POST of the
 * parameters. The answer goes to the request, which reads it. The use...Host calls pick the
 * province's server for the requests built after them.
 */
public class RequestSender {
    private static final String TAG = "RequestSender";

    static final String DEFAULT_HOST = "http://pay.tvgame.example";
    /**
     * Package-private and mutable; it is read each time an address is built.
     */
    static String host = DEFAULT_HOST;

    public static void send(Context context, String url, HttpRequest request) {
        send(context, url, request, null);
    }

    /**
     * Returns at once. Nothing is queued or limited, so each call starts its own thread, and the
     * caller learns the outcome only through the request's callback.
     */
    public static void send(Context context, final String url, final HttpRequest request, final Map<String, String> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request.onAnswer(execute(url, params));
            }
        }, "pay-request").start();
    }

    /**
     * Null is the failure signal. A bad url, a timeout, an I/O error or a non-200 status all end
     * as null, which HttpRequest turns into code -1.
     */
    private static String execute(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (params != null) {
                StringBuilder form = new StringBuilder();
                // Keys and values are UTF-8 form-encoded and a null value is sent empty, e.g.
                // a=null and b="x y" give "a=&b=x+y". Fields follow the map's iteration order.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // Only status 200 counts; any other status, including other 2xx codes, gives null
            // without reading the body.
            if (conn.getResponseCode() != 200) {
                Logger.d(TAG, "HTTP " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which the > 0 test also stops on.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Logger.d(TAG, "request failed " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void useZhejiangHost() {
        host = "http://zj.pay.tvgame.example";
    }

    public static void useAnhuiHost() {
        host = "http://ah.pay.tvgame.example";
    }

    public static void useHebeiHost() {
        host = "http://he.pay.tvgame.example";
    }

    public static void useHebeiTestHost() {
        host = "http://he-test.pay.tvgame.example";
    }

    public static void useTianjinHost() {
        host = "http://tj.pay.tvgame.example";
    }

    public static void useGuizhouHost() {
        host = "http://gz.pay.tvgame.example";
    }

    public static void useGuizhouTestHost() {
        host = "http://gz-test.pay.tvgame.example";
    }
}
