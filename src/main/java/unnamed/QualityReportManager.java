/*
 * Holds one process-wide manager, created lazily with double-checked locking on a volatile field,
 * that drives a QualityReport through init, start, stop and release. start succeeds only after
 * init, and only when the ConfigHolder configuration has isEnabledSystem set. It then starts the
 * report and registers a TimeoutManager callback that calls report.onTick. All lifecycle methods
 * are synchronized on the instance.
 */
package unnamed;

/**
 * 画质上报封装类，封装画质上报提供的外部必要接口
 */
public class QualityReportManager {
    private static volatile QualityReportManager instance;

    public static String TAG = "QualityReportManager";

    public boolean initialized = false;
    public boolean started = false;

    public QualityReport report = new QualityReport();
    public QualityReport getReport() {
        return report;
    }

    public static QualityReportManager getInstance() {
        if (instance == null) {
            synchronized (QualityReportManager.class) {
                if (instance == null) {
                    Logger2.d(9, TAG, "new QualityReportManager");
                    instance = new QualityReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 画质上报系统初始化
     * 具体的start处理逻辑在start函数
     */
    public synchronized void init() {
        this.initialized = true;
        Logger2.d(9, TAG, "init success, EnabledSystem:" + true);
        // Each init replaces the report, so a report obtained earlier from getReport no longer
        // receives start, stop or ticks.
        report = new QualityReport();

        // sdk init config
        ConfigHolder.getInstance().initConfig();
        QualityReportSender.getInstance().resetFailureCount();
    }

    /**
     * 开启旁路，需已初始化且系统开关已开启
     */
    public synchronized void start() {
        if (!this.initialized) {
            Logger2.d(6, TAG, "start fail, system not init");
            return;
        }
        if(!ConfigHolder.getInstance().getConfig().isEnabledSystem()) {
            Logger2.d(9, TAG, "start fail, system not enabled");
            return;
        }
        this.started = true;
        Logger2.d(9, TAG, "start success");

        report.start();

        TimeoutManager.getInstance().addTimeout("QualityReportManager", 20L, -1, new TimeoutCallback() {
            @Override
            public void onTimeout(String name, long repeat) {
                // Reads the report field at tick time, so ticks follow a report replaced by a
                // later init.
                QualityReportManager.this.report.onTick();
            }
        });

    }

    /**
     * 取消旁路
     */
    public synchronized void stop() {
        // Does nothing unless start succeeded.
        if (!this.started) {
            return;
        }

        this.started = false;
        Logger2.d(9, TAG, "stop");

        report.stop();
    }

    /**
     * 释放画质上报相关的资源
     */
    public synchronized void release() {
        // sdk release config
        ConfigHolder.getInstance().releaseConfig();

        // Clears initialized but leaves started and the report unchanged, so a later start needs
        // init again.
        initialized = false;
    }


}
