/*
 * Builds a login result from a server JSON object, with parseAccessToken setting the inherited
 * bindStatus from is_binded along with profile and token fields.
 */
package cn.egame.terminal.sdk.openapi.auth.thirdpart;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginRequest;

public class WXAccessToken extends LoginRequest.LoginResult implements Serializable {
    private static final long serialVersionUID = 8191746574223183975L;

    public String wxCode;
    public String headImgUrl;
    public String nickName;
    public String openId;
    public String unionId;
    public String province;
    public String city;
    public int sex;
    public boolean isFirstLogin;

    public String accessKey;
    public String accessToken;

    /**
     * is_binded, nick_name, unionid, openid, first_login and access_token are required, and any
     * missing one makes this return null. head_img_url, sex, province, city and access_key fall
     * back to an empty string or 0. wxCode is not set here, and parseObj must not be null.
     */
    public static WXAccessToken parseAccessToken(JSONObject parseObj) {
        WXAccessToken token = new WXAccessToken();
        try {
            token.headImgUrl = parseObj.optString("head_img_url");
            token.sex = parseObj.optInt("sex");
            token.bindStatus = parseObj.getInt("is_binded");
            token.nickName = parseObj.getString("nick_name");
            token.unionId = parseObj.getString("unionid");
            token.province = parseObj.optString("province");
            token.city = parseObj.optString("city");
            token.openId = parseObj.getString("openid");
            token.isFirstLogin = parseObj.getBoolean("first_login");
            token.accessToken = parseObj.getString("access_token");
            token.accessKey = parseObj.optString("access_key");
            return token;
        } catch (JSONException e) {
            return null;
        }
    }
}
