/*
 * Single holder of the sign-in service's endpoint URLs, each built on every call by appending a
 * fixed path to the current base URL. The base is chosen from two constants by
 * LoginCenter.getDebugServer(): once when INSTANCE is created, and again on each refreshBaseUrl
 * call. A URL fetched before a refresh keeps the old host. Code that changes the debug setting
 * must call refreshBaseUrl afterwards, or every getter keeps returning the earlier server.
 */
package com.selnolix.logincenter.base.data;

import com.selnolix.logincenter.LoginCenter;
import com.selnolix.logincenter.dataloader.utils.LogUtil;

/**
 * The sign-in service's addresses. They hang off one base URL, the test server's while
 * LoginCenter.getDebugServer() is set; refreshBaseUrl rebuilds it after that setting changes.
 */
public final class BusinessConstant {

    public static final BusinessConstant INSTANCE = new BusinessConstant();

    private static final String BASE_URL = "http://account.selnolix.example/api/v1";
    private static final String DEBUG_BASE_URL = "http://test.account.selnolix.example/api/v1";

    /**
     * INSTANCE is created above the two URL constants, but they are compile-time constants, so
     * they already hold their values when this runs during class initialisation.
     */
    private String baseUrl = LoginCenter.getDebugServer() ? DEBUG_BASE_URL : BASE_URL;

    private BusinessConstant() {
    }

    /**
     * reason only goes into the log line; it has no effect on which base is chosen.
     */
    public void refreshBaseUrl(String reason) {
        baseUrl = LoginCenter.getDebugServer() ? DEBUG_BASE_URL : BASE_URL;
        LogUtil.vChen("", "refresh base url " + reason + ": " + baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * With the debug setting off, this returns the production base plus /oauth/access_token; a
     * later refresh changes what the next call returns.
     */
    public String getACCESS_TOKEN_URL() {
        return baseUrl + "/oauth/access_token";
    }

    public String getCHECK_ACCESS_TOKEN_URL() {
        return baseUrl + "/oauth/check_access_token";
    }

    public String getCONFIDENCE_KEY_URL() {
        return baseUrl + "/oauth/confidence_key";
    }

    public String getPOLL_URL() {
        return baseUrl + "/poll";
    }

    public String getQR_CODE_API_URL() {
        return baseUrl + "/qrcode";
    }

    public String getREFRESH_USER_DERECTLY() {
        return baseUrl + "/user/refresh_directly";
    }

    public String getRESET_PASSWORD_URL() {
        return baseUrl + "/user/reset_password";
    }

    public String getRegisterUrl() {
        return baseUrl + "/user/register";
    }

    public String getSIGNOUT_URL() {
        return baseUrl + "/user/signout";
    }

    public String getSMS_URL() {
        return baseUrl + "/user/sms";
    }

    public String getUSER_INFO_URL() {
        return baseUrl + "/user/info";
    }

    /**
     * The loyalty endpoints hang off the same base, so they switch servers together with the
     * account ones.
     */
    public String getLOYALTY_CHECK_SIGN_IN() {
        return baseUrl + "/loyalty/check_sign_in";
    }

    public String getLOYALTY_TASK_AWARDS() {
        return baseUrl + "/loyalty/task/awards";
    }

    public String getLOYALTY_TASK_LIST() {
        return baseUrl + "/loyalty/task/list";
    }

    public String getLOYALTY_TASK_STATUS() {
        return baseUrl + "/loyalty/task/status";
    }

    public String getLOYALTY_USER_BOOT_UP() {
        return baseUrl + "/loyalty/user/boot_up";
    }

    public String getLOYALTY_USER_INFO_DETAIL() {
        return baseUrl + "/loyalty/user/info_detail";
    }

    public String getLOYALTY_USER_KBILL() {
        return baseUrl + "/loyalty/user/kbill";
    }

    public String getLOYALTY_USER_LOGIN() {
        return baseUrl + "/loyalty/user/login";
    }

    public String getLOYALTY_USER_REFRESH() {
        return baseUrl + "/loyalty/user/refresh";
    }

    public String getLOYALTY_USER_SIGNIN() {
        return baseUrl + "/loyalty/user/sign_in";
    }

    public String getLOYALTY_VIP_SELNOLIX() {
        return baseUrl + "/loyalty/vip/selnolix";
    }

    public String getLOYALTY_VIP_USER_INFO() {
        return baseUrl + "/loyalty/vip/user_info";
    }

    public String getLOYALTY_VIP_YUI_USERINFO() {
        return baseUrl + "/loyalty/vip/yiui_user_info";
    }

    public String getLOYALTY_YIUI_KCURRENCY() {
        return baseUrl + "/loyalty/yiui/kcurrency";
    }
}
