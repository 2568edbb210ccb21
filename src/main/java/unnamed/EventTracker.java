/*
 * Builds one analytics event and sends it as an HTTP GET. A static factory makes a tracker that
 * holds the event key, and chained setters put query parameters into an ordered map. report() then
 * adds type and content, and send() appends user, channel, version, device and time before it
 * enqueues the request. Setting a key twice keeps the key's first position but the last value.
 * Most other methods are aliases of setFrom, setPosition, setContent or report, and the outcome of
 * a send is only logged.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import cn.egame.terminal.cloudtv.ds.DSFrom;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 数据埋点：EventTracker.create(context, 事件名) 记下来源（event_from / event_from_id）与附加项，
 * report(类型, 内容) 把事件连同用户、渠道、版本、设备号以 GET 请求异步发往日志服务，不阻塞调用方。
 */
public class EventTracker {
    static final String REPORT_URL = "http://log.service.example/api/v2/tv/cloud/log/event.json";
    /**
     * One client is shared by every tracker, so its connection pool and dispatcher threads are
     * reused across reports.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context context;
    /**
     * LinkedHashMap keeps the query in insertion order, with event_key first.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    private EventTracker(Context context, String eventKey) {
        // The application context is kept so that a tracker held past an activity does not hold
        // that activity. With a null context the app-wide provider is used.
        this.context = context != null ? context.getApplicationContext() : AppContextProvider.getContext();
        params.put("event_key", eventKey);
    }

    public static EventTracker create(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker with(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker start(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker of(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker event(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker page(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    public static EventTracker track(Context context, String eventKey) {
        return new EventTracker(context, eventKey);
    }

    // ---- 来源 ----

    public EventTracker setFrom(int eventFrom, String eventFromId) {
        params.put("event_from", String.valueOf(eventFrom));
        // A null id is stored as an empty string, so this key never holds null.
        params.put("event_from_id", eventFromId == null ? "" : eventFromId);
        return this;
    }

    public EventTracker setFrom(int eventFrom) {
        return setFrom(eventFrom, "");
    }

    public EventTracker setFrom(DSFrom from) {
        // A null DSFrom leaves any source set earlier unchanged instead of clearing it.
        return from == null ? this : setFrom(from.getType(), from.getId());
    }

    public EventTracker setSource(int eventFrom, String eventFromId) {
        return setFrom(eventFrom, eventFromId);
    }

    public EventTracker setSource(DSFrom from) {
        return setFrom(from);
    }

    public EventTracker put(int eventFrom, String eventFromId) {
        return setFrom(eventFrom, eventFromId);
    }

    public EventTracker withFrom(int eventFrom) {
        return setFrom(eventFrom, "");
    }

    public EventTracker withFromAndGame(int eventFrom, String gameId) {
        return setFrom(eventFrom, gameId);
    }

    public EventTracker from(DSFrom from) {
        return setFrom(from);
    }

    public EventTracker setDsFrom(DSFrom from) {
        return setFrom(from);
    }

    public EventTracker withFrom(DSFrom from) {
        return setFrom(from);
    }

    // ---- 附加项 ----

    /** 事件位置 / 动作编号。 */
    public EventTracker setPosition(int position) {
        // setAction, withType, setType, setCode and click all write this same "position" key, so
        // when two of them are called only the last value is sent.
        params.put("position", String.valueOf(position));
        return this;
    }

    public EventTracker setAction(int action) {
        return setPosition(action);
    }

    public EventTracker withType(int type) {
        return setPosition(type);
    }

    public EventTracker setType(int type) {
        return setPosition(type);
    }

    public EventTracker setCode(int code) {
        return setPosition(code);
    }

    public EventTracker click(int position) {
        return setPosition(position);
    }

    public EventTracker setContent(String content) {
        // Stored under "ext", which is separate from the "content" key that report() sets.
        params.put("ext", content);
        return this;
    }

    public EventTracker setExtra(String extra) {
        return setContent(extra);
    }

    public EventTracker setTimeout(int seconds) {
        params.put("timeout", String.valueOf(seconds));
        return this;
    }

    // ---- 发送 ----

    /** 发送事件：type 为事件类型，content 为内容。 */
    public void report(String type, String content) {
        // report() writes into the tracker's own map, which is never cleared, so a second call
        // re-sends every earlier parameter with the new type and content.
        params.put("type", type == null ? "" : type);
        params.put("content", content == null ? "" : content);
        send(context, params);
    }

    public void report(String type) {
        report(type, "");
    }

    public void send(String type, String content) {
        report(type, content);
    }

    public void send(String type) {
        report(type, "");
    }

    public void setParams(String type, String content) {
        report(type, content);
    }

    public void addParam(String type, String content) {
        report(type, content);
    }

    public void submitResult(String type, String content) {
        report(type, content);
    }

    public void submit(String type) {
        report(type, "");
    }

    public void reportWithCode(String type, String content) {
        report(type, content);
    }

    public void onEvent(String type, String content) {
        report(type, content);
    }

    public void setKey(String type) {
        report(type, "");
    }

    public void setKeyValue(String type, String content) {
        report(type, content);
    }

    /** 补上公共参数后异步发出，结果只记日志。 */
    static void send(Context context, Map<String, String> params) {
        // Event parameters are appended first and the common ones after them; Uri.Builder
        // percent-encodes both.
        Uri.Builder uri = Uri.parse(REPORT_URL).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            uri.appendQueryParameter(e.getKey(), e.getValue());
        }
        // These values are read at send time, so a changed user or device id shows up in later
        // reports without rebuilding the tracker.
        uri.appendQueryParameter("user_id", TokenStore.getUserId(context))
                .appendQueryParameter("channel_code", AppInfo.getChannelCode())
                .appendQueryParameter("version", String.valueOf(AppInfo.getVersionCode()))
                .appendQueryParameter("device_id", DeviceUtil.getDeviceId(context))
                .appendQueryParameter("time", String.valueOf(System.currentTimeMillis()));
        final String url = uri.build().toString();
        // enqueue runs the call on OkHttp's dispatcher threads and returns at once, so report()
        // never blocks the caller, not even on the main thread.
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed report is only logged; it is not retried or queued.
                Logger3.warn("EventTracker", "report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Logger3.debug("EventTracker", "report " + response.code() + ": " + url);
                // Closing the response releases its connection back to the pool; the body is never
                // read.
                response.close();
            }
        });
    }
}
