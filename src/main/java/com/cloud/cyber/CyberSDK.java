/*
 * Drives SDK startup as a process-wide singleton. initCyberSDK records the context, device type
 * and base URL, then on a worker thread waits for a network and starts a chain of three HTTP POST
 * stages. cyberInit loads service addresses, initDecoderAbility resolves the terminal type ID and
 * decode limits, and initSDKConfig loads bit-rate and upload settings. Each stage sets a success
 * flag in CyberConfig before starting the next, and any failure goes through retryInit, which
 * resumes at the first stage whose flag is still false. callListener reports progress as numeric
 * statuses, and status 533 also starts a ZoneThread that periodically refreshes the edge list;
 * unInit stops it and clears shared state.
 */
package com.cloud.cyber;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.cyber.bean.MatchDecoderBean;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.DecoderUtils;
import com.cloud.network.CallBackUtil;
import com.cloud.network.CloudThreadUtils;
import com.cloud.network.UrlHttpUtil;
import com.cloud.queue.CloudEdgeUtil;
import com.cloud.queue.CyberQueue;
import com.cloud.queue.bean.CloudAppBean;
import com.cloud.queue.bean.CloudEdgeBean;
import com.cloud.queue.bean.CloudResolutionBean;
import com.cloud.queue.bean.CloudSDKInfoBean;
import com.cloud.queue.bean.ServiceAddrsBean;
import com.caltetix.CloudParams;
import com.caltetix.CyberConfig;
import com.caltetix.CyberConstants;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.dawnwin.m.game.keymap.km.KeyMapManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyberSDK {


    /**
     * Request paths. serviceAddrsUrl and matchDecoder are appended to
     * CyberConfig.SDK_INIT_BASE_URL, while getAppInfo is appended to CyberConfig.OPENAPI_BASE_URL,
     * which only exists after the first stage has loaded the service addresses.
     */
    private String serviceAddrsUrl = "/configservice/v1/openapi/serviceAddrs";
    private String getAppInfo = "/CyberOpenPlatform/RunTimeAPI/GetAppInfo";
    private String matchDecoder = "/configsvc/v3/matchDecodeAbility";

    /**
     * Sent as userID by requestAppInfo, and only when non-empty; it is set through updateUserID
     * and is not cleared by unInit.
     */
    private String mUserCode;
    /**
     * Gate for the edge refresh. updateCyberEdge clears it when a GetEdgeList request starts, and
     * both callbacks set it again, so ZoneThread skips its turn while a request is still pending.
     */
    private boolean isAllowEdge = false;


    /**
     * True from the moment initCyberSDK queues its worker task until the base URL is rejected or
     * unInit runs. While it is true, another initCyberSDK call only reports 534. Once it is false,
     * sdkInit and cyberInit return without doing anything.
     */
    private boolean isInitRunning = false;


    /**
     * 失败重试用
     */
    private String fail_reason;

    /**
     * 监听器
     */

    private CyberSDKInitCallBack mListener;
    /**
     * Created by startEdgeThread on the first 533 status and stopped and nulled by unInit; the
     * null check there keeps the refresh loop to a single instance.
     */
    private ZoneThread zoneThread;


    /**
     * Counts retries since the last initCyberSDK call, which resets it. It is only used in
     * messages and never limits retries.
     */
    private int reTryCount;

    private static CyberSDK mInstance;

    /**
     * Creates the singleton lazily. After unInit has nulled it, the next call builds a fresh
     * instance and runs the constructor's logging and decoder probe again.
     */
    public static CyberSDK getInstance() {
        if (mInstance == null) {
            mInstance = new CyberSDK();
        }
        return mInstance;
    }


    /**
     * Fallback for when no network is present at init. It polls connectivity once per second on a
     * worker thread and calls cyberInit once connected. It gives up without initializing if
     * isInitRunning becomes false while waiting, for example after unInit.
     */
    private Runnable sdkInit = new Runnable() {
        @Override
        public void run() {
            CloudLogUtil.i("CloudSDK", "等待网络接入进行Cyber初始化");
            while (!isNetworkConnected(CyberConfig.cloudApplication)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!isInitRunning) {
                    Log.i("CloudSDK", "sdk init stop");
                    return;
                }
            }
            CloudLogUtil.i("CloudSDK", "网络接入，进行初始化");
            cyberInit();
        }
    };

    /**
     * Bound to the main looper and used only by retryInit for its delayed retry, so every retried
     * stage starts from the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private CyberSDK() {
        Log.i("Log", "SDK 初始化 版本号:" + CyberConstants.CYBER_SDK_VERSION);
        Log.i("Log", "PhoneVersion:" + Build.VERSION.SDK_INT + ";MODEL:" + Build.MODEL + ";PRODUCT:" + Build.PRODUCT);
        DecoderUtils.decoderSupport();

    }


    /**
     * Set only after the key-map library answers, so a failed probe is attempted again on the next
     * init.
     */
    private boolean isInitKeyMap = false;


    /**
     * 构建分前端所需keymap
     */
    private void initKeyMap() {
        if (isInitKeyMap) {
            return;
        }
        // The call into KeyMapManager is the probe itself. Catching Throwable also covers linkage
        // errors raised when the library is absent, which leave isBuildKeyMap false while init
        // continues without key maps.
        try {
            Log.i("CloudSDK", "KeyMapVersion:" + KeyMapManager.get().getKeyMapVersion());
            CyberConfig.isBuildKeyMap = true;
            Log.i("CloudSDK", "keyMap初始化完毕");
            isInitKeyMap = true;
        } catch (Throwable e) {
            Log.e("CloudSDK", "未集成keymap:" + e.getMessage());
            CyberConfig.isBuildKeyMap = false;
        }
    }


    public void setStick2TouchUIPath(String viewPath) {
        CyberConfig.STICK2TOUCH_VIEWPATH = viewPath;
    }

    /**
     * Returns the shared CyberConfig list itself rather than a copy; unInit sets it to null.
     */
    public List<CloudEdgeBean.DataBean.EdgeListBean> getEdgeList() {
        return CyberConfig.EdgeList;
    }


    /**
     * 使用该方法获取设备支持的最大帧率
     *
     * @return 设备支持的最大帧率
     */
    public int getDeviceMaxFrame() {
        // Filled from the first entry of the server's resolution list in initDecoderAbility; it is
        // 0 after unInit until that stage succeeds again.
        return CyberConfig.MAX_FRAME;
    }

    /**
     * 使用该方法获取设备支持的最大分辨率
     *
     * @return 设备支持的最大分辨率
     */
    public String getDeviceMaxResolution() {
        return CyberConfig.MAX_RESOLUTION;
    }


    /**
     * 日志监听器
     */
    public interface CyberSDKInitCallBack {
        /**
         * 日志打印
         *
         * @param status
         * @param msg
         */
        void receiveMsg(int status, String msg);
    }

    /**
     * Shorthand with an empty tenant and no callback. An empty tenant leaves any TENANTID already
     * stored untouched.
     */
    public void initCyberSDK(Application cloudApplication, String base_url, String terminalType) {
        initCyberSDK(cloudApplication, base_url, terminalType, "", null);
    }

    public void initCyberSDK(Application cloudApplication, String base_url, String terminalType,
                             String tenantId) {
        initCyberSDK(cloudApplication, base_url, terminalType, tenantId, null);
    }

    /**
     * Legacy entry point. Fixing the terminal type ID first makes CLENT_TERMINAL_TYPE_ID non-zero,
     * which lets an empty terminal type pass the check in initCyberSDK. It also makes
     * initDecoderAbility skip the matchDecodeAbility request. The given GDS address is stored
     * before the main overload runs.
     */
    public void initCyberSDKOld(Application cloudApplication, String gdsUrl, int terminalTypeID,
                                String tenantID, CyberSDKInitCallBack callBack) {
        CloudLogUtil.i("CloudSDK", "use initCyberSDKOld()");
        updateTerminalTypeID(terminalTypeID);
        CyberConfig.GDS_URL = gdsUrl;
        initCyberSDK(cloudApplication, "", "", tenantID, callBack);
    }


    /**
     * The steps before the isInitRunning check run on every call. A repeated call while init is
     * running therefore still replaces the context, tenant, listener, density and terminal type
     * before being refused with 534.
     */
    public void initCyberSDK(Application cloudApplication, String base_url, String terminal_type,
                             String tenantId, CyberSDKInitCallBack callBack) {
        Log.i("CloudSDK", " ");
        CloudLogUtil.i("CloudSDK", "initCyberSDK; ");
        reTryCount = 0;
        CyberConfig.cloudApplication = cloudApplication;
        if (!TextUtils.isEmpty(tenantId)) {
            CyberConfig.TENANTID = tenantId;
        }

        if (CyberConfig.cloudApplication == null) {
            Log.e("CloudSDK", "未获取到上下文");
            return;
        }
        // TV detection. The UI mode service decides when it is available; only when it is absent
        // does a terminal_type of "tv" (in any case) set ISRUNTV. h265check later overwrites
        // ISRUNTV from the resolved terminal type ID.
        UiModeManager uiModeManager = (UiModeManager) cloudApplication.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager == null) {
            CloudLogUtil.i("CloudSDK", "initCyberSDK; ISRUNTV 1");
            if ("tv".equalsIgnoreCase(terminal_type)) {
                CloudLogUtil.i("CloudSDK", "initCyberSDK; ISRUNTV 2");
                CyberConfig.ISRUNTV = true;
            }
        } else {
            CloudLogUtil.i("CloudSDK", "initCyberSDK; uiModeManager");
            CyberConfig.ISRUNTV = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            CloudLogUtil.i("CloudSDK", "Running on Device Type  " + uiModeManager.getCurrentModeType());

        }
        mListener = callBack;
        // This is the display density factor, not dots per inch; for example, a 320 dpi screen
        // gives 2.0.
        CyberConfig.SCREEN_DPI = cloudApplication.getResources().getDisplayMetrics().density;

        CyberConfig.TERMINAL_TYPE = terminal_type;

        CloudLogUtil.i("CloudSDK", "dpi = " + CyberConfig.SCREEN_DPI + "; tenant id = " + CyberConfig.TENANTID + " terminalType=" + terminal_type + "; url=" + base_url);

        if (isInitRunning) {
            callListener(534, "init is Running");
            return;
        }

        initKeyMap();

        // Requires either a preset terminal type ID from updateTerminalTypeID or a non-empty
        // terminal_type. With both missing, init stops before any network work.
        if (!(CyberConfig.CLENT_TERMINAL_TYPE_ID != 0 || !TextUtils.isEmpty(terminal_type))) {
            callListener(534, "terminalType is empty");
            return;
        }


        // Set before the task is queued, so a second call arriving meanwhile hits the running
        // check above instead of starting a second chain.
        isInitRunning = true;
        CloudThreadUtils.executeTask(new Runnable() {
            @Override
            public void run() {
                CloudLogUtil.i("CloudSDK", "进行初始化操作");
                // H.265 support is recorded before any request is made, so h265check can swap the
                // server's H.265 terminal IDs for their paired IDs.
                if (DecoderUtils.isH265DecoderSupport()) {
                    CyberConfig.SUPPORT_H265 = true;
                } else {
                    CloudLogUtil.i("CloudSDK", "now device not support h265 decoder");
                    CyberConfig.SUPPORT_H265 = false;
                }

                //获取设备id

                CyberConfig.DEVICE_ID = Settings.Secure.getString(CyberConfig.cloudApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
                // Only URLs beginning with "http" in either case are accepted, which includes
                // https. On rejection the running flag is cleared so that a corrected call can
                // start again.
                if (TextUtils.isEmpty(base_url) || CyberConfig.cloudApplication == null || !base_url.toLowerCase().startsWith("http")) {
                    isInitRunning = false;
                    callListener(534, "base_url 为null or application is null or url format error:" + base_url);
                    return;
                }
                // Set before the task is queued and cleared if the URL is rejected. cyberInit and
                // sdkInit stop as soon as this is false.
                isInitRunning = true;
                CyberConfig.SDK_INIT_BASE_URL = base_url;
                // With a network present, the chain starts on this worker thread; otherwise
                // sdkInit waits for a network on another worker.
                if (isNetworkConnected(CyberConfig.cloudApplication)) {
                    CyberSDK.this.cyberInit();
                } else {
                    CloudThreadUtils.executeTask(sdkInit);
                }

            }
        });


    }

    /**
     * A null context or no active network counts as disconnected; an active network is judged by
     * isAvailable.
     */
    private boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /**
     * First stage. It returns at once if init was stopped. If both the address stage and the
     * config stage have already succeeded, it sends no request and reports 533, which also starts
     * the edge loop if it is not running yet.
     */
    private void cyberInit() {
        if (!isInitRunning) {
            Log.i("CloudSDK", "sdk init stop");
            return;
        }
        if (CyberConfig.SDK_SERVERURL_INIT_SUCCESS && CyberConfig.CONFIG_INIT_SUCCESS) {
            callListener(533, "SDK is Initialized");
            return;
        }
        CloudLogUtil.i("CloudSDK", "cyberInit()");

        // The body carries EnvCode only when a tenant is set, and CIPType "ipv6" only when IS_IPV6
        // is on; with neither, the JSON sent is {}.
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(CyberConfig.TENANTID))
            param.put("EnvCode", CyberConfig.TENANTID);
        if (CyberConfig.IS_IPV6) {
            param.put("CIPType", "ipv6");
        }
        Gson gson = new Gson();
        String json = gson.toJson(param);

        String baseurl = CyberConfig.SDK_INIT_BASE_URL + serviceAddrsUrl;
        UrlHttpUtil.postJson(baseurl, json, new CallBackUtil.CallBackString() {

            @Override
            public void onFailure(int code, String msg) {
                String error_msg = "serviceAddrsUrl error :" + baseurl + "code:" + code + ";msg:" + msg;
                // Failures use isNotify false. They are logged and kept as fail_reason, but the
                // listener sees them only through retryInit's "initFailure count" message.
                callListener(534, error_msg,false);
                retryInit();
            }

            @Override
            public void onResponse(String response) {
                CloudLogUtil.i("CloudSDK", "CyberInit:" + serviceAddrsUrl + "获得结果成功:" + response);
                try {
                    ServiceAddrsBean bean = new Gson().fromJson(response, ServiceAddrsBean.class);

                    // Both result code 0 and a non-empty address list are required. Service names
                    // are lower-cased, so "GDS" and "gds" both match. For a repeated name the last
                    // entry wins, and NET_TYPE comes from whichever queueservice or gds entry with
                    // a net type appears last. An entry with a null name throws and lands in the
                    // catch, which retries.
                    if (bean.getResultCode() == 0) {
                        if (bean.getData() != null && bean.getData().size() != 0) {

                            for (int i = 0; i < bean.getData().size(); i++) {
                                if ("queueservice".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    // 队列服务地址
                                    CyberConfig.QUEUE_BASE_URL = bean.getData().get(i).getBaseUrl();
                                    if (!TextUtils.isEmpty(bean.getData().get(i).getNetType())) {
                                        CyberConfig.NET_TYPE = bean.getData().get(i).getNetType();
                                    }
                                } else if ("gds".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    // gds地址
                                    CyberConfig.GDS_URL = bean.getData().get(i).getBaseUrl();
                                    if (!TextUtils.isEmpty(bean.getData().get(i).getNetType())) {
                                        CyberConfig.NET_TYPE = bean.getData().get(i).getNetType();
                                    }
                                } else if ("logservice".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    // 日志服务地址
                                    CyberConfig.LOGSERVICE_URL = bean.getData().get(i).getBaseUrl();
                                } else if ("h5virhid".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    // 虚拟键盘地址
                                    CyberConfig.H5_VIRTUAL_URL = bean.getData().get(i).getBaseUrl();
                                } else if ("cybercontroltransformservice".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    // 映射键转换服务
                                    CyberConfig.CONTROL_TRANS_URL = bean.getData().get(i).getBaseUrl();
                                } else if ("openapi".equals(bean.getData().get(i).getServiceName().toLowerCase())) {
                                    //openAPI 服务地址
                                    CyberConfig.OPENAPI_BASE_URL = bean.getData().get(i).getBaseUrl();
                                }
                            }


                        } else {
                            callListener(534, "Cyber初始化失败url:" + serviceAddrsUrl + "未获取到服务地址信息",false);
                            retryInit();
                            return;
                        }
                        // Only the openapi and gds addresses are required; the others may stay
                        // unset. unInit does not clear OPENAPI_BASE_URL or GDS_URL, and
                        // initCyberSDKOld may preset GDS_URL, so values set earlier also satisfy
                        // these checks.
                        if (TextUtils.isEmpty(CyberConfig.OPENAPI_BASE_URL)) {
                            callListener(534, "CyberSDK初始化失败url:" + serviceAddrsUrl + "未获取到OPENAPI_BASE_URL服务地址信息",false);
                            retryInit();
                            return;
                        }

                        if (TextUtils.isEmpty(CyberConfig.GDS_URL)) {
                            callListener(534, "CyberSDK初始化失败url:" + serviceAddrsUrl + "未获取到gds服务地址信息",false);
                            retryInit();
                            return;
                        }
                        // The flag is set only after every check passes, so retryInit keeps
                        // repeating this stage until the required addresses arrive.
                        callListener(537, "sdk config service load success");
                        CyberConfig.SDK_SERVERURL_INIT_SUCCESS = true;
                        initDecoderAbility();
                    } else {
                        callListener(534, "SDK初始化失败url:" + serviceAddrsUrl + "code:" + bean.getResultCode() + ";msg:" + bean.getDescription(),false);

                        retryInit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callListener(534, "Cyber初始化失败url:" + serviceAddrsUrl + ";数据解析异常:" + e.getMessage() + ";result:" + response,false);
                    retryInit();
                }
            }
        });
    }

    /**
     * 重新启动SDK初始化
     */
    public void retryInit() {
        CloudLogUtil.i("CloudSDK", "尝试从新进行SDK初始化;当前重试次数:" + reTryCount);
        // A null instance means unInit has run, so no retry is scheduled.
        if (mInstance == null) {
            CloudLogUtil.e("CloudSDK", "sdk is destroy");
            return;
        }
        reTryCount++;
        callListener(534, "initFailure count :" + reTryCount + " reason :" + fail_reason);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!CyberConfig.SDK_SERVERURL_INIT_SUCCESS) {//如果设置服务的地址获取失败，重新请求，如没有终端id去服务器获取，通过终端id请求SDKcnfig
                    cyberInit();
                } else if (!CyberConfig.DECODER_INIT_SUCCESS) {
                    initDecoderAbility();
                } else if (!CyberConfig.CONFIG_INIT_SUCCESS) {
                    initSDKConfig();
                }
            }
        }, 5000);

    }

    private static final String getSDKConfig = "/configservice/v1/openapi/loadSDKConfig";

    /**
     * Third stage. It sends the current NOW_TERMINAL_TYPE_ID and applies the named entries from
     * the reply. CONFIG_INIT_SUCCESS and status 533, which starts the edge loop, are reported
     * before the entries are applied, so listeners hear of success while the resolution list and
     * upload flags are still being set.
     */
    private void initSDKConfig() {
        CloudLogUtil.i("CloudSDK", "initSDKConfig :" + CyberConfig.NOW_TERMINAL_TYPE_ID);
        Map<String, String> param = new HashMap<>();
        // The ID is sent as a decimal string; for example, a type ID of 0x10 is sent as "16".
        param.put("TermTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID + "");
        String json = new Gson().toJson(param);
        String baseurl = CyberConfig.SDK_INIT_BASE_URL + getSDKConfig;
        UrlHttpUtil.postJson(baseurl, json, new CallBackUtil.CallBackString() {


            @Override
            public void onFailure(int code, String msg) {
                callListener(534, "request SDKConfig error :" + code + ":" + msg,false);
                if (mInstance == null) {
                    CloudLogUtil.e("CloudSDK", "sdk is destroy");
                    return;
                }
                retryInit();
            }

            @Override
            public void onResponse(String response) {
                CloudLogUtil.i("CloudSDK", "request SDKConfig success:" + response);
                if (mInstance == null) {
                    CloudLogUtil.e("CloudSDK", "sdk is destroy");
                    return;
                }

                // Gson returns null for an empty reply, which is treated as a parse error and
                // retried like any other failure.
                CloudSDKInfoBean bean = new Gson().fromJson(response, CloudSDKInfoBean.class);
                if (bean == null) {
                    callListener(534, "request SDKConfig error : json parse error",false);
                    retryInit();
                    return;
                }
                if (bean.getResultCode() == 0 && bean.getData() != null) {
                    callListener(537, "init SDKConfig  success");
                    CyberConfig.CONFIG_INIT_SUCCESS = true;
                    callListener(533, "init SDK  success");
                    for (int i = 0; i < bean.getData().size(); i++) {
                        CloudSDKInfoBean.DataBean dataBean = bean.getData().get(i);
                        if (!TextUtils.isEmpty(dataBean.getConfigName())) {
                            // Every entry whose name has the "bit_rate_" prefix is converted to
                            // its string form, parsed again as a list of CloudResolutionBean, and
                            // passed to CloudParams in reply order.
                            if (dataBean.getConfigName().startsWith("bit_rate_")) {
                                List<CloudResolutionBean> cloudBitRateBeans = new Gson().fromJson(dataBean.getConfigValue().toString(), new TypeToken<ArrayList<CloudResolutionBean>>() {
                                }.getType());
                                CloudParams.setAllResolutionList(cloudBitRateBeans);

                                for (int j = 0; j < cloudBitRateBeans.size(); j++) {
                                    CloudLogUtil.i("CloudSDK", "SDK分辨率:" + cloudBitRateBeans.get(j).toString());
                                    for (CloudResolutionBean.QulityStandsBean qulityStandsBean : cloudBitRateBeans.get(j).getQulityStands()) {
                                        CloudLogUtil.i("CloudSDK", "SDK 码率对应:" + qulityStandsBean.toString());
                                    }
                                }
                            }
                            // These three values are cast directly to Boolean, so the server must
                            // send them as JSON true or false.
                            if (dataBean.getConfigName().equals("upload_net_ability")) {
                                CyberConfig.IS_ABLE_UPDELAY = (Boolean) dataBean.getConfigValue();
                                CloudLogUtil.i("CloudSDK", "是否允许upload_net_ability：" + CyberConfig.IS_ABLE_UPDELAY);
                            }
                            if (dataBean.getConfigName().equals("upload_running_log")) {
                                CyberConfig.IS_ABLE_UPRUNNING = (Boolean) dataBean.getConfigValue();
                                CloudLogUtil.i("CloudSDK", "upload_running_log：" + CyberConfig.IS_ABLE_UPRUNNING);

                            }
                            if (dataBean.getConfigName().equals("upload_statis_data")) {
                                CyberConfig.IS_ABLE_UPSTATIS = (Boolean) dataBean.getConfigValue();
                                CloudLogUtil.i("CloudSDK", "upload_statis_data：" + CyberConfig.IS_ABLE_UPSTATIS);
                            }
                            // The interval may arrive as a number or as a numeric string. Parsing
                            // through double and then truncating turns 30.0 or "30" into 30, and
                            // 2.9 into 2. Zero, negative or unparsable values keep the previous
                            // DELAY_UPLOAD_COUNT.
                            if (dataBean.getConfigName().equals("rtt_upload_interval")) {
                                int uploadInterval = 0;
                                try {
                                    uploadInterval = (int) Double.parseDouble(dataBean.getConfigValue().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (uploadInterval > 0) {
                                    CyberConfig.DELAY_UPLOAD_COUNT = uploadInterval;
                                }
                                CloudLogUtil.i("CloudSDK", "时延上传阈值：" + CyberConfig.DELAY_UPLOAD_COUNT);
                            }
                        }
                    }
                } else {
                    callListener(534, "request SDKConfig error : code = " + bean.getResultCode() + "; desc = " + bean.getDescription(),false);
                    retryInit();
                }

            }
        });

    }

    /**
     * 查询当前终端编码
     */
    private void initDecoderAbility() {
        if (CyberConfig.CLENT_TERMINAL_TYPE_ID != 0) {
            CloudLogUtil.i("CloudSDK", "this init use terminalTypeID  ,don't request matchDecoderUrl");
            initSDKConfig();
        } else {
            CloudLogUtil.i("CloudSDK", " request matchDecoderUrl");
            // Device identity sent for matching: the tenant (when set), the terminal type, and the
            // Build manufacturer, model, product and hardware strings.
            Map<String, String> param = new HashMap<>();
            if (!TextUtils.isEmpty(CyberConfig.TENANTID)) {
                param.put("tenantId", CyberConfig.TENANTID);
            }

            param.put("termType", CyberConfig.TERMINAL_TYPE);
            param.put("manufacture", Build.MANUFACTURER);
            param.put("mode", Build.MODEL);
            param.put("product", Build.PRODUCT);
            param.put("hardware", Build.HARDWARE);

            String json = new Gson().toJson(param);
            if (CyberConfig.DEBUG_MODE) {
                CloudLogUtil.i("CloudSDK", "param = " + json);
            }
            String baseurl = CyberConfig.SDK_INIT_BASE_URL + matchDecoder;
            UrlHttpUtil.postJson(baseurl, json, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(int code, String msg) {
                    String error_msg = "request fail :" + baseurl + "code:" + code + ";msg:" + msg;
                    callListener(534, error_msg,false);
                    retryInit();
                }

                @Override
                public void onResponse(String response) {
                    CloudLogUtil.i("CloudSDK", "request success :" + matchDecoder + " :" + response);
                    try {

                        MatchDecoderBean bean = new Gson().fromJson(response, MatchDecoderBean.class);

                        int resultCode = bean.getCode();
                        if (resultCode == 0) {
                            if (bean.getData() != null) {

                                // 覆盖式配置全局变量
                                CyberConfig.NOW_TERMINAL_TYPE_ID = bean.getData().getTermTypeId();
                                CloudLogUtil.i("CloudSDK", "use terminalTypeID from server   value : 0x" + Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID));

                                if (CyberConfig.NOW_TERMINAL_TYPE_ID <= 0) {
                                    callListener(534, "matchDecoder error :" + matchDecoder + "; server termianltypeID error", false);
                                    retryInit();
                                    return;
                                }
                                // Runs before the success flag is set, so the H.264 substitution
                                // applies to the ID that initSDKConfig and requestAppInfo later
                                // send.
                                h265check();
                                // Only the first resolution entry is used. Without a list,
                                // MAX_FRAME and MAX_RESOLUTION keep their previous values.
                                if (bean.getData().getDecodeAbility() != null && bean.getData().getDecodeAbility().getResoList() != null &&
                                        bean.getData().getDecodeAbility().getResoList().size() > 0) {
                                    CyberConfig.MAX_FRAME = bean.getData().getDecodeAbility().getResoList().get(0).getFpsMax();
                                    CyberConfig.MAX_RESOLUTION = bean.getData().getDecodeAbility().getResoList().get(0).getResoMax();
                                    CloudLogUtil.i("CloudSDK", "server config maxreso = " + CyberConfig.MAX_RESOLUTION + " maxFps = " + CyberConfig.MAX_FRAME);
                                }
                            } else {
                                callListener(534, "matchDecoder error :" + matchDecoder + " data is null ", false);
                                retryInit();
                                return;
                            }

                            callListener(545, "matchDecoder success");

                            CyberConfig.DECODER_INIT_SUCCESS = true;
                            initSDKConfig();

                        } else {
                            // A non-zero code is only logged, not passed to callListener, so
                            // retryInit's message repeats whatever fail_reason was stored before.
                            CloudLogUtil.e("CloudSDK", "matchDecoder error :" + serviceAddrsUrl + "code:" + resultCode + ";msg:" + bean.getMsg());
                            retryInit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CloudLogUtil.e("CloudSDK", "matchDecoder error:" + serviceAddrsUrl + ";数据解析异常:" + e.getMessage() + ";result:" + response);
                        retryInit();
                    }
                }
            });
        }

    }

    /**
     * When the device lacks H.265, this replaces each of the three listed terminal IDs with its
     * partner, which differs only in the last hex digit (2 becomes 3). ISRUNTV is then set from
     * the hex string taken before any swap: true only when that string starts with "21",
     * overriding the UI-mode result from initCyberSDK.
     */
    private void h265check() {

        String nowTerminalType = Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID);
        CloudLogUtil.i("CloudSDK", "nowTerminalType" + nowTerminalType);

        if (CyberConfig.NOW_TERMINAL_TYPE_ID == 0x23011002 && !CyberConfig.SUPPORT_H265) {
            CloudLogUtil.e("CloudSDK", "当前设备不支持h265解码，切换为手机h264终端");
            CyberConfig.NOW_TERMINAL_TYPE_ID = 0x23011003;
        } else if (CyberConfig.NOW_TERMINAL_TYPE_ID == 0x21011002 && !CyberConfig.SUPPORT_H265) {
            CloudLogUtil.e("CloudSDK", "当前设备不支持h265解码，切换为TVh264终端");
            CyberConfig.NOW_TERMINAL_TYPE_ID = 0x21011003;
        } else if (CyberConfig.NOW_TERMINAL_TYPE_ID == 0x25011002 && !CyberConfig.SUPPORT_H265) {
            CloudLogUtil.e("CloudSDK", "当前设备不支持h265解码，切换为VRh264终端");
            CyberConfig.NOW_TERMINAL_TYPE_ID = 0x25011003;
        }

        if(nowTerminalType.startsWith("21")){
            CyberConfig.ISRUNTV = true;
        }else {
            CyberConfig.ISRUNTV = false;
        }

    }


    /**
     * 更新租户ID
     *
     * @param tenantID 租户ID
     */
    public void updateTenantID(String tenantID) {
        // Empty or null input is logged and ignored, so the current tenant is kept.
        if (TextUtils.isEmpty(tenantID)) {
            CloudLogUtil.e("CloudSDK", "updateTenantID error  : null");
        } else {
            CyberConfig.TENANTID = tenantID;
        }
    }

    /**
     * 更新用户上报ID
     *
     * @param userID 用户上报ID
     */
    public void updateUserID(String userID) {
        this.mUserCode = userID;
    }

    /**
     * The default form also notifies the listener.
     */
    private void callListener(int status, String msg) {
        callListener(status, msg, true);
    }

    /**
     * Single reporting path. Every 534 message except retryInit's counter message becomes
     * fail_reason. Any 533 starts the edge loop whether or not the listener is notified.
     * Exceptions thrown by the listener are caught and logged here rather than propagating into
     * the HTTP callbacks.
     */
    public void callListener(int status, String msg, boolean isNotify) {
        try {
            if (status == 534) {
                if (!msg.startsWith("initFailure count")) {
                    fail_reason = msg;
                }
                CloudLogUtil.e("CloudSDK", "callBack  msg : " + msg);
            } else {
                CloudLogUtil.i("CloudSDK", "callBack  msg : " + msg);
            }
            if (status == 533) {
                startEdgeThread();
            }
            if (mListener != null && isNotify)
                mListener.receiveMsg(status, msg);
        } catch (Exception e) {
            CloudLogUtil.e("CloudSDK", "callListener  error : +" + e.getMessage());
        }
    }

    /**
     * 更新终端ID
     *
     * @param typeID 终端编码
     */
    public void updateTerminalTypeID(int typeID) {
        CloudLogUtil.i("CloudSDK", "updateTerminalType" + Integer.toHexString(typeID));

        CyberConfig.NOW_TERMINAL_TYPE_ID = typeID;
        CyberConfig.CLENT_TERMINAL_TYPE_ID = typeID;
        h265check();
        CloudLogUtil.i("CloudSDK", "当前设备终端类型:" + Integer.toHexString(CyberConfig.NOW_TERMINAL_TYPE_ID));
    }


    /**
     * Writes fixed top offsets, 97 and 57, into shared static fields, so the change applies to all
     * later use of the virtual device utility.
     */
    public void useTelecomVirStyle() {
        CloudLogUtil.i("CloudSDK", "useTelecomVirStyle change top margin = 97,57");
        CloudVirtualDeviceUtil.MOUSE_TOP = 97;
        CloudVirtualDeviceUtil.START_SELECT_TOP = 57;
    }


    /**
     * 调试模式
     * 开启后会打印SDK相关Log
     *
     * @param isDebugMode
     */
    public void setDebugMode(boolean isDebugMode) {
        // HTTP logging is on when debug mode is on or LOG_LEVEL is 500. setLogLevel applies the
        // same rule, so calling the two in either order yields the same IS_SHOWLOG.
        CyberConfig.DEBUG_MODE = isDebugMode;
        if (isDebugMode) {
            UrlHttpUtil.IS_SHOWLOG = true;
        } else if (CyberConfig.LOG_LEVEL == 500) {
            UrlHttpUtil.IS_SHOWLOG = true;
        } else {
            UrlHttpUtil.IS_SHOWLOG = false;
        }

    }

    /**
     * 是否展示虚拟完整按键
     */
    public void setShowVirtualRawKey(boolean isShow) {
        CloudLogUtil.i("CloudSDK", "setShowVirtualRawKey   = " + isShow);
        CyberConfig.IS_SHOW_VIR_RAW_KEY = isShow;
    }

    /**
     * 设置SDK日志等级
     *
     * @param levels = {@linkplain CyberConstants}
     */
    public static void setLogLevel(int levels) {

        // Only the five listed levels are accepted. Any other value is logged and leaves LOG_LEVEL
        // and IS_SHOWLOG unchanged.
        if (levels == 500 || levels == 400 || levels == 300
                || levels == 200 || levels == 600) {
            CyberConfig.LOG_LEVEL = levels;

            if (levels == 500) {
                UrlHttpUtil.IS_SHOWLOG = true;
            } else if (CyberConfig.DEBUG_MODE) {
                UrlHttpUtil.IS_SHOWLOG = true;
            } else {
                UrlHttpUtil.IS_SHOWLOG = false;
            }
        } else {
            CloudLogUtil.e("CloudSDK", "未找到对应的log级别:" + levels);
        }
    }

    /**
     * Called on every 533 status; the null check means only the first call starts the loop and the
     * immediate edge refresh.
     */
    private void startEdgeThread() {
        if (zoneThread == null) {
            zoneThread = new ZoneThread();
            zoneThread.start();
            updateCyberEdge();
        }

    }

    /**
     * Requests the edge list from the base URL. On success it hands the list to the queue module
     * and reports 536 straight to the listener, bypassing callListener. A failure is only logged,
     * and the next attempt waits for the loop's interval.
     */
    private void updateCyberEdge() {
        CloudLogUtil.i("CloudSDK", "start update edge");
        if (mInstance == null) {
            CloudLogUtil.e("CloudSDK", "SDK instance is null");
            return;
        }
        isAllowEdge = false;
        String edgeUrl = CyberConfig.SDK_INIT_BASE_URL + "/CyberOpenPlatform/RunTimeAPI/GetEdgeList";

        CloudEdgeUtil.getInstance()
                .initCyberEdge(edgeUrl, new CallBackUtil.CallBackString() {
                    @Override
                    public void onFailure(int code, String msg) {
                        CloudLogUtil.e("CloudSDK", "(Edge更新失败)code:" + code + ";msg:" + msg);
                        isAllowEdge = true;

                    }

                    @Override
                    public void onResponse(String response) {
                        isAllowEdge = true;
                        // Only the literal "success" response counts; any other body just reopens
                        // the gate.
                        if ("success".equals(response)) {
                            if (getInstance().sdkInitCallBack() != null)
                                getInstance().sdkInitCallBack().receiveMsg(536, "更新节点信息成功");
                            CyberQueue.getInstance().setTerminalNet(CloudEdgeUtil.getInstance().getCyberEdgeList());
                        }
                    }
                });

    }

    /**
     * Not a Thread itself. start submits the runnable to the shared worker pool, and stop only
     * clears the flag, so the loop ends at its next one-second check.
     */
    public class ZoneThread {

        private boolean isRun;

        private ZoneThread() {
        }

        private void start() {
            isRun = true;
            CloudThreadUtils.executeTask(run);
        }


        public Runnable run = new Runnable() {
            @Override
            public void run() {
                CloudLogUtil.i("CloudSDK", "当前分前端更新线程开始运行 线程名：" + Thread.currentThread().getName());
                int waittime = 0;
                // Counts one-second ticks and refreshes once waittime reaches PING_INTERVAL. With
                // an interval of 3, the first refresh comes on the fourth tick, about 4 s after
                // start. An interrupted sleep skips the counting and goes straight to the refresh
                // checks.
                while (isRun) {
                    try {
                        //每秒更新一次状态 ，达到目标时间 刷新区
                        Thread.sleep(1000);
                        if (waittime < CyberConfig.PING_INTERVAL) {
                            waittime++;
                            continue;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (!isRun) {
                        Log.e("CloudSDK", "本次更新已停止");
                        break;
                    }
                    // While a request is pending, the count restarts, so the next attempt waits a
                    // full interval again.
                    if (!isAllowEdge) {
                        CloudLogUtil.e("CloudSDK", "now don't allow retry update edgeList");
                        waittime = 0;
                        continue;
                    }
                    updateCyberEdge();

                    waittime = 0;
                }
            }
        };

        private void stop() {
            isRun = false;
        }

    }


    public CyberSDKInitCallBack sdkInitCallBack() {
        return mListener;
    }

    public void setInitListener(CyberSDKInitCallBack callBack) {
        CloudLogUtil.i("CloudSDK", "setListener");
        this.mListener = callBack;
    }

    public void setIsLowEncoder(boolean isLowEncoder) {
        CyberConfig.IS_LOW_ENCODER = isLowEncoder;
    }

    public void setWebHbTimeOut(int timeOut) {
        CloudLogUtil.i("CloudSDK", "setWebHbTimeOut   = " + timeOut);
        CyberConfig.WEB_HB_TIMEOUT = timeOut;
    }


    /**
     * Stops the edge loop, drops the listener and the singleton, and resets the three stage flags
     * and the base, queue and log URLs, so a new initCyberSDK call runs all stages again.
     * OPENAPI_BASE_URL, GDS_URL, TENANTID and the terminal type IDs are not reset here.
     */
    public void unInit() {
        CloudLogUtil.i("CloudSDK", "unInit CyberSDK enter");
        if (zoneThread != null) {
            zoneThread.stop();
            zoneThread = null;
        }

        mListener = null;
        mInstance = null;
        CyberConfig.EdgeList = null;
        CyberConfig.MAX_FRAME = 0;
        CyberConfig.MAX_RESOLUTION = "";
        CyberConfig.SDK_INIT_BASE_URL = "";
        CyberConfig.QUEUE_BASE_URL = "";
        CyberConfig.LOGSERVICE_URL = "";
        CyberConfig.CONFIG_INIT_SUCCESS = false;
        CyberConfig.SDK_SERVERURL_INIT_SUCCESS = false;
        CyberConfig.DECODER_INIT_SUCCESS = false;
        isInitRunning = false;
        CloudLogUtil.i("CloudSDK", "unInit CyberSDK leave");
    }


    /**
     * 查看状态是否异常，主要检测异常   Cyber_unInit失败的问题
     */
    public void playerInstanceCheck() {
        // Releases any CyberPlayer instance still returned by getInstances(null); exceptions from
        // the release are caught and printed.
        if (CyberPlayer.getInstances(null) != null) {
            CloudLogUtil.e("CloudSDK", "check result : CyberPlayer instances isn't release  now release this class");
            try {
                CyberPlayer.getInstances(null).Cyber_release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    public void addOpenGlDeviceModel(String deviceModel) {
        // Appends to a shared list without checking for duplicates.
        CyberConfig.openGLModelList.add(deviceModel);
    }

    public void initCyberSDK(Application cloudApplication, String base_url, String terminal_type,
                             String tenantId, boolean isIPV6, CyberSDKInitCallBack callBack) {
        // Sets IS_IPV6 before init so that cyberInit sends CIPType "ipv6". Nothing in this class
        // resets the flag, so it carries over to later init calls.
        CyberConfig.IS_IPV6 = isIPV6;
        initCyberSDK(cloudApplication, base_url, terminal_type, tenantId, callBack);
    }

    /**
     * Needs init to have loaded OPENAPI_BASE_URL. It reports -1 for missing input, data or app
     * code, -2 for an unparsable reply, -3 for an app not flagged for SDK handling, or the
     * server's own result code. On success, onResponse receives only the app code, not the raw
     * reply.
     */
    public void requestAppInfo(String app_id, CallBackUtil.CallBackString callBackString) {
        CloudLogUtil.i("CloudSDK", "获取app信息：" + app_id);
        if (TextUtils.isEmpty(app_id)) {
            CloudLogUtil.e("CloudSDK", "appid 为null");
            callBackString.onFailure(-1, "app_id为null");
            return;
        }
        if (TextUtils.isEmpty(CyberConfig.OPENAPI_BASE_URL)) {
            CloudLogUtil.e("CloudSDK", "OPENAPI_BASE_URL 为null");
            callBackString.onFailure(-1, "OPENAPI_BASE_URL");
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("termTypeID", CyberConfig.NOW_TERMINAL_TYPE_ID + "");
        param.put("appID", app_id);
        if (!TextUtils.isEmpty(mUserCode))
            param.put("userID", mUserCode);
        String json = new Gson().toJson(param);
        String url = CyberConfig.OPENAPI_BASE_URL + getAppInfo;
        UrlHttpUtil.postJson(url, json, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(int code, String msg) {
                CloudLogUtil.e("CloudSDK", "cyberApp info error:" + code + ";msg:" + msg);

                callBackString.onFailure(code, msg);

            }


            @Override
            public void onResponse(String response) {
                CloudLogUtil.i("CloudSDK", "appinfo:" + response);

                try {
                    CloudAppBean cloudAppBean = new Gson().fromJson(response, CloudAppBean.class);
                    if (cloudAppBean == null) {
                        callBackString.onFailure(-2, "json解析失败:" + response);
                        return;
                    }
                    if (cloudAppBean.getResultCode() == 0) {
                        if (cloudAppBean.getData() != null) {
                            if (cloudAppBean.getData().isNeedSdkTransHandle()) {
                                if (TextUtils.isEmpty(cloudAppBean.getData().getAppCode())) {
                                    callBackString.onFailure(-1, "未获取到对应包名");
                                } else {
                                    CloudLogUtil.i("CloudSDK", "获取到游戏包名:" + cloudAppBean.getData().getAppCode());

                                    callBackString.onResponse(cloudAppBean.getData().getAppCode());
                                }

                            } else {
                                callBackString.onFailure(-3, "此应用不支持手柄转触屏");
                            }
                        } else {
                            callBackString.onFailure(-1, "未获取到getData()数据");
                        }
                    } else {
                        callBackString.onFailure(cloudAppBean.getResultCode(), cloudAppBean.getDescription());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    callBackString.onFailure(-2, "json解析失败:" + e.getMessage());
                }

            }
        });
    }


    public boolean setReceiveFrameTimeOut(int timeOut) {
        // Accepts values from 30 to 100 inclusive. For example, 30 and 100 are stored, while 29
        // and 101 return false and keep the previous RECEIVE_TIMEOUT.
        if (timeOut < 30 || timeOut > 100) {
            CloudLogUtil.e("CloudSDK", "Cyber_setReceiveFrameTimeOut error : mCyberData == null || time < 30 || time >100  :" + timeOut);
            return false;
        }

        CyberConfig.RECEIVE_TIMEOUT = timeOut;
        return true;
    }

    public void setHttpsPublicKey(String publicKey) {
        CloudLogUtil.i("CloudSDK", "https public key:" + publicKey);
        UrlHttpUtil.PUBLIC_KEY_HTTPS = publicKey;
    }

}
