/*
 * Hosts a WebView page, with its URL and options passed in by Intent, and exposes native account,
 * payment, app, device and navigation services to the page's JavaScript. onCreate reads the Intent
 * extras and then calls initWebView. That method builds the layout, loads the page, adds the
 * jsCall interface (and Authentication for one channel) and registers the WebJsBridge handlers
 * last. Most handlers answer with a JSON object built by createResponse. A page-started login sets
 * pendingLogin and stores a callback, which onLoginResultReceived or onActivityResult later
 * completes. dispatchKeyEvent maps gamepad buttons to WebView keys and routes Back through page
 * history or the page's own onBack function.
 */
package cn.egame.terminal.cloudtv.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.egame.terminal.cloudtv.activitys.BaseActivity;
import cn.egame.terminal.cloudtv.activitys.PlayVideoActivity;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.FeePointBean;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.event.ExitAppEvent;
import cn.egame.terminal.cloudtv.event.VipAuthMessage;
import cn.egame.terminal.cloudtv.pay.PayScene;
import cn.egame.terminal.net.exception.TubeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AccountUtils;
import unnamed.ActionJsHandler;
import unnamed.AppContextProvider;
import unnamed.AppInfo;
import unnamed.AppInfoJSHandler;
import unnamed.AppLauncher;
import unnamed.ChannelRouter;
import unnamed.ComponentHandler;
import unnamed.ConfigStore;
import unnamed.DeviceInfo2;
import unnamed.DeviceJsHandler;
import unnamed.GameJsBridge;
import unnamed.GamepadUtil;
import unnamed.HttpCallback3;
import unnamed.HttpRequestHelper;
import unnamed.LoginChecker;
import unnamed.LoginJsHandler;
import unnamed.Logger;
import unnamed.PayJsHandler;
import unnamed.PreferenceUtil;
import unnamed.ResultCallback3;
import unnamed.ResultListener3;
import unnamed.ScreenMetrics;
import unnamed.ShareJsHandler;
import unnamed.SystemUtil;
import unnamed.ToastLogger;
import unnamed.TokenStore;
import unnamed.UrlConstants;
import unnamed.UserJsHandler;
import unnamed.WarnLog;
import unnamed.WebJsBridge;
import unnamed.WebJsHandler;

public class EgameBrowserActivity extends BaseActivity {

    private static final String TAG = "EgameBrowserActivity";
    /**
     * Created in initWebView around webView; registerJsHandlers uses it, so it must run after this
     * field is set.
     */
    private WebJsBridge jsBridge;

    /**
     * Written by the openUrl handler and by jsCall.getCurrentWebUrl; neither navigates the
     * WebView.
     */
    private String currentWebUrl = "";
    /**
     * Set through setLoginResult when the page asks to log in; onLoginResultReceived and
     * onActivityResult report the outcome to it.
     */
    private LoginJsHandler.LoginCallback loginCallback;
    /**
     * True from a page login request until the next onLoginResultReceived, which clears it
     * whatever the outcome.
     */
    private boolean pendingLogin;
    /**
     * Request code that onActivityResult treats as the login page's result.
     */
    private static final int REQUEST_LOGIN = 44;
    /**
     * Created empty in onCreate; getFeeInfo's success path writes feePointList into it index by
     * index.
     */
    private JSONArray feeArray;
    /**
     * Created once in onCreate; each successful fee request appends one JSON object per fee point.
     */
    private List<JSONObject> feePointList;

    // 会员包列表
    private List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> pkgOrderMonthList;

    // 时长包列表
    private List<MemberPackageListBean.TimePkgListBean> timePkgList;
    //设置 feeId
    public int feeIdCounter = 0;


    /**
     * These static accessors take the instance explicitly so the anonymous handler classes can
     * reach private fields; each setter returns the value it stored.
     */
    public static WebView getWebView(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.webView;
    }

    public static int getWidth(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.width;
    }

    /**
     * Returns selfRef, which onCreate sets to this, so it is the same instance that was passed in.
     */
    public static EgameBrowserActivity getSelf(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.selfRef;
    }

    // 是否正在等待登录回调
    public static boolean setPendingLogin(EgameBrowserActivity egameBrowserActivity, boolean pending) {
        // Returning the stored flag lets the call be used inline.
        egameBrowserActivity.pendingLogin = pending;
        return pending;
    }

    public static List getFeePointList(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.feePointList;
    }

    public static JSONArray getFeeArray(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.feeArray;
    }

    public static JSONObject buildResponse(EgameBrowserActivity egameBrowserActivity, int code, Object ext) {
        // Delegates to createResponse, so callers get the same {"code", "ext"} shape.
        return egameBrowserActivity.createResponse(code, ext);
    }

    /**
     * 当前的网页url
     */
    public static String setCurrentWebUrl(EgameBrowserActivity egameBrowserActivity, String webUrl) {
        // Stores the URL only; nothing here loads it.
        egameBrowserActivity.currentWebUrl = webUrl;
        return webUrl;
    }

    public static int getHeight(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.height;
    }

    public static List setPkgOrderMonthList(EgameBrowserActivity egameBrowserActivity, List list) {
        egameBrowserActivity.pkgOrderMonthList = list;
        return list;
    }

    public static List getPkgOrderMonthList(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.pkgOrderMonthList;
    }

    public static List getTimePkgList(EgameBrowserActivity egameBrowserActivity) {
        return egameBrowserActivity.timePkgList;
    }

    public static List setTimePkgList(EgameBrowserActivity egameBrowserActivity, List list) {
        egameBrowserActivity.timePkgList = list;
        return list;
    }


    /**
     * DEFAULT_CODE marks success and ERROR_CODE marks failure or an unsupported call in
     * createResponse results.
     */
    private static final int DEFAULT_CODE = 0;
    private static final int ERROR_CODE = -1;
    /**
     * Each TYPE_ value matches a ParamEntry "type" string that toBundle converts; any other type
     * is skipped.
     */
    private static final String TYPE_INT = "int";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_BOOLEAN = "boolean";
    private static final String TYPE_DOUBLE = "double";
    private static final String TYPE_FLOAT = "float";
    private static final String TYPE_LONG = "long";
    /*==================== Webview相关---start ====================*/
    private WebView webView = null;
    /**
     * Alias for this, used as the Context by inner and anonymous classes and by the bridges.
     */
    public final Activity activity = this;
    private SharedPreferences prefs;
    /**
     * Replaced in onCreate by a non-empty url extra; initWebView loads url, not this field.
     */
    private String homeUrl = "http://www.portal.example";
    /**
     * Static and replaced by every initWebView call; handed to jsBridge.setProgressBar once the
     * layout is built.
     */
    public static ProgressBar loadingBar;
    private EgameBrowserActivity selfRef;
    private String url = "";
    /**
     * The value "1" makes each Back key press post an ExitAppEvent.
     */
    private String single = "";
    /**
     * width and height come from Intent extras; only when both are above 0 is the WebView's
     * container resized, otherwise it fills the screen.
     */
    private int width = 0;
    private int height = 0;
    /**
     * When true, the page is loaded straight through webView.loadUrl with a Referer header equal
     * to the URL, instead of through jsBridge.loadUrl.
     */
    private boolean withReferer;
    /**
     * Read from the "percent" extra and applied with setInitialScale only when above 0.
     */
    private int initialScale;

    /**
     * Produces {"code": code, "ext": ext}; if a put throws, the stack trace is printed and the
     * partly filled object is still returned.
     */
    private JSONObject createResponse(int code, Object ext) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            response.put("ext", ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    //javascript传入的参数项
    public static class ParamEntry {
        public String type;
        public String name;
        public Object value;

        public ParamEntry(JSONObject json) {
            type = json.optString("type");
            name = json.optString("name");
            value = json.opt("value");
        }
    }

    public static Bundle toBundle(JSONArray params) {
        Bundle bundle = new Bundle();
        // An absent or empty array gives null rather than an empty Bundle, so callers must check
        // before putExtras.
        if (params == null || params.length() == 0) {
            return null;
        }
        // Each value is turned into a string and parsed by its declared type. For example,
        // [{"type":"int","name":"level","value":"3"},{"type":"flag","name":"x","value":1}] gives a
        // Bundle holding only level=3. A non-numeric value for a numeric type throws
        // NumberFormatException out of this method, and Boolean.parseBoolean gives false for
        // anything but "true" in any case.
        for (int i = 0; i < params.length(); i++) {
            ParamEntry paramEntry = new ParamEntry(params.optJSONObject(i));
            if (TYPE_INT.equals(paramEntry.type)) {
                bundle.putInt(paramEntry.name, Integer.parseInt(paramEntry.value.toString()));
            } else if (TYPE_STRING.equals(paramEntry.type)) {
                bundle.putString(paramEntry.name, paramEntry.value.toString());
            } else if (TYPE_BOOLEAN.equals(paramEntry.type)) {
                bundle.putBoolean(paramEntry.name, Boolean.parseBoolean(paramEntry.value.toString()));
            } else if (TYPE_DOUBLE.equals(paramEntry.type)) {
                bundle.putDouble(paramEntry.name, Double.parseDouble(paramEntry.value.toString()));
            } else if (TYPE_FLOAT.equals(paramEntry.type)) {
                bundle.putFloat(paramEntry.name, Float.parseFloat(paramEntry.value.toString()));
            } else if (TYPE_LONG.equals(paramEntry.type)) {
                bundle.putLong(paramEntry.name, Long.parseLong(paramEntry.value.toString()));
            }
        }
        return bundle;
    }

    /**
     * Endpoint that getFeeInfo queries for the month and time package lists.
     */
    private static final String URL_MEMBERPACKAGELIST = "http://open.portal.example/api/v2/tv/cloud/memberpackage/list.json";

    /**
     * Wires the page-facing features: each addHandler gives the bridge a provider object, and each
     * registerCallback binds a named event to a listener. initWebView calls it last, after
     * jsBridge exists.
     */
    private void registerJsHandlers() {
        jsBridge.addHandler(new UserJsHandler(new UserJsHandler.UserInfoProvider() {

            @Override
            public boolean getUserFlag() {
                return PreferenceUtil.getUserFlag();
            }

            @Override
            public void login(final LoginJsHandler.LoginCallback loginCallback) {
                // Marks the login as pending and keeps the callback; the result reaches the page
                // later through onLoginResultReceived, after the route of type 42 that
                // ChannelRouter opens.
                setPendingLogin(EgameBrowserActivity.this, true);
                getSelf(EgameBrowserActivity.this).setLoginResult(loginCallback);
                ChannelRouter.startActivityByType(EgameBrowserActivity.this, 42, null, null, new DSFrom(26));
            }

            @Override
            public String getPayTime() {
                Logger.d(TAG, "payTime = " + PreferenceUtil.getPayTime());
                return PreferenceUtil.getPayTime();
            }

            @Override
            public boolean isOrderSet() {
                Logger.d(TAG, "orderSet = " + PreferenceUtil.isOrderSet());
                return PreferenceUtil.isOrderSet();
            }

            @Override
            public String getToken() {
                Logger.d(TAG, "getToken");
                return TokenStore.getToken(AppContextProvider.getContext());
            }

            @Override
            public String getUserId() {
                String k = TokenStore.getUserId(AppContextProvider.getContext());
                Logger.d(TAG, "userId = " + k);
                return k;
            }

            @Override
            public String getExtraInfo() {
                return "";
            }

            @Override
            public JSONObject getUserInfo() {
                // Builds {"id", "token", "icon", "status"} from stored account data and
                // LoginChecker; returns null if building the JSON fails.
                String userId = TokenStore.getUserId(AppContextProvider.getContext());
                String token = TokenStore.getToken(AppContextProvider.getContext());
                String icon = TokenStore.getIcon(AppContextProvider.getContext());
                boolean userStatus = LoginChecker.isLoggedIn();//是否登录
                Logger.d(TAG, "userId = " + userId + " icon = " + icon + " logigStatus " + userStatus);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", userId);
                    jsonObject.put("token", token);
                    jsonObject.put("icon", icon);
                    jsonObject.put("status", userStatus);
                    return jsonObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }));

        // Answers each "pay_time" event with the pay time stored at the moment of the call.
        jsBridge.registerCallback("pay_time", new ResultListener3() {
            @Override
            public void onResult(Object arg, ResultCallback3 callback) {
                Logger.d(TAG, "new payTime = " + PreferenceUtil.getPayTime());
                callback.onResult(PreferenceUtil.getPayTime());
            }
        });

        jsBridge.addHandler(new PayJsHandler(new PayJsHandler.PayProvider() {

            @Override
            public void pay(JSONObject params, final PayJsHandler.PayResult callback) {
                WarnLog.d(TAG, "pay");
                // Reads page_detail and charge_id from the page's request, looks up the parameter
                // that payConfig holds for SCENE_AUTO_BUY and that charge id, then opens route
                // type 39 with it.
                String pageDetail = params.optString("page_detail");
                String chargeId = params.optString("charge_id");

                String scene = ConfigStore.payConfig.getPayParam(PayScene.SCENE_AUTO_BUY, chargeId);
                ChannelRouter.startActivityByType(EgameBrowserActivity.this, 39, scene, "", new DSFrom(26, pageDetail));
            }


            @Override
            public JSONArray getFeeInfo() {
                // 获取会员包、时长包信息
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("channel_code", AppInfo.getChannelId());
                map.put("client_id", "YOUR_CLIENT_ID");

                // The request runs asynchronously, and getFeeInfo returns feeArray as it stands
                // when called; this request's entries are written into that same array when
                // onSuccess runs.
                HttpRequestHelper.getWithParams(EgameBrowserActivity.this, URL_MEMBERPACKAGELIST, map, new HttpCallback3<MemberPackageListBean>() {
                    @Override
                    public void onEmpty() {
                        Logger.d(TAG, "listData 为空，获取会员包、时长包信息失败！");
                    }

                    //接口调用失败
                    @Override
                    public void onFailed(TubeException tubeException) {
                        Logger.d(TAG, "onFailure 获取会员包、时长包信息失败！");
                        ToastLogger.showToast("获取会员包、时长包信息失败！");
                    }

                    //接口调用成功
                    @Override
                    public void onSuccess(MemberPackageListBean memberPackageListBean) {
                        try {
                            // 获取会员包信息
                            List<MemberPackageListBean.GamePkgListBean> mGamePkgList = memberPackageListBean.getGame_pkg_list();
                            // Only the first game package's month list is used; if the list is
                            // null or empty, pkgOrderMonthList keeps whatever an earlier response
                            // stored, and the loop below reads that value.
                            if (mGamePkgList != null && mGamePkgList.size() > 0) {
                                MemberPackageListBean.GamePkgListBean mGamePkgListBean = mGamePkgList.get(0);
                                if (mGamePkgListBean != null) {
                                    setPkgOrderMonthList(EgameBrowserActivity.this, mGamePkgListBean.getPkg_order_month());
                                }
                            }
                            for (int i = 0; i < getPkgOrderMonthList(EgameBrowserActivity.this).size(); i++) {
                                FeePointBean mFeePointBean = new FeePointBean();
                                mFeePointBean.setPrice(((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean)
                                        getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getPrice());
                                mFeePointBean.setRemark(((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean)
                                        getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getCharge_description());
                                // 给计费id赋值
                                ++feeIdCounter;
                                mFeePointBean.setFee_id(feeIdCounter);
                                mFeePointBean.setIs_continuous_order(((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean)
                                        getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getIs_continuous_order());
                                mFeePointBean.setDiscount_price(((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean)
                                        getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getDiscount_price());
                                mFeePointBean.setMonth(((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean)
                                        getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getMonth());

                                Logger.d(TAG, "discountPrice = " + ((MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean) getPkgOrderMonthList(EgameBrowserActivity.this).get(i)).getDiscount_price());

                                getFeePointList(EgameBrowserActivity.this).add(mFeePointBean.getJSONObject());
                            }

                            // 获取时长包信息
                            List<MemberPackageListBean.TimePkgListBean> mTimePkgList = memberPackageListBean.getTime_pkg_list();
                            // The time package list replaces the stored one outright on each
                            // success.
                            setTimePkgList(EgameBrowserActivity.this, mTimePkgList);
                            for (int i = 0; i < getTimePkgList(EgameBrowserActivity.this).size(); i++) {
                                FeePointBean mFeePointBean = new FeePointBean();
                                mFeePointBean.setPrice(((MemberPackageListBean.TimePkgListBean) getTimePkgList(EgameBrowserActivity.this).get(i)).getPrice());
                                mFeePointBean.setRemark(((MemberPackageListBean.TimePkgListBean) getTimePkgList(EgameBrowserActivity.this).get(i)).getCharge_description());
                                // 给计费id赋值
                                ++feeIdCounter;
                                mFeePointBean.setFee_id(feeIdCounter);
                                // Time packages get is_continuous_order -1 and month 0, which sets
                                // them apart from the month packages built above.
                                mFeePointBean.setIs_continuous_order(-1);
                                mFeePointBean.setDiscount_price(((MemberPackageListBean.TimePkgListBean) getTimePkgList(EgameBrowserActivity.this).get(i)).getDiscount_Price());
                                mFeePointBean.setMonth(0);

                                getFeePointList(EgameBrowserActivity.this).add(mFeePointBean.getJSONObject());
                            }

                            // put(i, ...) overwrites existing indexes, and the list only grows, so
                            // after this loop feeArray mirrors feePointList entry for entry.
                            for (int i = 0; i < getFeePointList(EgameBrowserActivity.this).size(); i++) {
                                getFeeArray(EgameBrowserActivity.this).put(i, getFeePointList(EgameBrowserActivity.this).get(i));
                            }

                            Logger.d(TAG, "会员包 mFeePointBeanList = " + getFeePointList(EgameBrowserActivity.this).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.d(TAG, "Exception : 获取会员包、时长包信息失败！");
                        }
                    }
                });

                return getFeeArray(EgameBrowserActivity.this);
            }
        }));

        jsBridge.addHandler(new AppInfoJSHandler(new AppInfoJSHandler.AppInfoProvider() {

            @Override
            public String getClientUa() {
                Logger.d(TAG, "getClientUa =" + PreferenceUtil.getClientUa());

                return PreferenceUtil.getClientUa();
            }

            @Override
            public String getChannelId() {
                Logger.d(TAG, "channelID = " + AppInfo.getChannelId());

                return AppInfo.getChannelId();
            }

            @Override
            public String getVersionName() {
                Logger.d(TAG, "versionName = 2.5.02028");

                // Returns a fixed version string instead of reading it from AppInfo;
                // jsCall.getVersionName returns the same literal.
                return "2.5.02028";
            }


            @Override
            public String getVersionCode() {
                Logger.d(TAG, "versionCode = " + AppInfo.getVersionCode());

                // Concatenating with "" turns the numeric version code into the String the
                // provider interface returns.
                return AppInfo.getVersionCode() + "";
            }
        }));

        jsBridge.addHandler(new ComponentHandler(new ComponentHandler.ParamConverter() {
            @Override
            public JSONObject convert(JSONObject p) {
                try {
                    // EGAdType must parse as an integer, and auto_start must be present, because
                    // getInt throws JSONException when it is missing, which leads to the
                    // ERROR_CODE response below.
                    String adType = p.optString("EGAdType");
                    final String gameId = p.optString("game_id");
                    final String gameName = p.optString("game_name");
                    final String fromId = p.optString("from_id");

                    int autoStart = p.getInt("auto_start");

                    int channel = 0;
                    // Type 1 picks 88802 when auto_start is 1 and 88801 otherwise; any other type
                    // is used as the channel unchanged. For example, EGAdType "1" with auto_start
                    // 0 gives 88801, and "7" gives 7.
                    int type = Integer.parseInt(adType);
                    if (type == 1) {
                        if (autoStart == 1) {
                            channel = 88802;
                        } else {
                            channel = 88801;
                        }
                    } else {
                        channel = type;
                    }

                    final int channelType = channel;
                    // The launch is posted to the UI thread, so the TRUE response returns to the
                    // page before the screen opens.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ChannelRouter.startActivityByType(activity, channelType, gameId, gameName, new DSFrom(26, fromId));
                        }
                    });

                    return createResponse(DEFAULT_CODE, Boolean.TRUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return createResponse(ERROR_CODE, Boolean.FALSE);
                }
            }
        }));

        // Action, share and game providers answer every call with ERROR_CODE and a not-implemented
        // message, in the same createResponse shape.
        jsBridge.addHandler(new ActionJsHandler(new ActionJsHandler.ActionProvider() {
            @Override
            public JSONObject handle(JSONObject params) {
                return createResponse(ERROR_CODE, "This  method isn't implement.");
            }
        }));

        jsBridge.addHandler(new ShareJsHandler(new ShareJsHandler.ShareProvider() {
            @Override
            public void shareImage(JSONObject params, ShareJsHandler.ShareResult callback) {
                callback.onResult(ERROR_CODE, "This  method isn't implement.");
            }

            @Override
            public void shareLink(JSONObject params, ShareJsHandler.ShareResult callback) {
                callback.onResult(ERROR_CODE, "This  method isn't implement.");
            }
        }));

        jsBridge.addHandler(new GameJsBridge(new GameJsBridge.GameActions() {
            @Override
            public JSONObject startGame(JSONObject params) {
                return createResponse(ERROR_CODE, "This  method isn't implement.");
            }

            @Override
            public JSONObject startH5Game(JSONObject params) {
                return createResponse(ERROR_CODE, "This  method isn't implement.");
            }

            @Override
            public JSONObject exitH5Game() {
                return createResponse(ERROR_CODE, "This  method isn't implement.");
            }

            @Override
            public JSONObject startCloudGame(JSONObject params) {
                return createResponse(ERROR_CODE, "This  method isn't implement.");
            }
        }));

        jsBridge.addHandler(new WebJsHandler(new WebJsHandler.WebActions() {
            @Override
            public JSONObject openUrl(JSONObject params) {
                // Records the URL and echoes it back; the current page stays loaded.
                String url = params.optString("url");
                setCurrentWebUrl(EgameBrowserActivity.this, url);
                return createResponse(DEFAULT_CODE, url);
            }

            @Override
            public JSONObject openWebPage(JSONObject params) {
                String url = params.optString("url");
                // Opens the URL in a new instance of this activity, leaving this one on the back
                // stack.
                launchWithUrl(EgameBrowserActivity.this.activity, url);
                return createResponse(DEFAULT_CODE, "Jump the web page!");
            }

            @Override
            public JSONObject close() {
                // finish() only schedules closing, so the response still reaches the page.
                EgameBrowserActivity.this.activity.finish();
                return createResponse(DEFAULT_CODE, "Web was closed");
            }
        }));

        /**
         * 视频播放
         */
        jsBridge.registerCallback("video_play", new ResultListener3() {
            @Override
            public void onResult(Object o, ResultCallback3 resultCallback) {
                try {
                    // The payload is converted with toString and parsed as JSON carrying
                    // video_url, video_title and is_full_screen.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String videoUrl = jsonObject.optString("video_url");
                    String videoTitle = jsonObject.optString("video_title");
                    boolean isFullScreen = jsonObject.optBoolean("is_full_screen");

                    Logger.d(TAG, "videoUrl = " + videoUrl + " videoTitle = "
                            + videoTitle + " isFullScreen = " + isFullScreen);

                    int videoHeight = 0;
                    int videoWidth = 0;
                    int videoXPoint = 0;
                    int videoYPoint = 0;

                    // In windowed mode, the size comes from optInt (0 when missing) and the
                    // position from getInt, which throws when x_point or y_point is missing; the
                    // catch below then stops the launch and no result is sent back.
                    if (!isFullScreen) {
                        videoHeight = jsonObject.optInt("height");
                        videoWidth = jsonObject.optInt("width");
                        videoXPoint = jsonObject.getInt("x_point");
                        videoYPoint = jsonObject.getInt("y_point");

                        Logger.d(TAG, "height = " + getHeight(EgameBrowserActivity.this)
                                + " width = " + getWidth(EgameBrowserActivity.this)
                                + " x_point = " + videoXPoint + " y_point = " + videoYPoint);
                    }

                    Intent intent = new Intent(activity, PlayVideoActivity.class);
                    intent.putExtra("video_url", videoUrl);
                    intent.putExtra("video_title", videoTitle);

                    // Size and position extras are added only in windowed mode, so a full-screen
                    // intent carries just the URL and title.
                    if (!isFullScreen) {
                        intent.putExtra("height", videoHeight);
                        intent.putExtra("width", videoWidth);
                        intent.putExtra("x_point", videoXPoint);
                        intent.putExtra("y_point", videoYPoint);
                    }

                    activity.startActivity(intent);
                    // The page gets {"code":0,"ext":""} only after the player activity has been
                    // started.
                    resultCallback.onResult(createResponse(0, ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        jsBridge.addHandler(new unnamed.RunTimeJsHandler(new unnamed.RunTimeJsHandler.DefaultRunTimeInfo()));
        jsBridge.addHandler(new DeviceJsHandler(new DeviceJsHandler.DeviceInfoProvider() {
            @Override
            public String getMac() {
                // Returns whatever DeviceInfo2.getMac gives for an empty argument; the value is
                // logged before it is returned.
                String mac = DeviceInfo2.getMac("");
                Logger.d(TAG, "default MAC = " + mac);
                return mac;
            }

            @Override
            public boolean isPadConnected() {
                boolean isPadConnected = GamepadUtil.hasExternalGamepad();
                Logger.d(TAG, "deviceInfo isPadConnected = " + isPadConnected);
                return isPadConnected;
            }

            @Override
            public JSONObject getDeviceInfo() {
                try {
                    // Returns {"mode": Build.MODEL, "type": "Android", "version": SDK_INT}, or
                    // null if building the JSON fails.
                    String deviceMode = Build.MODEL;
                    int sdkVersion = Build.VERSION.SDK_INT;
                    JSONObject deviceJobj = new JSONObject();
                    deviceJobj.put("mode", deviceMode);
                    deviceJobj.put("type", "Android");
                    deviceJobj.put("version", sdkVersion);

                    Logger.d(TAG, "deviceInfo = " + deviceJobj.toString());

                    return deviceJobj;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }));
    }

    /**
     * Opens this activity with the given URL; start and startWithUrl below do exactly the same.
     */
    public static void launchWithUrl(Context context, String url) {
        Intent intent = new Intent(context, EgameBrowserActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        launchWithUrl(context, url);
    }

    public static void startWithUrl(Context context, String url) {
        launchWithUrl(context, url);
    }

    /**
     * Also sets the "single" extra, which makes the Back key post an ExitAppEvent.
     */
    public static void launchWithUrlAndSingle(Context context, String url, String single) {
        Intent intent = new Intent(context, EgameBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("single", single);
        context.startActivity(intent);
    }

    //初始化Webview界面
    private void initWebView() {
        // Layout tree: a full-screen outer RelativeLayout holds a centered inner container, which
        // holds loadingBar and then webView.
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);

        //创建加载进度条
        loadingBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams layoutParamsProgess = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Writing into getRules() sets CENTER_IN_PARENT directly, with the same effect as addRule.
        layoutParamsProgess.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
        loadingBar.setLayoutParams(layoutParamsProgess);

        RelativeLayout relativeLayout1 = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout1.setLayoutParams(layoutParams1);
        relativeLayout1.setGravity(Gravity.CENTER);

        // With both sizes above 0, the centered container takes exactly that pixel size, and the
        // WebView fills it; for example 1280×720 gives a 1280×720 page area in the middle of a
        // larger screen.
        if (width > 0 && height > 0) {
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) relativeLayout1.getLayoutParams();
            rParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rParams.width = width;
            rParams.height = height;
        }

        //配置webview的各项属性
        webView = new WebView(getApplicationContext());
        ViewGroup.LayoutParams layoutParams3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams3);
        // Every page except the two opaque URLs in UrlConstants gets a transparent background, so
        // views behind the WebView stay visible.
        if (!UrlConstants.OPAQUE_PAGE_URL.equals(url) && !UrlConstants.OPAQUE_ENTRY_URL.equals(url)) {
            webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        jsBridge = new WebJsBridge(webView);

        Logger.d(TAG, "URL = " + url);

        // The Referer path bypasses jsBridge.loadUrl and calls the WebView directly with the extra
        // header.
        if (withReferer) {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", url);
            webView.loadUrl(url, extraHeaders);
        } else {
            jsBridge.loadUrl(url);
        }
        // These settings need webView to exist, so they follow its creation; network images stay
        // allowed and JavaScript is enabled.
        setBlockNetworkImage(false);
        setJsEnabled(true);
        // The multiply happens before the integer divide, so the result equals the screen width:
        // 1280 gives 1280*1920/1920 = 1280.
        webView.setMinimumWidth((ScreenMetrics.getScreenWidth() * 1920) / 1920);
        if (initialScale > 0) {
            webView.setInitialScale(initialScale);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Caching starts disabled; setCacheEnabled can change the mode later.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach JsCallBridge as window.jsCall; the Authentication object is added
        // only when the channel id equals that exact string.
        webView.addJavascriptInterface(new JsCallBridge(), "jsCall");
        if ("70000019".equals(AppInfo.getChannelId())) {
            webView.addJavascriptInterface(new AuthBridge(), "Authentication");
        }
        webView.requestFocusFromTouch();
        // A missing session_id gives "", so the cookie becomes "JSESSIONID=" with no value.
        syncCookies(this, "http://www.portal.example", prefs.getString("session_id", ""));
        relativeLayout.addView(relativeLayout1);
        relativeLayout1.addView(loadingBar);
        relativeLayout1.addView(webView);
        // setContentView runs after the whole tree is assembled, so the activity shows the
        // finished layout.
        setContentView(relativeLayout);

        jsBridge.setProgressBar(loadingBar);
        // Handlers are registered last, once jsBridge, webView and the progress bar are all in
        // place.
        registerJsHandlers();
    }

    //设置Cookie
    public static void syncCookies(Context context, String cookieUrl, String sessionId) {
        Logger.log("设置sessionId");
        CookieSyncManager.createInstance(context);
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        instance.removeSessionCookie();
        Logger.log("cookies set");
        instance.setCookie(cookieUrl, "JSESSIONID=" + sessionId);
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void onLoginResultReceived() {
        if (loginCallback != null && pendingLogin) {
            if (LoginChecker.isLoggedIn()) {
                Logger.d(TAG, "登录成功");
                loginCallback.onSuccess("登录成功");
            } else {
                Logger.d(TAG, "登录失败");

                loginCallback.onFailure("登录失败");
            }
        }

        pendingLogin = false;
    }

    @Override
    public void resetState() {
        // Clears the inherited flag before the base reset runs.
        resetFlag = false;
        super.resetState();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KeyEvent event2;
        int keyCode = event.getKeyCode();
        Logger.d(TAG, "按键keyCode :" + keyCode + "action: " + event.getAction());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                event2 = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DPAD_CENTER);
                if (webView != null) {
                    webView.dispatchKeyEvent(event2);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            } else if (keyCode == KeyEvent.KEYCODE_BUTTON_B) {
                event2 = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_DEL);
                if (webView != null) {
                    webView.dispatchKeyEvent(event2);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Posted on every Back key press when single is "1", before any history or page
                // handling.
                if (single != null && single.equals("1")) {
                    EventBus.getDefault().post(new ExitAppEvent(true));
                }
                if (webView == null) {
                    return super.dispatchKeyEvent(event);
                }
                String webViewUrl = webView.getUrl();
                Logger.d(TAG, "mWebViewUrl :" + webViewUrl + " mUrl :" + url);
                // Away from the start URL, or while the WebView reports no URL, Back walks the
                // page history; with no history left it falls to the default handling.
                if (TextUtils.isEmpty(webViewUrl) || !webViewUrl.equals(url)) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    return super.dispatchKeyEvent(event);
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // A page without its own onBack() is left as the key did before.
                        getWebView(EgameBrowserActivity.this).evaluateJavascript(
                                "typeof onBack == 'function' && (onBack(), true)", new ValueCallback<String>() {
                                    public void onReceiveValue(String handled) {
                                        if (!"true".equals(handled)) {
                                            finish();
                                        }
                                    }
                                });
                    }
                });
                // The key is consumed at once; finishing, if any, happens later in the
                // evaluateJavascript callback.
                return true;
            }
        }
        // The START button becomes a plain BACK event for the base class, so it skips the history
        // and onBack handling above; this applies to both key-down and key-up, since START matches
        // no branch above.
        if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
            event = new KeyEvent(event.getAction(), KeyEvent.KEYCODE_BACK);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Exposed to pages as window.Authentication; only the "STBType" key returns a value, and every
     * other key gets "".
     */
    public final class AuthBridge {

        @JavascriptInterface
        public String CTCGetConfig(String str) {
            if (str.equals("STBType")) {
                Logger.d(getLogTag(), "epg页面调用");
                return AccountUtils.getStbType();
            }
            return "";
        }
    }

    public final class JsCallBridge {

        @JavascriptInterface
        public void getAuthResult(String str) {
            Logger.log("AnthResult : " + str);
        }

        @JavascriptInterface
        public String getToken() {
            return TokenStore.getToken(EgameBrowserActivity.this.activity);
        }

        @JavascriptInterface
        public String getUid() {
            return TokenStore.getUserId(EgameBrowserActivity.this.activity);
        }

        @JavascriptInterface
        public String getSessionId() {
            // Read fresh on each call from the same preferences file that onCreate opens into
            // prefs.
            return EgameBrowserActivity.this.getSharedPreferences("egame_user", Context.MODE_PRIVATE).getString("session_id", "");
        }

        @JavascriptInterface
        public String getIptvAccount() {
            return AccountManager.getInstance().getIptvAccount();
        }

        @JavascriptInterface
        public String getIptvToken() {
            return AccountManager.getInstance().getIptvToken();
        }

        @JavascriptInterface
        public String getTerminalId() {
            return PreferenceUtil.getTerminalId();
        }

        @JavascriptInterface
        public void getCurrentWebUrl(String urlStr) {
            Logger.log("web do it");
            setCurrentWebUrl(EgameBrowserActivity.this, urlStr);
        }

        @JavascriptInterface
        public String getTvMac() {
            return DeviceInfo2.getMac("");
        }

        @JavascriptInterface
        public String getVersionCode() {
            return AppInfo.getVersionCode() + "";
        }

        @JavascriptInterface
        public String getVersionName() {
            return "2.5.02028";
        }

        @JavascriptInterface
        public String getClinetUa() {
            return PreferenceUtil.getClientUa();
        }

        @JavascriptInterface
        public String getChannelId() {
            return AppInfo.getChannelId();
        }

        @JavascriptInterface
        public void startPayWeb(String packageName, String jsonName, String jsonData) {
            Logger.d(TAG, "packageName = " + packageName + ",jsonName = " + jsonName
                    + ",jsonData = " + jsonData);
            Bundle bundle = new Bundle();
            bundle.putString(jsonName, jsonData);
            AppLauncher.launchApp(EgameBrowserActivity.this.activity, packageName, bundle);
            EgameBrowserActivity.this.activity.finish();
        }

        @JavascriptInterface
        public void closeWindow() {
            EgameBrowserActivity.this.activity.finish();
        }

        @JavascriptInterface
        public void closeWindow(String result, String transactionId) {
            Logger.d(getLogTag(), "result = " + result + "," + "transactionId = " + transactionId);

            Intent intent = new Intent();
            intent.putExtra("result", result);
            intent.putExtra("transactionId", transactionId);
            // -1 is Activity.RESULT_OK, so the caller's onActivityResult receives result and
            // transactionId as extras.
            setResult(-1, intent);

            EgameBrowserActivity.this.activity.finish();
        }

        @JavascriptInterface
        public String getEpgDomain() {
            return getSharedPreferences("egame_user", Context.MODE_PRIVATE).getString("epgdomain", "");
        }

        @JavascriptInterface
        public void startActivity(String channelType, final String channelValue, final String intoType, final String fromName, final String fromIdValue) {
            Logger.d(TAG, "channelType = " + channelType
                    + " channelVale = " + channelValue + " intoType = " + intoType);

            // Type 1 always maps to 88801 here, with no auto-start variant; a channelType that
            // does not parse is logged, and the launch goes ahead with channel 0.
            int channel = 0;
            try {
                int type = Integer.parseInt(channelType);
                if (type == 1) {
                    channel = 88801;
                } else {
                    channel = type;
                }
            } catch (Exception e) {
                Logger.log("startActivity 方法 channelType 为空！");
            }

            final int finalChannel = channel;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChannelRouter.startActivityByType(activity, finalChannel, channelValue, intoType, new DSFrom(26, fromIdValue));
                }
            });
        }

        @JavascriptInterface
        public void getInstalledStatus(final String packageName) {
            Log.d(TAG, "getInstalledStatus：" + packageName);
            // The install check runs in the background, and onPostExecute runs on the UI thread,
            // where it may touch the WebView. The result is always "true" or "false", so the
            // page's setInstalledStatus receives one of those two strings.
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    boolean isInstall;
                    try {
                        isInstall = SystemUtil.isPackageInstalled(activity, packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isInstall = false;
                    }
                    return isInstall + "";
                }

                @Override
                protected void onPostExecute(String isInstall) {
                    if (!TextUtils.isEmpty(isInstall) && getWebView(EgameBrowserActivity.this) != null) {
                        getWebView(EgameBrowserActivity.this).loadUrl("javascript:setInstalledStatus('" + isInstall + "')");
                    }
                }
            }.execute("");
        }

        @JavascriptInterface
        public void startApp(String params) {
            if (TextUtils.isEmpty(params)) {
                Log.d(TAG, "params null");
                return;
            }

            String packageName;

            try {
                JSONObject jsonObject = new JSONObject(params);

                packageName = jsonObject.optString("package_name");

                if (TextUtils.isEmpty(packageName)) {
                    Log.d(TAG, "packageName null");
                    return;
                }

                JSONArray paramArray = jsonObject.optJSONArray("params");
                Bundle bundle = toBundle(paramArray);
                // getLaunchIntentForPackage gives null when the package has no launchable
                // activity; startActivity then throws, and the inner catch logs the failure.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

                // Extras are attached only when both the launch intent and a non-null Bundle
                // exist.
                if (intent != null && bundle != null) {
                    intent.putExtras(bundle);
                }

                try {
                    activity.startActivity(intent);
                    Log.d(TAG, "启动包名：" + packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "打开失败");
                }
            } catch (JSONException e) {
                Log.d(TAG, "params JSONException");
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理登录页返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 登录回调
        if (requestCode == REQUEST_LOGIN) {
            if (data == null) {
                Logger.d(TAG, "data 为null");
                return;
            }

            String mLoginResult = data.getStringExtra("login_result");
            if (TextUtils.isEmpty(mLoginResult)) {
                return;
            }

            Logger.d(TAG, "mLoginResult = " + mLoginResult);

            // SUCCESS reports success; FAILED, LIMIT and any other value each report failure with
            // its own message.
            if ("SUCCESS".equals(mLoginResult)) {
                loginCallback.onSuccess("登录成功");
            } else if ("FAILED".equals(mLoginResult)) {
                loginCallback.onFailure("登录失败");
            } else if ("LIMIT".equals(mLoginResult)) {
                loginCallback.onFailure("登录受限");
            } else {
                loginCallback.onFailure("登录失败，原因未知");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册订阅者
        EventBus.getDefault().register(this);
        selfRef = this;
        /**
         * 获取Activity传递过来的来源url
         */
        feeArray = new JSONArray();
        feePointList = new ArrayList();
        prefs = getSharedPreferences("egame_user", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        String sourceUrl = intent.getStringExtra("url");
        // Defaults to false, which sends the page load through jsBridge.loadUrl.
        withReferer = getIntent().getBooleanExtra("isWithReferer", false);
        this.url = sourceUrl;
        single = intent.getStringExtra("single");
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        initialScale = intent.getIntExtra("percent", 0);
        // An absent or empty url extra leaves homeUrl at its default.
        if (!(sourceUrl == null || "".equals(sourceUrl))) {
            homeUrl = sourceUrl;
        }

        // Runs last because it reads url, width, height, initialScale and withReferer, all set
        // above.
        initWebView();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Child views are removed before destroy releases the WebView.
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipAuthMessage event) {
        Logger.log("回调网页 js 方法");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is hidden while paused and shown again in onResume.
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.setVisibility(View.VISIBLE);

        // onResume already runs on the UI thread, so runOnUiThread executes this at once; loading
        // a javascript: URL calls onResume in the current page.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 调用js 的 onResume()方法；
                Logger.d(TAG, "javascript:onResume()");
                getWebView(EgameBrowserActivity.this).loadUrl("javascript:onResume()");
            }
        });
    }


    public void setBlockNetworkImage(boolean block) {
        // false lets the WebView fetch images over the network; initWebView sets it that way.
        webView.getSettings().setBlockNetworkImage(block);
    }

    /**
     * 是否启用缓存
     */
    public void setCacheEnabled(boolean enabled) {
        // true switches to LOAD_CACHE_ONLY, which serves pages from cache without the network;
        // false restores LOAD_NO_CACHE, as set in initWebView.
        WebSettings settings = webView.getSettings();
        if (enabled) {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            return;
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * 是否允许js调用
     */
    public void setJsEnabled(boolean enabled) {
        // initWebView turns JavaScript on, which the bridges and jsCall interface need in order to
        // work.
        webView.getSettings().setJavaScriptEnabled(enabled);
    }

    // 保存登录结果回调
    public void setLoginResult(LoginJsHandler.LoginCallback loginCallback) {
        // Replaces any earlier callback; the login provider calls this through getSelf before
        // opening the login route.
        this.loginCallback = loginCallback;
    }

}
