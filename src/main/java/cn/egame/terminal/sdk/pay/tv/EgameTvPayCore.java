/*
 * Runs a TV payment flow whose state is static and shared. init or payWithInit parse an encrypted
 * fee-point blob into the StroageManager singleton, pick request hosts from the TV channel id and
 * start a one-time UA fetch. pay then chooses which fee info to use, resolves a user and passes
 * control to payCheck2. payCheck2 validates the parameters, finds or builds a fee point, and
 * either opens EgamePayViewCore or first asks the server for the tool price. payForOldSdk maps
 * legacy parameter keys, builds a fee info when no matching one exists, and then enters the same
 * pay path; the other static methods are separate province membership checks that report through
 * EgameTvAuthListener.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import cn.egame.terminal.sdk.pay.tv.response.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.response.UaCallback;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.net.UserInfoTask;
import cn.egame.terminal.sdk.pay.tv.common.ApiParams;
import cn.egame.terminal.sdk.pay.tv.common.DeviceInfo;
import cn.egame.terminal.sdk.pay.tv.common.DeviceUtil;
import cn.egame.terminal.sdk.pay.tv.common.EventTracker;
import cn.egame.terminal.sdk.pay.tv.common.FeeInfoParser;
import cn.egame.terminal.sdk.pay.tv.common.RequestSender;
import cn.egame.terminal.sdk.pay.tv.common.SignUtil;
import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.feechannel.TianJinUnicomFeeChannel;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.storages.StroageManager;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

import com.calbetra.agileplugin.redirect.PackageManager;
import com.technicolor.tvbox.bmc.api.TVBoxBMCManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.NetTube;
import unnamed.NetTubeConfig;

/**
 * 主逻辑控制类
 *
 */
public class EgameTvPayCore {

    private static final String TAG = "EgameTvPayCore";
    /**
     * Wait dialog shared with ToolsMoneyCallback. Only payForOldSdk and payWithInit create it, so
     * it can be null after a plain init followed by pay; failure paths and startPayView dismiss it
     * when present.
     */
    static ProgressDialog progressDialog;
    /**
     * Copied from the active fee info. In payCheck2 the value 11 means the fee point is looked up
     * by toolsAlias; any other value means it is looked up by price.
     */
    private static int gameType = 0;
    /**
     * Keys of the caller's payParams map. pay and payCheck2 read them, and payForOldSdk writes the
     * same keys when it translates legacy parameters into a new map.
     */
    public static final String PAY_PARAMS_KEY_TOOLS_ALIAS = "toolsAlias";
    public static final String PAY_PARAMS_KEY_CP_PARAMS = "cpParams";
    public static final String PAY_PARAMS_KEY_TOOLS_PRICE = "toolsPrice";
    public static final String PAY_PARAMS_KEY_GAME_NAME = "gameName";
    public static final String PAY_PARAMS_KEY_GAME_INFO = "payInfo";
    public static final String PAY_PARAMS_KEY_CARD_CORRELATOR = "cardCorrelator";
    //设置是否删单机游戏付费标题字
    public static final String PAY_PARAMS_KEY_DEL_TITLE_WORD_GAME = "isDelTitleWordGame";
    // 广东认证所用的键
    public static final String PAY_PARAMS_KEY_GUANGDONG_ACCOUNT = "guangdongUID";
    // 广东是否是包月键 guangdongMon
    public static final String PAY_PARAMS_KEY_GUANGDONG_MONTH = "guangdongMon";
    /**
     * Besides going into the fee maps, this value becomes storageManager.accessToken when pay
     * takes the account-based branch that skips the user lookup.
     */
    public static final String PAY_PARAMS_KEY_GUANGDONG_USER_TOKEN = "guangdongUserToken";
    public static final String PAY_PARAMS_KEY_GUANGDONG_BKF = "gd_bkf";
    public static final String PAY_PARAMS_KEY_ANHUI_ACCOUNT = "anhuiUID";
    public static final String PAY_PARAMS_KEY_ANHUI_MONTH = "anhuiMon";
    public static final String PAY_PARAMS_KEY_ZHEJIANG_ACCOUNT = "zhejiangUID";
    /**
     * A non-empty productID sends payCheck2 down the monthly branch, which skips the fee point
     * lookup and the server price check.
     */
    public static final String PAY_PARAMS_KEY_PRODUCT_ID = "productID";
    public static final String PAY_PARAMS_KEY_PRIORITY = "priority";
    
    /**
     * Singleton reached from callbacks and other classes through this package-level field. Every
     * public pay entry point reassigns it from ShareInstance before using it.
     */
    static StroageManager storageManager;
    private static boolean initialized = false;
    /**
     * A value of -1 means no setup error. init, payForOldSdk and payWithInit reset it to -1; setup
     * failures store a negative code that notifyPayFailed reports. A UA fetch that fails later can
     * also set -20, and the next pay call then fails.
     */
    private static int errorCode = -1;
    /**
     * Time of the last payCheck2 call that passed the one-second repeat guard. Calls rejected by
     * the guard leave it unchanged.
     */
    private static long lastPayTime = 0L;
    /**
     * True when the fee point comes from parsed fee data. payForOldSdk sets it false when it
     * synthesizes a fee point, and payCheck2 then asks the server for the price before opening the
     * pay view.
     */
    private static boolean isFromFeeInfo = true;
    /**
     * Set by payForOldSdk when the stored fee info came from a dat blob for a package other than
     * the TV client. That info is then reused if its app id matches the legacy game code.
     */
    private static boolean hasDatFeeInfo = false;

    /**
     * Becomes true only after a fee info exists. When it is false, pay fails with the current
     * errorCode.
     */
    private static boolean feeInfoReady = false;

    private static void reset() {
    }

    /**
     * 读取全局变量配置
     */
    private static void readMetaData(Context context) {
        ApplicationInfo appInfo = null;
        try {
            // The flag 128 is GET_META_DATA, so appInfo.metaData holds the manifest meta-data
            // entries.
            appInfo = PackageManager.getApplicationInfo(
                    context.getPackageManager(), context.getPackageName(),
                    128);
            // When the bundle is missing, both settings keep their previous values. A missing key
            // gives debug off and the given env default.
            if (null != appInfo && null != appInfo.metaData) {
                Logger.IS_DEBUG_MODE = appInfo.metaData.getBoolean(
                        "EGAME_SDK_DEBUG", false);
                EventTracker.ENV = appInfo.metaData.getString(
                        "EGAME_SDK_ENV", "");
            }
        } catch (Exception e) {
            // A failed lookup is only logged, so the caller continues with whatever logging and
            // environment settings were already in place.
            Logger.erro(e);
        }
    }

    /**
     * Resolves the TV channel id that drives host selection and the UA request. Outside the TV
     * client it returns a fixed default at once. Inside, it reads the egame_channel_id meta-data,
     * strips a leading cid_, and falls back to a second fixed default when the value is absent or
     * empty.
     */
    private static String readTvChannel(Context context) {
        Logger.lazy("************ updateTvChannel");
        String tvChannelId = "";

        if (EventTracker.isInTvClient(context)) {
            Logger.d(TAG, "in Tv Client");
        } else {
            Logger.d(TAG, "not in client , set default  = 11111111");
            return "11111111";
        }

        try {

            ApplicationInfo appInfo = PackageManager.getApplicationInfo(
                    context.getPackageManager(), context.getPackageName(),
                    128);
            if (null != appInfo && null != appInfo.metaData) {
                // get returns Object because a meta-data value may be stored as a number or a
                // string; String.valueOf handles either.
                Object obj = appInfo.metaData
                        .get("egame_channel_id");
                if (obj != null) {
                    tvChannelId = String.valueOf(obj);
                    // Example: cid_00000056 becomes 00000056, which setChannelIp then maps to the
                    // zhejiang host set.
                    if (tvChannelId.startsWith("cid_")) {
                        Logger.lazy("replace");
                        tvChannelId = tvChannelId.replace("cid_", "");
                    }
                }
            }
        } catch (Exception e) {
            Logger.erro(e);
        }
        // Covers three cases: no bundle, no key, and a lookup exception.
        if (tvChannelId == null || "".equals(tvChannelId)) {
            tvChannelId = "00000000";
        }
        Logger.d(TAG, "##channel= " + tvChannelId);

        return tvChannelId;
    }

    /**
     * 初始化
     * <p/>
     * <p/>
     * 此处初始化有几步： 1.SDK全局变量初始化 2.http框架初始化 3.dat中读取计费点 4.获取ua终端信息
     */
    public static void init(Context context, byte[] aes_key_feeinfo_byte,
                            String channelId) {
        // Per-call state is reset so that an earlier failed setup does not block this one.
        // isFromFeeInfo returns to true because this path's fee points come from parsed data.
        errorCode = -1;
        isFromFeeInfo = true;
        readMetaData(context);
        // 设置初始化信息
        initialized = true;
        // initialized was set just above, before any check, so a failed init still counts as
        // initialized. pay detects the failure through errorCode and feeInfoReady, not through
        // this flag.
        Logger.lazy("************ init in Core");
        Logger.lazy("************ Core Version = 359");
        storageManager = StroageManager.ShareInstance();
        // 访问netTube网络
        Logger.lazy("************ init netTube");
        // The network tube is configured with default settings before any request below is sent.
        NetTubeConfig.Builder aBuilder = new NetTubeConfig.Builder();
        NetTubeConfig configuration = aBuilder.build();
        NetTube.getInstance().init(configuration);

        Logger.lazy("************ init channelid =" + channelId);
        int irs = 0;
        try {
            // The channel id must be a decimal integer; for example, 00000023 parses to 23. A
            // value containing letters stores -203 and ends init before the fee data is read, so
            // feeInfoReady is not set.
            storageManager.channelId = Integer.parseInt(channelId);
        } catch (Exception e) {
            Logger.lazy("EgamePayImpl initSDK error,reason:channelId not int");
            Logger.erro(e);
            irs = -203;
            errorCode = irs;
            return;
        }

        // tv channel id
        storageManager.channelIdTv = readTvChannel(context);
        Logger.lazy("#channelIdTv=" + storageManager.channelIdTv);
        // Hosts must be chosen before any request is made, including the UA fetch further down.
        setChannelIp(storageManager.channelIdTv);

        // 读取计费点
        Logger.lazy("************ read feeInfo ");
        // The raw blob is kept so that pay can reparse it and drop a fee info swapped in for a
        // hall payment.
        storageManager.feeInfoByte = aes_key_feeinfo_byte;

        // A null result from parse stores -101 and skips the UA fetch, so feeInfoReady keeps its
        // previous value.
        FeeInfo feeInfo = FeeInfoParser.parse(aes_key_feeinfo_byte);
        storageManager.feeInfo = feeInfo;
        if (feeInfo == null) {
            Logger.lazy("EgamePayImpl initSDK error,reason:feeInfo is null");
            irs = -101;
            errorCode = irs;
        } else {
            //是否是电视游戏
            List<String> ps = feeInfo.packageNames;
            // If any listed package equals the TV client package name checked here, the same blob
            // also becomes the download fee data that pay parses when payInfo is given. Otherwise
            // feeInfoByteDownLoad keeps its previous value.
            for (String pk : ps) {
                if (pk.equals("com.egame.tv")) {
                    //是电视游戏，则更新该计费点
                    Logger.lazy(" save TV FeeInfo here ===");
                    storageManager.feeInfoByteDownLoad = aes_key_feeinfo_byte;
                }
            }

            gameType = feeInfo.gameType;
            // 获取终端信息
            updateUaInfo(context);
            // This is the last step of a successful init. The UA request may still be in flight,
            // because updateUaInfo only sends it.
            feeInfoReady = true;
        }

    }

    /**
     * 获取UA终端信息
     */
    private static void updateUaInfo(final Context context) {
        // Sends a UA request only when no UA is stored or the stored one equals the built-in
        // default string, so a stored real UA skips the network call. The response arrives
        // asynchronously through the callback below.
        Logger.lazy("************ updateUaInfo");
        if (TextUtils.isEmpty(ClientInfo.getUa(context)) || "00000000-EGAME-smarttv-1280*720".equals(ClientInfo.getUa(context))) {
            try {
                // Example: a 1920x1080 display gives the length string 1920*1080.
                String number = "" + DeviceUtil.getVersionCode();

                int w = context.getResources().getDisplayMetrics().widthPixels;
                int h = context.getResources().getDisplayMetrics().heightPixels;
                String length = w + "*" + h;

                String de = "";
                // Channel 00000015 reports Build.ID as the device string; every other channel
                // reports Build.MODEL.
                if (storageManager.getChannelTv(context).equals(
                        "00000015")) {
                    de = Build.ID;
                } else {
                    de = Build.MODEL;
                }

                String sign = "0";
                String url = ApiParams.buildUaUrl(context, de, number, length,
                        sign, storageManager.getChannelTv(context));
                Logger.lazy("#ua url = " + url);
                // The callback runs after init has returned, so anything it stores only affects
                // later pay calls.
                UaCallback callback = new UaCallback() {

                    @Override
                    public void onResponse(ArrayList<ResultItem> results, int resultCode,
                                  Object... objs) throws Exception {
                        String ua = "";
                        // On success, objs holds the UA, the English name and the terminal id in
                        // that order. Each is committed to the default shared preferences under
                        // its own key.
                        if (resultCode == 0) {
                            ua = (String) objs[0];
                            String enName = (String) objs[1];
                            String terminalId = (String) objs[2];
                            Logger.d(TAG, "definaUaString = " + ua
                                    + " enName= " + enName + " terminalId= "
                                    + terminalId);

                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putString("sdk_terminal_id", terminalId).commit();

                            Logger.d("setLastUa", "ua======" + ua);
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putString("UA", ua).commit();
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putString("ENNAME", enName).commit();
                        } else {
                            // A failed lookup stores -20, which makes the next pay call fail
                            // through notifyPayFailed.
                            Logger.d(TAG, "获取UA信息失败");
                            errorCode = -20;
                        }
                    }

                    @Override
                    public void onResponseError() {
                        // A transport error is only logged here and leaves errorCode unchanged.
                        Logger.d(TAG, "获取UA信息失败 responseError");
                    }

                };
                HttpRequest request = new HttpRequest(context, callback,
                        43, 0, false);
                RequestSender.send(context, url, request);
            } catch (Exception e) {
                // Exceptions while building or sending the request get the same -20 as a failed
                // response.
                Logger.d(TAG, "获取UA信息失败 Exception");
                Logger.erro(e);
                errorCode = -20;
            }

        } else {
            Logger.lazy("************ exsited ua=" + ClientInfo.getUa(context));
            Logger.lazy("************ exsited terminalId=" + ClientInfo.getTerminalId(context));
        }
    }

    /**
     * 设置ip
     */
    private static void setChannelIp(String channel) {
        // Each listed channel id selects a host set, as the log lines name. Any other id leaves
        // the hosts as they are, so a later call with an unlisted channel does not undo an earlier
        // choice.
        if (channel.equals("00000023") || channel.equals("00000100")) {
            // 广东ip
            Logger.lazy("#set guangdong ip");
            ApiParams.useGuangdongHost();

        } else if (channel.equals("00000056")) {
            Logger.lazy("#set zhejiang ip");
            RequestSender.useZhejiangHost();
        } else if (channel.equals("00000010")) {
            Logger.lazy("#set anhui ip");
            RequestSender.useAnhuiHost();
        } else if (channel.equals("00000104")) {
            Logger.lazy("#set hebei ip");
            RequestSender.useHebeiHost();
        } else if (channel.equals("00000105")) {
            Logger.lazy("#set hebei ip test");
            RequestSender.useHebeiTestHost();
        } else if (channel.equals("00000108")) {
            Logger.lazy("#set tianjin ip");
            RequestSender.useTianjinHost();
        } else if (channel.equals("00000080")) {
            Logger.lazy("#set guizou ip");
            RequestSender.useGuizhouHost();
        } else if (channel.equals("00000111")) {
            Logger.lazy("#set guizou ip test");
            RequestSender.useGuizhouTestHost();
        }
    }

    /**
     * 校验金额
     */
    private static void checkPrice(Context context, String toolsCode, String pricess, String appId) {
        Logger.lazy("#check price");
        try {
            String dsds = SignUtil.md5(SignUtil.encrypt(toolsCode + "10000001", "YOUR_SIGN_SECRET"));
            Logger.lazy("--------MD5加密后字符串:" + dsds);
            String url = ApiParams.buildToolsMoneyUrl(context, toolsCode,
                    "10000001", dsds, pricess, appId);
            ToolsMoneyCallback callback = new ToolsMoneyCallback(context);
            RequestSender.send(context, url, new HttpRequest(context, callback,
                    12, -1, false));
        } catch (Exception e) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Logger.lazy("EgameTvpay pay error,reason:getFeePointByToolsMoneyFaild");
            Logger.erro(e);
            storageManager.listener.payFailed(storageManager.payParams, -106);
        }
    }

    /**
     * 支付前验证
     */
    private static void payCheck2(Context context,
                                  final Map<String, String> payParams) {
        // Requires pay to have stored listener, payParams, feeInfo and userInfoBean in
        // storageManager first. Every rejection reports a negative code to the listener and
        // dismisses the wait dialog.
        Logger.lazy("#payCheck()");
        // 校验参数
        String toolsAlias = payParams.get(PAY_PARAMS_KEY_TOOLS_ALIAS);
        String correlator = payParams.get(PAY_PARAMS_KEY_CP_PARAMS);
        String price = payParams.get(PAY_PARAMS_KEY_TOOLS_PRICE);
        Logger.lazy("toolsAlias=" + toolsAlias);
        Logger.lazy("cpParams=" + correlator);
        Logger.lazy("price=" + price);
        // Repeat guard: a call within 1000 ms of the last accepted one fails with -206, and abs
        // also rejects a clock that moved back by under a second. Example: calls at 5000 and 5600
        // ms reject the second and keep 5000, so a third call at 6100 passes.
        long newPayTime = System.currentTimeMillis();
        if (Math.abs(newPayTime - lastPayTime) < 1000) {
            // 如果两次 pay 之间时间间隔小于 1 秒，则认为第二次 pay 调用无效
            Logger.lazy("EgamePayImpl pay error,reason:pay call fast");
            storageManager.listener.payFailed(payParams, -206);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        lastPayTime = newPayTime;

        // A missing user fails with -17. Every branch of pay stores a user bean before it calls
        // this method.
        if (storageManager.userInfoBean == null) {
            Logger.lazy("EgamePayImpl pay error,reason:userInfo = null");
            storageManager.listener.payFailed(payParams, -17);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        String productID = payParams.get(PAY_PARAMS_KEY_PRODUCT_ID);
        int mooney = 0;
        // Monthly branch: the fee point is built from the price, which defaults to 0. The
        // correlator must be 1 to 32 characters. The view then opens without a server price check.
        if (!TextUtils.isEmpty(productID)) {
            Logger.lazy("#month pay");
            // 表明是包月计费
            Logger.lazy("productId = " + productID);

            // 设置月产品的点ID
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }

            FeePoint feePoint;
            try {
                // A non-numeric price fails with -106; the other constructor values are fixed.
                feePoint = new FeePoint(0l, Integer.valueOf(price), 0, "包月产品", "-1");
            } catch (NumberFormatException e) {
                Logger.lazy("EgameTvpay pay error,reason:toolsPrice is not number");
                storageManager.listener.payFailed(payParams, -106);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }
            storageManager.feePoint = feePoint;

            // Example: a missing cpParams fails with -205, and so does one of 33 characters.
            if (TextUtils.isEmpty(correlator) || correlator.length() > 32) {
                storageManager.listener.payFailed(payParams, -205);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }
            // 设置流水号
            storageManager.correlator = correlator;

            // 取名字
            String toolsName = payParams.get("toolsName");
            if (!TextUtils.isEmpty(toolsName)) {
                // A caller-supplied toolsName replaces the fixed monthly product name.
                storageManager.feePoint.toolsName = toolsName;
            }

            // 开始启动支付界面
            startPayView(context);
            return;

        } else {
            // 普通单点计费
            if (gameType == 11) {
                if (TextUtils.isEmpty(toolsAlias)) {
                    Logger.lazy("EgameTvpay error,reason:toolsAlias is null");
                    storageManager.listener.payFailed(payParams, -105);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                FeePoint feePoint = storageManager.feeInfo
                        .getFeePointByToolsAliasOrToolsCode(toolsAlias);
                storageManager.feePoint = feePoint;
                // An alias with no matching fee point fails with -202.
                if (null == feePoint) {
                    Logger.lazy("EgameTvpay pay error,reason:feePoint is null");
                    storageManager.listener.payFailed(payParams, -202);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
            } else {
                // Price branch: a missing price fails with -106 before any parsing.
                if (TextUtils.isEmpty(price)) {
                    Logger.lazy("EgameTvpay pay error,reason:toolsPrice is null");
                    storageManager.listener.payFailed(payParams, -106);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                try {
                    // 获取价格
                    mooney = Integer.parseInt(price);
                    // Accepted prices run from 0 to 10000 inclusive. For example, 10001 or -1 fail
                    // with -106, and a non-number is caught below with the same code.
                    if (mooney < 0 || mooney > 10000) {
                        Logger.lazy("EgameTvpay pay error,reason:money is error");
                        storageManager.listener.payFailed(payParams, -106);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        return;
                    }

                    FeePoint feePoint = storageManager.feeInfo
                            .getFeePointByToolsMoney(mooney);
                    // When no fee point has this price, a placeholder is built whose name is the
                    // price followed by 元; for example, 6 gives 6元.
                    if (null == feePoint) {
                        Logger.lazy("#feePoint is null");
                        // 构造虚假计费点
                        feePoint = new FeePoint(0l, mooney, 0, mooney + "元",
                                "-1");
                    }
                    storageManager.feePoint = feePoint;

                } catch (Exception e) {
                    Logger.lazy("EgameTvpay pay error,reason:toolsPrice is not number");
                    Logger.erro(e);
                    storageManager.listener.payFailed(payParams, -106);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }

                // This branch needs a non-empty cpParams but, unlike the monthly branch, sets no
                // length limit.
                if (TextUtils.isEmpty(correlator)) {
                    storageManager.listener.payFailed(payParams, -205);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // 设置流水号
                storageManager.correlator = correlator;
            }

            // 取名字
            String toolsName = payParams.get("toolsName");
            // A caller-supplied toolsName overrides the fee point's name before the view or the
            // price check uses it.
            if (!TextUtils.isEmpty(toolsName)) {
                storageManager.feePoint.toolsName = toolsName;
            }

            Logger.lazy("sIsFromFeeInfo = " + isFromFeeInfo);

            // A fee point synthesized by payForOldSdk has a price the server has not confirmed.
            // The server is asked for the price of toolsFlag first; ToolsMoneyCallback stores the
            // answer and opens the view, while this method returns without opening it.
            if (!isFromFeeInfo) {
                // 校验金额
                String toolsCode = "" + storageManager.feePoint.toolsFlag;
                String pricess = String.valueOf(storageManager.feePoint.toolsMoney);
                String appId = String.valueOf(storageManager.feeInfo.appId);

                Logger.lazy("#check price");
                try {

                    // 密钥
                    String secret = "YOUR_SIGN_SECRET";

                    // The sign is the MD5 of toolsCode plus the fixed value 10000001, encrypted
                    // with the secret. For example, toolsFlag 42 signs the text 4210000001.
                    String signString = toolsCode + "10000001";
                    String s = SignUtil.encrypt(signString, secret);

                    String dsds = SignUtil.md5(s);

                    Logger.lazy("--------MD5加密后字符串:" + dsds);
                    String url = ApiParams.buildToolsMoneyUrl(context, toolsCode,
                            "10000001", dsds, pricess, appId);
                    ToolsMoneyCallback callback = new ToolsMoneyCallback(context);
                    HttpRequest request = new HttpRequest(context, callback,
                            12, -1, false);
                    RequestSender.send(context, url, request);
                } catch (Exception e) {
                    // A failure while building or sending the request reports -106 against
                    // storageManager.payParams, which pay set to this same map.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Logger.lazy("EgameTvpay pay error,reason:getFeePointByToolsMoneyFaild");
                    Logger.erro(e);
                    storageManager.listener.payFailed(
                            storageManager.payParams, -106);
                }
                return;

            } else {
                // 开始启动支付界面
                startPayView(context);
            }

        }

    }

    /**
     * 开始启动支付界面
     */
    static void startPayView(Context context) {
        // The wait dialog is dismissed before the activity starts so that it does not cover the
        // pay screen.
        Logger.lazy("*** startPay EgamePayViewCore");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // 跳转支付界面
        Intent intent = new Intent(context, EgamePayViewCore.class);

        String gameInfo = storageManager.payParams.get(
                PAY_PARAMS_KEY_GAME_INFO);
        if (EventTracker.isInTvClient(context)) {
            TextUtils.isEmpty(gameInfo);
        }

        context.startActivity(intent);
    }

    /**
     * Reports the stored errorCode, so callers must set errorCode first. The calling entry point
     * must already have stored listener and payParams.
     */
    private static void notifyPayFailed() {
        storageManager.listener.payFailed(storageManager.payParams,
                errorCode);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 计费
     */
    public static void pay(final Context context,
                           final Map<String, String> payParams,
                           EgameTvPayListener listener) {
        Log.d(TAG,"#pay env = " + EventTracker.ENV);
        // Meta-data is read again on every pay, so the debug and env settings follow the manifest
        // even on paths that skipped init.
        readMetaData(context);
        Logger.lazy("************ pay in Core，"
                + " isInit =" + initialized);
        // 设置支付监听器
        storageManager = StroageManager.ShareInstance();
        storageManager.listener = listener;
        storageManager.payParams = payParams;
        // 校验参数
        String toolsAlias = payParams.get(PAY_PARAMS_KEY_TOOLS_ALIAS);
        String correlator = payParams.get(PAY_PARAMS_KEY_CP_PARAMS);
        String price = payParams.get(PAY_PARAMS_KEY_TOOLS_PRICE);
        Logger.lazy("************ EgamePayTvPayCore pay toolsAlias="
                + toolsAlias);
        Logger.lazy("************ EgamePayTvPayCore pay cpParams="
                + correlator);
        Logger.lazy("************ EgamePayTvPayCore pay price=" + price);

        // 大厅需要用来计费的参数
        String gameInfo = payParams.get(PAY_PARAMS_KEY_GAME_INFO);
        String productName = payParams.get(PAY_PARAMS_KEY_GAME_NAME);
        Logger.lazy("************ 以下是大厅计费参数*******************" + gameInfo);
        Logger.lazy("************ EgamePayTvPayCore game info="
                + gameInfo);
        Logger.lazy("************ EgamePayTvPayCore game name="
                + productName);

        String carCorrelator = payParams.get(PAY_PARAMS_KEY_CARD_CORRELATOR);
        Logger.lazy("************ EgamePayTvPayCore carCorrelator="
                + carCorrelator);
        // The card and province fields are written to the fee maps even when null. The zhejiang id
        // is only logged, and below it serves to skip the user lookup.
        storageManager.setFeeMaps("card_correlator",
                carCorrelator);

        // 广东UID
        String guangdongUID = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_ACCOUNT);
        Logger.lazy("************ EgamePayTvPayCore guangdong="
                + guangdongUID);
        storageManager.setFeeMaps(
                "guangdong_user_id", guangdongUID);
        // 广东是否包月
        String guangdongMon = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_MONTH);
        storageManager.setFeeMaps("guangdong_is_month",
                guangdongMon);

        // 广东userToken
        String guangdongUserToken = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_USER_TOKEN);
        storageManager.setFeeMaps(
                "guangdong_user_token", guangdongUserToken);

        // 广东bkf
        String gdBkf = payParams.get(PAY_PARAMS_KEY_GUANGDONG_BKF);
        Logger.lazy("guangdongBKF:" + gdBkf);
        storageManager.setFeeMaps(PAY_PARAMS_KEY_GUANGDONG_BKF, gdBkf);
        // 安徽用户名
        String anhuiUID = payParams.get(PAY_PARAMS_KEY_ANHUI_ACCOUNT);
        Logger.lazy("************ EgamePayTvPayCore anhui="
                + anhuiUID);
        storageManager.setFeeMaps(
                "anhui_user_id",
                anhuiUID);
        // 安徽是否包月
        String anhuiMon = payParams.get(PAY_PARAMS_KEY_ANHUI_MONTH);
        storageManager.setFeeMaps(
                "anhui_is_month", anhuiMon);

        // 浙江用户名
        String zhejiangUid = payParams
                .get(PAY_PARAMS_KEY_ZHEJIANG_ACCOUNT);
        Logger.lazy("************ EgamePayTvPayCore zhejiangUid="
                + zhejiangUid);

        // 河北账号和token
        String hebeiAccount = payParams.get("hebei_account");
        String hebeiToken = payParams.get("hebei_token");

        Logger.lazy("#hebeiAccount=" + hebeiAccount);
        // Only whether a token is present is logged, never its value.
        Logger.lazy("#hebeiToken=" + (TextUtils.isEmpty(hebeiToken) ? "" : "***"));

        // This check runs before feeInfo is touched: without any init the result is -200.
        if (!initialized) {
            // 未初始化
            storageManager.listener.payFailed(payParams, -200);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        // After a failed setup, the code stored by that setup is reported instead of running the
        // flow.
        if (errorCode != -1) {
            // 初始化失败
            notifyPayFailed();
            return;
        }

        Logger.lazy("appname = " + storageManager.feeInfo.appName);

        // Chooses the fee info. With payInfo, this is a hall payment that uses the download blob
        // and, when present, gameName as the app name. Without it, old-SDK info built by
        // payForOldSdk is kept, and anything else is reparsed from the init blob so that an
        // earlier hall swap is undone.
        if (!TextUtils.isEmpty(gameInfo)) {
            // 有大厅参数
            Logger.lazy("++ feeInfo chanege to DownLoad");
            // feeInfoByteDownLoad is set only when a parsed blob listed the TV client package. If
            // this parse yields null, the check below fails with -101.
            storageManager.feeInfo = FeeInfoParser.parse(storageManager
                    .feeInfoByteDownLoad);
            // 传入游戏名时替换应用名
            if (!TextUtils.isEmpty(productName) && storageManager.feeInfo != null) {
                storageManager.feeInfo.appName = productName;
            }
        } else {
            // 没大厅参数
            if (storageManager.feeInfo.cpName
                    .equals("Pay_For_Old_Sdk")) {
                Logger.lazy("++ feeInfo  chanege to Old");
            } else {
                Logger.lazy("++ feeInfo change to Normal");
                storageManager.feeInfo = FeeInfoParser.parse(storageManager
                        .feeInfoByte);
            }
        }

        // This failure is stored in errorCode, so later pay calls also fail until a setup entry
        // point resets it.
        if (storageManager.feeInfo == null) {
            Logger.lazy("EgamePayImpl initSDK error,reason:feeInfo is null");
            errorCode = -101;
            notifyPayFailed();
            return;
        }
        // gameType is refreshed because the fee info may have been replaced above.
        gameType = storageManager.feeInfo.gameType;

        if (!initialized) {
            // 未初始化
            Logger.lazy("EgamePayImpl pay error,reason:not init");
            storageManager.listener.payFailed(payParams, -200);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        // A false value means setup never got past fee parsing, and errorCode holds the reason.
        if (!feeInfoReady) {
            Logger.lazy("EgamePayImpl pay error,reason:init error");
            storageManager.listener.payFailed(payParams, errorCode);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        // 带认证账号或指定渠道时不获取用户信息
        if (!(TextUtils.isEmpty(guangdongUID)) || !(TextUtils.isEmpty(anhuiUID)) || !(TextUtils.isEmpty(zhejiangUid))
                || !(TextUtils.isEmpty(hebeiAccount)) || storageManager.channelIdTv.equals("00000108") ||
                storageManager.channelIdTv.equals("00000080") ||
                storageManager.channelIdTv.equals("00000111")) {
            // Any province account, or TV channel 00000108, 00000080 or 00000111, skips the server
            // user lookup. A fixed user with id 8 and no phone is used, and the guangdong user
            // token, which may be null, becomes the access token.
            String userIdd = "8";
            UserInfoBean ub = new UserInfoBean();
            ub.setId(8);
            ub.setPhone("");

            storageManager.userInfoBean = ub;
            storageManager.accessToken = payParams
                    .get(PAY_PARAMS_KEY_GUANGDONG_USER_TOKEN);

            // 设置终端用户ID
            ClientInfo.setUserInfo(context, userIdd, "", "", "", 0);

            // In this branch payCheck2 runs synchronously on the caller's thread.
            payCheck2(context, payParams);

        } else {
            // A caller-supplied userId is used directly. Without one, UserInfoTask fetches the
            // user and payCheck2 runs from onFinished, so pay returns before validation happens.
            String userId = payParams.get("userId");
            if (TextUtils.isEmpty(userId)) {
                //获取用户信息
                UserInfoTask task = new UserInfoTask(context, true, new UserInfoTask.UserInfoCallback() {

                    @Override
                    public void onException() {
                        Logger.lazy("EgamePayImpl initSDK error,reason:userInfo failed");
                        // A failed lookup leaves errorCode at -17. Later pay calls then fail in
                        // the same way until init, payForOldSdk or payWithInit resets it.
                        errorCode = -17;
                        notifyPayFailed();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFinished(UserInfoBean userInfoBean) {
                        // 初始化成功
                        storageManager.userInfoBean = userInfoBean;
                        // The fetched bean supplies the access token that later requests use.
                        storageManager.accessToken = userInfoBean.getAccess_token();
                        Logger.lazy("************ getUserInfo success");

                        payCheck2(context, payParams);
                    }
                });

                task.execute(new String[0]);
            }else {
                Logger.lazy("set userId:" + userId);
                UserInfoBean ub = new UserInfoBean();
                storageManager.userInfoBean = ub;
                try {
                    // userId must be a decimal int; for example, 1234 is accepted and 12ab fails
                    // with -17.
                    storageManager.userInfoBean.setId(Integer.valueOf(userId));
                } catch (NumberFormatException e) {
                    Logger.lazy("EgamePayImpl pay error,reason:userId not int");
                    storageManager.listener.payFailed(payParams, -17);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // 设置终端用户ID
                ClientInfo.setUserInfo(context, userId, "", "", "", 0);

                payCheck2(context, payParams);
            }
        }
    }

    /**
     * 判断外部是否已经执行了sdk的init()方法
     */
    public static boolean isInit() {
        // Answers from the shared fee info, not from the initialized flag. It is true after any
        // successful parse or old-SDK build, and false when a failed parse left the fee info null.
        StroageManager manager = StroageManager.ShareInstance();
        if (manager.feeInfo != null) {
            return true;
        }
        return false;
    }


    /**
     * 兼容旧版SDK参数的支付，内部自动初始化
     */
    public static void payForOldSdk(final Context context, Map<String, String> payParams, EgameTvPayListener listener) {
        Logger.lazy("##this is payForOldSdk method");
        // Setup state is reset because this path performs its own initialization before it calls
        // pay.
        errorCode = -1;

        // A non-cancelable wait dialog is shown before any check. notifyPayFailed and startPayView
        // dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        readMetaData(context);
        // 设置支付监听器
        storageManager = StroageManager.ShareInstance();
        storageManager.listener = listener;
        storageManager.payParams = payParams;

        Logger.lazy("************ pay for OldSdk");
        if (context == null) {
            // 上下文无效
            errorCode = -100;
            notifyPayFailed();
            return;
        }
        // Legacy payments only run inside the TV client; anywhere else they fail with -400.
        if (!EventTracker.isInTvClient(context)) {
            // 不在运行在tv中
            errorCode = -400;
            notifyPayFailed();
            return;
        }
        storageManager = StroageManager.ShareInstance();
        // 访问netTube网络
        Logger.lazy("************ init netTube");
        NetTubeConfig.Builder aBuilder = new NetTubeConfig.Builder();
        NetTubeConfig configuration = aBuilder.build();
        NetTube.getInstance().init(configuration);

        int irs = 0;
        // 如果外部没设置
        if (storageManager.channelId == 0) {
            try {
                storageManager.channelId = Integer
                        .parseInt("00000000");
            } catch (Exception e) {
                Logger.lazy("EgamePayImpl initSDK error,reason:channelId not int");
                Logger.erro(e);
                irs = -203;
                errorCode = irs;
                notifyPayFailed();
                return;
            }
        }
        // tv channel id
        storageManager.channelIdTv = readTvChannel(context);
        Logger.lazy("#channelIdTv=" + storageManager.channelIdTv);
        // Hosts are chosen before the UA request and the pay flow that follow.
        setChannelIp(storageManager.channelIdTv);


        // 读取计费点
        Logger.lazy("************ read old sdk value ");
        String cpCode = payParams.get("EGAME_TV_CPCODE");
        String appIdStr = payParams.get("EGAME_TV_GAMECODE");
        // The legacy game code is required because it becomes the app id; without it the call
        // fails with -101.
        if (TextUtils.isEmpty(appIdStr)) {
            irs = -101;
            errorCode = irs;
            notifyPayFailed();
            return;
        }

        // 提取参数
        String gameName = payParams.get("EGAME_TV_APPNAME");
        boolean isDownload = false;
        String isDownloadValue = payParams.get("EGAME_TV_ID_DOWNLOAD");
        // Only the exact value 1 marks a download game.
        if (!TextUtils.isEmpty(isDownloadValue) && isDownloadValue.equals("1")) {
            isDownload = true;
        }

        storageManager.isDownload = isDownload;

        // 从外部获取
        String toolsName = payParams.get("EGAME_TV_TOOLDESC");
        String toolsAlias = payParams.get("EGAME_TV_TOOLID");
        String price = payParams.get("EGAME_TV_PRICE");
        String correlator = payParams.get("EGAME_TV_SERIAL");

        // Legacy keys are translated into a new map that uses the standard keys. Province, iptv,
        // product and month fields are copied only when non-empty, so absent ones stay out of the
        // map.
        Map<String, String> newPayParams = new HashMap<String, String>();
        // 转换toolsAlias
        newPayParams.put(PAY_PARAMS_KEY_TOOLS_ALIAS, toolsAlias);
        newPayParams.put(PAY_PARAMS_KEY_TOOLS_PRICE, price);
        // feeType is 11 without a serial and 12 with one. It goes into the FeeInfo built below
        // when no dat fee info matches.
        int feeType = 11;
        if (!TextUtils.isEmpty(correlator)) {
            newPayParams.put(PAY_PARAMS_KEY_CP_PARAMS, correlator);
            feeType = 12;
        }
        // 广东认证字段复制
        String guangdongUID = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_ACCOUNT);
        Logger.lazy("************ EgamePayTvPayCore GD guangdongUid="
                + guangdongUID);
        if (!TextUtils.isEmpty(guangdongUID)) {
            newPayParams.put(PAY_PARAMS_KEY_GUANGDONG_ACCOUNT, guangdongUID);
        }
        // 广东是否包月
        String guangdongMon = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_MONTH);
        Logger.lazy("************ EgamePayTvPayCore GD guangdongIsMonth="
                + guangdongMon);
        if (!TextUtils.isEmpty(guangdongMon)) {
            newPayParams.put(PAY_PARAMS_KEY_GUANGDONG_MONTH, guangdongMon);
        }
        // 广东userToken
        String guangdongUserToken = payParams
                .get(PAY_PARAMS_KEY_GUANGDONG_USER_TOKEN);
        Logger.lazy("************ EgamePayTvPayCore GD guangdongUserToken="
                + (TextUtils.isEmpty(guangdongUserToken) ? "" : "***"));
        if (!TextUtils.isEmpty(guangdongUserToken)) {
            newPayParams.put(PAY_PARAMS_KEY_GUANGDONG_USER_TOKEN,
                    guangdongUserToken);
        }
        // 广东bkf
        String gdBkf = payParams.get("gd_bkf");
        Logger.lazy("************ EgamePayTvPayCore GD guangdongBKF="
                + gdBkf);
        if (!TextUtils.isEmpty(gdBkf)) {
            newPayParams.put("gd_bkf",
                    gdBkf);
        }
        // 安徽认证字段复制
        String anhuiUID = payParams.get(PAY_PARAMS_KEY_ANHUI_ACCOUNT);
        if (!TextUtils.isEmpty(anhuiUID)) {
            newPayParams.put(PAY_PARAMS_KEY_ANHUI_ACCOUNT, anhuiUID);
        }
        // 安徽是否包月
        String anhuiMon = payParams.get(PAY_PARAMS_KEY_ANHUI_MONTH);
        if (!TextUtils.isEmpty(anhuiMon)) {
            newPayParams.put(PAY_PARAMS_KEY_ANHUI_MONTH, anhuiMon);
        }
        //hebei

        String hebeiAccount = payParams.get("hebei_account");
        if (!TextUtils.isEmpty(hebeiAccount)) {
            newPayParams.put("hebei_account", hebeiAccount);
        }

        String hebeiToken = payParams.get("hebei_token");
        if (!TextUtils.isEmpty(hebeiToken)) {
            newPayParams.put("hebei_token", hebeiToken);
        }

        Logger.lazy("#EgamePayTvPayCore HB account=" + hebeiAccount);
        Logger.lazy("#EgamePayTvPayCore HB token=" + (TextUtils.isEmpty(hebeiToken) ? "" : "***"));

        String iptvAccount = payParams.get("iptv_account");
        if (!TextUtils.isEmpty(iptvAccount)) {
            newPayParams.put("iptv_account", iptvAccount);
        }
        Logger.lazy("#EgamePayTvPayCore iptv account=" + iptvAccount);

        //product ID
        String productId = payParams.get(PAY_PARAMS_KEY_PRODUCT_ID);
        if (!TextUtils.isEmpty(productId)) {
            newPayParams.put(PAY_PARAMS_KEY_PRODUCT_ID, productId);
        }

        Logger.lazy("#EgamePayTvPayCore product id=" + productId);

        String monthSize = payParams.get("monthSize");
        if (!TextUtils.isEmpty(monthSize)) {
            newPayParams.put("monthSize", monthSize);
        }

        Logger.lazy(" toolId = " + toolsAlias);

        // A missing tool id becomes -1 so that the synthesized fee point can still parse it as a
        // number.
        if (TextUtils.isEmpty(toolsAlias)) {
            // 生成虚假计费点
            toolsAlias = "-1";
        }

        // feeInfo
        if (storageManager.feeInfo != null) {
            Logger.lazy("#sStroageManager.feeInfo not null");
            Logger.lazy("#feeInfo.gameCode=" + storageManager.feeInfo.gameCode);
            Logger.lazy("#feeInfo.appName=" + storageManager.feeInfo.appName);

            Logger.lazy("#appIdStr=" + appIdStr);
            Logger.lazy("#feePoint size=" + storageManager.feeInfo.feePoints.size());

            // An existing fee info is kept only when its first package name is non-empty and
            // differs from the TV client package. Otherwise it is cleared so that a fee point is
            // synthesized below.
            if (storageManager.feeInfo.packageNames != null && storageManager.feeInfo.packageNames.size() > 0) {
                Logger.lazy("#packageName=" + storageManager.feeInfo.packageNames.get(0));
                if (!TextUtils.isEmpty(storageManager.feeInfo.packageNames.get(0)) && !storageManager.feeInfo.packageNames.get(0).equals("com.egame.tv")) {
                    Logger.lazy("#dat feeInfo");
                    hasDatFeeInfo = true;
                } else {
                    Logger.lazy("#is temp feeInfo");
                    storageManager.feeInfo = null;
                    hasDatFeeInfo = false;
                }
            } else {
                Logger.lazy("#is temp feeInfo");
                storageManager.feeInfo = null;
                hasDatFeeInfo = false;
            }


        }

        // Reuse also requires the legacy game code to equal the stored app id as text; for
        // example, game code 123 matches appId 123, and then the price comes straight from the fee
        // data.
        if (hasDatFeeInfo && storageManager.feeInfo != null
                && appIdStr.equals(String.valueOf(storageManager.feeInfo.appId))) {
            Logger.lazy("#has feeInfo");
            isFromFeeInfo = true;

        } else {
            // 没有构建过feeInfo
            Logger.lazy("#create feePoint");
            // Marking the point as synthesized makes payCheck2 confirm the price with the server
            // before opening the view.
            isFromFeeInfo = false;
            FeePoint feePoint = null;
            List<FeePoint> feePoints = null;

            try {
                // The tool id serves as id, flag and alias. For example, tool id 7 with price 5
                // gives a point whose id and flag are 7 and whose price is 5; a non-numeric id or
                // price shows a toast and fails with -106.
                feePoint = new FeePoint(Long.parseLong(toolsAlias),
                        Integer.parseInt(price), Long.parseLong(toolsAlias),
                        toolsName, toolsAlias);
            } catch (Exception e) {
                Logger.lazy(" create feePoint erro");
                Logger.erro(e);
                ToastUtil.showMyToast(context, "生成计费点错误，请检查参数");
                irs = -106;
                errorCode = irs;
                notifyPayFailed();
                return;
            }

            feePoints = new ArrayList<FeePoint>();
            feePoints.add(feePoint);

            long[] provinceIds = new long[5];
            ArrayList<String> phoneRule = new ArrayList<String>();

            Logger.lazy("*** create new feeInfo");

            // The cpName marker makes pay keep this fee info instead of reparsing the init blob.
            FeeInfo feeInfo = new FeeInfo(cpCode,
                    "Pay_For_Old_Sdk", Long.parseLong(appIdStr),
                    gameName, appIdStr, feeType, feePoints, provinceIds, phoneRule);
            storageManager.feeInfo = feeInfo;
        }


        // 转换他们的参数到自己的上来
        newPayParams.put("openNetworkPay", payParams.get("openNetworkPay"));
        // These four keys are copied even when absent, so each is present in the new map, possibly
        // as null.
        newPayParams.put("page_detail", payParams.get("page_detail"));
        newPayParams.put("package_name", payParams.get("package_name"));
        newPayParams.put("page_fromer", payParams.get("page_fromer"));

        // From here on, storageManager.payParams is the translated map, so payFailed receives it
        // rather than the caller's map.
        storageManager.payParams = newPayParams;


        // 设置终端信息
        AppKeeper.setAppKey(context, String
                .valueOf(storageManager.feeInfo.appId));
        // A channel id of 0 is passed to AppKeeper as empty.
        AppKeeper.setChannelId(context,
                storageManager.channelId == 0 ? "" : String
                        .valueOf(storageManager.channelId));
        AppKeeper.setFrom(context, "tv_game");

        Logger.lazy("************ read feeInfo");

        gameType = storageManager.feeInfo.gameType;

        // 获取终端信息
        updateUaInfo(context);

        // Both flags are set only now that a fee info exists. pay then runs the normal flow with
        // the translated params.
        initialized = true;
        feeInfoReady = true;

        pay(context, storageManager.payParams, storageManager.listener);
    }

    /**
     * 带计费点数据初始化后直接支付
     */
    public static void payWithInit(Context context,
                                   final Map<String, String> payParams,
                                   EgameTvPayListener listener,
                                   byte[] aesFeeDat, String channelId) {

        // 初始化
        errorCode = -1;

        readMetaData(context);

        // The dialog appears before any validation; failures below dismiss it through
        // notifyPayFailed.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();
        ApplicationInfo appInfo = null;
        try {
            appInfo = PackageManager.getApplicationInfo(
                    context.getPackageManager(), context.getPackageName(),
                    128);
            if (null != appInfo && null != appInfo.metaData) {
                Logger.IS_DEBUG_MODE = appInfo.metaData.getBoolean(
                        "EGAME_SDK_DEBUG", false);
                EventTracker.ENV = appInfo.metaData.getString(
                        "EGAME_SDK_ENV", "");
            }
        } catch (Exception e) {
            Logger.erro(e);
        }


        // 设置初始化信息
        initialized = true;
        // initialized is set before validation. Unlike init, any failure below is reported at once
        // through notifyPayFailed.
        Logger.lazy("************ pay With Init in Core");
        // 设置支付监听器
        storageManager = StroageManager.ShareInstance();
        storageManager.listener = listener;
        storageManager.payParams = payParams;

        // 访问netTube网络
        Logger.lazy("************ init netTube");
        NetTubeConfig.Builder aBuilder = new NetTubeConfig.Builder();
        NetTubeConfig configuration = aBuilder.build();
        NetTube.getInstance().init(configuration);

        int irs = 0;
        Logger.lazy("************ channelid === " + channelId);
        try {
            // A non-integer channel id fails with -203, as in init, but the listener hears about
            // it immediately.
            storageManager.channelId = Integer.parseInt(channelId);
        } catch (Exception e) {
            Logger.erro(e);
            Logger.lazy("EgamePayImpl initSDK error,reason:channelId not int222");
            irs = -203;
            errorCode = irs;
            notifyPayFailed();
            return;
        }
        // tv channel id
        storageManager.channelIdTv = readTvChannel(context);
        Logger.lazy("#channelIdTv=" + storageManager.channelIdTv);
        setChannelIp(storageManager.channelIdTv);

        // 读取计费点
        FeeInfo feeInfo = null;
        feeInfo = FeeInfoParser.parse(aesFeeDat);

        // 设置feeInfo
        storageManager.feeInfo = feeInfo;

        // A blob that cannot be parsed fails with -101 and stops before the UA fetch.
        if (feeInfo == null) {
            Logger.lazy("EgamePayImpl initSDK error,reason:feeInfo is null");
            irs = -101;
            errorCode = irs;
            notifyPayFailed();
            return;
        }

        //是否是电视游戏
        List<String> ps = feeInfo.packageNames;
        // As in init, a blob listing the TV client package also becomes the download fee data for
        // hall payments.
        for (String pk : ps) {
            if (pk.equals("com.egame.tv")) {
                //是电视游戏，则更新该计费点
                Logger.lazy(" save TV FeeInfo here ===");
                storageManager.feeInfoByteDownLoad = aesFeeDat;
            }
        }


        // 设置终端信息
        AppKeeper.setAppKey(context, String
                .valueOf(storageManager.feeInfo.appId));

        // A channel id of 0 means all channels and is passed as empty. Any other value passes the
        // caller's original string, so 00000023 is sent as 00000023, not 23.
        if (storageManager.channelId == 0) {
            // 设置全渠道
            AppKeeper.setChannelId(context, "");
        } else {
            //获取外部设置的渠道号
            AppKeeper.setChannelId(context, channelId);
        }

        AppKeeper.setFrom(context, "tv_game");

        Logger.lazy("************ read FeeInfo");
        gameType = storageManager.feeInfo.gameType;

        // 获取终端信息
        updateUaInfo(context);

        feeInfoReady = true;

        // pay reruns its own checks with the stored listener and params. A parse or channel
        // failure above has already returned.
        pay(context, storageManager.payParams, storageManager.listener);
        return;
    }

    /**
     * 自动获取用户信息
     */
    final static class AccountInfoSyncTask implements Runnable {

        /**
         * Waits for the box service to bind, checking up to 10 times with 200 ms sleeps while no
         * more than 4000 ms have passed. It then stores the AccountInfo field of the returned JSON
         * as fujianUserId in the shared fee info; if the service never binds, nothing is stored.
         */
        private static void fetchAccountInfo() throws Exception {
            long start = System.currentTimeMillis();
            boolean isReady = TVBoxBMCManager.isServiceOnBind();

            if (!isReady) {
                int count = 0;
                while (!isReady && count < 10) {
                    ++count;
                    isReady = TVBoxBMCManager.isServiceOnBind();

                    // Example: if binding succeeds on the third check, there are two 200 ms sleeps
                    // before the read.
                    if (!isReady && System.currentTimeMillis() - start <= 4000L) {

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            Logger.erro(e);
                            // Restoring the interrupt flag lets the loop in run see it and stop.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    } else {
                        break;
                    }

                }

                // check again
                if (isReady) {
                    String info = TVBoxBMCManager.getAccountInfo();
                    // Malformed account text makes JSONObject throw, and run logs the exception.
                    JSONObject jo = new JSONObject(info);
                    String accountInfo = jo.optString("AccountInfo");

                    storageManager.feeInfo.fujianUserId = accountInfo;

                } else {
                    return;
                }

            } else {
                String info = TVBoxBMCManager.getAccountInfo();
                JSONObject jo = new JSONObject(info);
                String accountInfo = jo.optString("AccountInfo");


                storageManager.feeInfo.fujianUserId = accountInfo;
            }
        }

        @Override
        public void run() {

            // Repeats the fetch until the running thread is interrupted, logging each exception
            // and continuing.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    fetchAccountInfo();
                } catch (Exception e) {
                    Logger.erro(e);
                }
            }
        }
    }

    public static void setClientUserFeeHost(String host1, String host2, String host3) {
        // The three hosts are handed to ApiParams unchanged.
        ApiParams.setHosts(host1,host2,host3);
    }

    /**
     * Binds a consume service by its action and asks it whether productId is ordered. The listener
     * receives 0 if it is, 1 with the code and message if not, and -1 with a reason on any
     * failure.
     */
    public static void zhejiangMonthAuth(Context context, String prd, final EgameTvAuthListener listener) {
        Logger.lazy("#zhejiang auth productId = " + prd);

        final String productId = prd;

        final Context CONTEXT = context;
        // The connection is kept in a static field so that the callback can unbind itself. A
        // second call replaces the field before the first call's callback reads it.
        consumeServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                try {

                    // The service interface classes are loaded by name, so the build has no
                    // dependency on them. A missing class or method throws and reports -1 with the
                    // exception message.
                    Class<?> consumeServiceClassName = Class.forName("com.toltech.appstore.service.ConsumeService");
                    Class<?> consumeServiceStubClassName = Class.forName("com.toltech.appstore.service.ConsumeService$Stub");
                    Method asInterface = consumeServiceStubClassName.getMethod("asInterface", IBinder.class);

                    Object consumeServiceObj = asInterface.invoke(null, service);

                    Method prodAuth = consumeServiceClassName.getMethod("prodAuth", String.class);

                    // prodAuth runs on the thread that delivers onServiceConnected.
                    Object result = prodAuth.invoke(consumeServiceObj, productId);

                    Class<?> orderResultClassName = Class.forName("com.toltech.appstore.service.OrderResult");

                    Method getResultCode = orderResultClassName.getMethod("getResultCode");

                    Method getMessage = orderResultClassName.getMethod("getMessage");

                    String resultCode = (String) getResultCode.invoke(result);

                    String resultMsg = (String) getMessage.invoke(result);


                    Logger.lazy("#zhejiang resultcode=" + resultCode + ",msg=" + resultMsg);

                    // The service is unbound before the listener is told the result.
                    if (consumeServiceConnection != null) {
                        CONTEXT.unbindService(consumeServiceConnection);
                    }

                    // Only the code 0 counts as ordered; every other code, including errors,
                    // reports 1.
                    if (resultCode.equals("0")) { //"0"表示已订购
                        Logger.lazy("product already buy");
                        listener.onResult(0, "产品已订购");
                    } else {
                        Logger.lazy("product not buy");
                        listener.onResult(1, "产品未订购:" + resultCode + ",Msg=" + resultMsg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (consumeServiceConnection != null) {
                        CONTEXT.unbindService(consumeServiceConnection);
                    }

                    listener.onResult(-1, e.getMessage());
                }


            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        // bindService returns false when nothing answers the action. Both that case and an
        // exception report -1.
        boolean binds = false;
        try {
            Intent consumeServiceIntent = new Intent("itv.service.consume");
            binds = context.bindService(consumeServiceIntent,
                    consumeServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Logger.lazy(e);
            if (consumeServiceConnection != null) {
                context.unbindService(consumeServiceConnection);
            }
            listener.onResult(-1, "服务异常");
            return;
        }
        if (!binds) {
            if (consumeServiceConnection != null) {
                context.unbindService(consumeServiceConnection);
            }
            listener.onResult(-1, "服务异常");
        }
    }

    private static ServiceConnection consumeServiceConnection = null;

    /**
     * Returns null when the required jars are absent; otherwise it returns the channel singleton's
     * user id.
     */
    public static String getTianJinUserId(Context context) {
        //获取用户信息
        if (!EventTracker.hasTianJinJars()) {
            return null;
        }
        return TianJinUnicomFeeChannel.getInstance().getUserId();

    }

    public static void hebeiMemberAuth(Context context, Map<String, String> param, final EgameTvAuthListener listener) {

        try {
            String userId = param.get("userId");

            // A missing userId is signed and sent as an empty value.
            if (TextUtils.isEmpty(userId)) {
                userId = "";
            }

            String secret = "YOUR_SIGN_SECRET";

            // The sign covers userId, device id and a yyyyMMddHHmmss timestamp, in that order,
            // encrypted and then MD5-hashed. The same timestamp goes into the URL.
            String deviceId = DeviceInfo.getDeviceId("");
            Date d = new Date();
            SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sf.format(d);

            String signString = userId + deviceId + time;

            String s = SignUtil.encrypt(signString, secret);

            String dsds = SignUtil.md5(s);

            String productId = "10000001";

            String accountPaseword = param.get("hebei_account");

            String tokenKey = param.get("hebei_token");

            String url = ApiParams.buildHebeiAuthUrl(context, productId, userId, dsds, deviceId, accountPaseword, tokenKey, time);

            Logger.lazy("#hebeiMemberAuth url = " + url);

            ResultCallback callback = new ResultCallback() {

                @Override
                public void onResponse(ArrayList<ResultItem> results, int resultCode, Object... objs) throws Exception {
                    Logger.lazy("hebei auth code = " + resultCode + " szie = " + results.size());
                    // On success objs[0] holds the raw response text, which the listener receives
                    // with code 0. Any other code reports -1.
                    if (resultCode == 0) {
                        final String resp = (String) objs[0];
                        Logger.lazy("hebei auth resp = " + resp);
                        listener.onResult(0, resp);
                    } else {
                        listener.onResult(-1, "");
                    }
                }
            };
            RequestSender.send(context, url, new HttpRequest(context, callback, 79, -1, false));

        } catch (Exception e) {
            // Exceptions while signing or building the request also report -1.
            Logger.lazy(e);
            listener.onResult(-1, "");
        }
    }

    public static void tianJinMemberAuth(Context context, String url, final EgameTvAuthListener listener) {
        // Without the jars, the listener gets -1 at once and no request is made.
        if (!EventTracker.hasTianJinJars()) {
            listener.onResult(-1, "no jars");
            return;
        }
        TianJinUnicomFeeChannel.getInstance().auth(context, url, listener);
    }

    /**
     * Runs two chained requests. The first returns an auth URL, and the second queries that URL
     * for month status. The listener gets 0 with the auth value for a subscriber, 1 with it for a
     * non-subscriber, and -1 when a step fails.
     */
    public static void anhuiMonthAuth(final Context context, final String auth, final String returnedUrl, final EgameTvAuthListener listener) {
        Logger.lazy("#anhui month auth");
        String channel = StroageManager.ShareInstance().getChannelTv(context);
        String deviceId = DeviceInfo.getDeviceId("");

        // 获取当前时间
        Date d = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sf.format(d);
        String productId = "10000001";

        // Sign input order: auth, device id, TV channel, timestamp, then the fixed product id.
        String authStr = auth + deviceId + channel + time + productId;
        String secret = "YOUR_SIGN_SECRET";
        String secretResult = "";
        try {
            secretResult = SignUtil.encrypt(authStr, secret);
        } catch (Exception e) {
            listener.onResult(-1, "查询失败");
            Logger.lazy("#anhuiMonthAuth secret err");
            Logger.erro(e);
        }
        // MD5加密
        String dsds = SignUtil.md5(secretResult);
        // The URL carries the same timestamp, channel and device id that were signed, plus
        // returnedUrl.
        String url = ApiParams.buildAnhuiAuthUrl(context, productId, StroageManager
                .ShareInstance().getChannelTv(context), dsds, deviceId, auth, time, 1, returnedUrl, null, null, null);
        ResultCallback wabPayUrlCallback = new ResultCallback() {

            @Override
            public void onResponse(ArrayList<ResultItem> results, int resultCode, Object... objs) throws Exception {
                if (resultCode == 0) {
                    // On success the first result is an AuthResultBean that carries the URL for
                    // the second request.
                    String aurl = ((AuthResultBean) results.get(0)).authUrl;
                    Logger.lazy("#anhui auth url = " + aurl);

                    ResultCallback orderCallback = new ResultCallback() {

                        @Override
                        public void onResponse(ArrayList<ResultItem> results, int resultCode, Object... objs) throws Exception {
                            if (resultCode == 0) {

                                String stauts = objs[0].toString();
                                String isSuc = objs[1].toString();

                                // Example: a status of 0 reports 0, and a status of 1 reports 1.
                                if ("0".endsWith(stauts)) {
                                    //包月用户
                                    Logger.lazy("#anhui mounth already pay");
                                    listener.onResult(0, auth);
                                } else {
                                    listener.onResult(1, auth);
                                }

                            } else {
                                listener.onResult(-1, "查询失败");
                            }
                        }
                    };
                    HttpRequest orderRequest = new HttpRequest(context, orderCallback, 76, -1, false);
                    RequestSender.send(context, aurl, orderRequest);
                } else {
                    listener.onResult(-1, "查询失败");
                }

            }
        };
        HttpRequest wabPayUrlRequest = new HttpRequest(context,
                wabPayUrlCallback, 74, -1,
                false);
        RequestSender.send(context, url, wabPayUrlRequest);
    }
}
