/*
 * Static file logger. init prunes an over-large log directory, attaches a file writer and starts
 * an uploader. Each log call then fills a shared map with device and session fields once, stamps
 * it with the time and tag, and passes it to the writer. Until init has run, messages reach Logcat
 * only in debug builds and are otherwise dropped. shutdown and stopUploader undo init, and
 * refreshContext forces the context fields to be read again.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 外部日志管理器（静态）
 */
public final class Logger2 {
    /**
     * 日志目录当前占用的大小
     */
    private static double logSize;
    /**
     * 日志写入器
     */
    private static LogWriter writer = new LogWriter();

    /**
     * 文件名时间格式
     */
    private static DateFormat dateFormat = null;

    /**
     * 是否初始化
     */
    private static boolean initialized = false;
    /**
     * 上下文是否准备完成
     */
    private static boolean contextReady = false;

    /**
     * 上下文映射表
     */
    private static LinkedHashMap params = new LinkedHashMap<>(12, 0.75F, true);

    /**
     * 日志打印等级(参见Log level)
     */
    public static int level = Log.WARN;

    /**
     * 日志上传
     */
    public static LogUploader uploader;

    /**
     * Writes the exception's toString, then one tab-indented "at" line per stack frame. Causes and
     * suppressed exceptions are not included.
     */
    public static String stackTraceToString(Exception exception) {
        StringBuilder sb = new StringBuilder();
        sb.append(exception.toString()).append("\n");
        StackTraceElement[] stackTraceElements = exception.getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            sb.append("\tat ").append(element).append("\n");
        }
        return sb.toString();
    }

    /**
     * Does nothing unless initialized. Clearing contextReady makes logging after the next init
     * fill the context again.
     */
    public static void shutdown() {
        if (initialized) {
            initialized = false;
            contextReady = false;
            writer.release();

            if (uploader != null) {
                uploader.stop();
                uploader = null;
            }
        }
    }

    /**
     * Like log, but also passes a line number to the writer with the message.
     */
    public static synchronized void logDetailed(int level, String type, int line, String log) {
        // fillContext returns false only before init, so early messages take this path.
        if (!fillContext()) {
            if (BuildConfig.DEBUG) {
                Log.d(type, log);
            }
            return;
        }
        // params is one map shared by every call, so Time and Tag overwrite the previous message's
        // values before the writer receives the map.
        putTimestamp(params);
        params.put("Tag", type);
        params.put("ShowFlag", BuildConfig.DEBUG ? "1" : "0");
        writer.write(level, line, log, params);
    }

    /**
     * Same as logDetailed, but passes 0 as the line.
     */
    public static synchronized void log(int level, String type, String log) {
        if (!fillContext()) {
            if (BuildConfig.DEBUG) {
                Log.d(type, log);
            }
            return;
        }
        putTimestamp(params);
        params.put("Tag", type);
        params.put("ShowFlag", BuildConfig.DEBUG ? "1" : "0");
        writer.write(level, 0, log, params);
    }

    /** Starts file logging into the app's own files folder. */
    public static void init(Context context) {
        // Files go under an lplogs folder in the app's private files directory.
        init(new File(context.getFilesDir(), "lplogs").getPath());
    }

    /** Debug sets the print level to every level, otherwise to warnings and errors. */
    public static void setDebug(boolean debug) {
        level = debug ? Log.VERBOSE : Log.WARN;
    }

    public static void log(String log) {
        log(Log.INFO, "egame", log);
    }

    public static void log(String type, String log) {
        log(Log.INFO, type, log);
    }

    public static void d(String type, String log) {
        log(Log.DEBUG, type, log);
    }

    public static void d(int level, String type, String log) {
        log(level, type, log);
    }

    public static void debug(String type, String log) {
        log(Log.DEBUG, type, log);
    }

    public static void info(String type, String log) {
        log(Log.INFO, type, log);
    }

    public static void warn(String type, String log) {
        log(Log.WARN, type, log);
    }

    public static void error(String type, String log) {
        log(Log.ERROR, type, log);
    }

    public static void verbose(String type, String log) {
        log(Log.VERBOSE, type, log);
    }

    public static void trace(String type, String log) {
        log(Log.VERBOSE, type, log);
    }

    public static void trace(int level, String type, int line, String log) {
        logDetailed(level, type, line, log);
    }

    public static void setListener(LogListener listener) {
        if (writer != null) {
            writer.addListener(listener);
        }
    }


    /**
     * The first argument becomes the writer's tag and the second its info.
     */
    public static void setTagInfo(String info, String prefix) {
        writer.setTag(info);
        writer.setInfo(prefix);
    }

    private static void putTimestamp(LinkedHashMap<String, String> logParams) {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // Calendar months start at 0, hence month + 1. For example, month 0, day 5, 9:03:07 and 42
        // ms format as 01-05 09:03:07.042, after a year padded to four places.
        String timeString = String.format("%4d-%02d-%02d %02d:%02d:%02d.%03d", year, (month + 1), day, hour, minute, second, millisecond, "UTF-8");

        logParams.put("Time", timeString);
    }

    /**
     * Deletes files oldest first and skips names containing gsclient. A .log name must hold an
     * integer between its first '_' and its last '.'; for example, a_3.log gives 3. Such a file is
     * deleted only while logSize exceeds 5120 and its number is not negative. Every other file is
     * deleted outright. A non-numeric part makes parseInt throw out of the method.
     */
    private static boolean deleteBySize(String path) {
        File[] files = null;
        if (path != null && !path.isEmpty()) {
            files = new File(path).listFiles();
        }

        // 按修改时间从旧到新排序
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0L) {
                    return 0;
                } else {
                    return -1;
                }
            }


            @Override
            public boolean equals(Object obj) {
                return true;
            }

        });

        if (files != null) {
            for (int i = 0, count = files.length; i < count; i++) {
                File file = files[i];
                String fileName = file.getName();
                if (fileName.contains("gsclient")) {
                    continue;
                }

                if (fileName.endsWith(".log")) {
                    String numberPart = fileName.substring(fileName.indexOf("_") + 1, fileName.lastIndexOf("."));
                    int fileIndex = Integer.parseInt(numberPart);
                    if (fileIndex >= 0) {
                        if (logSize > 5120.0) {
                            double fSize = 0;
                            try {
                                // If the size can't be read, it counts as 0, so the file is
                                // deleted without lowering logSize.
                                fSize = FileUtils2.getFileSize(file, 2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            logSize -= fSize;
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
                file.delete();
            }
        }
        // Always false, so the loop in init makes a single pass.
        return false;
    }

    /**
     * Expects .log names to begin with a "yyyy.MM.dd" date before the first '_'. Such a file is
     * deleted when it is at least days old and logSize is above 5 * 1024. Other non-gsclient files
     * are always deleted. Returns false only when a .log name fails to parse.
     */
    private static boolean deleteExpiredFiles(String dir, int days) {
        File[] files = null;
        if (dir != null && !dir.isEmpty()) {
            files = new File(dir).listFiles();
        }

        if (files != null) {
            // Taken afresh on every call, so age is measured from the current time.
            Date date = new Date();

            // Created once and reused by later calls.
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            }


            for (File file : files) {
                String fileName = file.getName();
                if (fileName.contains("gsclient")) {
                    continue;
                }

                if (fileName.endsWith(".log")) {

                    // The text before the first '_' must match yyyy.MM.dd; otherwise the
                    // ParseException ends the whole scan with false.
                    String datePart = fileName.substring(0, fileName.indexOf("_"));
                    try {
                        Date date1 = dateFormat.parse(datePart);
                        // Whole days by integer division: a name date lying 36 hours before now
                        // gives 1.
                        long num = (date.getTime() - date1.getTime()) / 1000 / 60 / 60 / 24;
                        // Used as the size when the real size can't be read.
                        double fSize = 500;
                        try {
                            fSize = FileUtils2.getFileSize(file, 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The size check is made per file, so deletion stops once logSize reaches
                        // 5 * 1024, even if older files remain.
                        if (num >= days) {
                            if (logSize > 5 * 1024) {
                                logSize -= fSize;
                                file.delete();
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * Calling init again shuts the current session down first. The directory is cut back in two
     * passes before the file writer is attached.
     */
    public static void init(String dir) {
        if (initialized) {
            shutdown();
        }
        initialized = true;


        contextReady = false;
        // A null or empty dir falls back to a path under external storage; if that lookup throws,
        // dir stays as given.
        if (dir == null || dir.isEmpty()) {
            try {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "sdcard/lplogs";
            } catch (Exception e) {
            }
        }
        int day = 7;
        // logSize is taken from the directory here and then lowered by each deletion that follows.
        logSize = FileUtils2.getDirSize(dir, 2, "gsclient");
        int count = 0;
        // While logSize is above 10 * 1024, retention shrinks by one day before each cleanup, so
        // files at least 6, then 5, down to 1 day old are removed. The loop ends when the size
        // drops, when a day limit of 1 has been used, or when a date fails to parse.
        while (true) {
            if ((logSize > 10 * 1024)) {
                if (day > 1) {
                    day -= 1;
                } else {
                    break;
                }
            } else {
                break;
            }
            count++;
            if (count > 100) {
                break;
            } else {
                if (!deleteExpiredFiles(dir, day)) {
                    break;
                }
            }
        }
        // If the size is still above 5 * 1024, size-based deletion takes over; the counter caps it
        // at 1000 passes.
        if (logSize > 5 * 1024) {
            int c = 0;
            while (true) {
                if (logSize > 5 * 1024) {
                    c++;
                } else {
                    break;
                }
                if (c > 1000) {
                    break;
                } else {
                    if (!deleteBySize(dir)) {
                        break;
                    }
                }
            }
        }
        LogConfig logConfig = LogConfig.builder()
                .setMode(1)
                .setFlags(1)
                .setDir(dir)
                .build();

        writer.addListener(new FileLogWriter(logConfig));
        // The uploader works on the same directory that was just pruned.
        uploader = new LogUploader(dir);
        uploader.start();
    }


    /**
     * The first argument sets the tag and the second the suffix.
     */
    public static void setTagSuffix(String s, String suffix) {
        writer.setTag(s);
        writer.setSuffix(suffix);
    }

    /**
     * 填充上下文
     *
     * @return 成功返回 true
     */
    public static boolean fillContext() {
        // 是否初始化
        if (!initialized) {
            // Before init there is nothing to fill, and callers fall back to Logcat.
            return false;
        }

        // 是否填充
        if (contextReady) {
            // Fields are read once and reused until refreshContext or a new init clears
            // contextReady.
            return true;
        }

        // 填充上下文
        contextReady = true;
        if (params == null) {
            params = new LinkedHashMap<>(12, 0.75F, true);
        }
        // Clearing first drops any keys left from earlier messages, including Time and Tag.
        params.clear();
        params.put("UID", AppContext.getInstance().getUserInfo().uid);
        params.put("FLOWID", AppContext.getInstance().getSession().getFlowId());
        params.put("UIP", AppContext.getInstance().getClientInfo().ip);
        params.put("UMAC", AppContext.getInstance().getClientInfo().mac);
        params.put("UAPP", AppContext.getInstance().getUserInfo().appName);
        params.put("Version", AppContext.getInstance().getClientInfo().version);
        params.put("NetType", NetworkUtils.getNetType(AppContext.getInstance().getUserInfo().context));
        params.put("Product", DeviceInfo.getProduct());
        params.put("PModel", DeviceInfo.getModel());
        params.put("SVersion", String.valueOf(DeviceInfo.getSdkVersion()));

        params.put("Display", DeviceInfo.getDisplay());

        // The game id is formatted as a plain decimal string.
        String ugid = String.format("%d", AppContext.getInstance().getSession().getGameId());
        params.put("UGID", ugid);

        return true;
    }

    /**
     * Synchronized like the log methods, so the map isn't refilled while one of them is using it.
     */
    public static synchronized void refreshContext() {
        contextReady = false;
        fillContext();
    }

    /**
     * The second argument, named suffix, is passed to setPrefix.
     */
    public static void setTagPrefix(String s, String suffix) {
        writer.setTag(s);
        writer.setPrefix(suffix);
    }

    /**
     * Stops uploading without ending file logging; initialized stays true.
     */
    public static void stopUploader() {
        if (uploader != null) {
            uploader.stop();
            uploader = null;
        }
    }
}
