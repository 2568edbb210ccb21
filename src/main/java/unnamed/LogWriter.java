package unnamed;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands every log entry to its listeners (the log file, the app's own listener), with the tag,
 * info, prefix and suffix set for the session added to the context fields.
 */
public class LogWriter {
    private final List<LogListener> listeners = new CopyOnWriteArrayList<>();
    private String tag = "";
    private String info = "";
    private String prefix = "";
    private String suffix = "";

    public void addListener(LogListener listener) {
        listeners.add(listener);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void write(int level, int line, String log, Map<String, String> params) {
        params.put("Session", tag);
        params.put("Info", info);
        String text = prefix + log + suffix;
        for (LogListener listener : listeners) {
            listener.onLog(level, line, text, params);
        }
    }

    /** Drops the listeners; the files they wrote stay. */
    public void release() {
        for (LogListener listener : listeners) {
            if (listener instanceof FileLogWriter) {
                ((FileLogWriter) listener).close();
            }
        }
        listeners.clear();
    }
}
