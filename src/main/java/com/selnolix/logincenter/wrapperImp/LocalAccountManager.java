/*
 * Account manager that detects login by polling. registerUserStateListener starts a
 * LocalPollingManager for the given appId and token and reads the "type" field of each polled JSON
 * message. It reports a scanned QR code as a Msg with code 1, a login as code 2 after saving the
 * token and stopping the poll, and a parse failure as code 3. The single mPollingManager is shared
 * with clean and unRegisterUserStateListener, which both stop it; only unregistering drops it, so
 * the next registration builds a fresh one. login opens nothing and returns false.
 */
package com.selnolix.logincenter.wrapperImp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.LaunchActivity;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.LaunchQRCode;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.persistence.PersistenceManager;
import com.selnolix.logincenter.poll.LocalPollingManager;
import com.selnolix.logincenter.utils.CommonUtils;

/**
 * 基于应用层接口对数据的层轮询实现--咔咔
 */
public class LocalAccountManager extends BaseAccountManager {

    /**
     * Created lazily on the first valid LOGIN_TYPE registration and reused afterwards until
     * unregistering sets it back to null.
     */
    private LocalPollingManager mPollingManager;


    public LocalAccountManager(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    @Override
    public boolean login(final Context context) {
        // No login screen is started here; callers always get false.
        return false;
    }

    private void jump2LoginActivity(Context context, Bundle bundle) {
        String className;
        try {
            className = CommonUtils.getTopActivity(context).getClassName();
        } catch (Exception e) {
            e.printStackTrace();

            className = null;
        }

        LogUtil.vChen("", "top activity: " + className);

        // A failed lookup leaves className null, so no launch happens; a LaunchActivity already on
        // top is not stacked again.
        if (!TextUtils.isEmpty(className) && !LaunchActivity.class.getName().equals(className)) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("com.selnolix.logincenter." + "login");
            // NEW_TASK lets the start succeed when context is not an Activity, and CLEAR_TOP
            // brings an existing login screen forward instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("params", bundle);
            LogUtil.vChen("", "from " + context.toString() + " jump to LaunchActivity!");
            context.startActivity(intent);
            LogUtil.vChen("", "start login activity success");
        } else {
            LogUtil.vChen("", "start login activity fail");
        }
    }

    @Override
    public void clean() {
        // clean leaves the manager in place, so a later registration takes the stop-and-restart
        // branch on this same instance.
        if (mPollingManager != null && mPollingManager.isPolling()) {
            mPollingManager.stopPoll();
        }

        NetRequests.getInstance(mContext).destroy();
    }

    @Override
    public void init(String appId, String appSecret, CallBack<Boolean> callBack) {
        super.init(appId, appSecret, callBack);
    }

    @Override
    public synchronized void registerUserStateListener(final int type, final String appId, final String token, final CallBack callBack) {
        if (type == LOGIN_TYPE) {
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(token)) {
                if (mPollingManager == null) {
                    mPollingManager = new LocalPollingManager(mContext);
                } else {
                    // A repeated registration replaces the earlier poll, so only the latest
                    // callback receives results.
                    mPollingManager.stopPoll();
                    LogUtil.vChen("UUC", "repeat call register user state listener!stop last!");
                }
                mPollingManager.startPoll(appId, token, new CallBack<String>() {
                    @Override
                    public void onError(String error) {
                        callBack.onError(error);
                        callBack.onComplete(null);
                    }

                    @Override
                    public void onComplete(String content) {
                        if (TextUtils.isEmpty(content)) {
                            // Empty poll content is passed on as onComplete(null) rather than as
                            // an error.
                            callBack.onComplete(null);
                        } else {
                            LogUtil.vChen("_result_dev", "get content from poll---, length: " + content.length());
                            try {
                                // The message is first parsed as Msg only to read its type; a type
                                // other than SCAN_QRCODE or LOGIN produces no callback at all.
                                Msg accessToken = mGson.fromJson(content, Msg.class);
                                if ("SCAN_QRCODE".equals(accessToken.getType())) {
                                    Msg msg = new Msg();
                                    msg.setCode(1);
                                    msg.setMessage("user scan qr code");
                                    callBack.onComplete(mGson.toJson(msg));
                                } else if ("LOGIN".equals(accessToken.getType())) {
                                    LaunchQRCode launchQRCode = mGson.fromJson(content, LaunchQRCode.class);
                                    AccessToken auth = new AccessToken();
                                    LaunchQRCode.DataBean dataBean = launchQRCode.getData();
                                    auth.setAccessToken(dataBean.getAccessToken());
                                    auth.setRefreshToken(dataBean.getRefreshToken());
                                    auth.setExpiresIn(dataBean.getExpiresIn());
                                    auth.setTokenType(dataBean.getTokenType());
                                    // The token is persisted before polling stops and before the
                                    // caller hears code 2, so a caller reacting to success can
                                    // already read it.
                                    PersistenceManager.getInstance(mContext).saveAccessToken(auth);
                                    //停止轮训
                                    mPollingManager.stopPoll();
                                    Msg msg = new Msg();
                                    msg.setCode(2);
                                    msg.setMessage("user login success");
                                    callBack.onComplete(mGson.toJson(msg));
                                }
                            } catch (Exception e) {
                                // Any exception, including a LOGIN message without data, becomes
                                // code 3 through onComplete rather than onError.
                                Msg msg = new Msg();
                                msg.setCode(3);
                                msg.setMessage("user login fail");
                                callBack.onComplete(mGson.toJson(msg));
                                LogUtil.vChen("", e.getMessage());
                            }

                        }
                    }
                });
            } else {
                Msg msg = new Msg();
                msg.setCode(-1001);
                msg.setMessage("参数错误");
                // Missing appId or token is reported as a Msg with code -1001 via onError,
                // followed by onComplete(null); no poll is started.
                callBack.onError(mGson.toJson(msg));
                callBack.onComplete(null);
            }
        }
    }

    @Override
    public void unRegisterUserStateListener(int type, CallBack callBack) {
        if (type == LOGIN_TYPE) {
            if (mPollingManager != null) {
                mPollingManager.stopPoll();
                // Dropping the reference forces the next registration to create a new poller. The
                // callback is not called.
                mPollingManager = null;
            }
        }
    }
}
