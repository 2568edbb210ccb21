package unnamed;

import io.netty.handler.timeout.IdleState;

/**
 * idle事件类型
 */
public final class IdleEventType {
    /**
     * 读空闲超时 首次
     */
    public static final IdleEventType READER_IDLE_FIRST = new IdleEventType(IdleState.READER_IDLE, true);
    /**
     * 读空闲超时 重复
     */
    public static final IdleEventType READER_IDLE_REPEAT = new IdleEventType(IdleState.READER_IDLE, false);
    /**
     * 写空闲超时 首次
     */
    public static final IdleEventType WRITER_IDLE_FIRST = new IdleEventType(IdleState.WRITER_IDLE, true);
    /**
     * 写空闲超时 重复
     */
    public static final IdleEventType WRITER_IDLE_REPEAT = new IdleEventType(IdleState.WRITER_IDLE, false);
    /**
     * 读写空闲超时 首次
     */
    public static final IdleEventType ALL_IDLE_FIRST = new IdleEventType(IdleState.ALL_IDLE, true);
    /**
     * 读写空闲超时 重复
     */
    public static final IdleEventType ALL_IDLE_REPEAT = new IdleEventType(IdleState.ALL_IDLE, false);
    /**
     * idle类型
     */
    private final IdleState idleState;
    /**
     * 是否是首次产生的事件
     */
    private final boolean first;

    /**
     * 构造函数
     *
     * @param idleState idle类型
     * @param first     是否是首次产生的事件
     */
    private IdleEventType(IdleState idleState, boolean first) {
        // The constructor is private, so the six constants are the only instances and comparing
        // with == is enough; equals is not overridden.
        this.idleState = idleState;
        this.first = first;
    }

    /**
     * 是否是第一次产生的事件
     *
     * @return 是否是第一次产生的事件
     */
    public boolean isFirst() {
        // True only for the FIRST constants and false for the REPEAT ones.
        return first;
    }

    /**
     * 获取 idle类型
     *
     * @return idle类型
     */
    public IdleState getIdleState() {
        return idleState;
    }

}
