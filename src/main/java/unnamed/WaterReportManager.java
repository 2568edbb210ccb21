/*
 * Collects session and device data into JSON event records, queues them as OkHttp request bodies,
 * and posts them to the report URL from a background thread. sendWaterReport builds a record with
 * fillReportJson and passes it to enqueueRequest, which stores it in pendingRequests and makes
 * sure a report thread is running. That thread keeps calling flushPendingRequests, which sends
 * each entry through sendRequest and removes the ones the server accepts. The shared threadSerial
 * counter tells threads apart, and reportThreads tracks the live ones. Without init the HTTP
 * client is null, so every send throws inside sendRequest and counts as a failure.
 */
package unnamed;

import android.os.Build;
import android.provider.Settings;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传日志信息
 */
public class WaterReportManager {
    private static WaterReportManager instance;
    private String reportUrl;

    private static String tag = "LogReportManager";
    public static String reportWaterTag = "ReportWater";

    /**
     * Content type of every queued report body; sendWaterReport encodes the JSON text with it.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Id of the newest report thread. Each start increments it, and any thread whose captured id
     * no longer matches leaves its loop, so only the latest thread keeps sending.
     */
    private static int threadSerial = 0;

    /**
     * Per-init counter prefixed to each report's desc; init resets it to zero.
     */
    private int sequence = 0;
    private OkHttpClient httpClient = null;

    /**
     * Serialized report bodies waiting to be posted, keyed by ids from nextRequestId. An entry
     * leaves only after a successful send, or when init or enqueueRequest trims the map.
     */
    public ConcurrentHashMap<Integer, RequestBody> pendingRequests;
    /**
     * Incremented on each enqueue and never reset by init, so keys stay distinct across init
     * calls.
     */
    public int nextRequestId = 0;
    /**
     * Live report threads keyed by serial id. Each thread removes itself on exit, so the size
     * counts threads still running.
     */
    public ConcurrentHashMap<Integer, Thread> reportThreads;

    public static int getThreadSerial() {
        return threadSerial;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * 格式化日期
     */
    private String formatDateTime() {
        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;
        int milSecond;

        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence month + 1 below: a value of 0 prints as 01.
        month = c.get(Calendar.MONTH);
        year = c.get(Calendar.YEAR);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        milSecond = c.get(Calendar.MILLISECOND);

        // Produces the date and time down to three-digit milliseconds, then appends the default
        // time zone's offset as formatted by formatTimeZone.
        String dateTime = String.format(
                "%4d-%02d-%02d %02d:%02d:%02d.%03d",
                year, (month + 1), day, hour, minute, second, milSecond, "UTF-8");
        Calendar calendar = Calendar.getInstance();
        TimeZone timeZone = calendar.getTimeZone();
        String timeZoneOffset = formatTimeZone(timeZone, true);

        return dateTime + " " + timeZoneOffset;
    }

    /**
     * 格式化时区字符串
     *
     * @param timeZone     时区
     */
    private String formatTimeZone(TimeZone timeZone, boolean isParentheses) {

        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("ZZZZ");

        format.setTimeZone(timeZone);
        String timeZoneStr = format.format(date);
        // BidiFormatter is only available from API 18 (JELLY_BEAN_MR2). From that level on, the
        // offset is wrapped with Unicode direction marks using a heuristic picked from the default
        // locale's layout direction, so it keeps its order inside right-to-left text. Older
        // versions get the plain string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String screenDirection;
            Locale locale = Locale.getDefault();
            int direction= TextUtils.getLayoutDirectionFromLocale(locale);
            if(direction== View.LAYOUT_DIRECTION_RTL){
                screenDirection=":rtl";
            } else {
                screenDirection=":ltr";
            }

            BidiFormatter bidiFormatter = BidiFormatter.getInstance();

            return bidiFormatter.unicodeWrap(timeZoneStr, screenDirection.contentEquals(":rtl") ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        }

        return timeZoneStr;
    }

    /**
     * 获取当前时间
     */
    private long currentTime() {
        return  System.currentTimeMillis();

    }

    /**
     * Lazily creates the single shared manager. The second null check inside the lock stops two
     * racing callers from each creating one.
     */
    public static WaterReportManager getInstance() {
        if (instance == null) {
            synchronized (WaterReportManager.class) {
                if (instance == null) {
                    instance = new WaterReportManager();

                }
            }
        }
        return instance;
    }

    public long getVmId() {
        return AppConfig.getInstance().getSessionInfo().vmId;
    }

    /**
     * Loads the report URL, resets the desc sequence, creates the HTTP client once, and restarts
     * the report thread.
     */
    public void init() {
        reportUrl = ServerConfig.getInstance().getReportUrl();
        Logger3.log(4, tag, "report init");
        sequence = 0;
        if (httpClient == null)
            httpClient = HttpClientFactory.getInstance().getClient();

        if (pendingRequests == null) {
            pendingRequests = new ConcurrentHashMap<Integer, RequestBody>();
        } else {
            // Leftover bodies from an earlier run are kept for retry when there are 1 to 20 of
            // them; 21 or more are all dropped.
            if (pendingRequests.size() > 0) {
                Logger3.log(5, tag, "last request list left:" + pendingRequests.size());

                if (pendingRequests.size() > 20) {
                    pendingRequests.clear();
                }
            }
        }

        startReportThread();
    }

    /**
     * Stops any registered threads first, then starts one whose id is the incremented threadSerial
     * and registers it.
     */
    public void startReportThread() {
        if (reportThreads == null)
            reportThreads = new ConcurrentHashMap<Integer, Thread>();
        else {
            stopReportThreads();
        }

        threadSerial++;
        final int id = threadSerial;
        Logger3.log(4, tag, "report thread start,id:" + id);

        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                int sleepTime = 100;

                // The loop runs only while this thread's id equals threadSerial. A later
                // startReportThread bumps the counter, so an older thread exits after its current
                // sleep even if it was never interrupted.
                try {
                    // 只有最新启动的线程继续运行
                    while (id == getThreadSerial()) {
                        if (pendingRequests.size() > 0) {
                            // After a successful flush the delay returns to 100 ms. After a failed
                            // flush it jumps to 1000 ms, then grows by 100 ms per further failure
                            // up to 5000 ms. For example, three failures give 1000, 1100 and 1200
                            // ms, and one success brings it back to 100.
                            if (flushPendingRequests()) {

                                if (sleepTime != 100)
                                    sleepTime = 100;
                            } else {

                                if (sleepTime < 1000)
                                    sleepTime = 1000;
                                else if (sleepTime < 5000) {
                                    sleepTime += 100;
                                }


                            }
                        }

                        // Keeps the delay within 100 to 5000 ms. With an empty queue the delay
                        // keeps its last value, so a thread whose last flush failed keeps polling
                        // slowly.
                        sleepTime = Math.max(100, Math.min(sleepTime, 5000));
                        Thread.sleep(sleepTime);
                    }
                } catch (InterruptedException e) {
                    // An interrupt from stopReportThreads ends the thread here. Any other
                    // exception also ends it, because the catch lies outside the loop.
                    Logger3.log(4, tag, "report thread be interrupted,id:" + id);

                } catch (Exception e) {
                    Logger3.log(6, tag, "report thread exception:" + e.toString());
                } finally {

                    // Removing its own entry keeps reportThreads counting only live threads, which
                    // enqueueRequest relies on when deciding whether to start another.
                    reportThreads.remove(id);
                }
            }

        }, "logReport");
        thread.start();

        reportThreads.put(id, thread);
    }

    /**
     * Returns 1 when the session reports IPv6 support and 2 when it does not; the other IPv6
     * getters use the same 1/2 codes.
     */
    public int getNetIpv6Support() {
        return AppConfig.getInstance().getSessionInfo().isIpv6Supported() ? 1 : 2;
    }

    public int getPriorUseIpv6() {
        // 1 使用ipv6，2 不使用ipv6
        return AppConfig.getInstance().getStartParams().priorUseIpv6 ? 1 : 2;
    }

    /**
     * Sends entries in the map's iteration order and stops at the first failure, returning false
     * so the thread backs off. Returns true when every entry was sent, including when the map is
     * empty. The weakly consistent ConcurrentHashMap iterator allows removing sent entries
     * mid-loop.
     */
    public boolean flushPendingRequests() {
        for (Map.Entry<Integer,RequestBody> item : pendingRequests.entrySet()) {

            if (sendRequest(item.getKey(), item.getValue())) {
                pendingRequests.remove(item.getKey());
            } else {

                return false;
            }
        }

        return true;

    }

    public int getBackendUseIpv6() {
        // 云端是否使用ipv6，1为使用，2为不使用
        return TextUtils.isEmpty(AppConfig.getInstance().getSessionInfo().getBackendIpv6Address()) ? 2 : 1;
    }

    public int getEngineUseIpv6() {
        // 引擎是否使用ipv6，1为使用，2为不使用
        return TextUtils.isEmpty(AppConfig.getInstance().getSessionInfo().engineIpv6Address) ? 2 : 1;
    }

    /**
     * Ignores events of zero or less. The desc gets the current sequence as a prefix: sequence 3
     * and desc "start" give "(3)start". A JSONException while filling drops that record after
     * printing the stack trace.
     */
    public void sendWaterReport(int event, String desc, int appCode, String eventParam) {
        if (event <= 0 ) {
            return;
        }

        desc = "(" + sequence + ")" + desc;
        sequence++;

        JSONObject body = new JSONObject();
        try {
            this.fillReportJson(body, event, desc, appCode, eventParam);
            String logInfo = body.toString();
            Logger3.logWithCode(3, tag, appCode, "ready send water:" + logInfo);

            RequestBody requestBody = RequestBody.create(jsonMediaType, body.toString());
            enqueueRequest(requestBody);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the body under the next request id. When the map then holds more than 50 entries, one
     * is removed: whichever key the iterator yields first, which for ConcurrentHashMap follows
     * hash order rather than insertion order.
     */
    public void enqueueRequest(RequestBody body) {
        if (pendingRequests == null) {
            pendingRequests = new ConcurrentHashMap<Integer, RequestBody>();
        }

        pendingRequests.put(nextRequestId++, body);
        if (pendingRequests.size() > 50) {

            Iterator<Integer> it = pendingRequests.keySet().iterator();
            if (it.hasNext()) {
                int key = it.next();


                pendingRequests.remove(key);
            }
        }

        // With exactly one registered thread nothing more happens. With two or more, all are
        // stopped and a single new one is started. With none, a thread is started, so the first
        // enqueue starts the sender.
        if (reportThreads != null && reportThreads.size() != 0) {
            if(reportThreads.size() < 2) {
                return;
            }

            Logger3.log(6, tag, "thread count is " + reportThreads.size());
            stopReportThreads();
        }

        startReportThread();
    }

    /**
     * Fills the record from AppConfig's session, start-parameter, client, screen and environment
     * data, plus device fields. org.json's put removes the key when given a null value, so null
     * fields such as eventParam are left out of the record.
     */
    public void fillReportJson(JSONObject body, int event, String desc, int appCode, String eventParam) throws JSONException {
        body.put("event", event);
        if (desc != null)
            body.put("desc", desc);

        body.put("event_param", eventParam);
        body.put("flow_id", getFlowId());
        body.put("sdk_flow_id", AppConfig.getInstance().getSessionInfo().sdkFlowId);
        body.put("user_id", getUserId());
        body.put("game_id", getGameId());

        body.put("uuid", getUuid());
        body.put("ugid", getUgid());
        body.put("vmid", getVmId());
        body.put("sdk_type", "Android");
        body.put("sdk_version", getSdkVersion());
        body.put("appid", getAppId());
        body.put("bizid", getBizId());
        body.put("appcode", appCode);
        body.put("timestamp", currentTime());
        body.put("date", formatDateTime());

        body.put("area_type", getAreaType());
        body.put("client_self_address", getClientSelfAddress());
        body.put("area_access_address", getAreaAccessAddress());
        body.put("area_access_port", getAreaAccessPort());
        body.put("join_method", AppConfig.getInstance().getStartParams().getJoinMethod());
        // dev_id is the device's Settings.Secure "android_id", read through the start parameters'
        // context.
        body.put("dev_id", Settings.Secure.getString(AppConfig.getInstance().getStartParams().context.getContentResolver(), "android_id"));
        body.put("target_uuid", AppConfig.getInstance().getStartParams().getTargetUuid());

        // 客户端是否支持ipv6
        body.put("net_support_ipv6", getNetIpv6Support());
        // 客户端是否优先使用ipv6
        body.put("prior_use_ipv6", getPriorUseIpv6());
        // 云端是否使用ipv6
        body.put("backend_use_ipv6", getBackendUseIpv6());
        // 引擎是否使用ipv6
        body.put("engine_use_ipv6", getEngineUseIpv6());
        body.put("roomid", getRoomId());

        body.put("session_id", AppConfig.getInstance().getStartParams().sessionId);

        // 客户端出口ip
        body.put("user_ip", getUserIp());
        // 客户端mac地址
        body.put("mac", getMacAddress());
        body.put("model", AppConfig.getInstance().getStartParams().model)
                .put("resolution", AppConfig.getInstance().getScreenInfo().width + "x" + AppConfig.getInstance().getScreenInfo().height)
                .put("ls_version", AppConfig.getInstance().getClientInfo().lsVersion)
                .put("brand", Build.BRAND)
                .put("net_type", NetworkUtils2.getNetType(AppConfig.getInstance().getStartParams().context))
                .put("streamType", BuildUtils.getStreamMode() == 2 ? 1 : 2);
        // 游戏类型
        body.put("gameType", AppConfig.getInstance().getStartParams().getGameType());
        // 是否处于测试环境
        body.put("inBeta", AppConfig.getInstance().getEnvConfig().inBeta ? 1 : 0);
    }

    /**
     * Posts one body synchronously on the calling thread and re-reads the report URL each time, so
     * a changed URL applies to items already queued. Returns true only for a 2xx response. Any
     * other status, or any exception (such as a null client or an invalid URL), returns false and
     * the entry stays queued. The response is closed on both paths that receive one.
     */
    public boolean sendRequest(int index, RequestBody body) {
        try {
            reportUrl = ServerConfig.getInstance().getReportUrl();
            Request request = new Request.Builder()
                    .url(reportUrl)
                    .post(body)
                    .build();
            Response response = httpClient.newCall(request).execute();

            if (response != null && response.isSuccessful()) {
                {
                    Logger3.log(3, tag, "send water success,index:" + index);
                }

                response.close();
                return true;
            } else {
                Logger3.log(6, tag, "send water fail,index:" + index);
            }

            if (response != null)
                response.close();
            return false;
        } catch (Exception e) {

            Logger3.log(3, tag, "send water error:" + e.toString() + ",index:" + index);
        }

        return false;
    }

    /**
     * Interrupts every registered thread and then clears the map; a thread interrupted in its
     * sleep exits through InterruptedException. A thread that misses the interrupt still stops
     * through the threadSerial check once a newer thread starts.
     */
    public void stopReportThreads() {

        if (reportThreads != null && reportThreads.size() > 0) {
            Logger3.log(4, tag, "report thread clear");
            try
            {
                Iterator<?> iterator = reportThreads.entrySet().iterator();
                Map.Entry<?, ?> entry;
                while(iterator.hasNext())
                {
                    entry = (Map.Entry<?, ?>) iterator.next();
                    ((Thread)entry.getValue()).interrupt();
                }

            }catch (Exception e) {

                Logger3.log(6, tag, "clear thread exception:" + e.toString());
            }
            reportThreads.clear();

        }
    }

    public int getUgid() {
        return AppConfig.getInstance().getSessionInfo().getUgid();
    }

    public String getAppId() {
        return AppConfig.getInstance().getStartParams().appId;
    }

    public String getBizId() {
        return AppConfig.getInstance().getStartParams().bizId;
    }

    public int getAreaType() {
        return AppConfig.getInstance().getSessionInfo().areaType;
    }

    public int getAreaAccessPort() {
        return AppConfig.getInstance().getClientInfo().areaAccessPort;
    }

    public String getAreaAccessAddress() {
        return AppConfig.getInstance().getSessionInfo().getAreaAccessAddress();
    }

    public String getClientSelfAddress() {
        return AppConfig.getInstance().getClientInfo().clientSelfAddress;
    }

    public String getMacAddress() {
        return AppConfig.getInstance().getClientInfo().macAddress;
    }

    public String getRoomId() {
        return AppConfig.getInstance().getSessionInfo().roomId;
    }

    /**
     * The "uuid" value is defaultNetType parsed as an int; a null or non-numeric value yields 0
     * instead of an exception.
     */
    public int getUuid() {
        int uuid = 0;
        try {
            uuid = Integer.parseInt(AppConfig.getInstance().getStartParams().defaultNetType);
        } catch (Exception e) {

        }
        return uuid;

    }

    /**
     * The "sdk_version" field is taken from the client info's connectTimeoutIdKey.
     */
    public String getSdkVersion() {
        return AppConfig.getInstance().getClientInfo().connectTimeoutIdKey;
    }

    public String getFlowId() {
        return AppConfig.getInstance().getSessionInfo().getFlowId();
    }

    public String getUserId() {
        return AppConfig.getInstance().getSessionInfo().userId;
    }

    public String getUserIp() {
        return AppConfig.getInstance().getClientInfo().userIp;
    }

    public int getGameId() {
        return AppConfig.getInstance().getSessionInfo().getGameId();
    }

}
