/*
 * Runs one HTTP exchange with HttpURLConnection, either on the network pool through execute() or
 * blocking through syncExecute(). execute() builds the URL with withParams, opens and sends
 * through open, and reads the body with read. It then hands the status and text to post, which
 * moves to the main handler before calling the callback. The fields are set only by the
 * constructors and are read later on the network thread.
 */
package com.cloud.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request without OkHttp: a GET, or a POST of a JSON body. execute() runs it on the
 * network pool and hands the body (or the failure) to the callback on the main thread.
 */
public class RequestUtil {
    /**
     * A null method is sent as GET by open; the body constructor fixes it to POST.
     */
    private String mMethod;
    private String mUrl;
    /**
     * Set only by the body constructor; when non-null, open writes it as a UTF-8 JSON body.
     */
    private String mJsonBody;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;
    private CallBackUtil mCallBack;

    /**
     * Leaves every field null, which suits syncExecute because it takes its URL and body as
     * arguments.
     */
    public RequestUtil() {
    }

    public RequestUtil(String method, String url, Map<String, String> params, Map<String, String> headers, CallBackUtil callBack) {
        mMethod = method;
        mUrl = url;
        mParams = params;
        mHeaders = headers;
        mCallBack = callBack;
    }

    public RequestUtil(String url, String jsonBody, Map<String, String> headers, CallBackUtil callBack) {
        mMethod = "POST";
        mUrl = url;
        mJsonBody = jsonBody;
        mHeaders = headers;
        mCallBack = callBack;
    }

    public void execute() {
        CloudThreadUtils.executeNetRequestTask(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                HttpURLConnection connection = null;
                try {
                    // Failures while building the URL, connecting, writing the body or reading all
                    // land in the catch below, and are reported as code 633 with the exception's
                    // message.
                    connection = open(mMethod, withParams(mUrl, mParams), mHeaders, mJsonBody);
                    code = connection.getResponseCode();
                    // For 400 and above, HttpURLConnection throws from getInputStream, so the
                    // error stream is read instead; it may be null, which read turns into an empty
                    // body.
                    body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                } catch (Exception e) {
                    post(633, e.getMessage(), false);
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Only 2xx counts as success; e.g. a 404 with body "x" reaches onFailure(404,
                // "x").
                if (code >= 200 && code < 300) {
                    post(code, body, true);
                } else {
                    post(code, body, false);
                }
            }
        });
    }

    /** Posts the JSON and returns the answer's body, or "error" when the request fails. */
    public String syncExecute(String url, String json) {
        HttpURLConnection connection = null;
        try {
            // No headers or query parameters are sent here; a status of 400 or above, or any
            // exception, yields the literal "error".
            connection = open("POST", url, null, json);
            return read(connection.getInputStream());
        } catch (Exception e) {
            return "error";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void post(final int code, final String text, final boolean success) {
        // With no callback the result is dropped.
        if (mCallBack == null) {
            return;
        }
        CallBackUtil.mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mCallBack.onResponse(text);
                } else {
                    mCallBack.onFailure(code, text);
                }
            }
        });
    }

    private static String withParams(String url, Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Continues an existing query with &, otherwise starts one with ?.
        StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> headers, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod(method == null ? "GET" : method);
        connection.setRequestProperty("Charset", "UTF-8");
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Getting the output stream connects, so all headers must already be set at this
            // point.
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        try {
            // The loop stops when read returns -1 at end of stream; decoding happens once after
            // the loop, so a UTF-8 character split across two buffers stays whole.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}
