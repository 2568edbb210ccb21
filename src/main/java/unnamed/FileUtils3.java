/*
 * Static file helpers for app-specific external storage. They create directories, delete and check
 * files, total directory sizes recursively and format sizes in megabytes. They also create a
 * uniquely named screenshot file, reporting the outcome through a callback. Screen capture opens
 * an activity on API 21 and above and uses a shell-based capture on older versions.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.egame.terminal.cloudtv.activitys.screenshot.ScreenShotActivity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件帮助类
 */
public class FileUtils3 {
    private static final String TAG = "FileUtils";

    public static final String SCREENSHOT_DIR = "egame/screenshots";

    public static String createExternalDir(Context context, String subDir) {
        File file = context.getExternalFilesDir(subDir);
        // getExternalFilesDir returns null when shared storage is unavailable; callers then
        // receive null instead of a path.
        if (file == null) {
            return null;
        }
        String dirPath = file.getPath();
        File fileDir = new File(dirPath);
        // An existing directory is made writable. Otherwise mkdir creates only the last path
        // level; a failure is only logged, and the path is returned anyway.
        if (fileDir.exists()) {
            fileDir.setWritable(true);
            Logger7.info(TAG, "文件夹已经存在");
        } else {
            try {
                if (fileDir.mkdir()) {
                    Logger7.info(TAG, "文件夹创建成功");
                } else {
                    Logger7.info(TAG, "文件夹创建失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger7.info(TAG, "文件夹创建错误" + e.getMessage());
            }
        }
        return dirPath;
    }

    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            Logger7.debug("delete file path=" + path);
            if (file.delete()) {
                Logger7.debug("delete success");
            } else {
                Logger7.debug("delete fail");
            }
        }
    }

    /**
     * Adds up file lengths by recursing into subdirectories; a missing path or an unlistable
     * directory contributes 0.
     */
    public static long computeSize(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }

        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return 0;
            }
            for (File subFile : files) {
                size += computeSize(subFile.getAbsolutePath());
            }
        } else {
            size = file.length();
        }
        return size;
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 创建截图文件
     */
    public static void createScreenshotFile(Context context, UpdateCallback<String> callback) {
        String dirPath = FileUtils3.createExternalDir(context, SCREENSHOT_DIR);
        // The name has millisecond resolution, and any file already at that path is deleted first
        // so createNewFile can succeed.
        String fileName = "/" + TimeUtil.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmssSSS") + ".jpg";
        File file = new File(dirPath + fileName);
        String path = file.getAbsolutePath();
        if (file.exists()) {
            Logger7.warn(TAG, "文件已存在");
            boolean deleteResult = file.delete();
            Logger7.warn(TAG, "delete result = " + deleteResult);
        }
        try {
            boolean creatResult = file.createNewFile();
            // The callback receives either SUCCESS with the absolute path or FAILURE with a
            // message, depending on createNewFile and IOException.
            if (creatResult) {
                callback.onSuccess(ResultCodes.SUCCESS, path);
            } else {
                Logger7.warn(TAG, "文件创建失败");
                callback.onFailure(ResultCodes.FAILURE, "文件创建失败");
            }
        } catch (IOException e) {
            Logger7.warn(TAG, "文件创建失败，IO异常");
            callback.onFailure(ResultCodes.FAILURE, "文件创建失败");
            e.printStackTrace();
        }
    }

    public static String stripCtSuffix(String path) {
        // Only a path ending in ".ct" is changed; for example "video.ct" becomes "video".
        if (!TextUtils.isEmpty(path) && path.endsWith(".ct")) {
            int index = path.indexOf(".ct");
            return path.substring(0, index);
        } else {
            return path;
        }
    }

    /**
     * 截屏
     */
    public static void takeScreenshot(Activity activity, final String savePath, int type, ScreenShotter.ShotListener listener) {
        // LOLLIPOP is API 21; the listener is used only on the older shell path, and the type
        // value only on the activity path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Logger7.debug("安卓5.0以上机型");
            ScreenShotActivity.start(activity, savePath, type);
        } else {
            Logger7.debug("安卓5.0以下机型");
            ScreenshotUtils.captureWithShell(savePath, listener);
        }
    }

    @SuppressLint({"SetWorldReadable", "SetWorldWritable"})
    public static void makeAccessible(File path) {
        // setReadable and setWritable with an owner flag exist from API 9; older versions leave
        // the file unchanged.
        if (Build.VERSION.SDK_INT < 9) {
            return;
        }
        if (!path.canRead()) {
            // Passing ownerOnly = false grants the permission to all users, not just the owner.
            boolean result = path.setReadable(true, false);
            Logger7.debug("setReadable Result = " + result);
        }

        if (!path.canWrite()) {
            boolean result = path.setWritable(true, false);
            Logger7.debug("setWritable Result = " + result);
        }
    }

    public interface ResultCodes {
        int SUCCESS = 0;
        int FAILURE = 1;
    }

    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        // Divides by 1024*1024 to get megabytes. "#.00" always keeps two decimals and drops a zero
        // integer part: 1,572,864 bytes gives "1.50", and 524,288 bytes gives ".50".
        float divisor = 1048576.0f;
        return format.format((((float) size) / divisor));
    }
}
