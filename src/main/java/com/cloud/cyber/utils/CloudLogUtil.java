/*
 * Logs to logcat, filtered by CyberConfig's debug flag and log level, and also queues messages for
 * a single background writer that appends them to a per-launch file on external storage. The
 * static block picks the file once, at class load. If storage is unavailable or the file cannot be
 * made, no_permission is set and all file logging is skipped. Producers add timestamped lines to a
 * shared queue and wake the writer, which drains the queue, flushes in batches and then waits.
 */
package com.cloud.cyber.utils;

import android.os.Environment;
import android.util.Log;

import com.cloud.network.CloudThreadUtils;
import com.caltetix.CyberConfig;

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

public class CloudLogUtil {
    private static String path;
    private static File file;
    private static volatile CloudLogUtil mInstance;
    private static ConcurrentLinkedQueue<String> mQueue;
    private static SimpleDateFormat dateFormat;
    public static final int INFO = 200;
    public static final int DEBUG = 300;
    public static final int ERROR = 400;
    public static final int VERBOSE = 500;
    public static final int NONE = 600;
    private boolean isFirst = true;
    private Object lock;
    private FileOutputStream fileOutputStream = null;
    private BufferedWriter bufferedWriter = null;

    static {
        mQueue=new ConcurrentLinkedQueue<>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Log.i("CloudSDK", "has storage permissions");
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // Logs go to Cyber/Log under the external storage root. The file name is the
                // launch time to the second, so each process start gets its own file.
                path = sdPath + File.separator + "Cyber/Log" + File.separator;
                Date date = new Date(System.currentTimeMillis());
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
                String logName = simpleDateFormat.format(calendar.getTime());
                File f = new File(path);
                if (!f.exists()) {
                    f.mkdirs();
                }

                try {
                    File log = new File(path);
                    File[] files = log.listFiles();
                    // When the folder holds more than 15 entries, every entry is deleted, not only
                    // the oldest, before this launch's file is created.
                    if (files != null && files.length > 15) {
                        for (File file : files) {
                            file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                file = new File(new File(path), logName + ".log");

                if (!file.exists()) {
                    file.createNewFile();
                }

                Log.i("CloudSDK", "success create file for log:" + file.getAbsolutePath());
            } catch (Throwable e) {
                no_permission = true;
                Log.e("CloudSDK", "create file error  ：" + e.getMessage() + ";nopermission");
            }
        } else {
            no_permission = true;
            Log.i("CloudSDK", "no permission storage");
        }
    }

    /**
     * This field has no initializer, so the value the static block assigns above is kept rather
     * than reset to false.
     */
    private static boolean no_permission;

    /**
     * The writer holds lock while draining, so a producer cannot test isHasLog mid-drain. It marks
     * itself idle and waits in the same synchronized block, and wait is the only place it releases
     * the lock. So a line added after the last isEmpty check is still followed by a notify.
     */
    private Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                synchronized (lock) {
                    isHasLog = true;
                    while (!mQueue.isEmpty()) {
                        try {
                            String poll = mQueue.poll();
                            write2SDCard(poll);
                        } catch (Exception e) {

                        }
                    }
                    isHasLog = false;
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        continue;
                    }
                }
            }
        }
    };
    /**
     * True while the writer is draining. addLog2Queue notifies only when this is false, that is,
     * when the writer is parked in wait.
     */
    private boolean isHasLog;

    private CloudLogUtil() {
        lock = new Object();
    }

    public static void closeWrite2SdCard() {
        no_permission = true;
    }

    public static void d(String tag, String msg) {
        // d, e and i reach logcat only for matching levels. d and e always queue for the file
        // whatever the level; i does so only when withLog is true.
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == VERBOSE || DEBUG == CyberConfig.LOG_LEVEL) {
            Log.d(tag, msg);
        }
        get().addLog2Queue(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == ERROR || CyberConfig.LOG_LEVEL == VERBOSE) {
            Log.e(tag, msg);
        }
        get().addLog2Queue(tag, msg);
    }

    public static CloudLogUtil get() {
        if (mInstance == null) {
            synchronized (CloudLogUtil.class) {
                if (mInstance == null) {
                    mInstance = new CloudLogUtil();
                }
            }
        }
        return mInstance;

    }

    public static void i(String tag, String msg, boolean withLog) {
        if (CyberConfig.DEBUG_MODE || CyberConfig.LOG_LEVEL == INFO || CyberConfig.LOG_LEVEL == VERBOSE) {
            // Messages over 3500 characters go to logcat as two entries: the first 3500
            // characters, then all the rest.
            if (msg.length() > 3500) {
                Log.i(tag, msg.substring(0, 3500));
                Log.i(tag, msg.substring(3500));
            } else {
                Log.i(tag, msg);
            }
        }
        if (withLog) {
            get().addLog2Queue(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, true);
    }


    /*
     * 打印数组
     */
    public static String toHexString(byte[] arr) {
        // Each byte is printed unsigned in lowercase hex without zero padding, so {0x0A, (byte)
        // 0xFF} becomes "[a, ff]". An empty array gives "[]".
        if (arr == null) {
            return "null";
        }
        int iMax = arr.length - 1;
        if (iMax == -1) {
            return "[]";
        }
        StringBuilder b = new StringBuilder();
        b.append('[');
        for (int i = 0; ; i++) {
            b.append(Integer.toHexString(arr[i] & 0xFF));
            if (i == iMax) {
                return b.append(']').toString();
            }
            b.append(", ");
        }
    }

    private synchronized void addLog2Queue(String tag, String message) {
        if (file == null || no_permission)  {
            return;
        }
        // The shared SimpleDateFormat is used only here, inside this synchronized method of the
        // single instance.
        String time = dateFormat.format(new Date());
        String text = time + " " + tag + " : " + message;
        mQueue.add(text);
        // The first queued line starts the writer thread. isHasLog is set to true first, so this
        // call does not notify before the writer reaches wait.
        if (isFirst) {
            isFirst = false;
            isHasLog = true;
            CloudThreadUtils.executeTask(writeRunnable);
        }

        synchronized (lock) {
            if (!isHasLog) {
                lock.notify();
            }
        }
    }

    public int size = 0;

    private void write2SDCard(String txt) {
        if (no_permission) {
            return;
        }

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                no_permission = true;
                e.printStackTrace();
            }
        }
        try {
            // The append stream is opened lazily on the first write and reused for later lines.
            if (fileOutputStream == null || bufferedWriter == null) {
                fileOutputStream = new FileOutputStream(file.getAbsolutePath(), true);
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));;
            }
            bufferedWriter.write(txt + "\n");
            // size counts writes since the last flush. Starting from 0, the flush fires on the
            // 11th line and then on every 10th line after that; lines still buffered need
            // flushBuffer.
            if (size >= 10) {
                bufferedWriter.flush();
                size = 0;
            }
            size++;
        } catch (Exception e) {
            //判断异常信息是否包含无权限
            String stackTraceString = Log.getStackTraceString(e);
            if (stackTraceString.toLowerCase().contains("permission")
                    || e instanceof IOException) {
                Log.e("CloudSDK", "无存储权限:" + stackTraceString);
                no_permission = true;
            }
            Log.e("CloudSDK", "写入文件错误:" + "msg=" + e.getMessage());
        } finally {
            // Once no_permission is set, the streams are closed and later calls return at the top,
            // so file output stops for the rest of the process.
            if (no_permission) {
                try {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void flushBuffer() {
        if (bufferedWriter != null) {
            try {
                bufferedWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
