/*
 * Batches report records in a static buffer and posts them as one JSON body. post turns the map
 * plus content into a record and appends it, and whether it then sends depends on ctrl and the
 * static count. postLog wraps the buffer, resets the count and clears the buffer after writing.
 */
package com.talrolor.cyberdelay;

import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlConnectionUtils {
    private static int count;

    /**
     * Records are separated by ";" and persist across calls until postLog writes them out.
     */
    private static StringBuffer sb = new StringBuffer();

    /**
     * @param target 请求url
     * @param param  请求参数
     * @return
     */
    public synchronized static String post(String target, Map<String, String> param, String content, int ctrl) {
        String result = "";
        try {
            StringBuilder sb = new StringBuilder();
            //注意这里有参数传递，参数之间要用&隔开,最后一个参数后面不带:"&"
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // Keys and values are joined as-is. The trailing & is removed next, and content
                // follows the last value directly, so {a=1, b=2} with content "x" gives
                // "a=1&b=2x".
                sb.append(entry.getKey() + "=" + entry.getValue() + "&");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.lastIndexOf("&"));
            }
            sb.append(content);

            HttpUrlConnectionUtils.sb.append(sb.toString() + ";");

            // ctrl 2 always uploads, while ctrl 0 only buffers while count is below
            // UPLOAD_DATA_COUNT. ctrl 1, or ctrl 0 once the count is reached, falls through to the
            // upload below.
            if (ctrl == 2) {
                Log.i("CyberDelay", "当前时延上传行为:" + param.get("ctrl"));
                postLog(target);
                return "结束";
            } else if (ctrl == 0 && count < CyberDelayService.UPLOAD_DATA_COUNT) {
                //累计到UPLOAD_DATA_COUNT条数据才上传
                count++;
                return "不上传";
            }
            Log.i("CyberDelay", "当前时延上传行为:" + param.get("ctrl"));
            postLog(target);
        } catch (Exception e) {
            Log.e("CyberDelay", "上传时延网络请求失败:" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    private static String postLog(String urlStr) {
        String res = "";
        HttpURLConnection con = null;
        try {
            // count resets before the request, even if the send later fails.
            count = 0;
            Map<String, String> param = new HashMap<>();
            param.put("moduleName", "SdkDelay");
            param.put("content", sb.toString());
            Log.i("CyberDelay", "开始时延数据上报");
            // disableHtmlEscaping keeps the = and & of each record literal instead of Gson's
            // default unicode escapes.
            String bodyParam = new GsonBuilder().disableHtmlEscaping().create().toJson(param);
            byte[] entity = bodyParam.getBytes();
            Log.i("CyberDelay", "上传内容:" + bodyParam);
            URL url = new URL(urlStr);
            // 得到con对象
            con = (HttpURLConnection) url.openConnection();
            // 设置请求方式为"POST"，默认是GET
            con.setRequestMethod("POST");
            String contentType = "application/json;charset=utf-8";
            con.setRequestProperty("Content-Type", contentType);
            con.setDoInput(true);
            // 设置连接主机超时
            con.setConnectTimeout(5 * 1000);
            //设置从主机读取数据超时
            con.setReadTimeout(5 * 1000);
            // 设置是否向HttpURLConnection输出，如果要向网络写入数据，必须要设置为true
            con.setDoOutput(true);
            // 不使用缓存
            con.setUseCaches(false);
            con.connect();
            // 设置输出流
            OutputStream out = con.getOutputStream();
            // 写入参数
            // 调用flush()来清空缓冲区
            out.write(entity);
            // After the flush and close, the buffer is emptied whatever status comes back. An
            // exception before then keeps the records for the next upload.
            out.flush();
            // 关闭字符流对象
            out.close();
            // 删除
            sb.delete(0, sb.length());
            int rescode = con.getResponseCode();
            if (rescode == 200) {
                res = "success";
            } else {
                res = "";
                Log.e("CyberDelay", "上传失败code:" + con.getResponseCode());
            }
        } catch (Exception e) {
            Log.e("CyberDelay", "上传时延网络请求失败:" + e.getMessage());
            res = "error:" + e.getMessage();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return res;
    }


}
