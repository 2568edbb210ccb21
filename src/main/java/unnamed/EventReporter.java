/*
 * Contract for sending event logs, either with one string parameter or with an ordered map of
 * custom parameters plus a proto id, and for releasing the reporter.
 */
package unnamed;

import java.util.LinkedHashMap;

public interface EventReporter {

    /**
     * 上报事件日志
     */
    void logEvent(int eventID, String event, String param);

    /**
     * 上报带自定义参数的事件日志
     *
     * @param params  上报的自定义参数
     */
    void logEventWithParams(int eventID, int protoId, String event, LinkedHashMap<String, String> params);


    void release();


}
