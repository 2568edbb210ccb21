/*
 * Declares the controls of a network speed test: parameter, callback, start and stop.
 */
package unnamed;

/**
 * 网络测速：ping延迟、丢包和下载速度，结果经EventCallback回调
 */
public interface NetworkEstimator {
    void start();

    void setParam(String param);

    void setCallback(EventCallback callback);

    void stop();
}
