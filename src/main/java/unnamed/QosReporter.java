/*
 * Collects per-frame playback statistics during a stream, posts an aggregated QoS report as JSON
 * each period, and keeps lag details in a per-session file. onCreate must run first: it sets the
 * context and file paths, queues the file's base-info header, registers with the shared
 * StreamMonitor, picks the cloud config entry for this SDK's access key, starts RttMonitor and
 * schedules upload of the previous session's detail file. onFrameStats feeds the accumulators and
 * calls reportQos once the period has elapsed; reportQos sends and then resets them. All writer
 * access runs on StreamState's serial executor, and onDestroy sends a last partial report before
 * closing the writer there.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.datacenter.entity.LaggedDetail;
import com.draletro.core.datacenter.entity.QosReportEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosReporter implements ReportLifecycle, ReportListener {

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private StreamMonitor lagMonitor;
    /**
     * Zero means no frame has been seen yet; it is set on the first frame and moved forward after
     * each sent report.
     */
    private long lastReportTime;
    private LagTracker lagTracker = new LagTracker();
    private StatsTracker.Averager fpsStats = new StatsTracker.Averager();
    private StatsTracker.Averager bitrateStats = new StatsTracker.Averager();
    private StatsTracker.Averager decodeStats = new StatsTracker.Averager();
    private int maxLaggedFrames = 0;
    private Context context;
    /**
     * The file name carries its creation time in milliseconds, which cleanOldDetails relies on to
     * order files by age.
     */
    private String detailDir, detailFileName;
    /**
     * Opened, written, flushed and closed only inside tasks on the serial executor, so those steps
     * never interleave.
     */
    private FileWriter writer;
    /**
     * Filled on the first report and reused after that, so later network changes are not reflected
     * in periodic reports.
     */
    private String netType;
    private RttMonitor rttMonitor;
    /**
     * True only when this device's uuid falls in the configured range or list; it gates upload of
     * the previous session's detail file.
     */
    private boolean reportDetail = false;

    private CloudJsonEntity.BodyBean.QosReportConfigBean reportConfig;
    /**
     * Set when a config entry matches the access key; the loop does not break, so the last
     * matching entry becomes reportConfig.
     */
    public boolean configFound = false;

    @Override
    public void onCreate() {
        Logger3.log(3, "ViuReportUnit", "onCreate");
        context = AppConfig.getInstance().getSdkParams().context;
        // Detail files live in the app's private files directory under lagged_detail.
        detailDir = context.getFilesDir() + File.separator + "lagged_detail";
        detailFileName = "detail_" + System.currentTimeMillis();

        // Empty content makes the queued task open the writer and write the base-info JSON as the
        // file's first line, which readDetailFile later reads as the header.
        appendDetail("");

        lagMonitor = StreamMonitor.getInstance();
        // Registration is undone in onDestroy.
        lagMonitor.addListener(this);
        int accessKeyId = 0;
        CloudJsonEntity.BodyBean bodyBean = CloudConfigCenter.getInstance().getBody();
        if (bodyBean != null) {
            List<CloudJsonEntity.BodyBean.QosReportConfigBean> qosReportConfig = bodyBean.getQosReportConfig();
            // An empty config list returns here, so lag levels, stats enabling, RttMonitor and
            // old-file cleanup are all skipped; rttMonitor then stays null and reports carry no
            // RTT data.
            if (qosReportConfig == null || qosReportConfig.size() == 0) {
                Logger3.log(9, "ViuReportUnit", "qosReportConfig data empty");
                return;
            }

            for (int i = 0; i < qosReportConfig.size(); i++) {
                if (AppConfig.getInstance().getSdkParams().accessKey.equals(qosReportConfig.get(i).getAccessKey())) {
                    configFound = true;
                    reportConfig = qosReportConfig.get(i);
                }
            }
        }
        if (!configFound) {
            Logger3.log(9, "ViuReportUnit", "find qosReportConfig error");
        }
        // Only logs and does not return; reportPeriod checks the same flag again and skips the
        // post.
        if (reportConfig != null && !reportConfig.periodReportEnable) {
            Logger3.log(9, "ViuReportUnit", "report false，return");
        }
        // Custom lag thresholds are applied only when exactly three values are configured;
        // otherwise the monitor keeps its own levels.
        if (reportConfig != null && reportConfig.getLagLevel() != null && reportConfig.getLagLevel().size() == 3) {
            List<Integer> lagLevel = reportConfig.getLagLevel();
            lagMonitor.getStats().setLagLevels(lagLevel.get(0), lagLevel.get(1), lagLevel.get(2));
        }
        lagMonitor.getStats().enable();
        Logger3.log(9, "ViuReportUnit", "find mReportConfig success");
        if (reportConfig != null && reportConfig.detailReportEnable) {
            try {
                // If the uuid is not an integer, accessKeyId stays 0 and is still tested. With
                // uuidStart 0 and uuidEnd 100, uuid "42" and uuid "abc" (0) both select detail
                // reporting.
                accessKeyId = Integer.parseInt(AppConfig.getInstance().getSdkParams().uuid);
            } catch (Exception e) {
                Logger3.log(6, "ViuReportUnit", "String2Int exception");
            }
            if (accessKeyId >= reportConfig.uuidStart && accessKeyId < reportConfig.uuidEnd) {
                reportDetail = true;
            }
            // The explicit uuid list is consulted only when the range check failed.
            if (!reportDetail && reportConfig.uuidLists != null) {
                reportDetail = reportConfig.uuidLists.contains(accessKeyId);
            }
        }

        rttMonitor = RttMonitor.getInstance();
        // rttMaxPercent is a percentage, so 95 becomes 0.95f; without a positive value 0.99f is
        // used.
        if (reportConfig != null && reportConfig.rttMaxPercent > 0) {
            rttMonitor.configure(500, 450, reportConfig.rttMaxPercent / 100f);
        } else {
            rttMonitor.configure(500, 450, 0.99f);
        }
        rttMonitor.start();

        Logger3.log(3, "ViuReportUnit", "IsReportDetail: " + reportDetail + ", reportPeriod: " + (reportConfig != null ? reportConfig.period : "null"));
        Logger3.log(9, "ViuReportUnit", "reportUrl: " + (reportConfig == null ? "null url" : reportConfig.detailReportUrl));
        // Runs last, so the queued cleanup already sees detailDir and reportDetail set.
        cleanOldDetails();
    }

    @Override
    public void onFrameStats(long currentTime, FrameSnapshot frameStats) {
        // The first callback anchors the reporting period at its own timestamp.
        if (lastReportTime == 0) {
            lastReportTime = currentTime;
        }
        // The period is in seconds, defaulting to 60 when no config matched.
        int reportTime = reportConfig != null ? reportConfig.period : 60;
        // i is the number of milliseconds past the due time. With a 60 s period, last 1,000,000
        // and current 1,059,700, i is -300.
        long i = currentTime - lastReportTime - reportTime * 1000;
        PlayConfig playConfig = AppConfig.getInstance().getPlayConfig();
        fpsStats.add(playConfig.fpsSetting);
        bitrateStats.add(playConfig.bitrateKbps);
        decodeStats.add((int) frameStats.decodeLatency);
        maxLaggedFrames = Math.max(maxLaggedFrames, (int) frameStats.laggedFrames);
        lagTracker.add(frameStats.laggedDetails);
        // A report also fires up to 500 ms early: i = -300 passes through the abs check, while i =
        // -1000 waits for a later frame.
        if (i > 0 || Math.abs(i) < 500) {
            reportQos(reportTime, currentTime);
        }

        // Each non-empty batch becomes one JSON array on its own line in the detail file, matching
        // the line-by-line parsing in readDetailFile.
        if (frameStats.laggedDetails != null && frameStats.laggedDetails.size() > 0) {
            String LaggedDetail = new Gson().toJson(frameStats.laggedDetails, new TypeToken<ArrayList<LaggedDetail>>(){}.getType());
            Logger3.log(3, "ViuReportUnit", "LaggedDetail：" + LaggedDetail);
            if (!TextUtils.isEmpty(LaggedDetail)) {
                appendDetail(LaggedDetail);
            }
        }
    }

    private void reportQos(int reportTime, long currentTime) {
        QosReportEntity reportEntity = new QosReportEntity();
        // A positive reportTime (the configured period) is used as is. onDestroy passes 0, so the
        // elapsed whole seconds since the last report are used instead: 25,400 ms gives 25, and 0
        // is used if no frame ever arrived.
        int period = reportTime > 0 ? reportTime : lastReportTime == 0 ? 0 : (int) ((currentTime - lastReportTime) / 1000);
        // 太短的汇报就舍弃
        if (period < 3) {
            // Returning here also leaves the accumulators and lastReportTime untouched, so their
            // samples carry into the next report.
            return;
        }
        reportEntity.period = period;
        // Indices 0 to 3 are the per-level lag counts gathered since the last reset.
        reportEntity.countL0 = lagTracker.getLevelCounts()[0];
        reportEntity.countL1 = lagTracker.getLevelCounts()[1];
        reportEntity.countL2 = lagTracker.getLevelCounts()[2];
        reportEntity.countL3 = lagTracker.getLevelCounts()[3];
        reportEntity.laggedTotalTime = lagTracker.getTotalLaggedTime();
        reportEntity.maxLaggedTime = lagTracker.getMaxLaggedTime();
        reportEntity.aveLaggedTime = lagTracker.getAverageLaggedTime();

        // Still set during onDestroy, because onDestroy stops RttMonitor only after this final
        // report.
        if (rttMonitor != null) {
            RttMonitor.RttStats stats = rttMonitor.getStats();
            reportEntity.lossRate = stats.lossRate;
            reportEntity.rtt = stats.rtt;
        }

        reportEntity.RTBitrateKbps = bitrateStats.getAverage();
        reportEntity.decodeLatency = decodeStats.getAverage();
        fillBaseInfo(reportEntity);
        reportPeriod(reportEntity);
        // Counters are reset and the period restarts from now, even when reportPeriod skipped
        // posting.
        maxLaggedFrames = 0;
        lagTracker.reset();
        bitrateStats.reset();
        decodeStats.reset();
        lastReportTime = currentTime;
    }

    private void fillBaseInfo(QosReportEntity report) {
        report.RTFps = AppConfig.getInstance().getPlayConfig().realtimeFps;
        // The bitrate level is sent as its enum ordinal, not its name.
        report.bitrateLevel = AppConfig.getInstance().getPlayConfig().bitrateLevel.ordinal();
        report.streamWidth = AppConfig.getInstance().getPlayConfig().streamWidth;
        report.streamHeight = AppConfig.getInstance().getPlayConfig().streamHeight;
        report.publicIp = AppConfig.getInstance().getSessionInfo().publicIp;
        report.brand = Build.BRAND;
        report.model = Build.MODEL;
        if (netType == null) {
            netType = queryNetworkType(context);
        }
        report.netType = netType;
        // The codec string is derived only from the H.265 flag, so anything else reports h264.
        report.codec = AppConfig.getInstance().getCodecConfig().h265Enabled ? "h265" : "h264";
        report.lsVersion = AppConfig.getInstance().getSessionInfo().lsVersion;
    }

    private void reportPeriod(QosReportEntity report) {
        // Skipped when there is no config, no URL, or periodic reporting is disabled.
        if (reportConfig == null || TextUtils.isEmpty(reportConfig.periodReportUrl) || !reportConfig.periodReportEnable) {
            return;
        }
        Type type = new TypeToken<QosReportEntity>() {}.getType();
        String desc = new Gson().toJson(report, type);

        JSONObject dataObj = new JSONObject();
        try {
            // The serialized entity goes in as the desc argument with event code 4800000; on a
            // JSONException the partly filled object is still posted.
            WaterReportManager.getInstance().fillReportJson(dataObj, 4800000, desc, 0, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = dataObj.toString();
        Logger3.log(3, "ViuReportUnit", "httpReport: " + json);
        postJson(reportConfig.periodReportUrl, json);
    }

    /**
     * Sends asynchronously through the shared OkHttp client; an empty URL is ignored silently, and
     * failures are only logged, with no retry.
     */
    private static void postJson(String url, String json) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            RequestBody body = RequestBody.create(JSON_TYPE, json);
            Request request = new Request.Builder().url(url).post(body).build();
            HttpClientFactory.getInstance().getClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger3.log(3, "ViuReportUnit", "response onFailure: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body consumes it, and the response is then closed to release the
                    // connection.
                    Logger3.log(3, "ViuReportUnit", "response: " + response.body().string());
                    response.close();
                }
            });
        } catch (Exception e) {
            Logger3.log(6, "ViuReportUnit", "exception");
        }
    }

    private static String queryNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Every mobile connection is labelled 4G, whatever its generation; disconnected or
                // other network types fall through to none.
                return "4G";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return "ethernet";
            }
        }
        return "none";
    }

    @Override
    public boolean shouldReport() {
        // Always false for this reporter.
        return false;
    }

    @Override
    public void onDestroy() {
        Logger3.log(3, "ViuReportUnit", "onDestroy");
        // Sends a final partial-period report. It must run before reportConfig is cleared, since
        // reportPeriod needs the URL, and before RttMonitor is stopped.
        reportQos(0, Clock2.now());
        if (lagMonitor != null) {
            lagMonitor.removeListener(this);
        }
        // With the config gone, a detail upload still pending from cleanOldDetails posts to an
        // empty URL, which postJson ignores.
        reportConfig = null;
        // Closing on the serial executor puts it after any appendDetail writes queued earlier, so
        // they are written before the file closes.
        StreamState.serialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getWriter(QosReporter.this) != null) {
                        getWriter(QosReporter.this).close();
                        setWriter(QosReporter.this, null);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        if (rttMonitor != null) {
            rttMonitor.stop();
            rttMonitor = null;
        }
    }

    public void appendDetail(final String content) {
        StreamState.serialExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The writer is opened lazily in append mode. If opening fails, this task's
                // content is dropped, and the next call tries again.
                if (getWriter(QosReporter.this) == null) {
                    try {
                        File detailFile = new File(getDetailDir(QosReporter.this) + File.separator + getDetailFileName(QosReporter.this));
                        if (!detailFile.getParentFile().exists()) {
                            detailFile.getParentFile().mkdirs();
                        }
                        detailFile.createNewFile();
                        setWriter(QosReporter.this, new FileWriter(detailFile, true));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (getWriter(QosReporter.this) == null) {
                        return;
                    }
                }
                // Detail batches are prefixed with a newline so each lands on its own line. The
                // empty-content header is written without one, so it becomes the first line.
                if (!TextUtils.isEmpty(content)) {
                    Logger3.log(3, "ViuReportUnit", "WRITE: " + content);
                    try {
                        getWriter(QosReporter.this).write("\n" + content);
                    } catch (IOException e) {
                        return;
                    }
                } else {
                    // The header keeps the fields filled by WaterReportManager with code 0 at top
                    // level and nests device and stream fields under baseInfo; buildDetailReport
                    // later unpacks it in that shape.
                    JSONObject dataObj = new JSONObject();
                    try {
                        WaterReportManager.getInstance().fillReportJson(dataObj, 0, "", 0, "");
                        JSONObject baseInfo = new JSONObject();
                        baseInfo.put("bitrateLevel", AppConfig.getInstance().getPlayConfig().bitrateLevel.ordinal());
                        baseInfo.put("streamWidth", AppConfig.getInstance().getPlayConfig().streamWidth);
                        baseInfo.put("streamHeight", AppConfig.getInstance().getPlayConfig().streamHeight);
                        baseInfo.put("publicIp", AppConfig.getInstance().getSessionInfo().publicIp);
                        baseInfo.put("brand", Build.BRAND);
                        baseInfo.put("model", Build.MODEL);
                        // Looked up fresh here rather than through the cached netType field.
                        baseInfo.put("netType", networkTypeOf(getContext(QosReporter.this)));
                        baseInfo.put("codec", AppConfig.getInstance().getCodecConfig().h265Enabled ? "h265" : "h264");
                        baseInfo.put("lsVersion", AppConfig.getInstance().getSessionInfo().lsVersion);
                        dataObj.put("baseInfo", baseInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final String json = dataObj.toString();
                    Logger3.log(3, "ViuReportUnit", "Write baseInfo: " + json);
                    try {
                        getWriter(QosReporter.this).write(json);
                    } catch (IOException e) {
                        return;
                    }
                }

                try {
                    // Flushed after every write, so each line reaches the file without waiting for
                    // close; flush errors are ignored.
                    getWriter(QosReporter.this).flush();
                } catch (IOException e) {
                }
            }
        });
    }

    private void cleanOldDetails() {
        StreamState.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                File directory = new File(getDetailDir(QosReporter.this));
                File[] files = directory.listFiles();
                if (files == null) {
                    return;
                }
                List<String> toDelete = new ArrayList<>();
                for (File f : files) {
                    if (f.getName().startsWith("detail_")) {
                        toDelete.add(f.getName());
                    }
                }
                // Names are detail_ plus milliseconds, so when the timestamps have the same number
                // of digits, name order equals creation order and the last entry is the newest
                // file.
                Collections.sort(toDelete);

                // 最近的一个文件不能删，因为还有直播在写
                if (toDelete.size() > 1) {
                    // Only the second-newest file, the previous session, is parsed and uploaded.
                    // With A, B and C in order, B is uploaded, then A and B are deleted and C is
                    // kept.
                    Object[] objects = readDetail(QosReporter.this, getDetailDir(QosReporter.this) + File.separator + toDelete.get(toDelete.size() - 2));
                    JSONObject baseInfo = (JSONObject) objects[0];
                    List<LaggedDetail> detailList = (List<LaggedDetail>) objects[1];
                    reportLagDetail(QosReporter.this, baseInfo, detailList);
                }
                if (toDelete.size() <= 1) {
                    return;
                }
                // Older files are deleted without being uploaded.
                for (int i = 0; i < toDelete.size() - 1; i++) {
                    File f = new File(getDetailDir(QosReporter.this) + File.separator + toDelete.get(i));
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        });
    }

    private static String networkTypeOf(Context context) {
        return queryNetworkType(context);
    }

    private static Object[] readDetail(QosReporter reporter, String fileName) {
        return reporter.readDetailFile(fileName);
    }

    private static void reportLagDetail(QosReporter reporter, JSONObject baseInfo, List<LaggedDetail> detailList) {
        reporter.buildDetailReport(baseInfo, detailList);
    }

    /**
     * These static accessors let the anonymous Runnables read and replace this instance's fields.
     */
    private static FileWriter setWriter(QosReporter reporter, FileWriter fileWriter) {
        reporter.writer = fileWriter;
        return fileWriter;
    }

    private static String getDetailDir(QosReporter reporter) {
        return reporter.detailDir;
    }

    private static FileWriter getWriter(QosReporter reporter) {
        return reporter.writer;
    }

    private static String getDetailFileName(QosReporter reporter) {
        return reporter.detailFileName;
    }

    private static Context getContext(QosReporter reporter) {
        return reporter.context;
    }

    private Object[] readDetailFile(String fileName) {
        List<LaggedDetail> list = new ArrayList<>();
        JSONObject baseInfo = null;
        BufferedReader br = null;
        try {
            FileReader reader = new FileReader(fileName);
            br = new BufferedReader(reader);
            // i counts every line read, blank ones included, so only a non-empty very first line
            // is taken as the header. If the file starts with a blank line, baseInfo stays null
            // and the upload is skipped.
            int i = 0;
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                if (TextUtils.isEmpty(line)) {
                    i++;
                    continue;
                }
                if (i <= 0) { // 文件的首行是baseInfo
                    baseInfo = new JSONObject(line);
                } else {
                    try {
                        // Each later line is one JSON array of lag details; a line that fails to
                        // parse is logged and skipped.
                        list.addAll((List<LaggedDetail>) new Gson().fromJson(line, new TypeToken<ArrayList<LaggedDetail>>(){}.getType()));
                    } catch (Exception e) {
                        Logger3.log(6, "ViuReportUnit", "reflect error");
                    }
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the header (possibly null) and the detail list (never null, possibly empty) as a
        // two-slot array.
        return new Object[]{baseInfo, list};
    }

    private void buildDetailReport(JSONObject baseInfo, List<LaggedDetail> detailList) {
        // Selection uses this session's uuid and config, even though the file belongs to the
        // previous session.
        if (!reportDetail || baseInfo == null) {
            return;
        }
        // The nested baseInfo object is taken out and removed from the envelope. The detail array
        // is added to it, and it is stored back as the desc string under event 4800001.
        JSONObject dataObj = baseInfo.optJSONObject("baseInfo");
        if (dataObj == null) {
            dataObj = new JSONObject();
        }
        baseInfo.remove("baseInfo");
        JSONArray laggedDetails = new JSONArray();
        if (detailList != null && detailList.size() > 0) {
            for (LaggedDetail laggedDetail : detailList) {
                JSONObject info = new JSONObject();
                try {
                    info.put("level", laggedDetail.mLevel);
                    info.put("durationMs", laggedDetail.mDurationMs);
                    info.put("laggedFrame", laggedDetail.mLaggedFrame);
                    info.put("timeStamp", laggedDetail.mTimeStamp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                laggedDetails.put(info);
            }
        }
        try {
            dataObj.put("laggedDetail", laggedDetails);
            baseInfo.put("event", 4800001);
            baseInfo.put("desc", dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = baseInfo.toString();
        Logger3.log(3, "ViuReportUnit", "httpReportDetail: " + json);
        // reportConfig is null once onDestroy has run, which yields an empty URL and no request.
        postJson(reportConfig == null ? "" : reportConfig.detailReportUrl, json);
    }
}
