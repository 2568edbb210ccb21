package com.selnolix.logincenter.wrapperImp.data;

import com.selnolix.logincenter.eventbus.BaseResp;
import com.selnolix.logincenter.launch.data.AccessToken;

/**
 * Outcome of a login told to the login-centre event handlers (event key 1): code 0 with the new
 * access token, else -1 (or -2 for a cancel) with the reason in mMsg.
 */
public class AccessTokenResp extends BaseResp {

    /** The business type of a login result, the event key its handlers are registered under. */
    public static final int BUSINESS_TYPE = 1;

    private AccessToken accessToken;

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public int getBusinessType() {
        return BUSINESS_TYPE;
    }

    @Override
    public boolean checkArgs() {
        return accessToken != null;
    }
}
