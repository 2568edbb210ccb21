package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;

import org.json.JSONObject;

/**
 * Answer of the set-password request: the new access token and its lifetime in seconds.
 */
public class UserPwBean implements ResultItem {
    public String accessToken;
    public long expiresIn;

    public UserPwBean(JSONObject json) {
        accessToken = json.optString("access_token");
        expiresIn = json.optLong("expires_in");
    }
}
