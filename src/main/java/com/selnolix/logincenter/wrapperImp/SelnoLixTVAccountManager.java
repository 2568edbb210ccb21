/*
 * Account manager that learns of login through the in-process EventBus instead of polling. login
 * opens LaunchActivity with "command" 1 in a bundle. registerUserStateListener installs the single
 * handler for event id 1 and turns each AccessTokenResp into Msg JSON: code 2 after saving the
 * token, or -2 when the user cancels. Any other response type becomes an error Msg carrying its
 * own code and message. Only one handler may hold id 1, so a listener must be unregistered before
 * another is registered. clean only cancels pending network requests.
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
import com.selnolix.logincenter.eventbus.BaseReq;
import com.selnolix.logincenter.eventbus.BaseResp;
import com.selnolix.logincenter.eventbus.EventBus;
import com.selnolix.logincenter.eventbus.IEventHandler;
import com.selnolix.logincenter.launch.LaunchActivity;
import com.selnolix.logincenter.net.NetRequests;
import com.selnolix.logincenter.persistence.PersistenceManager;
import com.selnolix.logincenter.utils.CommonUtils;
import com.selnolix.logincenter.wrapperImp.data.AccessTokenResp;

/**
 * 通过事件调用的账号管理实现类--咔咔
 */
public class SelnoLixTVAccountManager extends BaseAccountManager {

    public SelnoLixTVAccountManager(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    @Override
    public void clean() {
        // 取消网络请求
        NetRequests.getInstance(mContext).destroy();
    }

    @Override
    public void init(String appId, String appSecret, CallBack<Boolean> callBack) {
        super.init(appId, appSecret, callBack);
    }

    @Override
    public boolean login(final Context context) {
        LogUtil.vChen("", "login flag : mKKAccountManager.login context !=null : " + (context != null));
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("command", 1);
            jump2LoginActivity(context, bundle);
            // True means only that a launch was attempted; jump2LoginActivity may still skip it
            // when the top activity is unknown or already LaunchActivity.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void registerUserStateListener(final int type, final String appId, final String token, final CallBack callBack) {
        if (type == LOGIN_TYPE) {
            // 1: access token update event
            if (EventBus.getInstance().containHandler(1)) {
                // Rejection is reported through onError alone, with no onComplete, and the
                // existing handler stays in place.
                callBack.onError("you have registered another listener before,please cancel it first");
            } else {
                EventBus.getInstance().register(1, new IEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {
                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        if ((baseResp instanceof AccessTokenResp)) {
                            AccessTokenResp resp = (AccessTokenResp) baseResp;
                            // Success needs both code 0 and valid arguments; the token is saved
                            // before the caller hears code 2.
                            if (resp.mCode == 0 && resp.checkArgs()) {
                                PersistenceManager.getInstance(mContext).saveAccessToken(resp.getAccessToken());
                                Msg msg = new Msg();
                                msg.setCode(2);
                                LogUtil.vChen("", "登录成功！");
                                msg.setMessage("user login success");
                                callBack.onComplete(mGson.toJson(msg));
                            } else if (resp.mCode == -2) {
                                Msg msg = new Msg();
                                msg.setCode(-2);
                                LogUtil.vChen("", "登录失败---:" + new Gson().toJson(baseResp));
                                msg.setMessage("user cancel login");
                                callBack.onComplete(mGson.toJson(msg));
                            }
                        } else {
                            // Any other response type is an error: its own mCode and mMsg are
                            // copied into a Msg and sent through onError.
                            Msg msg = new Msg();
                            msg.setCode(baseResp.mCode);
                            msg.setMessage(baseResp.mMsg);
                            callBack.onError(mGson.toJson(msg));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void unRegisterUserStateListener(int type, CallBack callBack) {
        if (type == LOGIN_TYPE) {
            // Unregistering when no handler holds id 1 does nothing, and the callback is not
            // called in either case.
            if (EventBus.getInstance().containHandler(1)) {
                EventBus.getInstance().unRegister(1);
            }
        }
    }


    private void jump2LoginActivity(Context context) {
        // Unlike the overload below, this lookup has no exception guard, and the intent names
        // neither package nor class, so resolution relies on the action alone.
        String className = CommonUtils.getTopActivity(context).getClassName();
        LogUtil.vChen("ff", "top activity: " + className);
        if (!className.equals(LaunchActivity.class.getName())) {
            Intent intent = new Intent();
            intent.setAction("com.selnolix.logincenter." + "login");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LogUtil.vChen("ff", "from " + context.toString() + " jump to LaunchActivity!");
            context.startActivity(intent);
        }
    }

    private void jump2LoginActivity(Context context, Bundle bundle) {
        String className;
        try {
            className = CommonUtils.getTopActivity(context).getClassName();
        } catch (Exception e) {
            e.printStackTrace();

            className = null;
        }

        LogUtil.vChen("_qr", " top activity: " + className);

        if (!TextUtils.isEmpty(className) && !LaunchActivity.class.getName().equals(className)) {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            // The explicit class pins the target to LaunchActivity, and the bundle travels under
            // "params"; EXCLUDE_FROM_RECENTS keeps the login screen out of the recent-apps list.
            intent.setClass(context, LaunchActivity.class);
            intent.setAction("com.selnolix.logincenter." + "login");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("params", bundle);
            LogUtil.vChen("_qr", " from " + context.toString() + " jump to LaunchActivity!");
            context.startActivity(intent);
            LogUtil.vChen("_qr", "start login activity success");
        } else {
            LogUtil.vChen("", "start login activity fail");
        }
    }
}
