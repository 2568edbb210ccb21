/*
 * Callback that receives progress counts and a boolean result with a File.
 */
package unnamed;

import java.io.File;

public interface DownloadListener {
    void result(boolean res, File file);
    void onProgress(int all, int cur);
}
