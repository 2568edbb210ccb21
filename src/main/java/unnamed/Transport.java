/*
 * String-message transport that reports through a callback and is started and stopped explicitly.
 */
package unnamed;

public interface Transport {
    /**
     * 设置回调处理类
     */
    void setCallback(StreamCallback callback);

    /**
     * 开始传输
     */
    void start();

    /**
     * 结束传输
     */
    void stop();

    /**
     * 发送消息
     */
    void send(String message);
}
