/*
 * A reporting unit whose start and stop forward to onCreate and onDestroy; isEnabled defaults to
 * true.
 */
package unnamed;

/**
 * 随StreamMonitor启动和停止的上报单元
 */
public interface ReportLifecycle {
    void onCreate();

    void onDestroy();

    /**
     * 是否每个周期都上报（否则只在周期满或停止时上报）
     */
    boolean shouldReport();

    default boolean isEnabled() {
        return true;
    }

    default void start() {
        onCreate();
    }

    default void stop() {
        onDestroy();
    }
}
