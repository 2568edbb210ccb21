/*
 * Sends the loyalty network requests and turns their replies into callback results. Each public
 * method creates an AsyncExecutor worker that builds a signed JSON body and posts it through
 * NetRequests to an endpoint from BusinessConstant; the worker then passes the resulting NetResult
 * to handleResponse. Most calls get their sign inputs from CommonUtils.getSignParams and their
 * body from CommonUtils.getDefaultHeader, both using the same timestamp and signature. vipSelnolix
 * and vipYuiUserInfo instead sign a map they build themselves, using a caller-supplied appKey.
 * handleResponse parses the reply, either by hand or with Gson, and reports it through
 * callBack.onError or onComplete. Along the way it clears or saves stored loyalty state through
 * LoyaltyInfoUtil; six of the calls also attach LoyaltyInfoUtil's loyalty header to the post.
 */
package com.selnolix.logincenter.loyalty;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.loyalty.data.LoyaltyBaseResponseBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyTaskAwardBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyTaskListBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyTaskStatusBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserBootUpBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserCheckSign;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserInfoBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserInfoDetailBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserKBillBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserSignInBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyUserVipBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyVipUserInfoBean;
import com.selnolix.logincenter.loyalty.data.LoyaltyYiUiKcurrency;
import com.selnolix.logincenter.loyalty.data.LoyaltyYiUiVipInfo;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.utils.CommonUtils;
import com.selnolix.logincenter.utils.DeviceInfoUtil;
import com.selnolix.logincenter.utils.sign.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The only instance fields are the constant and the shared mGson, so one instance can serve
 * overlapping calls; each call keeps its own arguments inside its worker.
 */
public class LoyaltyNetImpl implements LoyaltyNetInterface {

    /**
     * handleResponse compares retCode to this as a string: "0" passes, while any other value,
     * including a null retCode, leads to onError with retMsg.
     */
    private static final String CODE_SUCCESS = "0";
    /**
     * Serializes every request body. Gson instances are thread-safe, so workers running at the
     * same time can share this one; handleResponse creates its own Gson for decoding.
     */
    private Gson mGson = new Gson();

    /**
     * Queries the VIP user-info endpoint for userId. Only userId is added to the sign inputs and
     * the body, and the stored loyalty header is not read for this request.
     */
    @Override
    public void checkKKVip(final Context context, final int userId, final CallBack<LoyaltyVipUserInfoBean> callBack) {
        // The worker splits the call in two: doInBackground builds and posts the request and
        // returns its NetResult, or null if the post throws; onPostExecute hands that value to
        // handleResponse.
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                // One timestamp feeds both the sign inputs and the body, so the signed value
                // matches the one sent; reading the clock twice could make the two differ.
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                // userId is signed as its decimal string, so 42 becomes "42", while the body
                // carries it as a JSON number.
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                // getDefaultHeader receives the same timestamp and the signature just computed.
                // Fields added to the body afterwards are sent, but only the entries put into
                // signMap above are covered by the signature.
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    // The third argument is null here; the calls that need the stored loyalty
                    // header pass LoyaltyInfoUtil.getLoyaltyHeader instead.
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_VIP_USER_INFO(), requestJSONStr, null);
                } catch (Exception e) {
                    // A failing post is logged and swallowed. The null returned below makes
                    // handleResponse clear stored loyalty info and report "data == null".
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                // The callback's type and the class passed here must agree, because handleResponse
                // casts the parsed bean to T without a check.
                handleResponse(LoyaltyVipUserInfoBean.class, context, result, callBack);
            }
        };
        // The method itself returns nothing; the outcome reaches the caller only through callBack,
        // by way of handleResponse.
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Builds the same request as checkKKVip but sends it to the check-sign-in endpoint. Its reply
     * goes through parseLoyaltyUserCheckSign rather than Gson, because handleResponse singles out
     * that class.
     */
    @Override
    public void checkSign(final Context context, final int userId, final CallBack<LoyaltyUserCheckSign> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_CHECK_SIGN_IN(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserCheckSign.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Builds a LoyaltyUserCheckSign by hand from a body shaped like
     * {"ret":{"retCode":"0","retMsg":"..."},"data":true}, storing the bare boolean data in sign. A
     * missing key makes get return null, so the next call throws; a JSON null, object or array in
     * data throws inside getAsBoolean. handleResponse calls this inside its try, so each of these
     * cases ends in onError. The result is never null.
     */
    private LoyaltyBaseResponseBean parseLoyaltyUserCheckSign(String data) {
        LoyaltyUserCheckSign response = new LoyaltyUserCheckSign();
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        // ret must be a JSON object; getAsJsonObject throws on any other element, including an
        // explicit JSON null.
        JsonObject retJsonObject = jsonObject.get("ret").getAsJsonObject();
        // retCode and retMsg are read as strings, so a numeric retCode of 0 still becomes "0" and
        // passes the CODE_SUCCESS check.
        response.setRet(new LoyaltyBaseResponseBean.RetBean(retJsonObject.get("retCode").getAsString(), retJsonObject.get("retMsg").getAsString()));
        response.sign = jsonObject.get("data").getAsBoolean();
        return response;
    }

    /**
     * Same layout and the same failure behavior as parseLoyaltyUserCheckSign, except that data is
     * read as a string into kcurrency. A numeric data such as 120 is kept as the text "120".
     */
    private LoyaltyBaseResponseBean parseLoyaltyYiUiKcurrency(String data) {
        LoyaltyYiUiKcurrency response = new LoyaltyYiUiKcurrency();
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        JsonObject retJsonObject = jsonObject.get("ret").getAsJsonObject();
        response.setRet(new LoyaltyBaseResponseBean.RetBean(retJsonObject.get("retCode").getAsString(), retJsonObject.get("retMsg").getAsString()));
        response.kcurrency = jsonObject.get("data").getAsString();
        return response;
    }


    /**
     * Turns one NetResult into one callback outcome. It checks, in order, for a missing result, an
     * empty body, a parse failure, a null bean, a non-success retCode and, for
     * LoyaltyUserInfoBean, null data. Each failed check calls onError and returns, so onComplete
     * runs only after every check passes. When callBack is null the outcome is dropped, but the
     * clear and save on stored state still take place.
     */
    public <T> void handleResponse(final Class<T> clazz, final Context context, NetResult result, final CallBack<T> callBack) {
        // A null result means the post threw or returned nothing; stored loyalty info is cleared
        // before the error is reported.
        if (result == null) {
            LoyaltyInfoUtil.clearAll(context);
            if (callBack != null) callBack.onError("data == null");
            return;
        }
        String resultData = result.getResponse();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing body is handled exactly
        // like a null result, including the clear.
        if (TextUtils.isEmpty(resultData)) {
            LoyaltyInfoUtil.clearAll(context);
            if (callBack != null) callBack.onError("data == null");
            return;
        }
        LoyaltyBaseResponseBean responseBean;
        try {
            // The parser is chosen by exact class identity, not instanceof: only these two classes
            // take the hand-written path, and every other class, subclasses included, goes through
            // Gson.
            if (clazz == LoyaltyYiUiKcurrency.class) {
                responseBean = parseLoyaltyYiUiKcurrency(resultData);
            } else if (clazz == LoyaltyUserCheckSign.class) {
                responseBean = parseLoyaltyUserCheckSign(resultData);
            } else {
                // The cast runs inside the try, so a class that does not extend
                // LoyaltyBaseResponseBean ends in onError with the ClassCastException message.
                responseBean = (LoyaltyBaseResponseBean) new Gson().fromJson(resultData, clazz);
            }
        } catch (Exception e) {
            // Parse errors report the exception's message but, unlike the two empty-response cases
            // above, leave stored loyalty info untouched.
            e.printStackTrace();
            if (callBack != null) callBack.onError(e.getLocalizedMessage());
            return;
        }
        // Gson returns null when the body is the JSON literal null; the two hand-written parsers
        // never return null.
        if (responseBean == null) {
            // Reported with a fixed message that differs from the "data == null" text used for the
            // other empty cases.
            if (callBack != null) callBack.onError("\u6570\u636e\u683c\u5f0f\u5316\u9519\u8bef");
            return;
        }
        // For example, {"ret":{"retCode":"2001","retMsg":"expired"}} stops here with
        // onError("expired"); only a retCode of "0" continues.
        if (!TextUtils.equals(responseBean.getRet().getRetCode(), CODE_SUCCESS)) {
            if (callBack != null) callBack.onError(responseBean.getRet().getRetMsg());
            return;
        }

        // Only LoyaltyUserInfoBean instances, which login and tokenRefresh request, are saved.
        // Their data is checked before the save, so a reply that succeeds but has null data is
        // reported as an error and never stored.
        if (responseBean instanceof LoyaltyUserInfoBean) {
            if (responseBean.getData() == null) {
                if (callBack != null) callBack.onError("data == null");
                return;
            }
            // The save happens before onComplete, so by the time the callback runs,
            // LoyaltyInfoUtil already holds the new values.
            LoyaltyInfoUtil.saveLoyaltyUserInfo(context, (LoyaltyUserInfoBean) responseBean);
        }

        // Unchecked cast to T; it holds because each caller passes the class that matches its
        // callback's type.
        if (callBack != null) callBack.onComplete((T) responseBean);

    }

    /**
     * Exchanges authToken for user info. authToken is sent in the body but is not among the signed
     * inputs, since only userId goes into signMap. handleResponse saves a successful reply through
     * its LoyaltyUserInfoBean branch.
     */
    @Override
    public void login(final Context context, final String authToken, final int userId, final CallBack<LoyaltyUserInfoBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("authToken", authToken);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_LOGIN(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserInfoBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);


    }

    /**
     * Posts the sign-in action for userId; unlike checkSign, it attaches the stored loyalty
     * header.
     */
    @Override
    public void signIn(final Context context, final int userId, final CallBack<LoyaltyUserSignInBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    // getLoyaltyHeader is called inside doInBackground, so the header is read when
                    // the request is built, not when signIn is called.
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_SIGNIN(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserSignInBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);

    }

    /**
     * Claims the award for taskId. userId and taskId are both signed as strings and sent as
     * numbers, with the loyalty header attached.
     */
    @Override
    public void taskAwards(final Context context, final int userId, final int taskId, final CallBack<LoyaltyTaskAwardBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                // Every key put into signMap feeds doSign; a body field without a matching entry
                // here is sent unsigned, as pageNum is in userKBill.
                signMap.put("taskId", taskId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                header.put("taskId", taskId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_TASK_AWARDS(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyTaskAwardBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Fetches the task list. Here the sign inputs receive refreshTime instead of userId, so userId
     * is sent but not covered by the signature.
     */
    @Override
    public void taskList(final Context context, final int userId, final CallBack<LoyaltyTaskListBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                // refreshTime is read from LoyaltyInfoUtil twice, once for signing and once for
                // the body; both reads must return the same value for the signature to match the
                // field sent.
                signMap.put("refreshTime", LoyaltyInfoUtil.getTaskListRefreshTime(context));
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                header.put("refreshTime", LoyaltyInfoUtil.getTaskListRefreshTime(context));
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_TASK_LIST(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyTaskListBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Builds the same request as taskAwards but sends it to the task-status endpoint: userId and
     * taskId are signed and sent, with the loyalty header attached.
     */
    @Override
    public void taskStatus(final Context context, final int userId, final int taskId, final CallBack<LoyaltyTaskStatusBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                signMap.put("taskId", taskId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                header.put("taskId", taskId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_TASK_STATUS(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyTaskStatusBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Exchanges refreshToken for fresh user info. As in login, the token is sent but not signed,
     * no loyalty header is passed, and a successful reply is saved by handleResponse. A null or
     * empty reply clears stored loyalty info.
     */
    @Override
    public void tokenRefresh(final Context context, final int userId, final String refreshToken, final CallBack<LoyaltyUserInfoBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("refreshToken", refreshToken);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_REFRESH(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserInfoBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Reports a boot-up for userId, using the default signed body and no loyalty header.
     */
    @Override
    public void userBootUp(final Context context, final int userId, final CallBack<LoyaltyUserBootUpBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_BOOT_UP(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserBootUpBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Fetches detailed user info for userId, signing only userId and attaching the loyalty header.
     */
    @Override
    public void userInfo(final Context context, final int userId, final CallBack<LoyaltyUserInfoDetailBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_INFO_DETAIL(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserInfoDetailBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Fetches one page of the bill list. pageNum and pageSize go only into the body, and the
     * signature covers userId alone; the paging values are sent exactly as passed, with no range
     * check here.
     */
    @Override
    public void userKBill(final Context context, final int userId, final int pageNum, final int pageSize, final CallBack<LoyaltyUserKBillBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                header.put("pageNum", pageNum);
                header.put("pageSize", pageSize);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_USER_KBILL(), requestJSONStr, LoyaltyInfoUtil.getLoyaltyHeader(context));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserKBillBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Queries VIP state without the common sign setup. The sign map is built from scratch with
     * appId, sn, timestamp and userId, then signed by the three-argument doSign using appKey and
     * an empty string. The body repeats those fields and adds the uppercased signature; appKey
     * itself is never sent.
     */
    @Override
    public void vipSelnolix(final Context context, final int userId, final String appId, final String appKey, final CallBack<LoyaltyUserVipBean> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                // A fresh map rather than getSignParams, so none of the common sign parameters are
                // included; the body below likewise skips getDefaultHeader.
                Map<String, String> signMap = new HashMap<>();
                signMap.put("appId", appId);
                signMap.put("sn", DeviceInfoUtil.getDeviceId(context));
                signMap.put("timestamp", timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap, appKey, "");
                HashMap<String, Object> header = new HashMap<>();
                header.put("sn", CommonUtils.getDeviceId(context));
                header.put("timestamp", timeStamp);
                // Only the copy placed in the body is uppercased; signCipher itself keeps the case
                // doSign returned.
                header.put("sign", signCipher.toUpperCase());
                header.put("userId", userId);
                header.put("appId", appId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_VIP_SELNOLIX(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyUserVipBean.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Works like vipSelnolix, with provinceCode added to both the signed map and the body. That
     * way all five fields sent besides sign are covered by the signature.
     */
    @Override
    public void vipYuiUserInfo(final Context context, final int userId, final String appId, final String appKey, final String provinceCode, final CallBack<LoyaltyYiUiVipInfo> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = new HashMap<>();
                signMap.put("appId", appId);
                signMap.put("provinceCode", provinceCode);
                signMap.put("sn", DeviceInfoUtil.getDeviceId(context));
                signMap.put("timestamp", timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap, appKey, "");
                HashMap<String, Object> header = new HashMap<>();
                // As in vipSelnolix, the signed sn and the sent sn come from two different
                // getDeviceId helpers and must agree.
                header.put("sn", CommonUtils.getDeviceId(context));
                header.put("timestamp", timeStamp);
                header.put("sign", signCipher.toUpperCase());
                header.put("userId", userId);
                header.put("appId", appId);
                header.put("provinceCode", provinceCode);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_VIP_YUI_USERINFO(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyYiUiVipInfo.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }

    /**
     * Requests the kcurrency value for userId with the default signed body and no loyalty header.
     * handleResponse routes LoyaltyYiUiKcurrency to parseLoyaltyYiUiKcurrency, which keeps data as
     * a string.
     */
    @Override
    public void yiuiKcurrency(final Context context, final int userId, final CallBack<LoyaltyYiUiKcurrency> callBack) {
        AsyncExecutor.Worker<NetResult> worker = new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                String timeStamp = CommonUtils.getTimeStamp();
                Map<String, String> signMap = CommonUtils.getSignParams(context, timeStamp);
                signMap.put("userId", userId + "");
                String signCipher = SignUtil.doSign(signMap);
                HashMap<String, Object> header = CommonUtils.getDefaultHeader(context, timeStamp, signCipher);
                header.put("userId", userId);
                String requestJSONStr = mGson.toJson(header);
                try {
                    return NetRequests.getInstance(context).post(BusinessConstant.INSTANCE.getLOYALTY_YIUI_KCURRENCY(), requestJSONStr, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                handleResponse(LoyaltyYiUiKcurrency.class, context, result, callBack);
            }
        };
        AsyncExecutor.getInstance().execute(worker);
    }
}
