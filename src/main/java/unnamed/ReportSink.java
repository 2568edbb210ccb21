/*
 * Receives report records, timed status strings and events, and is released through release().
 */
package unnamed;

import java.util.LinkedHashMap;

public interface ReportSink {
    boolean onRecord(int pri, int stage, String tag, LinkedHashMap<String, String> params);

    boolean onStatus(int timeMs, String status);

    void onEvent(int reportItem, String addedDetailInfo, String tag);

    void release();
}
