/*
 * Wraps the cloud-gaming queue service's HTTP endpoints (apply for a slot, query progress, cancel,
 * and upload edge-node latency) behind one shared instance. Each queue request checks the global
 * configuration and its arguments, posts a JSON body and sends the outcome through queueCallBack.
 * queueCallBack turns local failures and server replies into one JSON shape and reports finished
 * outcomes to CloudInfoService. It then passes the result to the registered CyberQueueCallBack.
 * applyQueue stores the user id in CyberConfig.CYBER_UID, which queryQueue, cancelQueue and
 * setTerminalNet all require, so a successful apply must come first.
 */
package com.cloud.queue;

import android.os.Handler;
import android.text.TextUtils;

import com.cloud.cyber.CloudPlayerUtils;
import com.cloud.cyber.CyberSDK;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CallBackUtil;
import com.cloud.network.UrlHttpUtil;
import com.cloud.queue.bean.CloudBaseBean;
import com.cloud.queue.bean.CloudEdgeBean;
import com.cloud.queue.bean.CyberQueueBean;
import com.cloud.queue.bean.TerminalDecodeBean;
import com.cloud.queue.bean.TerminalNetSetBean;
import com.cloud.queue.callback.CyberQueueCallBack;
import com.cloud.queue.utils.CloudInfoService;
import com.caltetix.CyberConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CyberQueue {

    /**
     * Lazily created by getInstance under the class lock and shared by every caller, so the
     * callback and user level stored here are process-wide.
     */
    private static CyberQueue mCyberQueue;

    private String mQueueCode = "";
    private int now_state;
    private boolean isInit = false;

    private TerminalDecodeBean mDecodeBean;

    // 返回码
    private final int INIT_ERROR = 20027003;  // SDK未初始化
    private final int NET_ERROR = 20027004;   // 网络失败
    private final int APPID_ERROR = 20027005;   // APP_ID为空
    private final int USERID_ERROR = 20027006;  // userID为空
    private final int QUEUE_ERROR = 20027007;  // queueCode为空

    private String TAG ="CloudSDK";

    private final String applyQueueUrl = "/queueservice/v1/queue/apply";
    private final String queryQueueUrl = "/queueservice/v1/queue/query";
    private final String cancelQueueUrl = "/queueservice/v1/queue/cancel";

    private final String serviceAddrsUrl = "/queueservice/v1/openapi/serviceAddrs";

    private final String setTermNetUrl = "/queueservice/v1/openapi/setTermNetAbility";
    private final String getTermDecodeUrl = "/CyberOpenPlatform/RunTimeAPI/GetTermDecodeAbility";

    private CyberQueueCallBack mQueueCallBack;

    private Handler handler;

    private int mUserLevel;

    private CyberQueue() {
        handler = new Handler();
    }


    /**
     * Returns the response unchanged unless it parses as CyberQueueBean with a non-zero
     * ResultCode. In that case the server's Description is replaced with a fixed user-facing
     * message and the bean is re-serialized, so ResultCode and Data are kept.
     */
    private String checkResponse(String response) {
        try {
            CyberQueueBean cyberQueueBean = new Gson().fromJson(response, CyberQueueBean.class);
            if (cyberQueueBean.getResultCode() != 0) {
                cyberQueueBean.setDescription("云游戏开小差，请稍后重试");
                response = new Gson().toJson(cyberQueueBean);
            }
        } catch (Exception e) {
            CloudLogUtil.e(TAG, "isNeedChangeDesc error:" + response);
        }
        return response;
    }

    /**
     * Creation and the read of mCyberQueue both happen inside the class lock, so concurrent first
     * calls still build exactly one instance.
     */
    public static CyberQueue getInstance() {
        synchronized (CyberQueue.class) {
            synchronized (CyberQueue.class) {
                if (mCyberQueue == null) {
                    mCyberQueue = new CyberQueue();
                }
            }
            CloudLogUtil.i("CloudSDK", "QUEUE_BASE_URL：" + CyberConfig.QUEUE_BASE_URL);
            return mCyberQueue;
        }
    }


    public void initSDKConfig(CyberSDK cyberSDK) {
    }

    private boolean checkInit() {
        return true;
    }

    // 回调方法；517/518 申请，520/521 查询，529/530 取消（前者失败，后者为服务端返回）
    private void queueCallBack(int actionType, String result) {
        // These five values are assigned on every branch below and feed the upload to
        // CloudInfoService; isSubmit selects whether that upload happens at all.
        int isSubmit;
        String msg;
        String interfaceResult;
        String curZoneCode;
        String curEdgeId;

        // A null or empty result returns here before the callback is reached, so the listener
        // hears nothing for such a call.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        CloudLogUtil.i(TAG, "queueCallBack:Code=" + actionType + ";Result=" + result);
        // Any action code outside the three pairs keeps this default name for the upload.
        String actionName = "queuecancel";  // default name
        switch (actionType) {
            case 518:
            case 517:
                actionName = "queueapply";
                break;
            case 521:
            case 520:
                actionName = "queuequery";
                break;
            case 530:
            case 529:
                actionName = "queuecancel";
                break;
        }


        // The even-numbered codes carry a server body that has already been through checkResponse.
        // The odd-numbered codes carry a plain text message built locally by a validation check or
        // an onFailure handler.
        if (actionType == 518
                || actionType == 521
                || actionType == 530) {

            try {
                CloudBaseBean cyberQueueBean;
                // A cancel reply has no queue data, so only the base fields are parsed. Apply and
                // query replies are parsed as CyberQueueBean so that getData can be reached
                // through the casts below.
                if (actionType == 530) {
                    cyberQueueBean = new Gson().fromJson(result, CloudBaseBean.class);
                } else {
                    cyberQueueBean = new Gson().fromJson(result, CyberQueueBean.class);
                }

                // A non-zero server code is a final outcome and is uploaded. The description here
                // is already the fixed message set by checkResponse.
                if (cyberQueueBean.getResultCode() != 0) {
                    // 错误码，非0则是其他情况
                    isSubmit = 1;
                    interfaceResult = cyberQueueBean.getResultCode() + "";
                    msg = cyberQueueBean.getDescription();
                    curEdgeId = "";
                    curZoneCode = "";
                } else {
                     if (actionType == 530) {
                        isSubmit = 1;
                        interfaceResult = "0";
                        msg = "取消排队成功";
                        curEdgeId = "";
                        curZoneCode = "";
                    } else {
                         // 申请或者查询排队
                         if (((CyberQueueBean) cyberQueueBean).getData() == null) {
                             isSubmit = 0;
                             interfaceResult = "";
                             curEdgeId = "";
                             curZoneCode = "";
                             msg = "";
                         } else {
                             if ("QueueComplete".equals(((CyberQueueBean) cyberQueueBean).getData().getQueueFlag())) {
                                 // 申请队列成功
                                 curZoneCode = ((CyberQueueBean) cyberQueueBean).getData().getCyberZoneCode();
                                 // Concatenating with an empty string turns the edge code into
                                 // text whatever its type; a null code becomes the text "null".
                                 curEdgeId = (((CyberQueueBean) cyberQueueBean).getData().getCyberEdgeCode()) + "";
                                 isSubmit = 1;
                                 msg = "成功申请到资源";
                                 interfaceResult = "0";
                             } else {
                                 isSubmit = 0;
                                 curEdgeId = "";
                                 curZoneCode = "";
                                 interfaceResult = "";
                                 msg = "";
                             }
                         }
                    }
                }
            } catch(Exception e) {
                CloudLogUtil.e(TAG, "json parse error:" + e.getMessage());
                interfaceResult = "400";
                msg = "json解析失败：" + result;
                isSubmit = 1;
                e.printStackTrace();
                curEdgeId = "";
                curZoneCode = "";
            }

        } else {

            // Local failures are always uploaded. The first substring that matches picks the code.
            // For example, onFailure(404, "timeout") yields "...code=404;errorMessage=timeout",
            // which contains "errorMessage" and maps to NET_ERROR 20027004. Text that matches none
            // of the patterns keeps CloudBaseBean's default result code.
            isSubmit = 1;
            CloudBaseBean baseResult = new CloudBaseBean();
            baseResult.setDescription("云游戏开小差，请稍后重试");
            if (result.contains("SDK未初始")) {
                baseResult.setResultCode(INIT_ERROR);
            } else if (result.contains("app_id不可为空")) {
                baseResult.setResultCode(APPID_ERROR);
            } else if (result.contains("userID不可为空")) {
                baseResult.setResultCode(USERID_ERROR);
            } else if (result.contains("queueCode不可为空")) {
                baseResult.setResultCode(QUEUE_ERROR);
            } else if (result.contains("errorMessage")) {
                baseResult.setResultCode(NET_ERROR);
            }

            interfaceResult = baseResult.getResultCode() + "";
            msg = baseResult.getDescription();
            // The listener gets this rebuilt JSON instead of the plain text. HTML escaping is
            // disabled so characters such as = and & are written literally instead of as unicode
            // escapes.
            result = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create().toJson(baseResult);

            curEdgeId = "";
            curZoneCode = "";
        }

        // The upload happens before the listener check, so outcomes are still recorded after
        // release has cleared the callback.
        if (isSubmit == 1) {
            // 记录数据
            CloudInfoService.get().uploadQueueAction(actionName, interfaceResult, msg,
                    curZoneCode, curEdgeId);
        }

        if (mQueueCallBack == null) {
            CloudLogUtil.e(TAG, "未找到回调接口");
            return;
        }
        // The listener always receives the action code together with a JSON string: the checked
        // server body, or the rebuilt local error.
        mQueueCallBack.queueResult(actionType, result);
    }


    /************************* 队列相关的申请、轮询、取消 ********************************/
    public void applyQueue(String AppId, String UserId, int UserLevel, Map<String, String> ExtInfo) {

        // 重置上报记录
        CloudInfoService.get().reSetActionMap();

        // 记录排队上报信息
        CloudInfoService.get().updateQueueInfo(UserId, AppId);


        // This runs before the initialization and argument checks, so it sees the caller's ExtInfo
        // even when the apply is rejected.
        CloudPlayerUtils.checkParamByMaxResoFps(ExtInfo);
        // The queue is usable only once a base URL and a positive terminal type id have been set
        // in CyberConfig. The same check opens queryQueue and cancelQueue.
        if (TextUtils.isEmpty(CyberConfig.QUEUE_BASE_URL)
                || CyberConfig.NOW_TERMINAL_TYPE_ID <= 0) {
            CloudLogUtil.e(TAG, "SDK未初始化");
            queueCallBack(517, "SDK未初始化");
            return;
        }

        if (TextUtils.isEmpty(AppId)) {
            queueCallBack(517, "app_id不可为空");
            return;
        }
        if (TextUtils.isEmpty(UserId)) {
            queueCallBack(517, "userID不可为空");
            return;
        }
        // The user id is stored globally only after validation passes. Later queries, cancels and
        // latency uploads read it from CyberConfig.
        CyberConfig.CYBER_UID = UserId;
        this.mUserLevel = UserLevel;

        Map<String, Object> inMap = new HashMap<>();
        inMap.put("AppID", AppId);
        inMap.put("UserCode", CyberConfig.CYBER_UID);
        inMap.put("UserLevel", mUserLevel);
        inMap.put("TermTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID + "");

        Map<String, Object> extInfo = new HashMap<>();
        // The caller's entries are copied into a new map, so the additions below do not modify the
        // map that was passed in. TermTypeID is written after the copy and overrides any caller
        // value.
        if (ExtInfo != null) {
            extInfo.putAll(ExtInfo);
        }
        // ExtInfo里也传TermTypeID
        extInfo.put("TermTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID + "");

        if (!TextUtils.isEmpty(CyberConfig.TENANTID)) {
            extInfo.put("TenantId", CyberConfig.TENANTID);
        }

        inMap.put("ExtInfo", extInfo);
        String sendJson = new Gson().toJson(inMap);

        // The outcome is delivered asynchronously. A transport failure is reported as 517 with the
        // code and message in the text, and a body from the server is reported as 518.
        UrlHttpUtil.postJson(CyberConfig.QUEUE_BASE_URL + applyQueueUrl, sendJson, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String errorMessage) {
                queueCallBack(517,
                        "申请排队失败:" + "code=" + code + ";errorMessage=" + errorMessage);
            }

            @Override
            public void onResponse(String response) {
                CloudLogUtil.i(TAG, "申请排队结果:" + response);
                String result = checkResponse(response);
                queueCallBack(518, result);
            }
        });
    }

    /**
     * Needs a prior successful applyQueue, because it reads the stored user id instead of taking
     * one. Each rejected check is reported to the listener as 529.
     */
    public void cancelQueue(String queueCode) {
        if (TextUtils.isEmpty(CyberConfig.QUEUE_BASE_URL)
                || CyberConfig.NOW_TERMINAL_TYPE_ID <= 0) {
            CloudLogUtil.e(TAG, "SDK未初始化");
            queueCallBack(529, "SDK未初始化");
            return;
        }
        if (TextUtils.isEmpty(CyberConfig.CYBER_UID)) {
            queueCallBack(529, "userID不可为空");
            return;
        }
        if (TextUtils.isEmpty(queueCode)) {
            queueCallBack(529, "queueCode不可为空");
            return;
        }

        Map<String, Object> inMap = new HashMap<>();
        inMap.put("UserCode", CyberConfig.CYBER_UID);
        inMap.put("QueueCode", queueCode);
        String sendJson = new Gson().toJson(inMap);
        // The request body is logged only in debug mode.
        if (CyberConfig.DEBUG_MODE) {
            CloudLogUtil.i(TAG, "请求参数:" + sendJson);
        }
        UrlHttpUtil.postJson(
                CyberConfig.QUEUE_BASE_URL + cancelQueueUrl, sendJson, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        queueCallBack(529, "取消排队失败:"
                                + "code=" + code + ";errorMessage=" + errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        CloudLogUtil.i(TAG, "取消排队成功:" + response);
                        String result = checkResponse(response);
                        queueCallBack(530, result);
                    }
                });
    }



    /**
     * Mirrors cancelQueue but reports 520 for failures and 521 for server replies. Callers poll it
     * with the queue code until the data reports QueueComplete.
     */
    public void queryQueue(String queueCode) {
        if (TextUtils.isEmpty(CyberConfig.QUEUE_BASE_URL)
                || CyberConfig.NOW_TERMINAL_TYPE_ID <= 0) {
            CloudLogUtil.e(TAG, "SDK未初始化");
            queueCallBack(520, "SDK未初始化");
            return;
        }
        if (TextUtils.isEmpty(CyberConfig.CYBER_UID)) {
            queueCallBack(520, "userID不可为空");
            return;
        }
        if (TextUtils.isEmpty(queueCode)) {
            queueCallBack(520, "queueCode不可为空");
            return;
        }

        Map<String, Object> inMap = new HashMap<>();
        inMap.put("UserCode", CyberConfig.CYBER_UID);
        inMap.put("QueueCode", queueCode);
        String sendJson = new Gson().toJson(inMap);
        UrlHttpUtil.postJson(
                CyberConfig.QUEUE_BASE_URL + queryQueueUrl, sendJson, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String errorMessage) {
                        queueCallBack(520, "排队进度查询失败:"
                                + "code=" + code + ";errorMessage=" + errorMessage);
                    }

                    @Override
                    public void onResponse(String response) {
                        CloudLogUtil.i(TAG, "排队查询结果:" + response);
                        String result = checkResponse(response);
                        queueCallBack(521, result);
                    }
                });
    }


    /**
     * After release, responses that are still in flight are logged as having no callback and are
     * dropped from the listener. The upload to CloudInfoService still runs.
     */
    public void release() {
        mQueueCallBack = null;
        mUserLevel = -1;
    }

    /**
     * Replaces any earlier listener, because only one callback is held for the shared instance.
     */
    public void setCallBack(CyberQueueCallBack mQueueCallBack) {
        this.mQueueCallBack = mQueueCallBack;
    }


    /***************** 其他功能接口 *****************************/
    // 设置ping值检测间隔
    public void setPingInterval(int pingInterval) {
        CloudLogUtil.i(TAG, "更改ping间隔为:" + pingInterval);
        // Only the upper bound is enforced. Zero or negative values are stored unchanged into the
        // global ping interval.
        if (pingInterval > 1000) {
            CloudLogUtil.e(TAG, "间隔不可超过1000s:" + pingInterval);
            return;
        }
        CyberConfig.PING_INTERVAL = pingInterval;
    }


    // 上传边缘节点时延信息
    public void setTerminalNet(List<CloudEdgeBean.DataBean.EdgeListBean> edgeListBeans) {
        CloudLogUtil.i(TAG, "排队系统开始设置终端时延能力");
        // The latency upload is skipped silently when no user id is stored, so it only takes
        // effect after a successful applyQueue.
        if (TextUtils.isEmpty(CyberConfig.CYBER_UID)) {
            CloudLogUtil.e(TAG, "未获取到uid,不上传时延信息");
            return;
        }
        TerminalNetSetBean mSendBean = new TerminalNetSetBean();
        mSendBean.setUserCode(CyberConfig.CYBER_UID);
        mSendBean.setTermTypeID(CyberConfig.NOW_TERMINAL_TYPE_ID + "");
        mSendBean.setNetTestType("quick");

        List<TerminalNetSetBean.NetTestDataBean> mStationList = new ArrayList<>();
        // Each edge entry becomes one test record, with its ping value sent as the round-trip
        // time. The list must be non-null, and an empty list sends an empty NetTestData array.
        for (CloudEdgeBean.DataBean.EdgeListBean edgeListBean : edgeListBeans) {
            TerminalNetSetBean.NetTestDataBean stationBean = new TerminalNetSetBean.NetTestDataBean();
            stationBean.setEdgeID(edgeListBean.getEdgeID());
            stationBean.setTestTime(edgeListBean.getTestTime());
            stationBean.setServerAddr(edgeListBean.getNetQuickTestAddr());
            stationBean.setCyberZoneCode(edgeListBean.getCyberZoneCode());
            stationBean.setRtt(edgeListBean.getPing_value());
            mStationList.add(stationBean);
        }

        mSendBean.setNetTestData(mStationList);
        CloudLogUtil.i(TAG, "此次终端时延设置的参数:" + mStationList.toString());
        String termJson = new Gson().toJson(mSendBean);
        UrlHttpUtil.postJson(
                CyberConfig.QUEUE_BASE_URL + setTermNetUrl, termJson, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String errorMsg) {
                        CloudLogUtil.e(TAG, "(设置终端时延失败):" + "code:" + code + ";msg:" + errorMsg);
                    }

                    @Override
                    public void onResponse(String response) {
                        CloudLogUtil.i(TAG, "排队系统设置终端时延:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when ResultCode is absent, so a reply without that
                            // key is logged as a success. This call only logs; it never reaches
                            // the queue callback.
                            if (jsonObject.optInt("ResultCode") == 0) {
                                CloudLogUtil.i(TAG, "排队系统设置终端时延成功");
                            } else {
                                CloudLogUtil.e(TAG, "排队系统设置终端时延失败:" + setTermNetUrl +
                                        "code:" + jsonObject.optInt("ResultCode") + ";msg:" + jsonObject.optString("Description"));
                            }
                        } catch (JSONException e) {
                            CloudLogUtil.e(TAG, "排队系统设置终端时延失败:" + setTermNetUrl + ";数据解析异常:" + e.getMessage() + ";result:" + response);
                            e.printStackTrace();
                        }
                    }
                });
    }


}
