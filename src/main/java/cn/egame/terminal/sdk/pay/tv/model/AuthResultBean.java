package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.callback.ResultItem;

import org.json.JSONObject;

/**
 * Answer of a month-auth request: the address of the operator's auth page.
 */
public class AuthResultBean implements ResultItem {
    public String authUrl;

    public AuthResultBean(JSONObject json) {
        authUrl = json.optString("auth_url");
    }
}
