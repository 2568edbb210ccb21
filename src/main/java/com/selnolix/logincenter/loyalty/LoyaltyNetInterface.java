/*
 * Declares the asynchronous calls of the loyalty service. Each takes a Context and the user id,
 * and gives its typed answer, a LoyaltyBaseResponseBean subclass, to its CallBack instead of
 * returning it. login and tokenRefresh both answer with LoyaltyUserInfoBean, whose token pair
 * LoyaltyInfoUtil can save.
 */
package com.selnolix.logincenter.loyalty;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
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

/**
 * The loyalty (points and VIP) service: each call answers through its CallBack.
 */
public interface LoyaltyNetInterface {

    void checkKKVip(Context context, int userId, CallBack<LoyaltyVipUserInfoBean> callBack);

    /**
     * The answer's data is a boolean, as LoyaltyUserCheckSign describes.
     */
    void checkSign(Context context, int userId, CallBack<LoyaltyUserCheckSign> callBack);

    /**
     * Exchanges authToken for the loyalty token pair carried in a LoyaltyUserInfoBean.
     */
    void login(Context context, String authToken, int userId, CallBack<LoyaltyUserInfoBean> callBack);

    void signIn(Context context, int userId, CallBack<LoyaltyUserSignInBean> callBack);

    void taskAwards(Context context, int userId, int taskId, CallBack<LoyaltyTaskAwardBean> callBack);

    void taskList(Context context, int userId, CallBack<LoyaltyTaskListBean> callBack);

    void taskStatus(Context context, int userId, int taskId, CallBack<LoyaltyTaskStatusBean> callBack);

    /**
     * Takes a refresh token such as LoyaltyInfoUtil.saveLoyaltyUserInfo stores, and answers with a
     * new LoyaltyUserInfoBean of the same shape as login's.
     */
    void tokenRefresh(Context context, int userId, String refreshToken, CallBack<LoyaltyUserInfoBean> callBack);

    void userBootUp(Context context, int userId, CallBack<LoyaltyUserBootUpBean> callBack);

    void userInfo(Context context, int userId, CallBack<LoyaltyUserInfoDetailBean> callBack);

    /**
     * pageNum and pageSize choose which page of the bill comes back.
     */
    void userKBill(Context context, int userId, int pageNum, int pageSize, CallBack<LoyaltyUserKBillBean> callBack);

    void vipSelnolix(Context context, int userId, String appId, String appKey, CallBack<LoyaltyUserVipBean> callBack);

    /**
     * Takes the same appId and appKey as vipSelnolix, plus a provinceCode; the answer is a
     * LoyaltyYiUiVipInfo.
     */
    void vipYuiUserInfo(Context context, int userId, String appId, String appKey, String provinceCode, CallBack<LoyaltyYiUiVipInfo> callBack);

    /**
     * The balance comes back as text in a LoyaltyYiUiKcurrency.
     */
    void yiuiKcurrency(Context context, int userId, CallBack<LoyaltyYiUiKcurrency> callBack);
}
