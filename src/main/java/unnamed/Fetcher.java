package unnamed;

/**
 * 回取器
 * @param <B>  回提结果类型参数
 */
public interface Fetcher<B> {
    /**
     * 提供消息
     */
    B fetch(ChannelContext ctx) throws Exception;

    /**
     * Whether fetch can yield another result. It may throw just as fetch does.
     */
    boolean hasMore() throws Exception;

    void close() throws Exception;
}
