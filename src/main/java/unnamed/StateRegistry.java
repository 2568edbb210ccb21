/*
 * Keeps one process-wide registry of downloaders keyed by string, each created on first request
 * and given the single shared BandwidthThrottle as its speed listener.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class StateRegistry {
    public Map<String, Downloader> tasks;
    public BandwidthThrottle scheduler;

    public static StateRegistry instance;

    /**
     * Creates the instance lazily under the class lock; the public constructor still allows
     * separate registries.
     */
    public static synchronized StateRegistry getInstance() {
        if (instance == null) {
            instance = new StateRegistry();
        }
        return instance;
    }

    public StateRegistry() {
        tasks = new LinkedHashMap<>();
        scheduler = new BandwidthThrottle();
    }

    public synchronized Downloader getDownloader(String key, String url, String savePath, String tempPath) {
        // A repeated key returns the existing downloader and ignores the new url and paths.
        if (tasks.get(key) == null) {
            DownloaderImpl downloader = new DownloaderImpl(tempPath, key, url, savePath);
            downloader.setSpeedListener(scheduler);
            tasks.put(key, downloader);
        }
        return tasks.get(key);
    }
}
