/*
 * Source of frames that listeners can register with; getFrame takes a request timestamp in
 * milliseconds and may return null. NONE ignores every listener and always returns null.
 */
package unnamed;

public interface FrameSource {
    /**
     * 空实现
     */
    public static final FrameSource NONE = new FrameSource() {
        @Override
        public void addListener(FrameListener listener) {
        }
        @Override
        public FrameListener getFrame(long requestTimeMs) {
            return null;
        }
    };

    /**
     * 添加一个用于监听帧的事件监听者
     * @param listener  事件监听器
     */
    void addListener(FrameListener listener);

    /**
     * 获取帧数据
     *
     * @param requestTimeMs 请求时间的时间戳
     * @return 帧数据，可能为null
     */
    FrameListener getFrame(long requestTimeMs);
}
