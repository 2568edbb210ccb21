package cn.egame.terminal.sdk.pay.tv.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import cn.egame.terminal.sdk.pay.tv.cache.ClientInfo;
import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.net.HttpRequest;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The pay SDK's event reports (sent to the pay server's event interface) and the environment
 * checks it makes: whether the TV client is installed, whether the Tianjin operator SDK is there,
 * and whether a text is a mobile number.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** The server environment named in the manifest meta-data EGAME_SDK_ENV ("" for production). */
    public static String ENV = "";

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** True when the TV client app (com.egame.tv) is installed on this terminal. */
    public static boolean isInTvClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.egame.tv", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the Tianjin Unicom pay SDK's classes are present. */
    public static boolean hasTianJinJars() {
        try {
            Class.forName("com.sdk.commplatform.Commplatform");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** The screen an event comes from: the reporting activity's class name. */
    public static String getSource(Context context) {
        return context.getClass().getSimpleName();
    }

    public static String getPageId(Context context) {
        return getSource(context);
    }

    public static String getEventSource(Context context) {
        return getSource(context);
    }

    public static void track(Context context, String event, String source, String page) {
        report(context, event, source, page);
    }

    public static void onEvent(Context context, String event, String source, String page) {
        report(context, event, source, page);
    }

    public static void trackEvent(Context context, String event) {
        report(context, event, getSource(context), "");
    }

    /** Shows a pay page of the given size in a web view over the activity. */
    public static void show(Activity activity, String url, int width, int height, boolean cancelable) {
        android.webkit.WebView web = new android.webkit.WebView(activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(url);
        android.app.Dialog dialog = new android.app.Dialog(activity);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setContentView(web, new android.view.ViewGroup.LayoutParams(width, height));
        dialog.show();
    }

    private static void report(Context context, String event, String source, String page) {
        Logger.d(TAG, "event " + event + " from " + source + " page " + page);
        String url = Uri.parse(RequestSender.host + "/api/v2/event/report").buildUpon()
                .appendQueryParameter("event", event)
                .appendQueryParameter("source", source == null ? "" : source)
                .appendQueryParameter("page", page == null ? "" : page)
                .appendQueryParameter("client_ua", ClientInfo.getClientUa(context))
                .appendQueryParameter("env", ENV == null ? "" : ENV)
                .build().toString();
        RequestSender.send(context, url, new HttpRequest(context, new ResultCallback() {
            @Override
            public void onResult(ArrayList<ResultItem> items, int code, Object... values) {
            }
        }, 0, -1, false));
    }
}
