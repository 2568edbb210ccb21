/*
 * Builds and sends one click analytics event. Each of the five static factories does the same
 * thing: it makes a reporter whose params map starts with event_key. Chained setters then put
 * page, tab, detail, position, package_name and any extra pairs into that map. A report variant
 * finally adds value and value_id and passes the map with the context to EventTracker.send. The
 * map is a LinkedHashMap, so keys are sent in the order they were first added. Setting the same
 * key again replaces its value but keeps its position.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点击埋点：ClickReporter.create(context, 事件名) 记下页面、来源、包名等，report(点击内容) 异步发往日志服务（同 EventTracker）。
 */
public class ClickReporter {
    private final Context context;
    private final Map<String, String> params = new LinkedHashMap<>();

    private ClickReporter(Context context, String eventKey) {
        // Keeps the application context so the reporter holds no Activity; when null is passed,
        // the context comes from AppContextProvider instead.
        this.context = context != null ? context.getApplicationContext() : AppContextProvider.getContext();
        params.put("event_key", eventKey);
    }

    public static ClickReporter create(Context context, String eventKey) {
        return new ClickReporter(context, eventKey);
    }

    public static ClickReporter start(Context context, String eventKey) {
        return new ClickReporter(context, eventKey);
    }

    public static ClickReporter with(Context context, String eventKey) {
        return new ClickReporter(context, eventKey);
    }

    public static ClickReporter event(Context context, String eventKey) {
        return new ClickReporter(context, eventKey);
    }

    public static ClickReporter report(Context context, String eventKey) {
        return new ClickReporter(context, eventKey);
    }

    /**
     * Null values are stored as "", so every key that was set is present in the map with a string
     * value.
     */
    private ClickReporter set(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    // ---- 页面与来源 ----

    public ClickReporter setSource(String page, String tab, String detail) {
        return set("page", page).set("tab", tab).set("detail", detail);
    }

    public ClickReporter source(String page, String tab, String detail) {
        return setSource(page, tab, detail);
    }

    public ClickReporter setSource(String page, String detail) {
        return set("page", page).set("detail", detail);
    }

    public ClickReporter page(String page, String detail) {
        return setSource(page, detail);
    }

    public ClickReporter setPage(String page) {
        return set("page", page);
    }

    public ClickReporter page(String page) {
        return setPage(page);
    }

    public ClickReporter setPageName(String page) {
        return setPage(page);
    }

    public ClickReporter setTitle(String page) {
        return setPage(page);
    }

    public ClickReporter setCategory(String page) {
        return setPage(page);
    }

    public ClickReporter setModule(String page) {
        return setPage(page);
    }

    public ClickReporter setPosition(String position) {
        return set("position", position);
    }

    public ClickReporter setPackageName(String packageName) {
        return set("package_name", packageName);
    }

    public ClickReporter packageName(String packageName) {
        return setPackageName(packageName);
    }

    /** 附加参数，按原样并入请求。 */
    public ClickReporter setParams(Map<String, ?> extra) {
        // A null map adds nothing. Each value goes through String.valueOf, so {"level": 3} adds
        // level="3", and a null value becomes the text "null" rather than "".
        if (extra != null) {
            for (Map.Entry<String, ?> e : extra.entrySet()) {
                set(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return this;
    }

    public ClickReporter withParams(Map<String, ?> extra) {
        return setParams(extra);
    }

    public ClickReporter params(Map<String, ?> extra) {
        return setParams(extra);
    }

    // ---- 发送 ----

    /** 发送点击：value 为点击内容，id 为其编号。 */
    public void report(String value, String id) {
        set("value", value).set("value_id", id);
        // The same map is sent each time, so a second report call on this reporter sends the
        // earlier keys again with only value and value_id replaced.
        EventTracker.send(context, params);
    }

    public void report(String value) {
        // The one-argument senders all send value_id as "".
        report(value, "");
    }

    public void click(String value) {
        report(value, "");
    }

    public void send(String value) {
        report(value, "");
    }

    public void reportValue(String value) {
        report(value, "");
    }

    public void reportItem(String value, String id) {
        report(value, id);
    }

    /**
     * Like setAction below, this sends the event at once with the given value as the click content
     * and an empty id.
     */
    public void setDetail(String value) {
        report(value, "");
    }

    public void setAction(String value) {
        report(value, "");
    }

    public void setExtra(String value, String id) {
        report(value, id);
    }
}
