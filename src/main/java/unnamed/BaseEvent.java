/*
 * An event carrying a single log switch, on unless the one-argument constructor turns it off.
 */
package unnamed;

/**
 * 流程事件的基类（SdkEventBusImpl 只投递其直接子类）；logEnabled 为 false 的事件投递时不记日志。
 */
public class BaseEvent {
    public boolean logEnabled = true;

    public BaseEvent() {
    }

    public BaseEvent(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }
}
