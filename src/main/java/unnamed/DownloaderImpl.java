/*
 * Downloads one URL to dir/fileName on a background executor and reports progress, speed, pause,
 * stop, completion and errors to registered listeners on the main thread. start creates a
 * per-download HandlerThread whose message 1 repeats every 200 ms to sample SpeedTracker, then
 * queues download; the running flag limits each instance to one active run. download first reads
 * the length with one GET, then streams a second, ranged GET into the file, feeding the throttle
 * and the tracker and checking the stopped and paused flags after each chunk. Stop, pause,
 * completion, error and I/O failure end the speed ticks via releaseHandler; a missing length or an
 * I/O error schedules start again after 10 seconds.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloaderImpl implements Downloader {

    private String url;
    private String dir;
    private String name;
    private String filePath;
    /**
     * Copy-on-write, so the main-thread notification loops can iterate while other threads add or
     * remove listeners.
     */
    private List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by stop on the caller's thread and read by the download loop on the network thread after
     * each chunk, hence volatile.
     */
    private volatile boolean stopped;
    /**
     * Guards download: the queued Runnable proceeds only when it can flip this from false to true,
     * and each exit path of download sets it back to false.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Last percentage sent to listeners; -1 until the first start raises it to 0. The loop sends
     * only changed values, and scheduleRetry skips retries once it reaches 100.
     */
    private int progress = -1;
    private SpeedTracker speedTracker = new SpeedTracker();
    /**
     * Must be set through setSpeedListener before start, because download calls throttle on it for
     * every chunk read.
     */
    private BandwidthThrottle speedListener;
    private volatile boolean paused;
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 re-posts itself 200 ms later, so once start sends it, listeners get a
            // speed about five times a second until releaseHandler removes it and quits the
            // looper.
            if (msg.what == 1) {
                speedTracker.update(System.currentTimeMillis());
                notifySpeed(speedTracker.getSpeed());
                msg.getTarget().sendEmptyMessageDelayed(1, 200);
            }
            return true;
        }
    };
    private Handler handler;

    static {
        // Unused trust manager; it rejects every server certificate
        new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] certificates, String authType) {
                throw new IllegalStateException("Should never be called");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] certificates, String authType)
                    throws CertificateException {
                throw new CertificateException("Server certificate is not trusted");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    public DownloaderImpl(String name, String url, String dir, String fileName) {
        this.name = name;
        this.url = url;
        this.dir = dir;
        filePath = dir + "/" + fileName;
    }

    private static OkHttpClient createClient() {
        // A pool with zero idle connections and a 1 ms keep-alive keeps no connections for reuse;
        // connect and read each time out after 6 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS))
                .readTimeout(6000, TimeUnit.MILLISECONDS)
                .connectTimeout(6000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Issues a full GET only to read the body's declared length, then closes the body. Returns -1
     * on an I/O error, a non-2xx response or a body of unknown length, which download reports as
     * an error and retries.
     */
    private static long getContentLength(String downloadUrl) {
        long startTime = System.currentTimeMillis();
        OkHttpClient client = createClient();
        Request request = new Request.Builder().get().url(downloadUrl).build();
        long contentLength = -1;
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                Log2.info("DownloaderImpl", "getContentLength response take times: " + (System.currentTimeMillis() - startTime));
                contentLength = response.body().contentLength();
                response.body().close();
                Log2.info("DownloaderImpl", "getContentLength take times: " + (System.currentTimeMillis() - startTime));
            } else if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }

    @Override
    public void stop() {
        stopped = true;
        releaseHandler();
    }

    @Override
    public void addListener(DownloadListener listener) {
        // Adding the same listener twice is ignored, so each listener gets one callback per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called when the download loop sees stopped; each listener receives onStop.
     */
    private void notifyStart() {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onStop();
                }
            }
        });
    }

    private void notifyProgress(final int progress) {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void notifySpeed(final int speed) {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onSpeed(speed);
                }
            }
        });
    }

    private void notifyPause() {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onPause();
                }
            }
        });

        // Pausing also ends the speed ticks; the next start builds a new HandlerThread because
        // handler is then null.
        releaseHandler();
    }

    private void notifyComplete(final int speed) {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onComplete(speed);
                }
            }
        });

        releaseHandler();
    }

    private void notifyError(final String message) {
        AppExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : listeners) {
                    listener.onError(message);
                }
            }
        });
        releaseHandler();
    }

    public String getName() {
        return name;
    }

    /**
     * Removes the pending tick before quitting the looper, and nulls handler so the next start
     * builds a fresh thread; a second call does nothing.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.getLooper().quit();
            handler = null;
        }
    }

    @Override
    public void start() {
        stopped = false;
        paused = false;
        // A handler left from an earlier run is reused; otherwise a new thread named dl-<name> is
        // started.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("dl-" + getName());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), messageCallback);
        }
        handler.sendEmptyMessage(1);
        AppExecutors.getNetworkIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If a run is already active, this Runnable does nothing.
                if (running.compareAndSet(false, true)) {
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    File filePatchFile = new File(filePath);
                    // Any file left at filePath is deleted before download runs, so the length
                    // download reads from it is normally 0.
                    if (filePatchFile.exists()) {
                        filePatchFile.delete();
                    }
                    // Clamps the initial -1 to 0, so listeners first see 0%, while a retry keeps
                    // the last percentage.
                    progress = Math.max(0, progress);
                    notifyProgress(progress);
                    download();
                }
            }
        });
    }

    /**
     * 下载操作
     */
    private void download() {
        File tmpFile = new File(filePath);
        long downloadLength = 0;
        if (tmpFile.exists()) {
            downloadLength = FileUtil.getFileLength(filePath);
        }
        Log2.info("DownloaderImpl", name + " has downloadLength: " + downloadLength);
        long contentLength = getContentLength(url);
        // running is cleared before the retry is scheduled so that the retried start can claim it.
        if (contentLength < 0) {
            notifyError("http response file length is 0");
            running.set(false);
            //延迟重试
            scheduleRetry();
            return;
        }
        // If the file already holds exactly the expected bytes, completion is reported with speed
        // 0 and no second request is made.
        if (contentLength == downloadLength) {
            Log2.info("DownloaderImpl", name + "download == contentLength, it has downloaded over!!!");
            progress = 100;
            notifyComplete(0);
            running.set(false);
            return;
        }
        OkHttpClient httpClient = createClient();
        // Requests bytes from downloadLength onward and writes from the same offset, so an
        // existing prefix of the file is kept.
        Request request = new Request.Builder().addHeader("RANGE", "bytes=" + downloadLength + "-")
                .url(url).build();
        InputStream is = null;
        RandomAccessFile randomAccessFile = null;
        try {
            Response response = httpClient.newCall(request).execute();
            if (response != null) {
                is = response.body().byteStream();
                randomAccessFile = new RandomAccessFile(tmpFile, "rw");
                randomAccessFile.seek(downloadLength);
                byte[] buffer = new byte[1024];
                int length = -1;
                int fileLength = 0;
                int oldProgress;
                long startTime = System.currentTimeMillis();
                while ((length = is.read(buffer)) != -1) {
                    fileLength += length;
                    randomAccessFile.write(buffer, 0, length);
                    long nowTime = System.currentTimeMillis();
                    // Both the throttle and the tracker see each chunk of up to 1024 bytes with
                    // its timestamp; the 200 ms tick turns the tracker's data into a speed.
                    speedListener.throttle(nowTime, length);
                    speedTracker.addBytes(nowTime, length);

                    // Stop is checked before pause; on stop the finally block deletes the partial
                    // file, while on pause it is kept.
                    if (stopped) {
                        notifyStart();
                        running.set(false);
                        return;
                    }
                    if (paused) {
                        notifyPause();
                        running.set(false);
                        return;
                    }

                    // Percentage of the whole file, counting bytes already present: downloadLength
                    // 0, fileLength 512000 and contentLength 1024000 give 51200000 / 1024000 = 50.
                    // Multiplying in long before dividing keeps integer precision.
                    oldProgress = (int) (((downloadLength + fileLength) * 100) / contentLength);

                    if (oldProgress != progress) {
                        progress = oldProgress;
                        Log2.info("DownloaderImpl", name + "download progress: " + progress);
                        notifyProgress(progress);
                    }

                }
                // A stream that ends early, for example after 900 of 1000 bytes, is reported as an
                // error rather than as complete, and no retry is scheduled.
                if (downloadLength + fileLength == contentLength) {
                    Log2.info("DownloaderImpl", name + "download success");
                    progress = 100;
                    // Speed is bytes per millisecond of this request: 2000000 bytes in 4000 ms
                    // gives 500; Math.max prevents division by zero when no time has passed.
                    notifyComplete((int) (fileLength / Math.max(1, System.currentTimeMillis() - startTime)));
                } else {
                    Log2.info("DownloaderImpl", name + "download length: " + fileLength + ", contentLength: " + contentLength);
                    notifyError("download length: " + fileLength + ", contentLength: " + contentLength);
                }
                running.set(false);
                response.body().close();
            }
        } catch (IOException e) {
            Log2.error("DownloaderImpl", name + "IOException: " + e.getMessage());
            e.printStackTrace();
            // Speed ticks end here; the retried start in 10 s creates a new handler.
            releaseHandler();
            //延迟重试
            scheduleRetry();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                // Only a stopped download deletes its file; pause, error and completion keep it.
                if (stopped) {
                    tmpFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            running.set(false);
        }
    }

    private void scheduleRetry() {
        // Retries only while progress is below 100, and each retry runs start on the main thread
        // after 10 s.
        if (progress < 100) {
            AppExecutors.getMainThreadExecutor().postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, 10 * 1000);
        }
    }

    public void setSpeedListener(BandwidthThrottle speedListener) {
        this.speedListener = speedListener;
    }
}
