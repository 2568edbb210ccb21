/*
 * Lazily creates one shared factory that builds file downloads carrying a speed tracker, returned
 * as a PlaybackController.
 */
package unnamed;

/**
 * 创建测速下载任务
 */
public class TaskFactory {
    private static TaskFactory instance;

    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized TaskFactory getInstance() {
        if (instance == null) {
            instance = new TaskFactory();
        }
        return instance;
    }

    public PlaybackController createTask(String url, String dir, String fileName, String name) {
        FileDownloader downloader = new FileDownloader(name, url, dir, fileName);
        downloader.setSpeedTracker(new SpeedTracker());
        return downloader;
    }
}
