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

import unnamed.Logger7;

/**
 * Base for channel integrations. Only checkAuth must be implemented; the other hooks default to
 * false, empty strings or doing nothing.
 */
public abstract class AbsChannelBridge {

    public static final String TAG = "ChannelBridge";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;

    public static final int RESULT_NONE = -1;

    private Context context;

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
     * Reads the RECOMMEND extra first, then the URL-decoded RECOMMEND query parameter of the
     * intent data. The map always holds all six keys, with "" and recordType 0 as defaults.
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
                        // UTF-8 support is required by Java, so the catch is not expected to run.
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
            // Null, empty or malformed input throws here and leaves json null. The catch swallows
            // it.
            json = new JSONObject(recommendStr);
        } catch (Exception e) {
        }
        if (json != null) {
            recordType = json.optInt("recordType");
            from_name = json.optString("from_name", "");
            channelValue = json.optString("channelValue", "");
            // optString with no fallback gives "" for a missing key, so these values are never
            // null.
            single = json.optString("single");
            name = json.optString("name");
            gameId = json.optString("gameid");
        } else {
            // Without JSON, only recordType is set, taken from the intoType extra. The other
            // fields stay "".
            recordType = intent.getIntExtra("intoType", 0);
        }
        params.put("recordType", recordType);
        params.put("from_name", from_name);
        params.put("channelValue", channelValue);
        params.put("single", single);
        params.put("name", name);
        // The JSON key is "gameid" but the map key is "gameId"; callers must read "gameId".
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
    public String getDescription() {
        return "";
    }
}
