/*
 * Prints log lines to logcat according to CyberConfig's debug flag and level, and appends them to
 * a timestamped file on external storage through a single background writer. i writes to the file
 * only when br2sdcard is true. The static block picks the directory, prunes old files and creates
 * the new file; any failure there sets no_permission, which turns file logging off for the
 * process. d, i and e call addLog2Queue on the lazily created singleton, which stamps the line,
 * queues it, starts writeRunnable on first use and wakes it when idle. The writer drains the queue
 * into a BufferedWriter that is flushed every ten lines or by flushBuffer.
 */
package com.cloud.cyber.utils;

import android.os.Environment;
import android.util.Log;

import com.caltetix.CyberConfig;
import com.caltetix.network.CyberThreadUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.ExceptionReporter;

/**
 * 日志记录类
 */
public class CyberLogUtil {
    /**
     * Compared with CyberConfig.LOG_LEVEL by exact match, not as a threshold: LOG_LEVEL == ERROR
     * shows only e output in logcat unless DEBUG_MODE is set.
     */
    public static final int DEBUG = 300;
    public static final int ERROR = 400;
    public static final int VERBOSE = 500;
    public static final int NONE = 600;
    public static final int INFO = 200;

    private boolean isFirst = true;
    /**
     * Shared between producers in addLog2Queue and the writer thread; adds need no lock because
     * the queue is concurrent.
     */
    private static ConcurrentLinkedQueue<String> mQueue = new ConcurrentLinkedQueue<>();
    /**
     * Guards isHasLog and the writer's wait/notify handshake.
     */
    private Object lock = new Object();
    /**
     * True while the writer is draining or about to start, so producers skip notify; false once it
     * is about to wait.
     */
    private boolean isHasLog;
    private FileOutputStream fos = null;
    private BufferedWriter bw = null;
    private static String path;
    private static File file;
    /**
     * Once true it stays true: both queuing and writing stop for the rest of the process.
     */
    private static boolean no_permission;
    private static SimpleDateFormat dateFormat;
    private static volatile CyberLogUtil mInstance;

    static {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            try {
                Log.i("CyberSDK", "has storage permissions");
                // 日志路径
                path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + File.separator
                        + "Cyber/Log"
                        + File.separator;

                Date d = new Date(System.currentTimeMillis());
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(d);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
                String date = simpleDateFormat.format(calendar.getTime());

                File fileRoot = new File(path);
                if (!fileRoot.exists()) {
                    fileRoot.mkdirs();
                }
                try {
                    File fileTest = new File(path);
                    File[] files = fileTest.listFiles();
                    // With more than 15 files present, all of them are deleted, not only the
                    // oldest; 16 files means all 16 go.
                    if (files != null && files.length > 15) {
                        for (File temp : files) {
                            temp.delete();
                        }
                    }
                } catch (Exception e) {
                    ExceptionReporter.report(e);
                }
                // Named after the launch time to the second, so each process start gets its own
                // file.
                file = new File(new File(path), date + ".log");
                // 日志文件不存在就创建一个
                if (!file.exists()) {
                    file.createNewFile();
                }
                Log.i("CyberSDK", "success create file for log:" + file.getAbsolutePath());
            } catch (Throwable t) {
                // 没有读取权限
                no_permission = true;
                Log.e("CyberSDK", "create file error  ：" + t.getMessage() + ";nopermission");
            }
        } else {
            // 没有读取权限
            no_permission = true;
            Log.i("CyberSDK", "no permission storage");
        }
        // SimpleDateFormat is not thread-safe; it is used only inside the synchronized
        // addLog2Queue.
        dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
    }

    private Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs forever on one thread, draining the queue while holding lock and then waiting.
            // A failed write drops only that line. A line queued just after the drain is not lost:
            // its producer takes lock after the writer enters wait, sees isHasLog false and
            // notifies.
            while (true) {
                synchronized (lock) {
                    isHasLog = true;
                    while (!mQueue.isEmpty()) {
                        try {
                            write2SDCard(mQueue.poll());
                        } catch (Exception e) {
                        }
                    }
                    isHasLog = false;
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    };

    /**
     * Synchronized on the singleton, so the isFirst check starts only one writer thread. Returns
     * without queuing when no file exists or writing is disabled.
     */
    private synchronized void addLog2Queue(String tag, String content) {
        if (file == null || no_permission) {
            return;
        }
        // 生成时间
        String date = dateFormat.format(new Date());
        // 日志内容
        String logInfo = date + " " + tag + " : " + content;
        mQueue.add(logInfo);
        if (isFirst) {
            isFirst = false;
            // Set before the thread starts so this call skips notify; the new writer drains the
            // queue on its first pass.
            isHasLog = true;
            CyberThreadUtils.executeTask(writeRunnable);
        }
        synchronized (lock) {
            if (!isHasLog) {
                lock.notify();
            }
        }
    }

    private CyberLogUtil() {
    }

    /**
     * Formats each byte as unsigned hex without zero padding: {0x0A, (byte) 0xFF} gives [a, ff]. A
     * null array gives null and an empty one gives [].
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        int iMax = bytes.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(Integer.toHexString(0xFF & bytes[i]));
            if (i == iMax)
                return b.append(']').toString();
            b.append(", ");
        }
    }

    /**
     * Double-checked locking; because mInstance is volatile, no thread sees a partly built
     * instance.
     */
    public static CyberLogUtil get() {
        if (mInstance == null) {// 如果obj已经被实例化，直接返回，不再排队拿锁。
            synchronized (CyberLogUtil.class) {// 同步代码块加锁
                if (mInstance == null)// 避免重复实例化
                    mInstance = new CyberLogUtil();
            }
        }
        return mInstance;
    }

    /**
     * Stops file logging permanently: later lines are dropped by addLog2Queue and the writer skips
     * lines still queued. Logcat output is unaffected.
     */
    public static void closeWrite2SdCard() {
        no_permission = true;
    }


    public static void d(String tag, String msg) {
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == VERBOSE || CyberConfig.LOG_LEVEL == DEBUG) {
            Log.d(tag, msg);
        }
        get().addLog2Queue(tag, msg);
    }

    public static void i(String tag, String msg) {
        i(tag, msg, true);
    }

    /**
     * @param br2sdcard 是否写入本地
     */
    public static void i(String tag, String msg, boolean br2sdcard) {
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == INFO || CyberConfig.LOG_LEVEL == VERBOSE) {
            // Splits once at 3500 characters; the remainder is printed whole, however long it is.
            if (msg.length() > 3500) { // 超出设置长度用两行打印
                Log.i(tag, msg.substring(0, 3500));
                Log.i(tag, msg.substring(3500));
            } else {
                Log.i(tag, msg);
            }
        }
        if (br2sdcard) {
            get().addLog2Queue(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == ERROR || CyberConfig.LOG_LEVEL == VERBOSE) {
            Log.e(tag, msg);
        }
        get().addLog2Queue(tag, msg);
    }

    /**
     * Runs on the writer thread. It opens the append stream on the first write and keeps it open.
     * An IOException, or any exception whose stack trace mentions permission, disables writing,
     * and the finally block then closes the streams.
     */
    private void write2SDCard(String content) {
        if (no_permission) {
            return;
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                no_permission = true;
                ExceptionReporter.report(e);
            }
        }
        try {
            if (fos == null || bw == null) {
                fos = new FileOutputStream(file.getAbsolutePath(), true);
                bw = new BufferedWriter(new OutputStreamWriter(fos));
            }
            bw.write(content + "\n");
            // size is checked before it is incremented, so the first flush comes on the 11th line
            // and then on every 10th line after that (21st, 31st, ...). Until then lines stay in
            // the buffer.
            if (size >= 10) {
                bw.flush();
                size = 0;
            }
            size++;
        } catch (Exception e) {
            if (Log.getStackTraceString(e).toLowerCase().contains("permission") || e instanceof IOException) {
                Log.e("CyberSDK", "无存储权限:" + Log.getStackTraceString(e));
                no_permission = true;
            }
            Log.e("CyberSDK", "写入文件错误:" + "msg=" + e.getMessage());
        } finally {
            if (no_permission) {
                try {
                    if (bw != null) {
                        bw.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    ExceptionReporter.report(e);
                }
            }
        }
    }

    /**
     * Pushes buffered lines to the file without waiting for the ten-line count; does nothing
     * before the first write has opened the stream.
     */
    public void flushBuffer() {
        if (bw != null) {
            try {
                bw.flush();
            } catch (Exception e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Lines written since the last flush; changed only by write2SDCard.
     */
    public int size = 0;
}
