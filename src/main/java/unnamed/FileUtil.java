package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Files the app keeps on the device.
 */
public class FileUtil {

    /** A folder under the app's external files (or internal files when there is none), created if missing. */
    public static String getDirPath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getSavePath(Context context, String name) {
        return getDirPath(context, name);
    }

    /** Deletes the file; false when there was none or it could not be deleted. */
    /** 文件长度（字节），文件不存在时为0 */
    public static long getFileLength(String path) {
        java.io.File file = new java.io.File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    /** Copies the file to the target (replacing it); false when that failed. */
    public static boolean copy(File from, File to) {
        try {
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
