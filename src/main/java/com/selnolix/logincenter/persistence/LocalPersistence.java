/*
 * Stores the access token and the user profile in two separate SecuritySharedPreference files,
 * opening a new preference wrapper on every call. Saves put fields under fixed keys and commit
 * them, reads rebuild the objects from those keys, and clears wipe a whole file. For reads, the
 * presence of a single key decides whether anything was saved. The token's start time is stamped
 * when it is saved, with a network time lookup used instead when the device clock looks wrong.
 */
package com.selnolix.logincenter.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.UserInfo;
import com.selnolix.logincenter.utils.TimeUtils;

import java.util.Date;

/**
 * 本地缓存实现
 */
public class LocalPersistence implements Persistence {


    /**
     * Preference file names. Tokens and profile live in separate files, so each can be cleared
     * without touching the other.
     */
    private static final String ACCESS_TOKEN_SHP_NAME = "kk_account_access_token_list";
    private static final String USER_INFO_SHP_NAME = "kk_account_user_info";
    private Context mContext;


    /**
     * Every method opens its preferences through getApplicationContext() of this context, not the
     * context itself.
     */
    public LocalPersistence(Context mContext) {
        this.mContext = mContext;
    }



    @Override
    public void clearAccessToken() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                ACCESS_TOKEN_SHP_NAME, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sp.edit();
        // clear() followed by commit() removes every key in the token file at once. The commit
        // result is only logged, so callers get no failure signal.
        editor.clear();
        boolean bRet = editor.commit();
        if (!bRet) {
            LogUtil.vChen("_logout_error", "clear access token fail!");
        } else {
            LogUtil.vChen("_logout", "clear access token success");
        }

    }

    @Override
    public void clearUserInfo() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                USER_INFO_SHP_NAME, Context.MODE_PRIVATE);
        SecuritySharedPreference.SecurityEditor editor = sp.edit();
        // As with the token file, the whole profile file is emptied and only the log shows whether
        // the commit succeeded.
        editor.clear();
        boolean bRet = editor.commit();
        if (!bRet) {
            LogUtil.vChen("_logout_error", "clear user info fail!");
        } else {
            LogUtil.vChen("_logout", "clear user info success");
        }
    }



    @Override
    public AccessToken getAccessToken() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                ACCESS_TOKEN_SHP_NAME, Context.MODE_PRIVATE);
        // access_token is the marker: without it, null is returned even if other token keys are
        // still stored.
        String accessToken = sp.getString("access_token", null);
        if (accessToken == null) {
            return null;
        }
        AccessToken token = new AccessToken();
        token.setAccessToken(accessToken);
        token.setRefreshToken(sp.getString("refresh_token", null));
        // Missing fields get defaults: token type "Bearer", and 0 for both expires_in and
        // start_time.
        token.setTokenType(sp.getString("token_type", "Bearer"));
        token.setExpiresIn(sp.getLong("expires_in", 0));
        token.setStartTime(sp.getLong("start_time", 0));
        return token;
    }

    @Override
    public UserInfo getUserInfo() {
        SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                USER_INFO_SHP_NAME, Context.MODE_PRIVATE);
        // openid decides whether a profile exists, and the other fields fall back to empty
        // strings. openid is read a second time below with "" as default, which gives the same
        // value because it is already known to be non-null.
        String openId = sp.getString("openid", null);
        UserInfo info = null;
        if (openId != null) {
            info = new UserInfo();
            info.setNickname(sp.getString("nickname", ""));
            info.setUserName(sp.getString("username", ""));
            info.setAvatar(sp.getString("avatar", ""));
            info.setOpenId(sp.getString("openid", ""));
        }
        return info;
    }

    @Override
    public void saveAccessToken(final AccessToken token) {
        final SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                ACCESS_TOKEN_SHP_NAME, Context.MODE_PRIVATE);
        final SecuritySharedPreference.SecurityEditor editor = sp.edit();

        editor.putString("access_token", token.getAccessToken());
        editor.putString("refresh_token", token.getRefreshToken());
        String tokenType = token.getTokenType();
        // A null or empty type is saved as "Bearer", the same default getAccessToken applies on
        // read.
        if (TextUtils.isEmpty(tokenType)) {
            tokenType = "Bearer";
        }
        editor.putString("token_type", tokenType);
        editor.putLong("expires_in", token.getExpiresIn());
        // The current time is turned into a string and parsed back, giving a Date that can be
        // compared with the fixed cutoff parsed the same way.
        String currentTime = TimeUtils.getTimeStr();
        Date currentDate = TimeUtils.timeStrToDate(currentTime);
        Date budgetDate = TimeUtils.timeStrToDate("01/01/2016 00:00:00");

        // A device clock earlier than 01/01/2016 is treated as wrong. In that case start_time is
        // not put on this editor; it is written by a separate commit inside the callback, while
        // the commit below stores the other token fields.
        if (currentDate.before(budgetDate)) {
            // 时间错误后，获取网络时间
            TimeUtils.getNetTime(new CallBack<Date>() {

                @Override
                public void onError(String errMsg) {
                    SecuritySharedPreference.SecurityEditor editor = sp.edit();
                    // If network time cannot be fetched, the fixed time 12/31/2016 00:00:00 is
                    // saved as start_time rather than the wrong device clock.
                    editor.putLong("start_time", TimeUtils.timeStrToDate("12/31/2016 00:00:00").getTime());
                    boolean bRet = editor.commit();
                    if (!bRet) {
                        LogUtil.vChen("_error", "save access token fail!");
                    } else {
                        LogUtil.vChen("", "save access token success");
                    }

                }

                @Override
                public void onComplete(Date result) {
                    SecuritySharedPreference.SecurityEditor editor = sp.edit();
                    // A null result is handled the same way as onError, saving the same fixed
                    // date.
                    if (result != null) {// 获取网络时间成功
                        editor.putLong("start_time", result.getTime());
                    } else {// 获取网络时间失败
                        editor.putLong("start_time", TimeUtils.timeStrToDate("12/31/2016 00:00:00").getTime());
                    }
                    boolean bRet = editor.commit();
                    if (!bRet) {
                        LogUtil.vChen("_error", "save access token fail!");
                    } else {
                        LogUtil.vChen("", "save access token success");
                    }
                }
            });
        } else {// 时间没有出错
            // start_time is kept as epoch milliseconds, the same unit Date.getTime() gives in the
            // network-time branch.
            editor.putLong("start_time", System.currentTimeMillis());
        }
        boolean bRet = editor.commit();
        if (!bRet) {
            LogUtil.vChen("_error", "save access token fail!");
        } else {
            LogUtil.vChen("", "save access token success");
        }
    }

    @Override
    public void saveUserInfo(UserInfo info) {
        // A null profile is ignored, leaving any previously saved profile in place.
        if (info == null) {
            return;
        }
        // Any exception while opening or writing the preferences is printed and swallowed, so
        // callers cannot tell the save failed.
        try {
            SecuritySharedPreference sp = new SecuritySharedPreference(mContext.getApplicationContext(),
                    USER_INFO_SHP_NAME, Context.MODE_PRIVATE);
            SecuritySharedPreference.SecurityEditor editor = sp.edit();
            editor.putString("openid", info.getOpenId());
            // A null or empty nickname is stored as "". username and avatar are written as given.
            editor.putString("nickname", TextUtils.isEmpty(info.getNickname()) ? "" : info.getNickname());
            editor.putString("username", info.getUserName());
            editor.putString("avatar", info.getAvatar());
            boolean bRet = editor.commit();
            if (!bRet) {
                LogUtil.vChen("_error", "save user info fail!");
            } else {
                LogUtil.vChen("", "save user info to local");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
