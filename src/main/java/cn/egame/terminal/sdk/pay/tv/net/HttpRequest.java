/*
 * Wraps one pay server request and turns its raw answer into a code, a list of values and, for
 * some types, a parsed bean, for one of two callback kinds. RequestSender calls onAnswer on its
 * worker thread. Parsing happens there, and only the callback call is posted to the main looper.
 * The values are chosen by requestType through a fixed table of "ext" keys read with optString, so
 * a missing key gives "" rather than an error.
 */
package cn.egame.terminal.sdk.pay.tv.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.egame.terminal.sdk.pay.tv.callback.ResultCallback;
import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;
import cn.egame.terminal.sdk.pay.tv.model.AuthResultBean;
import cn.egame.terminal.sdk.pay.tv.model.UserPwBean;
import cn.egame.terminal.sdk.pay.tv.response.UaCallback;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One request to the pay server and the reading of its answer, {"code":0,"ext":{...}}. The
 * request type says which values of "ext" go to the callback, in order (as strings), and which
 * bean it is parsed into. A non-zero code gives the answer's "msg" as the only value; no answer
 * gives code -1. The callback runs on the main thread.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    /**
     * Maps a request type to the "ext" keys whose string values become the callback's values, in
     * this order. A type absent from the table gets no values.
     */
    private static final Map<Integer, String[]> VALUE_KEYS = new HashMap<Integer, String[]>();

    static {
        VALUE_KEYS.put(43, new String[]{"ua", "en_name", "terminal_id"});
        VALUE_KEYS.put(12, new String[]{"tools_money"});
        VALUE_KEYS.put(79, new String[]{"result"});
        VALUE_KEYS.put(76, new String[]{"status", "is_success"});
        VALUE_KEYS.put(81, new String[]{"product_id"});
        VALUE_KEYS.put(18, new String[]{"order_id", "state"});
        VALUE_KEYS.put(9, new String[]{"balance"});
        VALUE_KEYS.put(20, new String[]{"status"});
        VALUE_KEYS.put(54, new String[]{"alipay_id", "is_auth_pay"});
        VALUE_KEYS.put(22, new String[]{"charge_success"});
        VALUE_KEYS.put(23, new String[]{"transaction_id", "tips"});
        VALUE_KEYS.put(50, new String[]{"pay_result", "msg", "time"});
    }

    private final Context context;
    private final ResultCallback callback;
    private final cn.egame.terminal.sdk.pay.tv.response.ResultCallback coreCallback;
    private final int requestType;

    /**
     * Only one of callback and coreCallback is set, depending on the constructor used. The other
     * stays null, and that choice decides the dispatch in onAnswer.
     */
    public HttpRequest(Context context, ResultCallback callback, int requestType, int page, boolean cache) {
        this.context = context;
        this.callback = callback;
        this.coreCallback = null;
        this.requestType = requestType;
    }

    public HttpRequest(Context context, cn.egame.terminal.sdk.pay.tv.response.ResultCallback callback, int requestType, int page, boolean cache) {
        this.context = context;
        this.callback = null;
        this.coreCallback = callback;
        this.requestType = requestType;
    }

    public int getRequestType() {
        return requestType;
    }

    /** Reads the answer's body (null when none arrived) and reports it on the main thread. */
    public void onAnswer(final String body) {
        final ArrayList<ResultItem> items = new ArrayList<ResultItem>();
        Object[] values;
        int code;
        // No body from RequestSender means the network failed: code -1 with one fixed message.
        if (body == null) {
            code = -1;
            values = new Object[]{"网络错误"};
        } else {
            try {
                JSONObject json = new JSONObject(body);
                // A body without "code" counts as failure -1. A missing or non-object "ext"
                // becomes an empty object so the key lookups below still work.
                code = json.optInt("code", -1);
                JSONObject ext = json.optJSONObject("ext");
                if (ext == null) {
                    ext = new JSONObject();
                }
                if (code != 0) {
                    // On failure the only value is the server's msg, or else the code as text,
                    // e.g. {"code":3} gives "3".
                    values = new Object[]{json.optString("msg", String.valueOf(code))};
                } else {
                    String[] keys = VALUE_KEYS.get(requestType);
                    // For example, type 18 with ext {"order_id":"A1"} gives the values ["A1", ""],
                    // because state is missing and optString returns "".
                    values = new Object[keys == null ? 0 : keys.length];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = ext.optString(keys[i]);
                    }
                    // Only types 5 and 74 get a bean; every other type leaves items empty.
                    if (requestType == 5) {
                        items.add(new UserPwBean(ext));
                    } else if (requestType == 74) {
                        items.add(new AuthResultBean(ext));
                    }
                }
            } catch (Exception e) {
                // A body that is not valid JSON is treated like a network failure: code -1 with a
                // fixed message.
                code = -1;
                values = new Object[]{"数据错误"};
            }
        }
        final int resultCode = code;
        final Object[] resultValues = values;
        // The callback runs on the main thread after onAnswer has returned. An exception from the
        // callback is caught and logged there and never reaches the worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A UaCallback gets onResponseError only when no body arrived; a parse failure
                    // or a non-zero code still goes to onResponse.
                    if (callback != null) {
                        callback.onResult(items, resultCode, resultValues);
                    } else if (body == null && coreCallback instanceof UaCallback) {
                        ((UaCallback) coreCallback).onResponseError();
                    } else if (coreCallback != null) {
                        coreCallback.onResponse(items, resultCode, resultValues);
                    }
                } catch (Exception e) {
                    Logger.erro(e);
                }
            }
        });
    }
}
