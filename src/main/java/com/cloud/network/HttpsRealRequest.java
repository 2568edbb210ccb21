/*
 * Sends GET, POST and multipart upload requests over HTTPS and returns each outcome as a
 * RealResponse. Every request gets its connection from getHttpsURLConnection, which sets fixed
 * timeouts, this instance's SSL context and CloudHostnameVerifier. Headers are then set, the
 * connection is opened, any body is written, and getRealResponse copies out the status, headers
 * and streams. Any exception becomes a RealResponse carrying it instead of propagating.
 */
package com.cloud.network;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpsRealRequest {

    /**
     * One boundary is created per instance and shared by every multipart body this object writes.
     * It must match the value setConnection puts in the Content-Type header.
     */
    private final String BOUNDARY = UUID.randomUUID().toString();//分界线

    private final String TWO_HYPHENS = "--";
    private final String LINE_END = "\r\n";

    private SSLContext mSSLContext;
    private SSLSocketFactory sslSocketFactory;
    private HttpsURLConnection mHttps;

    public HttpsRealRequest() {

        try {
            // A failure here is only logged. If getInstance fails, the context stays null and
            // getHttpsURLConnection then throws, which each request method returns as an exception
            // response.
            mSSLContext = SSLContext.getInstance("SSL");
            mSSLContext.init(null, new TrustManager[]{new CloudX509TrustManager()}, null);
        } catch (Exception e) {
            e.printStackTrace();
            if (UrlHttpUtil.IS_SHOWLOG) {
                Log.e("CloudSDK", "初始化失败:"+e.getMessage());
            }
        }
    }

    /**
     * The connection is null when opening it failed; otherwise it is disconnected before the
     * exception is wrapped.
     */
    private RealResponse getExceptonResponse(HttpsURLConnection mHttps, Exception e) {
        if (mHttps != null) {
            mHttps.disconnect();
        }
        e.printStackTrace();
        RealResponse response = new RealResponse();
        response.exception = e;
        return response;
    }

    /**
     * Builds the part header that precedes a file's bytes: a CRLF, the boundary line, the
     * disposition, the type and length lines, then a blank line. For key "img" and file a.png, the
     * disposition reads form-data; name="img"; filename="a.png".
     */
    private String getFileParamsString(File file, String key, String MIME_TYPE) {
        StringBuffer sb = new StringBuffer();
        sb.append(LINE_END);
        sb.append(TWO_HYPHENS).append(BOUNDARY).append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"");
        sb.append(LINE_END);
        sb.append("Content-Type: " + MIME_TYPE);
        sb.append(LINE_END);
        sb.append("Content-Lenght: " + file.length());
        sb.append(LINE_END);
        sb.append(LINE_END);
        return sb.toString();
    }

    private HttpsURLConnection getHttpsURLConnection(String url, String method) throws IOException {
        HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
        https.setConnectTimeout(10000);
        https.setReadTimeout(15000);
        https.setRequestMethod(method);
        // Routes every server chain through CloudX509TrustManager.
        https.setSSLSocketFactory(mSSLContext.getSocketFactory());
        https.setHostnameVerifier(new CloudHostnameVerifier());
        return https;
    }

    /**
     * Each entry becomes a text/plain part. Parts start with a CRLF rather than ending with one,
     * which is why the closing boundary in uploadFile brings its own leading CRLF. Values must be
     * non-null, because each value's length is read.
     */
    private String getParamsString(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        for (String key : map.keySet()) {
            sb.append(LINE_END);
            sb.append(TWO_HYPHENS);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            sb.append("Content-Disposition: form-data; name=\"" + key + "\"");
            sb.append(LINE_END);
            sb.append("Content-Type: text/plain");
            sb.append(LINE_END);
            sb.append("Content-Lenght: " + map.get(key).length());
            sb.append(LINE_END);
            sb.append(LINE_END);
            sb.append(map.get(key));
        }
        return sb.toString();
    }

    private RealResponse getRealResponse(HttpsURLConnection mHttps) throws IOException {
        RealResponse response = new RealResponse();
        response.code = mHttps.getResponseCode();
        response.headers = mHttps.getHeaderFields();
        response.contentLength = mHttps.getContentLength();
        // getInputStream throws for status codes of 400 and above, so such replies come back as
        // exception responses.
        response.inputStream = mHttps.getInputStream();
        response.errorStream = mHttps.getErrorStream();
        return response;
    }

    private void setConnection(HttpsURLConnection https) throws ProtocolException {
        https.setDoOutput(true);
        https.setDoInput(true);
        https.setUseCaches(false);

        https.setRequestProperty("Connection", "Keep-Alive");
        https.setRequestProperty("Charset", "UTF-8");
        https.setRequestProperty("Content-Type", "multipart/form-data; BOUNDARY=" + BOUNDARY);
    }

    private void setHeader(HttpsURLConnection https, Map<String, String> map) {
        if (null != map) {
            for (String key : map.keySet()) {
                https.setRequestProperty(key, map.get(key));
            }
        }
    }

    /**
     * Streams a file in 2048-byte chunks after its part header. When a callback is given, the
     * running percentage is posted to the main thread after each chunk; for a 5000-byte file that
     * is 40.96, 81.92, then 100.
     */
    private void writeFile(File file, String key, final String MIME_TYPE, DataOutputStream dos, final CallBackUtil callBack) throws IOException {
        dos.write(getFileParamsString(file, key, MIME_TYPE).getBytes());
        dos.flush();
        FileInputStream fis = new FileInputStream(file);
        try {
            long sum = 0;
            final long length = file.length();
            byte[] bytes = new byte[2048];
            int len = 0;
            // An empty file reads -1 immediately, so no progress is posted and its zero length is
            // never used as a divisor.
            while ((len = fis.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
                // The posted Runnable runs later, so it needs its own final copy of the total at
                // this moment rather than the still-changing sum.
                final long finalSum = sum = sum + len;
                if (null != callBack) {
                    CallBackUtil.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onProgress(finalSum * 100f / length, length);
                        }
                    });
                }
            }
            dos.flush();
        } finally {
            // Only the file is closed. The shared output stream stays open for later parts and the
            // closing boundary.
            fis.close();
        }
    }

    /**
     * 获取数据
     *
     * @param url    访问的网络地址
     * @param header 网络请求时候的头信息
     */
    public RealResponse getData(String url, Map<String, String> header) {
        HttpsURLConnection Https = null;
        try {
            Https = getHttpsURLConnection(url, "GET");
            Https.setDoInput(true);
            //设置 SSL 套接字工厂
            if (null != sslSocketFactory) {
                Https.setSSLSocketFactory(sslSocketFactory);
            }
            //设置头部信息
            if (null != header) {
                setHeader(Https, header);
            }
            Https.connect();
            return getRealResponse(Https);
        } catch (Exception e) {
            return getExceptonResponse(Https, e);
        }
    }

    /**
     * 提交数据
     */
    public RealResponse postData(String url, String data, String contentType, Map<String, String> headerMap) {
        BufferedWriter writer = null;
        HttpsURLConnection Https = null;
        try {
            Https = getHttpsURLConnection(url, "POST");
            Https.setDoOutput(true);
            Https.setDoInput(true);
            Https.setUseCaches(false);
            if (null != sslSocketFactory) {
                Https.setSSLSocketFactory(sslSocketFactory);
            }
            if (!TextUtils.isEmpty(contentType)) {
                // This is set before headerMap is applied, so a Content-Type entry in headerMap
                // replaces it.
                Https.setRequestProperty("Content-Type", contentType);
            }
            if (null != headerMap) {
                setHeader(Https, headerMap);
            }
            Https.connect();
            // Closing the writer flushes the buffered text into the connection before the response
            // code is requested. An empty body writes nothing.
            if (!TextUtils.isEmpty(data)) {
                writer = new BufferedWriter(new OutputStreamWriter(Https.getOutputStream(), "UTF-8"));
                writer.write(data);
                writer.close();
            }
            return getRealResponse(Https);
        } catch (Exception e) {
            return getExceptonResponse(Https, e);
        }
    }


    /**
     * 上传文件
     *
     * @param file        上传的文件
     * @param filelist    多文件，使用一个key
     * @param fileMap     多文件，多个key，多个文件
     * @param MIME_TYPE   application/octet-stream 二进制流
     * @param params      表单提交的参数
     * @param headerMap   头信息
     * @param onHttpsCall 回调的方法
     */
    public RealResponse uploadFile(String url, File file, List<File> filelist,
                                   Map<String, File> fileMap, String key, String MIME_TYPE,
                                   Map<String, String> params, Map<String, String> headerMap,
                                   final CallBackUtil onHttpsCall) {
        HttpsURLConnection https = null;
        try {
            https = getHttpsURLConnection(url, "POST");
            // This sets the multipart Content-Type with this instance's boundary. A Content-Type
            // in headerMap, applied afterwards, would replace it.
            setConnection(https);
            if (null != sslSocketFactory) {
                https.setSSLSocketFactory(sslSocketFactory);
            }
            if (null != headerMap) {
                setHeader(https, headerMap);
            }
            https.connect();
            DataOutputStream dos = new DataOutputStream(https.getOutputStream());
            if (params != null) {//表单数据
                dos.write(getParamsString(params).getBytes());
                dos.flush();
            }
            // Only the first non-null source is sent, in the order file, then filelist, then
            // fileMap. Only the single-file case reports progress.
            if (null != file) {//单文件
                writeFile(file, key, MIME_TYPE, dos, onHttpsCall);
            } else if (null != filelist) {//多文件，单key
                for (File f : filelist) {
                    writeFile(f, key, MIME_TYPE, dos, null);
                }
            } else if (null != fileMap) {//多文件，多key
                for (String k : fileMap.keySet()) {
                    File f = fileMap.get(k);
                    writeFile(f, k, MIME_TYPE, dos, null);
                }
            }
            // Writes the closing delimiter: CRLF, --boundary--, CRLF.
            dos.write((LINE_END + TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END).getBytes());
            dos.flush();
            return getRealResponse(https);
        } catch (Exception e) {
            return getExceptonResponse(https, e);
        }
    }
}
