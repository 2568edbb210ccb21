/*
 * Routes log messages to Android logcat and appends them to a per-run file on external storage.
 * Which messages reach logcat depends on exact matches against CyberConfig.LOG_LEVEL. The static
 * initializer decides once whether file logging is possible and picks the file. The i, d and e
 * methods print to logcat and then pass the message to writeToSdCard. That method shares the file
 * and the no_permission flag with the initializer and turns itself off after any write failure.
 */
package com.cloud.cyber.utils;

import android.os.Environment;
import android.util.Log;

import com.caltetix.CyberConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class LogUtil {
    public static final int VERBOSE = 500;
    public static final int DEBUG = 300;
    public static final int INFO = 200;
    public static final int ERROR = 400;
    public static final int NONE = 600;

    private static FileOutputStream outputStream;
    private static String pattern = "yyyy-MM-dd HH:mm:ss";
    private static File file;
    private static String path;
    /**
     * Set when storage is unmounted or any file operation fails; nothing resets it, so once true
     * every later file write is skipped.
     */
    private static boolean no_permission = false;

    private static int sb_log_count = 0;

    /**
     * Millisecond timestamp for each written line, used under the class lock because
     * SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat dateFormat = null;

    static {
        boolean permission;
        // File logging is enabled only if external storage is mounted; otherwise file stays null
        // and writes are skipped.
        permission = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (permission) {
            try {
                Log.i("CyberSDK", "has storage permissions");
                path = android.os.Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "Cyber/Log" + File.separator;
                Date date = new Date(System.currentTimeMillis());
                GregorianCalendar gc = new GregorianCalendar();
                gc.setTime(date);
                SimpleDateFormat sdf_temp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf_temp.format(gc.getTime());
                File file_log_dir = new File(path);
                if (!file_log_dir.exists()) {
                    file_log_dir.mkdirs();
                }
                // One file per process start, named after the second the class loaded, so each run
                // appends to its own file unless two runs start in the same second.
                file = new File(new File(path), time + ".log");
                Log.i("CyberSDK", "success create file for log");
            } catch (Exception e) {
                e.printStackTrace();
                no_permission = true;
                Log.e("CyberSDK", "create file error  ：" + Log.getStackTraceString(e));
            }
        } else {
            no_permission = true;
            Log.i("CyberSDK", "no permission storage");
        }
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    public static String getEndLog() {
        return ("");
    }

    /**
     * Renders bytes as unpadded lowercase hex in brackets: {0x0A, (byte)0xFF} gives "[a, ff]", an
     * empty array gives "[]" and null gives "null".
     */
    public static String toHexString(byte[] array) {
        if (array == null) {
            return "null";
        }
        int iMax = array.length - 1;
        if (iMax == -1) {
            return "[]";
        }

        StringBuilder b = new StringBuilder();
        b.append('[');
        // The loop has no condition and ends only through the return on the last index.
        for (int i = 0; ; i++) {
            // Masking maps negative bytes to 0..255, so -1 prints as ff rather than ffffffff.
            b.append(Integer.toHexString(array[i] & 0xFF));
            if (i == iMax) {
                return b.append(']').toString();
            }
            b.append(", ");
        }
    }

    public static void i(String tag, String sb_append_info, boolean write_sb) {
        // Levels are compared for equality, not ordered: info reaches logcat only when the level
        // is exactly INFO or VERBOSE.
        if (CyberConfig.LOG_LEVEL == INFO || CyberConfig.LOG_LEVEL == VERBOSE) {
            // Messages over 3500 characters go out as two calls, so a 5000-character message
            // becomes 3500 then 1500 characters.
            if (sb_append_info.length() > 3500) {
                String first = sb_append_info.substring(0, 3500);
                String second = sb_append_info.substring(3500, sb_append_info.length());
                Log.i(tag, first);
                Log.i(tag, second);
            } else {
                Log.i(tag, sb_append_info);
            }
        }

        // The file write does not depend on the logcat level and runs whenever write_sb is true.
        if (write_sb) {
            writeToSdCard(tag, sb_append_info);
        }
    }

    /**
     * Defaults to also writing the message to the file.
     */
    public static void i(String tag, String sb_append_info) {
        i(tag, sb_append_info, true);
    }

    public static void d(String tag, String sb_append_info) {
        // Debug text reaches logcat only for VERBOSE or DEBUG, while the file write below runs at
        // every level.
        if (CyberConfig.LOG_LEVEL == VERBOSE || CyberConfig.LOG_LEVEL == DEBUG) {
            if (sb_append_info.length() > 3500) {
                String first = sb_append_info.substring(0, 3500);
                String second = sb_append_info.substring(3500, sb_append_info.length());
                Log.d(tag, first);
                Log.d(tag, second);
            } else {
                Log.d(tag, sb_append_info);
            }
        }
        writeToSdCard(tag, sb_append_info);
    }

    public static void e(String tag, String sb_append_info) {
        // Error text reaches logcat only for ERROR or VERBOSE; the file still receives it at any
        // level.
        if (CyberConfig.LOG_LEVEL == ERROR || CyberConfig.LOG_LEVEL == VERBOSE) {
            if (sb_append_info.length() > 3500) {
                String first = sb_append_info.substring(0, 3500);
                String second = sb_append_info.substring(3500, sb_append_info.length());
                Log.e(tag, first);
                Log.e(tag, second);
            } else {
                Log.e(tag, sb_append_info);
            }
        }
        writeToSdCard(tag, sb_append_info);
    }

    // Appends one timestamped line to the log file; on failure, stops writing for the rest of the run.
    private static void writeToSdCard(String tag, String string) {
        if (file == null) {
            return;
        }
        if (no_permission) {
            return;
        }
        synchronized (LogUtil.class) {
            string = dateFormat.format(new Date()) + " " + tag + " : " + string;
        }
        FileOutputStream outputStream = null;
        BufferedWriter bw = null;
        try {
            // The file is reopened in append mode on every call and closed in finally, so no
            // stream stays open between calls.
            outputStream = new FileOutputStream(file.getAbsolutePath(), true);
            bw = new BufferedWriter(new OutputStreamWriter((outputStream)));
            bw.write(string + "\n");
        } catch (Exception e) {
            // Any failure disables file logging for the rest of the process, not only a permission
            // error. The extra message is logged only when the trace mentions permission or the
            // file could not be opened.
            no_permission = true;
            String error_info = Log.getStackTraceString(e);
            if (error_info.toLowerCase().contains("permission") || e instanceof FileNotFoundException) {
                Log.e("CyberSDK", "无存储权限");
            }
            Log.e("CyberSDK", "写入文件错误:此次运行不再进行写入log操作");

        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while flushing on close also disables further writes.
                    no_permission = true;
                }
            }
        }
    }

    /**
     * Does no work, so calling it leaves logging state unchanged.
     */
    public static void clearSb() {
    }

}
