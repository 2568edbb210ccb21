/*
 * Builds a login result from a server JSON object. parseAccessToken sets the inherited bindStatus
 * from is_binded along with the profile and token fields. It returns null if is_binded, nick_name,
 * uid, first_login or access_token is missing, while head_img_url and sex are optional. aliCode
 * and accessKey are not filled by it.
 */
package cn.egame.terminal.sdk.openapi.auth.thirdpart;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginRequest;

/** 
 * 类名称：AliAccessToken
 */
public class AliAccessToken extends LoginRequest.LoginResult implements Serializable {
	private static final long serialVersionUID = 5095482214091233262L;

	public String aliCode;

	public String headImgUrl;
	public String nickName;
	public int sex;
	public boolean isFirstLogin;
	public String unionId;

	public String accessKey;

	public String accessToken;

	public static AliAccessToken parseAccessToken(JSONObject parseObj) {
		AliAccessToken token = new AliAccessToken();
		try {
			token.headImgUrl = parseObj.optString("head_img_url");
			token.sex = parseObj.optInt("sex");
			token.bindStatus = parseObj.getInt("is_binded");
			token.nickName = parseObj.getString("nick_name");
			token.unionId = parseObj.getString("uid");
			token.isFirstLogin = parseObj.getBoolean("first_login");
			token.accessToken = parseObj.getString("access_token");
			return token;
		} catch (JSONException e) {
			return null;
		}
	}

}
