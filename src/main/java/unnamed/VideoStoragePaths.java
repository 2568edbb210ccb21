/*
 * Builds the path of a "raw" directory under the app's files directory, and supplies the name of
 * the video source directory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class VideoStoragePaths {
    public static String getRawDirPath(Context context) {
        return context.getFilesDir() + File.separator + "raw";
    }

    public static String getSourceDirName() {
        return "video_source";
    }
}
