/*
 * Implements account operations for a login client around a stored access token. Each network call
 * runs in an AsyncExecutor worker's doInBackground, and its result goes to onPostExecute, which
 * turns it into CallBack calls. PersistenceManager holds the shared token and user info:
 * getUserInfo, getQRCode, logout and requestAccessToken read them, while checkUserByNumber,
 * refreshAccessToken, init and logout write or clear them. Most failures reach the caller as a Msg
 * serialized to JSON, holding a code and a message, and are usually followed by onComplete(null).
 * init runs the startup check that keeps, clears or refreshes the stored token in the background.
 */
package com.selnolix.logincenter.wrapperImp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.data.Data;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.data.UserRefreshMsg;
import com.selnolix.logincenter.dataloader.net.NetResult;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.ConfidenceKey;
import com.selnolix.logincenter.launch.data.UserInfo;
import com.selnolix.logincenter.launch.login.LoginPresenter;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.persistence.PersistenceManager;
import com.selnolix.logincenter.utils.CommonUtils;
import com.selnolix.logincenter.utils.MD5Util;
import com.selnolix.logincenter.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaves the KKAccountManager contract open for subclasses. mGson and mContext are never assigned
 * in this class, yet nearly every method reads them, so they have to be set before any call.
 */
public abstract class BaseAccountManager implements KKAccountManager {
    /**
     * Parses response bodies and serializes Msg errors in most callbacks; checkUserByNumber, init
     * and refreshAccessToken create a new Gson instead, so those paths do not depend on this
     * field.
     */
    public Gson mGson;

    /**
     * Passed to PersistenceManager, NetRequests and CommonUtils in almost every method, including
     * inside background workers.
     */
    public Context mContext;

    private void registerPoll(Activity activity) {
        LoginPresenter.Companion.getInstance(activity).registerPollCallBack(null);
    }

    /**
     * Posts appId, appKey (sent under the key "appSecret") and sn as a JSON body to the
     * refresh-user endpoint. On an HTTP success whose body code is 0, it stores the returned token
     * and reports true. The context argument is used only for the request itself; the success
     * check and token storage use mContext.
     */
    @Override
    public void checkUserByNumber(final Context context,final String  appId, final String appKey,final String sn, final CallBack<Boolean> cb) {
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
               // res stays null when post throws, and onPostExecute then reports it as a network
               // failure with code -1000.
               NetResult res=null ;
                Map<String,String> maps=new HashMap<>();
                maps.put("appId",appId);
                maps.put("appSecret",appKey);
                maps.put("sn",sn);
                try {
                    res = NetRequests.getInstance(context).post(
                            BusinessConstant.INSTANCE.getREFRESH_USER_DERECTLY(), new Gson().toJson(maps));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                return res;
            }

            @Override
            public void onPostExecute(NetResult result) {

                if(result!=null){
                    String response = result.getResponse();

                   // isSuccess judges the transport result, so a successful request can still
                   // carry a business error, which the code check below handles.
                   if(NetRequests.getInstance(mContext).isSuccess(result)){//接口请求成功
                       // The body is a wrapper whose data object holds the token fields, unlike
                       // refreshAccessToken, which parses the whole body as an AccessToken.
                       UserRefreshMsg userRefreshMsg = mGson.fromJson(response, UserRefreshMsg.class);
                       if(userRefreshMsg.getCode()==0){
                           // Builds a fresh AccessToken from only these four fields of data before
                           // saving it over any stored token.
                           AccessToken token = new AccessToken();
                           Data data = userRefreshMsg.getData();
                           token.setAccessToken(data.getAccessToken());
                           token.setRefreshToken(data.getRefreshToken());
                           token.setExpiresIn(data.getExpiresIn());
                           token.setTokenType(data.getTokenType());
                           PersistenceManager persistI = PersistenceManager.getInstance(mContext);
                           persistI.saveAccessToken(token);
                           cb.onComplete(true);
                       }else{//其他的非正常信息
                           // A nonzero body code is forwarded with the server's own code and msg,
                           // so callers can tell business errors apart from transport errors.
                           Msg msg = new Msg();
                           msg.setCode(userRefreshMsg.getCode());
                           msg.setMessage(userRefreshMsg.getMsg());
                           cb.onError(new Gson().toJson(msg));

                           LogUtil.vChen("ff","非正常信息："+userRefreshMsg.getMsg());
                       }


                   }else{
                       // Transport-level failure: the code comes from result.getBusinessCode() and
                       // the message is the raw response body.
                       Msg msg = new Msg();
                       msg.setCode(result.getBusinessCode());
                       msg.setMessage(result.getResponse());
                       cb.onError(new Gson().toJson(msg));

                       LogUtil.vChen("ff","接口请求失败："+new Gson().toJson(msg));
                   }

                }else{//接口请求失败
                    LogUtil.vChen("ff","网络请求异常");
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("网络请求异常");
                    cb.onError(new Gson().toJson(msg));
                }

            }
        });

    }

    /**
     * Builds a single Authorization header as "<tokenType> <accessToken>"; for example, type
     * "Bearer" with token "abc" gives "Bearer abc". A null token gives a null map, which callers
     * pass on to the request unchanged.
     */
    public Map<String, String> getHeader(AccessToken token) {
        if (token != null) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", String.format("%s %s", token.getTokenType(), token.getAccessToken()));
            return headers;
        }
        return null;
    }

    /**
     * 获取二维码url
     *
     * @param appId
     *            应用标识
     * @param type
     *            （0 获取登录二维码；1 获取修改个人信息二维码）
     */
    @Override
    public void getQRCode(int type,
                            final String appId,final CallBack<String> urlCb) {
        // Only type 0 (login) and type 1 (modify info) are handled; any other value matches no
        // case, so urlCb is never called.
        AccessToken accessToken;
        switch (type) {
            case 0://获取登录二维码
                LogUtil.vChen("_getQRCode","====== getQRCode login ===== ");
                // An empty or null appId fails at once on the calling thread with code -1001,
                // followed by onComplete(null), and no request is sent.
                if (TextUtils.isEmpty(appId)) {
                    Msg message=new Msg();
                    message.setCode(-1001);
                    message.setMessage("参数错误");
                    urlCb.onError(mGson.toJson(message));
                    urlCb.onComplete(null);
                    LogUtil.vChen("_getQRCode","get login qr code params error!");
                    return;
                }

                AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
                    @Override
                    public NetResult doInBackground() {
                        try {
                            // The login URL carries app_id, the device id as sn, and channel=tv;
                            // no auth header is sent, because the user is not logged in yet.
                            return NetRequests.getInstance(mContext).get(
                                    BusinessConstant.INSTANCE.getQR_CODE_API_URL() + "/login?app_id=" + appId + "&sn="
                                            + CommonUtils.getDeviceId(mContext)+"&channel=tv");
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.vChen("_getQRCode",e.getMessage());
                        }
                        return null;

                    }

                    @Override
                    public void onPostExecute(NetResult result) {
                        if (result != null) {

                            String response = result.getResponse();
                            if(NetRequests.getInstance(mContext).isSuccess(result)){
                                try {
                                    // A success body has to be JSON with a "uri" field. A parse
                                    // failure or a missing field reports only the exception
                                    // message through onError, without the Msg wrapper and without
                                    // onComplete(null).
                                    JSONObject json = new JSONObject(response);
                                    String uri = json.getString("uri");
                                    LogUtil.vChen("","获取登录二维码URI成功！");
                                    urlCb.onComplete(uri);
                                } catch (JSONException e) {
                                    urlCb.onError(e.getMessage());
                                }

                            }else{
                                // A non-success result is wrapped as a Msg with the business code
                                // and the raw body, then onError is followed by onComplete(null).
                                Msg msg = new Msg();
                                msg.setCode(result.getBusinessCode());
                                msg.setMessage(result.getResponse());
                                urlCb.onError(mGson.toJson(msg));
                                urlCb.onComplete(null);
                            }

                        } else {//请求失败
                            // A null result means doInBackground caught an exception, which is
                            // reported with the fixed code -1000.
                            Msg msg = new Msg();
                            msg.setCode(-1000);
                            msg.setMessage("网络请求异常");
                            urlCb.onError(mGson.toJson(msg));
                            urlCb.onComplete(null);
                        }
                    }
                });


                break;

            case 1://获取修改个人信息二维码：
                // Same parameter check as the login case, with its own log text.
                if (TextUtils.isEmpty(appId)) {
                    Msg message=new Msg();
                    message.setCode(-1001);
                    message.setMessage("参数错误");
                    urlCb.onError(mGson.toJson(message));
                    urlCb.onComplete(null);
                    LogUtil.vChen("_getQRCode","get modify user info qr code params error!");
                    return;
                }
               // The token is read on the calling thread before the worker starts; if none is
               // stored, getHeader returns null and the request goes out with a null header map.
               accessToken = PersistenceManager.getInstance(mContext).getAccessToken();
                AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
                    @Override
                    public NetResult doInBackground() {
                        try {
                            // Unlike the login URL, this one has no channel parameter and adds the
                            // Authorization header, since changing user info needs the logged-in
                            // user's token.
                            return NetRequests.getInstance(mContext).get(
                                    BusinessConstant.INSTANCE.getQR_CODE_API_URL() + "/modify_info?app_id=" + appId + "&sn="
                                            + CommonUtils.getDeviceId(mContext), getHeader(accessToken));
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.vChen("_getQRCode",e.getMessage());
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(NetResult result) {
                        if (result != null) {

                            String response = result.getResponse();
                            if(NetRequests.getInstance(mContext).isSuccess(result)){
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String uri = json.getString("uri");
                                    urlCb.onComplete(uri);
                                } catch (JSONException e) {
                                    urlCb.onError(e.getMessage());
                                }

                            }else{
                                Msg msg = new Msg();
                                msg.setCode(result.getBusinessCode());
                                msg.setMessage(result.getResponse());
                                urlCb.onError(mGson.toJson(msg));
                                urlCb.onComplete(null);
                            }

                        } else {//请求失败
                            Msg msg = new Msg();
                            msg.setCode(-1000);
                            msg.setMessage("网络请求异常");
                            urlCb.onError(mGson.toJson(msg));
                            urlCb.onComplete(null);
                        }
                    }
                });
                break;
        }
    }

    /********************************************* 获取用户信息 ***********************************************/
    @Override
    public void getUserInfo(final CallBack<UserInfo> cb) {
        // Reads the stored token once, before the worker runs, and sends it as the Authorization
        // header to the user-info endpoint.
        AccessToken accessToken = PersistenceManager.getInstance(mContext).getAccessToken();

        LogUtil.vChen("","---getUserInfo---");
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {

            @Override
            public NetResult doInBackground() {
                try {
                    LogUtil.vChen("","1 get local accessToken file success, then to get user info according to the header of accessToken.");
                    // The request runs on the worker thread; any exception is logged and turns
                    // into a null result.
                    NetResult res = NetRequests.getInstance(mContext).get(BusinessConstant.INSTANCE.getUSER_INFO_URL(),
                            getHeader(accessToken));
                    // =================to get user info according to the header of accessToken=================
                    return res;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error","to get user info according to the header of accessToken---fail:error msg is:" +e.getMessage());
                }
                return null;
            }

            @Override
            public void onPostExecute(NetResult result) {
                LogUtil.vChen("","1 to get user info according to the header of accessToken---success");
                if (result != null) {
                    String response = result.getResponse();
                    if(NetRequests.getInstance(mContext).isSuccess(result)){
                        // The whole body is parsed as a UserInfo and saved before the callback, so
                        // later reads from PersistenceManager see the same data that cb receives.
                        UserInfo useInfo = mGson.fromJson(response,UserInfo.class);
                        PersistenceManager.getInstance(mContext).saveUserInfo(useInfo);
                        cb.onComplete(useInfo);
                    }else{
                        // Failure paths follow onError with onComplete(null), so a caller that
                        // waits only on onComplete still finishes.
                        Msg msg = new Msg();
                        msg.setCode(result.getBusinessCode());
                        msg.setMessage(result.getResponse());
                        cb.onError(mGson.toJson(msg));
                        cb.onComplete(null);
                    }

                } else {//如果网络请求失败
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("网络请求异常");
                    cb.onError(mGson.toJson(msg));
                    cb.onComplete(null);
                }
            }
        });

    }

    /**
     * Decides at startup what to do with the stored token. With no token it reports true. When
     * offline it reports false and keeps the token. When the validity check fails with a
     * non-transient code it clears the token and user info. When the token is valid it checks age:
     * still in the first half of expiresIn means no action, still in the full span means a
     * background refresh, and anything past that is kept as the server judged it. For example,
     * with expiresIn 7200 the first check uses 3600 and the second uses 7200. Except for the
     * offline case and a non-transient check error, back.onComplete receives true.
     */
    @Override
    public void init(final String appId, final String appKey, final CallBack<Boolean> back) {
        final AccessToken localToken = PersistenceManager.getInstance(mContext).getAccessToken();
        // Used only to format startTime for the log lines below.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // No stored token means the user never logged in. That is a normal state, so init succeeds
        // without any network call.
        if(localToken == null){
            back.onComplete(true);
            LogUtil.vChen("_init","---------never login ！");
            return;
        }

        // With no network the stored token is kept, and the caller gets onComplete(false) first,
        // then onError with code -1002.
        if(!CommonUtils.isNetworkConnected(mContext)){
            Msg msg = new Msg();
            msg.setCode(-1002);
            msg.setMessage("Unconnected Network");
            LogUtil.vChen("_init","---------Unconnected Network ！");
            back.onComplete(false);
            back.onError(new Gson().toJson(msg));
            return;

        }

        //网络是链接着的
        CommonUtils.isAccessTokenValid(mContext, localToken, new CallBack<Boolean>() {
            @Override
            public void onError(String res) {
                try {
                    LogUtil.vChen("_init","---isAccessTokenValid error: " + res);
                    Msg msg = new Gson().fromJson(res,Msg.class);
                    // Codes -1000, -1002 and -1003 from the validity check are treated as not
                    // being the token's fault: the token is kept and init reports true. Any other
                    // code clears the stored token and user info, then reports false followed by
                    // the raw error string.
                    if(msg.getCode()==-1000||msg.getCode()==-1002||msg.getCode()==-1003){
                        back.onComplete(true);
                        return;
                    }
                    PersistenceManager.getInstance(mContext).clearAccessToken();
                    PersistenceManager.getInstance(mContext).clearUserInfo();

                    LogUtil.vChen("_init","------------ LoginCenter init failed : AccessTokenValid error");
                    back.onComplete(false);
                    back.onError(res);
                }catch (Exception e){}
            }

            @Override
            public void onComplete(Boolean model) {

                // A null result produces no callback on back at all.
                if (model == null)
                    return;

                if (model) {
                    LogUtil.vChen("_init","========= token available ===========");
                    final long startTime = localToken.getStartTime();
                    final long expiresIn = localToken.getExpiresIn();



                    LogUtil.vChen("_init","========= token available ===========startTime:" + dateFormat.format(new Date(startTime))
                            + "   expiresIn:" + expiresIn);
                    // The first check uses half the lifetime. A true result means the token is
                    // still in its first half, so no refresh is needed.
                    TimeUtils.isTimeNotOverdue(mContext, startTime, expiresIn/2, new CallBack<Boolean>() {

                        @Override
                        public void onError(String message) {
                            // If the time check itself fails, the stored token and user info are
                            // cleared. back still gets onComplete(true) and then the error
                            // message.
                            PersistenceManager.getInstance(mContext).clearAccessToken();
                            PersistenceManager.getInstance(mContext).clearUserInfo();
                            back.onComplete(true);
                            back.onError(message);
                            LogUtil.vChen("_init","----------- isTimeNotOverdue error check token for refreshing fail cause: " + message);
                        }

                        @Override
                        public void onComplete(Boolean tokenLocalShouldRefresh) {

                            if (tokenLocalShouldRefresh) {
                                back.onComplete(true);
                                LogUtil.vChen("_init","--------token < expires_in/2,no need to refresh");
                            }else{
                                //已超过 expires_in/2，再按完整的 expires_in 检查 token
                                TimeUtils.isTimeNotOverdue(mContext, startTime, expiresIn, new CallBack<Boolean>() {
                                    @Override
                                    public void onError(String message) {
                                        // Same clearing and reporting as the half-lifetime error
                                        // path above.
                                        PersistenceManager.getInstance(mContext).clearAccessToken();
                                        PersistenceManager.getInstance(mContext).clearUserInfo();
                                        back.onComplete(true);
                                        back.onError(message);
                                        LogUtil.vChen("_init","---------- check token for refreshing fail cause: " + message);
                                    }

                                    @Override
                                    public void onComplete(Boolean tokenServerReChecked) {
                                        // The token is past half its lifetime but not past the
                                        // full span, so it is refreshed on a worker thread. back
                                        // is told true only after the refresh attempt ends,
                                        // whatever its outcome; a failed refresh leaves the old
                                        // token in place to be tried again on a later init.
                                        if(tokenServerReChecked) {//token 仍可用，后台刷新 token
                                            AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<AccessToken>() {
                                                @Override
                                                public AccessToken doInBackground() {
                                                    return refreshAccessToken(appId,appKey);
                                                }

                                                @Override
                                                public void onPostExecute(AccessToken newAccessToken) {
                                                    back.onComplete(true);
                                                    if(newAccessToken!=null){
                                                        // The log shows the old token's startTime, not the
                                                        // time of the new token.
                                                        LogUtil.vChen("_init","---------- refresh token at " + startTime);
                                                    }else{
                                                        LogUtil.vChen("_init","---------- refresh token fail,try at next time ");
                                                    }

                                                }
                                            });
                                        }else{
                                            // The token is past its full lifetime by local time,
                                            // but the validity check reported it valid, so it is
                                            // kept without a refresh.
                                            back.onComplete(true);
                                            LogUtil.vChen("_init","-------local token overdue, but server tell me it's available...so,believe it~");
                                        }
                                    }
                                });
                            }
                        }
                    });
                }else{
                    // If the validity check returns false, init still reports true and leaves the
                    // stored token as it is.
                    back.onComplete(true);
                }

            }
        });


    }

    /**
     * Counts the user as logged in when a token is stored and its access-token string is non-null;
     * an empty string also counts. No expiry or server check is made.
     */
    @Override
    public boolean isUserLogin() {
        boolean isUserLogin = false;
        AccessToken token = PersistenceManager.getInstance(mContext).getAccessToken();
        if (token != null) {
            if (token.getAccessToken() != null) {
                isUserLogin = true;
            }
        }

        LogUtil.vChen("", " isUserLogin ----" + isUserLogin);
        return isUserLogin;
    }

    /********************************************* 登出 **************************************************/
    @Override
    public void logout(final CallBack cb) {
        // The token is read before the worker starts and sent as the Authorization header. The
        // device id goes in the query string as sn, and the post body is empty.
        AccessToken accessToken = PersistenceManager.getInstance(mContext).getAccessToken();
        LogUtil.vChen("", "logout...get accessToken , content is : " + accessToken);
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {

            @Override
            public NetResult doInBackground() {
                try {

                    Map<String,String> requestParams=new HashMap<>();
                    requestParams.put("sn",CommonUtils.getDeviceId(mContext));

                    return NetRequests.getInstance(mContext).post(
                            BusinessConstant.INSTANCE.getSIGNOUT_URL() + "?sn=" + CommonUtils.getDeviceId(mContext),
                            "", getHeader(accessToken));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_error",e.getMessage());
                }
                return null;

            }

            @Override
            public void onPostExecute(NetResult result) {
                LogUtil.vChen("", "logout...get response from network is : " + result);
                if (result != null) {

                    String response = result.getResponse();
                    if(NetRequests.getInstance(mContext).isSuccess(result)){
                        Msg results = mGson.fromJson(response, Msg.class);
                        // The stored token and user info are cleared only when the body code is 0.
                        // For any other code they are kept, but cb.onComplete still receives the
                        // raw response, so callers have to check the code themselves.
                        if (results.getCode() == 0) {
                            //清除用户accessToken
                            PersistenceManager.getInstance(mContext).clearAccessToken();
                            //清除用户info
                            PersistenceManager.getInstance(mContext).clearUserInfo();


                        }
                        // Because cb is a raw CallBack, the response string is passed through
                        // unchecked.
                        cb.onComplete(response);
                    }else{
                        Msg msg = new Msg();
                        msg.setCode(result.getBusinessCode());
                        msg.setMessage(result.getResponse());
                        cb.onError(mGson.toJson(msg));
                        cb.onComplete(null);
                    }

                } else {//如果网络请求失败
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("网络请求异常");
                    cb.onError(mGson.toJson(msg));
                    cb.onComplete(null);
                }
            }
        });

    }



    /********************************************* 刷新access_token ********************************************/

    /**
     * 刷新accessToken
     * */
    public AccessToken refreshAccessToken(final String appId,final String appKey) {
        // Runs synchronously and blocks on the network call; init calls it only inside a worker's
        // doInBackground. It returns null when no token is stored, when the result is null or not
        // successful, or when any exception is thrown, and the stored token is replaced only on
        // success.
        AccessToken accessToken = null;
        try {
            AccessToken localToken = PersistenceManager.getInstance(mContext).getAccessToken();
            if (localToken != null) {
                Map<String,String> requestParams=new HashMap<>();
                // Sends the stored refresh token with grant_type refresh_token, the app
                // credentials and the device id as the request body.
                String refresh = localToken.getRefreshToken();
                requestParams.put("app_id",appId);
                requestParams.put("app_secret",appKey);
                requestParams.put("grant_type", "refresh_token");
                requestParams.put("refresh_token",refresh);
                requestParams.put("sn", CommonUtils.getDeviceId(mContext));

                // Only the key names are logged, so the credential and token values stay out of
                // the log.
                LogUtil.vChen("_refreshAccessToken","refreshAccessToken , request url param is : " + requestParams.keySet().toString());
                NetResult res = NetRequests.getInstance(mContext).post(
                        BusinessConstant.INSTANCE.getACCESS_TOKEN_URL(),new Gson().toJson(requestParams));

                if (res != null) {
                    //获取accessToken值 保存到本地
                    String response = res.getResponse();
                    if(NetRequests.getInstance(mContext).isSuccess(res)) {
                        // The whole body is parsed as an AccessToken and saved over the old one
                        // before it is returned.
                        AccessToken newToken = new Gson().fromJson(response, AccessToken.class);
                        LogUtil.vChen("_refreshAccessToken","refreshAccessToken saveAccessToken");
                        PersistenceManager.getInstance(mContext).saveAccessToken(newToken);
                        accessToken = newToken;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return accessToken;
    }

    /********************************************** 获取应用自身的accesstoken ******************************************/

    private void getThirdPartyAccessToken(final String  appId,final String appKey,final String localToken,
                                                     final CallBack<String> cb) {

        // Only null is rejected here, so empty strings pass through. This path reports the bare
        // string "207" rather than a Msg in JSON.
        if (appId == null || appKey == null) {
            cb.onError("207");
            cb.onComplete(null);
            return;
        }
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                try {
                    Map<String,String> requestParams=new HashMap<>();
                    requestParams.put("app_id",appId);
                    requestParams.put("app_secret",appKey);
                    // Sends the user's access token with grant_type apply_token to the same token
                    // endpoint that refreshAccessToken uses.
                    requestParams.put("grant_type","apply_token");
                    requestParams.put("access_token", localToken);
                    requestParams.put("sn", CommonUtils.getDeviceId(mContext));
                    return NetRequests.getInstance(mContext).post(
                            BusinessConstant.INSTANCE.getACCESS_TOKEN_URL(),
                            mGson.toJson(requestParams));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_getQRCode",e.getMessage());
                }
                return null;

            }

            @Override
            public void onPostExecute(NetResult result) {
                if (result != null) {

                    String response = result.getResponse();
                    if(NetRequests.getInstance(mContext).isSuccess(result)){
                        AccessToken accessToken = mGson.fromJson(response, AccessToken.class);

                        // Only the access-token string of the parsed response reaches cb; the
                        // response is not stored locally.
                        cb.onComplete(accessToken.getAccessToken());
                    }else{
                        Msg msg = new Msg();
                        msg.setCode(result.getBusinessCode());
                        msg.setMessage(result.getResponse());
                        cb.onError(mGson.toJson(msg));
                        cb.onComplete(null);
                    }

                } else {//网络请求失败
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("网络请求异常");
                    cb.onError(mGson.toJson(msg));
                    cb.onComplete(null);
                }
            }
        });

    }


    /**
     * Checks the parameters, then checks the stored token with CommonUtils.isAccessTokenValid, and
     * only for a valid token asks the server for this app's token through
     * getThirdPartyAccessToken. Null or empty credentials fail at once with -1001.
     */
    @Override
    public void requestAccessToken(final String appId, final String appKey, final CallBack<String> cb) {
        // 验证数据是否合法，如果合法，根据localToken 与请求服务器获取
        if(appId==null||appKey==null||"".equals(appId)||"".equals(appKey)){
            Msg msg = new Msg();
            msg.setCode(-1001);
            msg.setMessage("参数错误");
            cb.onError(mGson.toJson(msg));
            cb.onComplete(null);
            return;
        }
        final AccessToken localToken = PersistenceManager.getInstance(mContext).getAccessToken();
        CommonUtils.isAccessTokenValid(mContext, localToken, new CallBack<Boolean>() {
            @Override
            public void onError(String res) {
                // Errors from the validity check pass through unchanged, followed by
                // onComplete(null).
                cb.onError(res);
                cb.onComplete(null);
            }

            @Override
            public void onComplete(Boolean model) {

                if (model) {
                    // cb is handed on directly, so its success and error callbacks come from
                    // getThirdPartyAccessToken.
                    getThirdPartyAccessToken(appId, appKey, localToken.getAccessToken(), cb);
                } else {
                    //本地token已失效
                    Msg msg1 = new Msg();
                    // A token the validity check reports as invalid is turned into code 401 here;
                    // the stored token is not cleared on this path.
                    msg1.setCode(401);
                    msg1.setMessage("用户token失效");
                    cb.onError(mGson.toJson(msg1));
                    cb.onComplete(null);
                }

            }
        });

    }


    /**
     * Posts the app credentials and device id to the confidence-key endpoint and passes the key
     * field of the parsed response to cb.
     */
    private void getConfidenceKey(final String appId, final String appKey, final CallBack<String> cb) {

        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<NetResult>() {
            @Override
            public NetResult doInBackground() {
                try {
                    Map<String,String> params=new HashMap<>();
                    params.put("app_id",appId);
                    params.put("app_secret",appKey);
                    params.put("sn", CommonUtils.getDeviceId(mContext));

                    return NetRequests.getInstance(mContext).post(
                            BusinessConstant.INSTANCE.getCONFIDENCE_KEY_URL(),
                            mGson.toJson(params));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.vChen("_getQRCode",e.getMessage());
                }
                return null;

            }

            @Override
            public void onPostExecute(NetResult result) {
                if (result != null) {

                    String response = result.getResponse();
                    if(NetRequests.getInstance(mContext).isSuccess(result)){
                        ConfidenceKey key = mGson.fromJson(response, ConfidenceKey.class);

                        cb.onComplete(key.getKey());
                    }else{
                        Msg msg = new Msg();
                        msg.setCode(result.getBusinessCode());
                        msg.setMessage(result.getResponse());
                        cb.onError(mGson.toJson(msg));
                        cb.onComplete(null);
                    }

                } else {//网络请求失败
                    Msg msg = new Msg();
                    msg.setCode(-1000);
                    msg.setMessage("网络请求异常");
                    cb.onError(mGson.toJson(msg));
                    cb.onComplete(null);
                }
            }
        });

    }



    /**
     * Fetches a confidence key from the server and returns MD5Encode(randomNum + confidence) in
     * upper case as the sign key. For example, randomNum "123" with key "K" hashes the string
     * "123K". Empty credentials fail at once with -1001.
     */
    @Override
    public void requestSignKey(final String appId, final String appKey,final String randomNum ,final CallBack<String> cb) {
        // 验证数据是否合法，如果合法，向服务器获取 confidence key 并生成签名
        if(TextUtils.isEmpty(appId) ||TextUtils.isEmpty(appKey) ){
            Msg msg = new Msg();
            msg.setCode(-1001);
            msg.setMessage("参数错误");
            cb.onError(mGson.toJson(msg));
            cb.onComplete(null);
            LogUtil.vChen("_error","get sign key code params error!");
            return;
        }
        getConfidenceKey(appId,appKey, new CallBack<String>() {
            @Override
            public void onError(String res) {
                // getConfidenceKey errors are forwarded as received and followed by
                // onComplete(null).
                cb.onError(res);
                cb.onComplete(null);
                LogUtil.vChen("","refresh confidence key fail: " + res);
            }

            @Override
            public void onComplete(String confidence) {
                // getConfidenceKey follows every onError with onComplete(null). The onError
                // handler above has already finished cb, so returning here keeps cb from getting a
                // second onComplete(null).
                if (confidence == null)
                    return;
                String signkey = MD5Util.MD5Encode(randomNum + confidence).toUpperCase();
                cb.onComplete(signkey);

                // Only randomNum is logged; neither the confidence key nor the sign key is written
                // to the log.
                LogUtil.vChen("","refresh confidence key from server : randomNum: "+randomNum);
            }
        });

    }

}
