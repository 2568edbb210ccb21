/*
 * Posts JSON quality reports to a URL through a singleton sender, starting a new thread for each
 * report. report checks its inputs and compares the shared failureCount with the caller's limit;
 * sendReport builds an OkHttp request, gzipped on request, on a client with 2-second connect and
 * read timeouts. A successful response resets the count and any other outcome raises it. Once the
 * count reaches the limit, reports are dropped until resetFailureCount is called.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class QualityReportSender {
    public static String TAG = "QualityReportSender";
    /**
     * Failures since the last success; every change happens under this object's monitor.
     */
    public int failureCount = 0;
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile QualityReportSender instance;

    public static void postReport(QualityReportSender sender, String sendUrl,
                                  JSONObject jsonData, boolean isGzip) {
        sender.sendReport(sendUrl, jsonData, isGzip);
    }

    private void sendReport(String sendUrl, JSONObject jsonData, boolean isGzip) {
        try {
            String jsonString = jsonData.toString();
            Logger3.log(Log.VERBOSE, TAG, "report:" + jsonString);
            RequestBody body;
            Request.Builder builder;
            if (isGzip) {
                byte[] jsonStrReqArrs = jsonString.getBytes();
                int sizeBefore = jsonStrReqArrs.length;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(jsonStrReqArrs);
                // finish and close write the gzip trailer into out before its bytes are read.
                gzip.finish();
                gzip.close();
                byte[] gzipArrs = out.toByteArray();
                int size = gzipArrs.length;
                Logger3.log(Log.VERBOSE, TAG,
                        String.format("send quliaty gzip, size compress:%d(bytes) -> %d(bytes)",
                                sizeBefore,
                                size));
                body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"),
                        gzipArrs);
                // The body stays typed as JSON, and Content-Encoding tells the server it is
                // gzip-compressed.
                builder = new Request.Builder()
                        .url(sendUrl)
                        .header("Content-Encoding", "gzip");
            } else {
                Logger3.log(Log.VERBOSE, TAG,
                        String.format("send quliaty, size:%d(bytes)", jsonString.length()));
                body = RequestBody.create(MediaType.parse("application/json"), jsonString);
                builder = new Request.Builder()
                        .url(sendUrl);
            }
            Request request = builder.post(body).build();

            OkHttpClient okHttpClient = HttpClientFactory.getInstance().getClient();
            // The derived client shares the base client's pool and dispatcher, and its 2-second
            // timeouts affect only this request.
            OkHttpClient tmpOkHttpClient = okHttpClient.newBuilder()
                    .readTimeout(2, TimeUnit.SECONDS)
                    .connectTimeout(2, TimeUnit.SECONDS)
                    .build();
            if (tmpOkHttpClient == null) {
                Logger3.log(Log.ERROR, TAG, "send fail, okHttpClient is null");
                synchronized (this) { failureCount++; }
                return;
            }
            // Blocks on the thread started by report.
            Response response = tmpOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                Logger3.log(Log.VERBOSE, TAG, "send success：" + response.toString());
                synchronized (this) { failureCount = 0; }
            } else {
                Logger3.log(Log.ERROR, TAG, "send fail:" + response.toString());
                synchronized (this) { failureCount++; }
            }
            response.close();
        } catch (Exception e) {
            Logger3.log(Log.ERROR, TAG, "send exception:" + e.toString());
            synchronized (this) { failureCount++; }
        }
    }

    public static QualityReportSender getInstance() {
        if (instance == null) {
            synchronized (QualityReportSender.class) {
                if (instance == null) {
                    Logger3.log(9, TAG, "new QualityReportSender");
                    instance = new QualityReportSender();
                }
            }
        }
        return instance;
    }

    public synchronized void resetFailureCount() {
        failureCount = 0;
    }

    /**
     * Synchronized on the same monitor as sendReport's count updates, and the network work runs
     * outside the lock on the new thread.
     */
    public synchronized void report(final String url, final JSONObject jsonData, final boolean compress, int failLimit) {
        if (jsonData == null) {
            Logger3.log(Log.ERROR, TAG, "send fail, jsonData is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Logger3.log(Log.ERROR, TAG, "send fail, url is null");
            return;
        }
        // Example with failLimit 3: after three failures the next call logs once and moves the
        // count to 4, and later calls only add to it without sending.
        if (failureCount >= failLimit) {
            if (failureCount == failLimit) {
                Logger3.log(Log.ERROR, TAG, "send fail too many count :" + failureCount);
            }
            failureCount++;
            return;
        }
        // Several reports can be in flight at once, which is why count updates are locked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                postReport(QualityReportSender.this, url, jsonData, compress);
            }
        }).start();
    }
}
