/*
 * Contract for tag-based logging at debug, info, warn and error levels, plus category and action
 * events; isEnabled checks a tag, and setEnabled switches it using an extra key.
 */
package unnamed;

import java.util.Map;

import javax.annotation.Nullable;

public interface EventLogger {
    boolean isEnabled(String tag);
    void setEnabled(String tag, String key, boolean isEnabled);

    void debug(String tag, String message);
    void info(String tag, String message, @Nullable Map<String, String> metadata);
    void warn(String tag, String message, String userAction);
    void error(String tag, String errorMessage, Throwable exception, @Nullable Map<String, String> metadata);

    void event(String category, String action, @Nullable Map<String, String> extras);
}
