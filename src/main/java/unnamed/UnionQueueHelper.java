/*
 * Polls an HTTP queue service for the caller's rank and reports it to a listener until the server
 * says the queue is finished. start creates a background HandlerThread once and posts message 0x01
 * after two seconds; each 0x01 sends one request to the URL built by configure, and each response
 * or failure posts the next poll unless the queue finished. Rank updates and the final flow id
 * reach the listener through an executor, and the finish path calls stop, which quits the looper
 * and drops the listener. configure must run before start, or the request goes to an empty url
 * without parameters.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.datacenter.entity.UnionQueueInfo;
import com.draletro.core.datareport.appreport.ReportCode;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  http请求排队情况
 */
public class UnionQueueHelper implements Handler.Callback {
    /**
     * After configure, only queueSessionId is read again, when the finish callback hands it to the
     * listener.
     */
    private String uuid;
    private String queueSessionId;
    private String ip;
    private String port;

    /**
     * Null before start and after stop; every reschedule checks it, so a response arriving after
     * stop posts nothing.
     */
    private Handler handler;
    /**
     * Poll delay in milliseconds taken from the server; while it is 0, failure and fallback paths
     * wait 30 000 ms instead.
     */
    private int intervalMs = 0;

    public UnionQueueHelper() {

    }

    public void start() {
        Logger3.log(3, "UnionQueueHelper", "start..");
        // Calling start again reuses the existing thread and handler.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("union-queue");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper(), this);
        }
        handler.sendEmptyMessageDelayed(0x01, 2 * 1000);
    }
    public void configure(String uuid, String queueSessionId, String ip, String port) {
        this.uuid = uuid;
        this.queueSessionId = queueSessionId;
        this.ip = ip;
        this.port = port;

        // put replaces earlier values for the same keys, so calling configure again updates the
        // parameters in place.
        url = "http://" + ip + ":" + port + "/v1/uqueue/get_rank_info";
        params.put("uuid", this.uuid);
        params.put("queue_session_id", this.queueSessionId);

    }

    public void stop() {
        Logger3.log(3, "UnionQueueHelper", "stop..");
        // Quitting the looper ends the thread and discards pending messages; clearing listener
        // also silences executor tasks that have not run yet.
        if (handler != null) {
            handler.getLooper().quit();
            handler = null;
        }
        listener = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0x01) {
            requestSender.getSync(url, params, new HttpCallback() {
                @Override
                public void onFailure(int i, String str) {
                    Logger3.log(3, "UnionQueueHelper", str);
                    AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_QUEUE_INFO_REQ_FAILED, str);
                    if (handler != null) {
                        // A failed request retries after the last server interval, or after 30
                        // seconds if none has been received.
                        handler.sendEmptyMessageDelayed(0x01, intervalMs == 0 ? 30 * 1000 : intervalMs);
                    }
                }

                @Override
                public CallEventListener getEventListener() {
                    return null;
                }

                @Override
                public void onSuccess(String content, long time) {
                    Logger3.log(9, "UnionQueueHelper", "response: " + content);

                    // Set only when a rank update posted its own poll or the queue finished;
                    // otherwise the check at the end reschedules.
                    boolean isNeedSendMsg = false;
                    if (!TextUtils.isEmpty(content)) {
                        pendingFlag = 0;
                        Gson gson = new Gson();
                        UnionQueueInfo unionQueueInfo = null;
                        try {
                            unionQueueInfo = gson.fromJson(content,
                                    new TypeToken<UnionQueueInfo>() {}.getType());
                        } catch (JsonParseException e) {
                            Logger3.log(Log.ERROR, "UnionQueueHelper",
                                    "parse response, Exception: " + e.getMessage());
                        }
                        if (unionQueueInfo != null && unionQueueInfo.getRet() != null) {
                            // Codes 0 and 4900000 are both treated as usable; any other code is
                            // reported as a server error and polling continues through the
                            // fallback.
                            if (unionQueueInfo.getRet().getCode() == 0
                                    || unionQueueInfo.getRet().getCode() == 4900000) {
                                if (unionQueueInfo.getBody() != null
                                        && unionQueueInfo.getBody().getQueue_flag() == 0) {
                                    // seg_interval is in seconds: a value of 5 schedules the next
                                    // poll 5000 ms later and also becomes the delay used after
                                    // later failures.
                                    intervalMs = unionQueueInfo.getBody().getSeg_interval() * 1000;
                                    notifyRank(unionQueueInfo.getBody().getRank(),
                                            unionQueueInfo.getBody().getTotal(),
                                            unionQueueInfo.getBody().getEwtime());
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0x01, intervalMs);
                                    }
                                    isNeedSendMsg = true;
                                } else if (unionQueueInfo.getBody() != null
                                        && unionQueueInfo
                                                .getBody()
                                                .getQueue_flag() == 1) {
                                    // queue_flag 1 posts no further poll; notifyQueueFinished then
                                    // calls stop.
                                    notifyQueueFinished(unionQueueInfo.getBody().getFlow_id());
                                    isNeedSendMsg = true;
                                }
                            }
                            else {
                                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_QUEUE_INFO_REQ_FAILED, "服务器处理错误：" + "RetCode=" + unionQueueInfo.getRet().getCode());
                            }
                        }

                    }
                    // For example an empty body, unparsable JSON, a null body or queue_flag 2 all
                    // reach here and retry after the fallback delay.
                    if (!isNeedSendMsg) {
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0x01,
                                    intervalMs == 0 ? 30 * 1000 : intervalMs);
                        }
                    }
                }
            });
        }
        return true;
    }

    public RetryHttpClient requestSender = new RetryHttpClient.Builder().build3();
    private QueueListener listener;
    /**
     * Written by configure and read on the handler thread by each poll.
     */
    public String url = "";
    public HashMap<String, String> params = new HashMap<>();
    private int pendingFlag;

    public void setListener(QueueListener listenerCallback) {
        listener = listenerCallback;
    }

    private void notifyRank(int rank, int total, int ewtime) {
        // The listener is checked when the task runs, not when it is queued, so a stop in between
        // suppresses the call.
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRankChanged(rank, total, ewtime);
                }
            }
        });
    }

    private void notifyQueueFinished(String nextFlowId) {
        ExecutorProvider.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Sends the new flow id with the stored session id, then stops polling from
                    // the executor thread.
                    listener.onFlowId(nextFlowId, queueSessionId);
                }
                stop();
            }
        });

    }

    public interface QueueListener {
        void onRankChanged(int rank, int total, int remainTime);
        void onFlowId(String nextFlowId, String queueSessionId);
    }

    /**
     * Needs no instance: posts rank, total and ewtime as a JSON success report and dispatches the
     * same success code with rank and total as a play status. A JSONException is only logged, and
     * the report still goes out with whatever keys were added.
     */
    public static void reportRankInfo(int rank, int total, int ewTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rank", rank);
            jsonObject.put("total", total);
            jsonObject.put("ewtime", ewTime);
        } catch (JSONException e) {
            Logger3.log(Log.ERROR, "UnionQueueHelper",
                    "reportRankInfo, Exception: " + e.getMessage());
        }

        AppReportManager.getInstance().postReportWithData(ReportCode.CODE_QUEUE_INFO_SUCC,
                "请求排队信息成功", jsonObject.toString());
        PlayerEventDispatcher.getInstance().dispatchPlayStatus(ReportCode.CODE_QUEUE_INFO_SUCC.errCode(), rank,
                total, ReportCode.CODE_QUEUE_INFO_SUCC.reportCode(),
                ReportCode.CODE_QUEUE_INFO_SUCC.errCodeMsg());
    }

}
