/*
 * Small file helpers that report problems by logging or by returning null rather than by throwing.
 */
package unnamed;

import java.io.File;

/**
 * 文件工具：删除文件，在目录里找名字以某前缀开头、以某扩展名结尾的文件。
 */
public class FileUtils {
    public static void deleteFile(String path) {
        // Null or empty paths are ignored. A missing file is not treated as an error; only a
        // failed delete is logged.
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Logger3.warn("FileUtils", "delete failed: " + path);
        }
    }

    /** 目录 dir 中第一个名为 prefix*.ext 的文件名；没有时为 null。 */
    public static String findFileName(String dir, String prefix, String ext) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing, is not a folder or cannot be read.
        if (files == null) {
            return null;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isFile() && name.startsWith(prefix) && name.endsWith("." + ext)) {
                return name;
            }
        }
        return null;
    }
}
