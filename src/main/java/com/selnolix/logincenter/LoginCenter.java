/*
 * Acts as the facade an app calls for account login. It picks one account-manager implementation
 * at init and forwards login, logout, QR-code, token, user-info and user-check requests to it
 * through CallBack objects. The constructor records whether the device is on the selnolix channel,
 * and init uses that flag to build either SelnoLixTVAccountManager or LocalAccountManager into
 * mKKAccountManager. Init must therefore run before any other call; until then the forwarding
 * methods return silently or report false. The static debug-server and platform settings are
 * shared by all instances, and each change refreshes BusinessConstant's base URL.
 */
package com.selnolix.logincenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.UserInfo;
import com.selnolix.logincenter.persistence.PersistenceManager;
import com.selnolix.logincenter.utils.CommonUtils;
import com.selnolix.logincenter.wrapper.AbsWrapper;
import com.selnolix.logincenter.wrapperImp.KKAccountManager;
import com.selnolix.logincenter.wrapperImp.SelnoLixTVAccountManager;
import com.selnolix.logincenter.wrapperImp.LocalAccountManager;

import java.io.File;

public class LoginCenter extends AbsWrapper {

    private static final String PACKAGE_NAME_KKACCOUNT = "com.selnolix.account";
    /**
     * 标记是否使用调试服务器
     */
    private static boolean mIsDebug = new File("/data/misc/selnolix/DefaultLoginServer.txt")
            .exists();
    /**
     * 用户登录时采用的账号类型
     */
    private static CommonUtils.PLATFORMS PlatformType = CommonUtils.PLATFORMS.SELNOLIX_PLATFORM;
    /**
     * 标记在KK渠道或者非KK渠道，决定init时使用的账号管理实现
     */
    private boolean mIsOnKKChannel;
    /**
     * Kept by init and reused by setUserLoginListener and both QR-code requests; null until init
     * has run with a non-null callback.
     */
    private String mAppId;
    private String mAppKey;


    public LoginCenter(Context context) {
        super(context);
        LogUtil.vChen("","logincenter init.");

        // Failures are caught here. If channel detection throws, the flag keeps its default false
        // and init later picks LocalAccountManager.
        try {
            mIsOnKKChannel = CommonUtils.isSelnolixChannel(context);
            LogUtil.getBuilder(context.getApplicationContext())
                    .setTag("logincenter_UUC")
                    .setLog2FileSwitch(false)
                    .setLogSwitch(true)
                    .build();
            LogUtil.vChen("", "is on selnolix channel: " + mIsOnKKChannel);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean getDebugServer() {
        return mIsDebug;
    }


    public static void setExcludeFromRecents(boolean excludeRecents) {
    }

    /**
     * Overrides the marker-file value for every instance, then asks BusinessConstant to refresh
     * its base URL, passing a label that names the trigger.
     */
    public static void setDebugServer(boolean isDebug) {
        LogUtil.vChen("", "setDebugServer--是否在测试服--" + isDebug);
        LoginCenter.mIsDebug = isDebug;
        BusinessConstant.INSTANCE.refreshBaseUrl("【set debug server】");
    }

    public static CommonUtils.PLATFORMS getRegisterPlatform() {
        return PlatformType;
    }

    /**
     * Static like the debug flag, so the chosen platform applies to every instance and also
     * triggers a base-URL refresh.
     */
    public static void setRegisterPlatform(CommonUtils.PLATFORMS registerPlatform) {
        LogUtil.vChen("", "setRegisterPlatform---" + registerPlatform);
        PlatformType = registerPlatform;
        BusinessConstant.INSTANCE.refreshBaseUrl("【set platfrom】");
    }

    /**
     * Passing true sets the channel flag false, which forces LocalAccountManager. It only matters
     * if called before init, because init is where the flag is read.
     */
    public void forceNotUseKKChannel(boolean notForceUse) {
        mIsOnKKChannel = !notForceUse;
    }

    @Override
    public void init(String appId, String appKey, CallBack<Boolean> callBack) {
        if(null == callBack){
            return;
        }
        this.mAppId = appId;
        this.mAppKey = appKey;
        if (mIsOnKKChannel) {
            mKKAccountManager = new SelnoLixTVAccountManager(mContext);
        } else {
            mKKAccountManager = new LocalAccountManager(mContext);
        }
        mKKAccountManager.init(appId, appKey, new CallBack<Boolean>() {
            @Override
            public void onError(String errorMessage) {
                callBack.onError(errorMessage);
            }

            @Override
            public void onComplete(Boolean data) {
                LogUtil.vChen("_init"," init success.init result is : " + data);
                callBack.onComplete(data);
            }
        });
    }

    @Override
    public void clean() {
        // Clears the shared AbsWrapper instance and lets the manager release its resources; the
        // mKKAccountManager reference itself is kept.
        AbsWrapper.sInstance = null;
        if (mKKAccountManager != null) {
            mKKAccountManager.clean();
        }
    }

    /**
     * 获取AccessToken
     */
    public AccessToken getAccessToken(Context context) {
        // A null context throws, while a logged-out user yields null, so the two cases reach the
        // caller differently.
        if (context == null) {
            throw new IllegalArgumentException("your app has no permission to get access token");
        }
        if (isUserLogin()) {
            // The token is read from PersistenceManager rather than from the manager, so it is
            // whatever was last persisted there.
            return PersistenceManager.getInstance(context).getAccessToken();
        } else {
            return null;
        }
    }

    /**
     * 登录
     *
     * @param context  调用方的上下文
     */
    public boolean login(Context context) {
        boolean logFlag = true;
        logFlag = mKKAccountManager != null && logFlag;
        LogUtil.vChen("","login flag : mKKAccountManager!=null : " + logFlag +"---context !=null :" +(context!=null));
        // The && short-circuits: with no manager the flag is already false and
        // mKKAccountManager.login is never reached. A null context is only logged, not rejected.
        logFlag = logFlag && mKKAccountManager.login(context);
        LogUtil.vChen("","login flag : mKKAccountManager.login : " + logFlag );
        return logFlag;
    }


    /**
     * 注销
     */
    public void logout(final CallBack<String> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        // With nobody logged in, the callback gets the bare string "216" through onError and then
        // onComplete(null). This differs from handleUserOffLine, which wraps 216 in Msg JSON.
        if (!isUserLogin()) {
            LogUtil.vChen("", "there is not user login.");
            callBack.onError(String.format("%s",
                    216));
            callBack.onComplete(null);
            return;
        }
        LogUtil.vChen("", "ready to logout.");
        mKKAccountManager.logout(callBack);
    }


    /**
     * 注册用户状态监听器
     */
    public void setUserLoginListener(final CallBack<String> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        LogUtil.vChen("", "setUserLoginListener");
        // Type 0 matches the value cancelUserLoginListener passes when unregistering.
        mKKAccountManager.registerUserStateListener(0, mAppId, mAppKey, callBack);
    }


    /**
     * 取消用户状态监听器
     */
    public void cancelUserLoginListener() {
        if (mKKAccountManager != null) {
            mKKAccountManager.unRegisterUserStateListener(0, null);
        }
    }


    /**
     * 获取登录所需的二维码URL
     */
    public void getLoginQRCodeUrl(final CallBack<String> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        // 0: 登录二维码
        mKKAccountManager.getQRCode(0, mAppId, callBack);
    }

    /**
     * 编辑用户信息
     */
    public void getModifyUserInfoQRCodeUrl(final CallBack<String> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        if (!isUserLogin()) {
            handleUserOffLine(callBack);
        } else {
            // 1: 修改用户信息二维码
            mKKAccountManager.getQRCode(1, mAppId, callBack);

        }
    }

    /**
     * 注册应用获取签名凭证
     */
    public void requestSignKey(String appId, String appKey, String randomNum, CallBack<String> callBack) {
        LogUtil.vChen("", "appId:" + appId + " randomNum:" + randomNum);

        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        // No login check is made here, and the appId and appKey passed in go to the manager rather
        // than the ones stored by init.
        mKKAccountManager.requestSignKey(appId, appKey, randomNum, callBack);
    }

    /**
     * 请求获取AccessToken
     */
    public void requestAccessToken(String appId, String appKey, CallBack<String> callBack) {
        LogUtil.vChen("", "appId:" + appId);

        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        if (!isUserLogin()) {
            handleUserOffLine(callBack);
        } else {
            // Uses the appId and appKey passed in, not those stored at init, and only after the
            // login check passes.
            mKKAccountManager.requestAccessToken(appId, appKey, callBack);
        }
    }

    /**
     * 获取用户基本信息
     */
    public void getUserInfo(final CallBack<UserInfo> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        if (!isUserLogin()) {
            handleUserOffLine(callBack);
        } else {
            mKKAccountManager.getUserInfo(callBack);
        }
    }

    /**
     * 直接查询用户是否合法登录
     */
    public void checkUserDerectly(Context context, String cardNumber, String userName, String phoneNumber,
                                  CallBack<Boolean> callBack) {
        if (callBack == null || mKKAccountManager == null) {
            return;
        }
        // A null context or any empty string (TextUtils.isEmpty also treats null as empty) reports
        // onError only, with no following onComplete, unlike the offline path.
        if (context == null
                || TextUtils.isEmpty(cardNumber)
                || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(phoneNumber)) {
            callBack.onError("some empty parameters were passed");
            return;
        }
        mKKAccountManager.checkUserByNumber(context, cardNumber, userName, phoneNumber, callBack);
    }



    /**
     * The raw CallBack type lets one helper serve both String and UserInfo callbacks. The error is
     * a Msg with code 216 and the not-logged-in text, serialized by Gson, followed by
     * onComplete(null).
     */
    private void handleUserOffLine(CallBack callBack) {
        Msg msg = new Msg();
        msg.setCode(216);
        msg.setMessage("用户未登录");
        callBack.onError(new Gson().toJson(msg));
        callBack.onComplete(null);
    }


    /**
     * False before init, or after an init given a null callback, because no manager exists yet.
     */
    public boolean isUserLogin() {
        return (mKKAccountManager != null && mKKAccountManager.isUserLogin());
    }

}
