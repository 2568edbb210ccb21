/*
 * Base for one-shot JSON requests. execute calls the subclass's beforeRequest, which must set url
 * and may set requestType, rawResult and useAlternate, then checks the URL and network before
 * dispatching. Responses end up as a JSONObject. Unless rawResult is set, the code/ext envelope is
 * unwrapped so onResult sees only ext on code 0. Every failure path ends in onError with either a
 * server code or one of the negative ERROR_ constants.
 */
package cn.egame.terminal.cloudtv.network.request;

import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.net.exception.TubeException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.JsonResultParser;
import unnamed.ResponseCallback2;
import unnamed.HttpRequestHelper;
import unnamed.IpAddressHelper;
import unnamed.Logger7;
import unnamed.ToastThrottle;

public abstract class BaseRequest {

    public final String tag = this.getClass().getSimpleName();

    public Context context;
    public RequestCallback callback;
    public String url;
    public static int TYPE_STRING = 1;
    public static int TYPE_JSON =  0;
    /**
     * requestType starts at 0, which equals TYPE_JSON, so requests go through requestJson unless a
     * subclass sets another value.
     */
    public int requestType;
    /**
     * When true, the whole parsed response goes to onResult with CODE_SUCCESS and the code/ext
     * check is skipped.
     */
    public boolean rawResult = false;
    /**
     * Selects HttpRequestHelper.getSimple instead of getAsync for JSON requests; string requests
     * do not read it.
     */
    public boolean useAlternate = false;

    public BaseRequest(Context context,RequestCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public BaseRequest(Context context){
        this.context = context;
    }

    public static int ERROR_UNKNOWN = -1;
    public static int ERROR_NETWORK = -3000;
    public static int ERROR_SERVER = -3001;
    public static int ERROR_DATA = -3002;
    public static int ERROR_URL_EMPTY = -3003;
    public static int CODE_SUCCESS = 0;
    public abstract void onResult(int code, JSONObject data);
    public abstract void onError(int errorCode, String errorMsg);

    public abstract void beforeRequest();

    public static void dispatchResult(BaseRequest baseRequest, JSONObject result) {
        baseRequest.handleResponse(result);
    }

    /**
     * The two branches differ only in the helper call; both log the data in doInBackground and
     * apply the same null and rawResult handling in onSuccess.
     */
    private void requestJson(){
        if (useAlternate){
            HttpRequestHelper.getSimple(context, url, new JsonResultParser<JSONObject>() {
                @Override
                public JSONObject doInBackground(JSONObject data) throws Exception {
                    Logger7.log("BaseRequest","请求数据返回"+data);
                    return data;
                }

                @Override
                public void onSuccess(JSONObject data) {
                    if (data != null){
                        if (!rawResult){
                            dispatchResult(BaseRequest.this, data);
                        }else {
                            BaseRequest.this.onResult(CODE_SUCCESS, data);
                        }
                    }else {
                        BaseRequest.this.onError(ERROR_DATA, "服务器返回数据异常");
                    }
                }

                @Override
                public void onFailed(TubeException e) {
                    // The exception detail is dropped; every failure from the helper is reported
                    // as ERROR_SERVER.
                    BaseRequest.this.onError(ERROR_SERVER, "服务器异常");
                }
            });
        } else {
            HttpRequestHelper.getAsync(context, url, new JsonResultParser<JSONObject>() {
                @Override
                public JSONObject doInBackground(JSONObject data) throws Exception {
                    Logger7.log("BaseRequest","请求数据返回"+data);
                    return data;
                }

                @Override
                public void onSuccess(JSONObject data) {
                    if (data != null){
                        if (!rawResult){
                            dispatchResult(BaseRequest.this, data);
                        }else {
                            BaseRequest.this.onResult(CODE_SUCCESS, data);
                        }
                    }else {
                        BaseRequest.this.onError(ERROR_DATA, "服务器返回数据异常");
                    }
                }

                @Override
                public void onFailed(TubeException e) {
                    BaseRequest.this.onError(ERROR_SERVER, "服务器异常");
                }
            });
        }
    }

    private void requestString(){
        // The body arrives as text and is parsed here; empty text and malformed JSON both report
        // ERROR_DATA.
        HttpRequestHelper.putSimple(context, url, new ResponseCallback2<String>() {
            @Override
            public String doInBackground(String data) throws Exception {
                Logger7.log("BaseRequest","请求数据返回"+data);
                return data;
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (!rawResult){
                            dispatchResult(BaseRequest.this, jsonObject);
                        }else {
                            BaseRequest.this.onResult(CODE_SUCCESS, jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseRequest.this.onError(ERROR_DATA, "服务器返回数据异常");
                    }
                }else {
                    BaseRequest.this.onError(ERROR_DATA, "服务器返回数据异常");
                }
            }

            @Override
            public void onFailed(TubeException e) {
                BaseRequest.this.onError(ERROR_SERVER, "服务器异常");
            }
        });
    }

    private void handleResponse(JSONObject data){
        // optInt gives 0 when code is missing, so such a response counts as success. For example
        // {"code":0,"ext":{"a":1}} yields onResult(0, {"a":1}), and {"code":5} yields onError(5,
        // ...).
        int code = data.optInt("code");
        if (code == 0){
            JSONObject jsonObject = data.optJSONObject("ext");
            if (jsonObject != null){
                onResult(CODE_SUCCESS, jsonObject);
            }else {
                // onError receives code 0 here, because the envelope reported success but ext was
                // absent or not an object.
                onError(code, "服务器返回数据为空");
            }
        }else {
            onError(code, "服务器返回数据错误");
        }
    }

    public void execute(){
        // beforeRequest runs first so a subclass can fill in url and the flags just before the
        // checks below.
        beforeRequest();
        if (TextUtils.isEmpty(url)) {
            onError(ERROR_URL_EMPTY, "url不可为空");
            return;
        }
        Logger7.log("BaseRequest", "请求链接地址" + url);
        // With no network, onError fires and a throttled toast is shown; no request is attempted.
        if (!IpAddressHelper.isNetworkAvailable(context)) {
            onError(ERROR_NETWORK, "网络不可用");
            ToastThrottle.showShortToast(context, "网络异常，请检查您的网络设置");
            return;
        }
        try {
            if (requestType == TYPE_JSON){
                requestJson();
            }else {
                requestString();
            }
        } catch (IllegalArgumentException e) {
            ToastThrottle.showShortToast(context, "url配置异常！");
            onError(ERROR_UNKNOWN, "url配置异常");
        }

    }

}
