/*
 * Deletes file trees, computes sizes of files and directory trees in a chosen byte unit, and looks
 * up MIME types from file-name extensions. Size results pass through toUnit, which divides a byte
 * count by a power of 1024.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;

public class FileUtils2 {
    public static boolean deleteRecursively(String rootDir) {
        File directory = new File(rootDir);
        // A plain file, or a path that does not exist, takes this branch and gets a single delete
        // attempt.
        if (!directory.isDirectory()) {
            directory.delete();
        } else if (directory.isDirectory()) {

            String[] fileList = directory.list();
            String separator = File.separator;

            for (int i = 0; i < fileList.length; i++) {
                File file = new File(rootDir + separator + fileList[i]);
                // Each child is first renamed by appending the current time in milliseconds to its
                // path. The renamed file is then deleted, recursing into directories.
                File toBeDeleted = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(toBeDeleted);
                if (!toBeDeleted.isDirectory()) {
                    toBeDeleted.delete();
                } else if (toBeDeleted.isDirectory()) {
                    deleteRecursively(toBeDeleted.getAbsolutePath());
                }
            }

            directory.delete();
        }
        // Returns true whatever the outcome; failed renames or deletes are not reported.
        return true;
    }

    private static String getExtension(File file) {
        String path = file.getName();
        int dotIndex = path.lastIndexOf(".");
        String extension = "";
        // With dotIndex > 0, a leading-dot name like ".nomedia" has no extension. "a.tar.gz" yields "gz".
        if (dotIndex > 0) {
            extension = path.substring(dotIndex + 1);
        }
        return (extension);
    }

    public static String getMimeType(File file)
    {
        // An empty extension is passed on as is; getMimeTypeFromExtension returns null when no
        // type is known.
        String extension = getExtension(file);
        MimeTypeMap mtm = MimeTypeMap.getSingleton();
        return (mtm.getMimeTypeFromExtension(extension));
    }
    /** unit: 1 bytes, 2 KB, 3 MB, 4 GB. */
    public static double getFileSize(File file, int unit) {
        return toUnit(file.length(), unit);
    }

    /** The size of the files in dir and below, leaving out names containing exclude. */
    public static double getDirSize(String dir, int unit, String exclude) {
        return toUnit(sizeOf(new File(dir), exclude), unit);
    }

    private static long sizeOf(File file, String exclude) {
        // The match is by substring, so a matching directory is left out with everything below it.
        if (file.getName().contains(exclude)) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for non-directories, so only regular files add their length here.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child, exclude);
        }
        return total;
    }

    private static double toUnit(long bytes, int unit) {
        // Example: unit 3 with 3145728 bytes gives 3145728 / 1024^2 = 3.0. A unit of 1 or below
        // divides by 1.
        return bytes / Math.pow(1024, Math.max(0, unit - 1));
    }
}
