package unnamed;

/**
 * 数据输出接口
 */
public interface ByteSink {
    /**
     * 输出数据
     */
    void write(byte[] b, int count);
}
