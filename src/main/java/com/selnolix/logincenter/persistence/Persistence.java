package com.selnolix.logincenter.persistence;

import com.selnolix.logincenter.launch.data.AccessToken;
import com.selnolix.logincenter.launch.data.UserInfo;

/**
 * Where the login centre keeps the logged-in account (token and user info) across restarts.
 */
public interface Persistence {

    void clearAccessToken();

    void clearUserInfo();

    AccessToken getAccessToken();

    UserInfo getUserInfo();

    void saveAccessToken(AccessToken token);

    void saveUserInfo(UserInfo info);
}
