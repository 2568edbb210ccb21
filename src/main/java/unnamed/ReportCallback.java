/*
 * Receives coded log reports with a level, and status updates carrying attributes.
 */
package unnamed;

import java.util.HashMap;

public interface ReportCallback {
    void onReport(int code, String log, String level);

    void onStatus(int type, int code, String msg, HashMap<String, String> attrs);
}
