/*
 * Reads a TV account system's login state from Settings.Secure and broadcasts a re-login request
 * when the stored last login time is old. Each status query first checks network connectivity and
 * then login age through isLoginRecent, which can send the timeout broadcast as a side effect;
 * only after both pass is the stored login tag read. getCid, getLoginPhone and getToken return
 * values only when isLogined passes, while getDefaultCid and getPid do not depend on login. The
 * timeout flag is static, so all instances in the process share it.
 */
package com.syvovio.usercenterapi;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.syvovio.tvos.common.TVManager;

import java.util.Date;

import unnamed.AsLogger;

public class UserCenterAPI {

    /**
     * 登录成功的action
     */
    public static final String ACTION_LOGINED = "syvovio.accountsystem.logined";

    /**
     * 注销成功的action
     */
    public static final String ACTION_LOGOUTED = "syvovio.accountsystem.logouted";

    /**
     * 其他APP请求注销的Action
     */
    public static final String ACTION_OTHERAPP_LOGOUT = "otherapp.request.logout";

    /**
     * 启动登录界面的Action
     */
    public static final String ACTION_CHUSERCENTER_START = "com.syvovio.chusercenter.start";

    /**
     * 手机端请求扫码登录的Action
     */
    public static final String ACTION_PHONE_REQUEST_LOGIN = "com.syvovio.phonerequestlogin";

    /**
     * 历史登录时间超过12小时时，再次启动应用时请求登录的Action
     */
    public static final String ACTION_TOKEN_TIMEOUT_REQUEST_LOGIN = "com.syvovio.accountsystem.tokentimeout.requestlogin";

    /**
     * 手机端请求扫码登录传递的手机号信息
     */
    public static final String EXTRA_PHONE_NUM = "phonenum";

    /**
     * 手机端请求扫码登录传递的密码信息
     */
    public static final String EXTRA_PASSWORD = "password";

    /**
     * Used for the content resolver and for sending broadcasts; every query needs it to be
     * non-null.
     */
    public Context context;

    /**
     * 历史登录时间超过12小时时、是否还可以发送请求登录Action的标志
     */
    private static boolean tokenTimeoutNotified = true;

    /**
     * 构造函数
     */
    public UserCenterAPI(Context context) {
        this.context = context;
    }

    /**
     * 返回登录标志，未登录时为0
     */
    private int getLoginTag() {
        int val = 0;
        // A missing setting yields 0, the not-logged-in value.
        val = Settings.Secure.getInt(context.getContentResolver(), "logintag",
                0);
        return val;
    }

    /**
     * 判断历史登录时间是否小于24小时,如果大于12小时，那么发送一次请求登录Action
     */
    private boolean isLoginRecent() {
        // A missing last_loginTime reads as 0, so the interval becomes the time since the epoch
        // and the login counts as stale.
        long lastLoginTime = Settings.Secure.getLong(
                context.getContentResolver(), "last_loginTime", 0);
        Date date = new Date();
        // Whole hours, truncated by integer division: 12 h 59 min gives 12, which does not exceed
        // 12, so no broadcast is sent; 13 h gives 13 and triggers one. A last login time in the
        // future gives a negative interval, which counts as recent.
        long interval = (date.getTime() - lastLoginTime) / 1000 / 60 / 60;
        AsLogger.verbose(false, "interval = " + interval + "lastLoginTime = " + lastLoginTime);

        if (interval > 12) {
            // The broadcast goes out once per stale period; the flag is re-armed only after a
            // later call sees an interval of 12 hours or less.
            if (tokenTimeoutNotified) {
                tokenTimeoutNotified = false;
                // The same action string as ACTION_TOKEN_TIMEOUT_REQUEST_LOGIN.
                Intent intent_timeout_requestlogin = new Intent(
                        "com.syvovio.accountsystem.tokentimeout.requestlogin");//自定义intent
                context.sendBroadcast(intent_timeout_requestlogin);
            }
        } else {
            tokenTimeoutNotified = true;
        }

        // From 13 to 23 hours, the re-login broadcast may go out while the login still counts as
        // recent; from 24 hours on, it no longer counts.
        if (interval < 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 已登录时返回cid，否者返回null
     */
    public String getCid() {
        String cid = null;
        if (isLogined()) {
            cid = Settings.Secure.getString(context.getContentResolver(), "cid");
        }
        return cid;
    }

    /**
     * 返回默认cid
     */
    public String getDefaultCid() {
        String cid = null;
        // Read without any login or network check.
        cid = Settings.Secure.getString(context.getContentResolver(), "defaultcid");
        return cid;
    }

    /**
     * 已登录时返回登录的手机号码，否者返回null
     */
    public String getLoginPhone() {
        String loginPhone = null;
        if (isLogined())
            loginPhone = Settings.Secure.getString(context.getContentResolver(),
                    "loginphone");
        return loginPhone;
    }

    /**
     * 返回pid
     */
    public String getPid() {
        String pid = null;
        // Any exception from the TV manager lookup is printed and turns into a null result.
        try {
            TVManager tvManager = null;
            tvManager = TVManager.getInstance(context);
            pid = tvManager.getMiscManager().getPID();
        } catch (Exception e) {
            e.printStackTrace();
            pid = null;
        }
        return pid;
    }

    /**
     * 已登录时返回token，否者返回null
     */
    public String getToken() {
        String token = null;
        if (isLogined()) {
            token = Settings.Secure.getString(context.getContentResolver(),
                    "token");
        }
        return token;
    }

    /**
     * 登录成功返回true 否者返回false
     */
    public boolean isLogined() {
        boolean isLogin = false;
        // Connectivity is checked first, and && short-circuits, so an offline call skips
        // isLoginRecent and never sends the timeout broadcast.
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnected() && isLoginRecent()) {
            AsLogger.verbose(false, "LogTag == " + getLoginTag());
            // Tags 1 and 2 both count as logged in; any other value, including the default 0, does
            // not.
            isLogin = ((getLoginTag() == 1) || (getLoginTag() == 2)) ? true
                    : false;
        } else {
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 获取登录状态
     */
    public int getLoginStatus() {
        // Returns -1 when offline or stale, otherwise the raw tag, so 0 means connected and recent
        // but not logged in.
        int loginStatus = -1;
        ConnectionDetector connectionDetector = new ConnectionDetector(context);
        if (connectionDetector.isConnected() && isLoginRecent()) {
            AsLogger.verbose(false, "LogTag == " + getLoginTag());
            loginStatus = getLoginTag();
        } else {
            loginStatus = -1;
        }
        return loginStatus;
    }

}
