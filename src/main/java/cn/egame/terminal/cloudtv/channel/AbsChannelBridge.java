/*
 * Describes one distribution channel as a set of overridable defaults. Subclasses must supply
 * checkAuth and may override the feature flags, account queries, payment start and release. The
 * defaults read user and VIP state through TokenStore and PreferenceUtil, and parse launch
 * parameters from the intent's RECOMMEND extra or data URI. checkUpdate queries the version
 * service through a client shared by all instances and hands its result to the caller on the main
 * thread. Most flag methods return constants and depend on no state.
 */
package cn.egame.terminal.cloudtv.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.cloudtv.bean.UpdateBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import unnamed.RemainTimeManager;
import unnamed.TokenStore;
import unnamed.UpdateCallback;

public abstract class AbsChannelBridge {

    public static final String TAG = "ChannelBridge";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;

    public static final int RESULT_NONE = -1;

    private Context context;
    /**
     * One OkHttp client shared by every bridge, so update checks reuse its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * OkHttp callbacks run on background threads, so every checkUpdate result is posted through
     * this main-looper handler before reaching the caller.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public boolean isSupported() {
        return false;
    }

    public Context getContext() {
        return context;
    }

    public String getSourceName() {
        return "";
    }

    /**
     * Builds six entries (recordType, from_name, channelValue, single, name, gameId) from a JSON
     * string. The string comes from the RECOMMEND string extra, or, when that is empty, from the
     * URL-decoded RECOMMEND query parameter of the intent data; string entries default to empty
     * text and recordType to 0.
     */
    public Map<String, Object> getRecommendParams(Context context, Intent intent) {
        Map<String, Object> params = new HashMap<String, Object>();
        String recommendStr = intent.getStringExtra("RECOMMEND");
        Logger7.log(TAG, "recommendStr :" + recommendStr);
        String from_name = "";
        if(TextUtils.isEmpty(recommendStr)) {
            // fall back to the RECOMMEND query parameter of the intent data
            Uri u = intent.getData();
            Logger7.log(TAG, "data :" + u);
            if(u != null) {
                String recommendValue = u.getQueryParameter("RECOMMEND");
                if(recommendValue != null) {
                    try {
                        // If decoding throws, recommendStr keeps its earlier empty value and the
                        // JSON parse below fails.
                        recommendStr = URLDecoder.decode(recommendValue, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else {
                    recommendStr = "";
                }

            }
        }

        String name = "";
        String gameId = "";
        int recordType = 0;
        String single = "";
        String channelValue = "";
        Logger7.log(TAG, "rec:" + recommendStr);
        JSONObject json = null;
        try {
            // Any parse failure, such as an empty or non-JSON string, is swallowed and leaves json
            // null, which selects the intoType fallback below.
            json = new JSONObject(recommendStr);
        } catch (Exception e) {
        }
        if (json != null) {
            // Missing keys give 0 or empty text. For example {"recordType":2,"gameid":"88"} yields
            // recordType 2 and gameId "88" with the other strings empty; the JSON key is lowercase
            // gameid but the map key is gameId.
            recordType = json.optInt("recordType");
            from_name = json.optString("from_name", "");
            channelValue = json.optString("channelValue", "");
            single = json.optString("single");
            name = json.optString("name");
            gameId = json.optString("gameid");
        } else {
            // Without parsable JSON only recordType is filled, from the intoType int extra (0 when
            // absent); every string entry stays empty.
            recordType = intent.getIntExtra("intoType", 0);
        }
        params.put("recordType", recordType);
        params.put("from_name", from_name);
        params.put("channelValue", channelValue);
        params.put("single", single);
        params.put("name", name);
        params.put("gameId", gameId);

        return params;
    }

    public AbsChannelBridge(Context context) {
        this.context = context;
    }

    /**
     * Check code
     * @param context Context
     * @param callback Callback
     */
    public abstract void checkAuth(Context context, final ChannelCallback callback);

    public interface ChannelCallback {
        /**
         * Check success
         * @param code ISTB code
         */
        void onSuccess(String code);

        /**
         * Check failed
         */
        void onFailed();
    }
    /**
     * Start payment
     * @param activity Context
     * @param params Parameters passed to the payment page
     * @param fromWeb Whether the payment is started from a web page
     */
    public void startPay(Activity activity, Bundle params, boolean fromWeb) {

    }
    /**
     * Release
     */
    public void release() {

    }

    public String getChannelName() {
        return "";
    }

    /** Whether the user signed in with the IPTV account of the box; the default channel has none. */
    public boolean isIptvLogin() {
        return false;
    }

    public String getIptvAccount() {
        return "";
    }

    /** The channel this build reports under. */
    public String getChannel() {
        return AppConfig.getChannelCode();
    }

    /** A log record of this channel; the default channel keeps its records in the app's log. */
    public cn.egame.terminal.cloudtv.util.LogHelper createLogHelper() {
        // The helper's submit only passes one line with the channel code and its fields to
        // Logger7.log.
        return new cn.egame.terminal.cloudtv.util.LogHelper() {
            @Override
            public void submit() {
                Logger7.log(TAG, "log " + getChannel() + " " + typeName + " " + eventName + " " + action
                        + " " + startTime + "-" + endTime + " " + remark);
            }
        };
    }
    public String getDescription() {
        return "";
    }

    // ---- 渠道差异（默认渠道的取值；各渠道的桥按需覆盖） ----

    public boolean isLoggedIn() {
        // Logged in means TokenStore holds a non-empty user id for the context given to the
        // constructor.
        return !TokenStore.getUserId(context).isEmpty();
    }

    public String getNickname() {
        return TokenStore.getNickname(context);
    }

    public boolean isVip() {
        return PreferenceUtil.isVip();
    }

    public boolean isLoginEnabled() {
        return true;
    }

    public boolean isLoginRequired() {
        return true;
    }

    /** 会员等级（服务端下发的会员类型）。 */
    public int getVipLevel() {
        return PreferenceUtil.getVipType();
    }

    /** 会员已开通时，会员包（按计费代码）都可用。 */
    public boolean isVipPackageOpen(String feeCode) {
        return isVip();
    }

    public boolean isBuyTimeHidden() {
        return false;
    }

    public boolean isExchangeCodeEnabled() {
        return true;
    }

    /** 会员期限：服务端下发、本地以明文保存（PreferenceUtil.getVipPeriod）。 */
    public String getEncodedVipTime() {
        return PreferenceUtil.getVipPeriod();
    }

    /** 默认渠道的会员期限本就是可显示的文字，原样返回。 */
    public String decodeVipTime(String time) {
        return time == null ? "" : time;
    }

    public boolean needsUserRole() {
        return false;
    }

    public boolean supports4k() {
        return true;
    }

    public boolean isTrialPlay() {
        return false;
    }

    public boolean useAlternateBackground() {
        return false;
    }

    public String getServiceIp() {
        return "";
    }

    public String getProxy() {
        return AppConfig.getInstance().getProxy();
    }

    public void refreshRemainTime(String userId, RemainTimeManager.RemainTimeListener listener) {
        RemainTimeManager.getInstance().syncRemainTime(userId, listener);
    }

    public boolean isRestrictedChannel() {
        return false;
    }

    public boolean isScreenshotHidden() {
        return false;
    }

    public boolean isHandShankEnabled() {
        return true;
    }

    public boolean isPictureQualityHidden() {
        return false;
    }

    public boolean isVipPurchaseHidden() {
        return false;
    }

    public boolean isInternalTestHidden() {
        return true;
    }

    public boolean useSoftDetailsAbout() {
        return false;
    }

    /** 本渠道不经系统 AIDL 升级，版本检查走升级服务。 */
    public boolean isAidlUpdate() {
        return false;
    }

    /**
     * 向升级服务检查新版本；结果在主线程交给 callback：有新版本时为 UpdateBean，已是最新为 null，请求失败走 onFailure。
     */
    public void checkUpdate(final UpdateCallback<Object> callback) {
        // The query carries the device model, SDK level, app version code and AppInfo's channel.
        // HttpUrl.get throws IllegalArgumentException on the caller's thread if CHECK_VERSION_URL
        // is not a valid http or https URL, before any request is made.
        HttpUrl url = HttpUrl.get(AppConfig.CHECK_VERSION_URL).newBuilder()
                .addQueryParameter("model", Build.MODEL)
                .addQueryParameter("apicode", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("version", String.valueOf(AppInfo.getVersionCode()))
                .addQueryParameter("client_channel", AppInfo.getChannel())
                .build();
        CLIENT.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures report code -1 with the exception message.
                MAIN.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status reports the HTTP code without reading the body, e.g. 404
                    // gives onFailure(404, "HTTP 404").
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        MAIN.post(() -> callback.onFailure(code, "HTTP " + code));
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    // Update fields come from the ext object when present, otherwise from the
                    // top-level object.
                    JSONObject data = json.optJSONObject("ext");
                    final UpdateBean bean = UpdateBean.createBean(data != null ? data : json);
                    // The caller gets null both when createBean yields null and when needUpdate is
                    // false, so null means there is no update to offer.
                    MAIN.post(() -> callback.onResult(bean != null && bean.needUpdate() ? bean : null));
                } catch (Exception e) {
                    // Body read errors, JSON errors and anything thrown by createBean all become
                    // onFailure(-1, message).
                    MAIN.post(() -> callback.onFailure(-1, e.getMessage()));
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for non-2xx.
                    response.close();
                }
            }
        });
    }

    /** Whether the user (by account; the default channel keeps one VIP state) is a member. */
    public boolean isVip(String account) {
        return isVip();
    }
}
