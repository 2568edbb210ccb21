package unnamed;

import java.util.Map;

/**
 * Receives each log entry that the LogWriter gets: its level, source line (0 when unknown), text
 * and the context fields (time, tag, user, device ...).
 */
public interface LogListener {
    void onLog(int level, int line, String log, Map<String, String> params);
}
