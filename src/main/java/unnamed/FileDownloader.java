/*
 * Downloads one URL to dir/filename on the I/O executor and reports progress and outcome to
 * registered PlaybackListener objects through the callback executor. start() also runs a
 * HandlerThread loop that sends the FrameRateCounter's rate to listeners every 200 ms.
 * notifyFinished, notifyFailure, notifyCancelled and stop() end that loop through stopHandler.
 * download() first fetches the content length, then requests the remaining byte range and writes
 * it at the file's current length, checking the cancelled and paused flags after each chunk.
 * Network errors schedule start() again ten seconds later unless progress is already 100.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader implements PlaybackController {

    private String url;
    private String dir;
    private String filePath;
    private String name;
    private SpeedTracker speedTracker;

    private List<PlaybackListener> listeners = new ArrayList<>();
    /**
     * start() runs download() only when it flips this from false to true, and every exit from
     * download() sets it back to false, so downloads never overlap.
     */
    private AtomicBoolean downloading = new AtomicBoolean(false);
    /**
     * Last reported percentage: -1 before the first start(), which raises it to at least 0. The
     * value 100 stops retryLater from rescheduling.
     */
    private int progress = -1;

    /**
     * Fed with each chunk's byte count by the download loop and sampled by the handler loop every
     * 200 ms.
     */
    private FrameRateCounter speedMeter = new FrameRateCounter();
    /**
     * Both flags are written by start() and stop() on the caller's thread and read by the download
     * loop on the I/O thread, hence volatile.
     */
    private volatile boolean cancelled;
    private volatile boolean paused;
    /**
     * Non-null only while the sampling thread is alive; stopHandler quits its looper and clears
     * it, so the next start() builds a new thread.
     */
    private Handler handler;

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is the only one handled. Each pass marks the current time as idle-checked,
            // reports the rate, then reposts itself 200 ms later, so the loop lasts until
            // stopHandler removes it.
            if (msg.what == 1) {
                long time = System.currentTimeMillis();
                speedMeter.checkIdle(time);
                notifyFailed(speedMeter.getFps());
                msg.getTarget().sendEmptyMessageDelayed(1, 200);
            }
            return true;
        }
    };

    public FileDownloader(String name, String url, String dir, String filename) {
        this.name = name;
        this.url = url;
        this.dir = dir;
        // For example, dir "/data/x" and filename "a.mp3" give "/data/x/a.mp3".
        this.filePath = dir + "/" + filename;
    }

    /**
     * p is captured at call time, and the listeners run later on the callback executor, not on the
     * download thread.
     */
    private void notifyProgress(final int p) {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    listener.onProgress(p);
                }
            }
        });
    }

    /**
     * speed is bytes per millisecond for this session, or 0 when the file was already complete;
     * the sampling loop is then stopped.
     */
    private void notifyFinished(final int speed) {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    listener.onBuffering(speed);
                }
            }
        });
        stopHandler();
    }

    /**
     * Sends the sampled rate to each non-null listener through onSeek. It does not stop the
     * handler, because the handler loop itself calls it.
     */
    private void notifyFailed(final int errorCode) {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    if (listener != null) {
                        listener.onSeek(errorCode);
                    }
                }

            }
        });
    }

    private void notifyFailure(final String msg) {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    listener.onError(msg);
                }

            }
        });
        stopHandler();
    }

    private void notifyCancelled() {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    listener.onCompleted();
                }

            }
        });
        stopHandler();
    }

    /**
     * Used for the cancelled case; the handler was already stopped by stop(), so nothing is
     * stopped here.
     */
    private void notifyPaused() {
        ExecutorProvider.getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (PlaybackListener listener : listeners) {
                    listener.onPrepared();
                }

            }
        });
    }

    /**
     * Sends a full GET on a fresh client and reads only the body's declared length before closing
     * it. It returns -1 on a non-successful response or an IOException, and OkHttp also reports -1
     * when the length is unknown.
     */
    private static long getContentLength(String url) {
        long t1 = System.currentTimeMillis();

        OkHttpClient okHttpClient = createClient();
        Request request = new Request.Builder().get().url(url).build();
        try {

            Response response = okHttpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {

                DownloadLog.info("DownloaderImpl",
                        "getContentLength response take times: " + (System.currentTimeMillis() - t1));

                long contentLength = response.body().contentLength();
                // Closing the body without reading it releases the connection, which the zero-idle
                // pool from createClient then discards.
                response.body().close();

                DownloadLog.info("DownloaderImpl",
                        "getContentLength take times: " + (System.currentTimeMillis() - t1));

                // close the underline socket
                return contentLength;
            } else if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    private void download() {
        File musicFile = new File(filePath);

        long downloadLength = 0;

        if (musicFile.exists()) {
            // The existing file length becomes the resume offset for both the Range header and the
            // file seek.
            downloadLength = FileUtil.getFileLength(filePath);

        }

        DownloadLog.info("DownloaderImpl", name + " has downloadLength: " + downloadLength);

        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        Response response = null;

        long contentLength = getContentLength(url);
        // Any negative length, including an unknown one, is reported as a failure and retried ten
        // seconds later.
        if (contentLength < 0) {
            notifyFailure("http response file length is 0");
            downloading.set(false);
            retryLater();
            return;
        }

        // For example, a file already holding 5000 bytes with a reported length of 5000 finishes
        // at once with speed 0 and makes no range request.
        if (contentLength == downloadLength) {
            DownloadLog.info("DownloaderImpl", name + "download == contentLength, it has downloaded over!!!");
            progress = 100;
            notifyFinished(0);
            downloading.set(false);
            return;
        }

        // Create request for network
        OkHttpClient okHttpClient = createClient();
        // An offset of 4096 gives "bytes=4096-". The file is opened "rw" and seeked to the same
        // offset, so new bytes land after the existing ones.
        Request request = new Request.Builder().addHeader("RANGE", "bytes=" + downloadLength + "-")
                .url(url).build();

        try {
            response = okHttpClient.newCall(request).execute();
            if (null == response) {
                // This return sends no notification, but the finally block still clears
                // downloading.
                return;
            }

            inputStream = response.body().byteStream();
            randomAccessFile = new RandomAccessFile(musicFile, "rw");
            randomAccessFile.seek(downloadLength);

            // Reads 1 KB at a time and updates both speed trackers and checks the flags after
            // every chunk, so stop() takes effect within one read or at worst after the 6 s read
            // timeout.
            byte[] buffer = new byte[1024];
            int length = -1;
            int download = 0;

            long startTime = System.currentTimeMillis();
            while ((length = inputStream.read(buffer)) != -1) {
                download += length;
                randomAccessFile.write(buffer, 0, length);
                long curTime = System.currentTimeMillis();
                speedTracker.onBytesRead(curTime, length);
                speedMeter.recordFrames(curTime, length);
                // Cancellation is reported through onPrepared, and the finally block then deletes
                // the partial file. The paused branch reports through onCompleted and keeps the
                // file.
                if (cancelled) {
                    notifyPaused();
                    downloading.set(false);
                    return;
                } else if (paused) {
                    notifyCancelled();
                    downloading.set(false);
                    return;
                }
                // Uses all bytes on disk over the total, in long arithmetic: 2000 existing plus
                // 3000 new of 10000 gives 50. Only a changed value is logged and sent.
                int tmpProgress = (int) (((download + downloadLength) * 100) / contentLength);
                if (tmpProgress != progress) {
                    progress = tmpProgress;
                    DownloadLog.info("DownloaderImpl", name + "download progress: " + tmpProgress);
                    notifyProgress(tmpProgress);
                    
                }
            }

            // Success requires an exact byte match. A short or long stream is reported as a
            // failure and is not retried.
            if (downloadLength + download == contentLength) {
                DownloadLog.info("DownloaderImpl", name + "download success");
                progress = 100;
                // A very fast download can finish within the same millisecond
                long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                // For example, 3,000,000 bytes in 1500 ms reports 2000.
                notifyFinished((int) (download / elapsed));
            } else {
                DownloadLog.info("DownloaderImpl",
                        name + "download length: " + download + ", contentLength: " + contentLength);
                notifyFailure("download length: " + download + ", contentLength: " + contentLength);
            }
            downloading.set(false);
            response.body().close();
        } catch (IOException e) {
            // Network errors stop the sampling loop and schedule a retry instead of notifying
            // listeners of a failure.
            DownloadLog.error("DownloaderImpl", name + "IOException: " + e.getMessage());
            e.printStackTrace();
            stopHandler();
            // network broken
            retryLater();
            return;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (cancelled) {
                    musicFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Repeated here so the early-return and exception paths also release the guard.
            downloading.set(false);
        }
    }

    /**
     * Every call builds a new client with 6 s connect and read timeouts and a pool that keeps no
     * idle connections, so the length probe and the range request never share a socket.
     */
    private static OkHttpClient createClient() {
        return new OkHttpClient.Builder().connectionPool(new ConnectionPool(0, 1, TimeUnit.MILLISECONDS))
                .readTimeout(6 * 1000, TimeUnit.MILLISECONDS).connectTimeout(6 * 1000, TimeUnit.MILLISECONDS)
                .build();
    }

    static {
        new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
                throw new IllegalStateException("Should never be called");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {

            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    /**
     * Does nothing when no loop is running, so several terminal paths can call it in turn.
     */
    private void stopHandler() {
        if (handler != null) {
            handler.removeMessages(1);
            handler.getLooper().quit();
            handler = null;
        }
    }

    /**
     * Reposts start() after 10 s on the callback executor. start() clears both flags and restarts
     * the sampling loop and the download.
     */
    private void retryLater() {
        if (progress < 100) {
            ExecutorProvider.getCallbackExecutor().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            }, 1000 * 10);
        }
    }

    @Override
    public void stop() {
        // Only sets the flag; the running download notices it after its current read, and the
        // finally block then deletes the partial file.
        cancelled = true;
        stopHandler();
    }

    @Override
    public void addListener(PlaybackListener l) {
        // A listener already registered is not added twice.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    public void setSpeedTracker(SpeedTracker speedTracker) {
        this.speedTracker = speedTracker;
    }

    public String getName() {
        return name;
    }

    @Override
    public void start() {
        paused = false;
        cancelled = false;
        // The thread is created only when none exists; the first message starts the 200 ms
        // sampling loop.
        if (handler == null) {
            HandlerThread ht = new HandlerThread("dl-" + getName());
            ht.start();
            handler = new Handler(ht.getLooper(), callback);
        }
        handler.sendEmptyMessage(1);
        ExecutorProvider.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (downloading.compareAndSet(false, true)) {
                    File dirFile = new File(dir);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }

                    File checkFile = new File(filePath);
                    if (checkFile.exists()) {
                        // Any existing file is deleted here before download() measures its length.
                        checkFile.delete();
                    }

                    progress = Math.max(0, progress);
                    notifyProgress(progress);
                    download();
                }
            }
        });
    }

}
