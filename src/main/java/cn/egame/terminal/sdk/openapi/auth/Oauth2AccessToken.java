/*
 * Holds an OAuth2 access token with its user id, refresh token, expiry, scope, login type and
 * flags, and converts it to and from JSON. It has two readers. parseAccessToken takes a server
 * reply whose fields sit under ext and turns the relative expires_in seconds into an absolute
 * time. parseLocalToken reads the absolute expires milliseconds that toJSON writes. isSessionValid
 * then compares that stored time with the current clock.
 */
package cn.egame.terminal.sdk.openapi.auth;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Class Name: Oauth2AccessToken.java Description: OAuth2的Access Token
 */
public class Oauth2AccessToken implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3039902921770974886L;

	private static final String KEY_UID = "user_id";

	private static final String KEY_ACCESS_TOKEN = "access_token";

	private static final String KEY_REFRESH_TOKEN = "refresh_token";

	/**
	 * Names an absolute epoch time in milliseconds used only by the stored form, whereas
	 * expires_in is a count of seconds from the server.
	 */
	private static final String KEY_EXPIRES = "expires";

	private static final String KEY_EXPIRES_IN = "expires_in";

	private static final String KEY_SCOPE = "scope";

	private static final String KEY_LOGIN_TYPE = "login_type";

	private static final String KEY_REAL_AUTH = "real_auth";

	private static final String KEY_IS_WEAK = "is_weak";

	private String mAccessToken;

	private String mUid;

	private String mRefreshToken;

	/**
	 * Absolute epoch milliseconds; 0 means unknown and makes isSessionValid false.
	 */
	private long mExpiresTime;

	private boolean mIsWeak;

	private boolean mRealAuth;

	private int mType;

	private String mScope;

	/**
	 * 生成实例
	 * 
	 * @return 返回实例
	 */
	public static Oauth2AccessToken parseAccessToken(String jsonString) {
		// Empty input, invalid JSON or a missing ext object all return null.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				JSONObject objExt = jsonObject.getJSONObject("ext");
				return parseAccessToken(objExt);
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * access_token, expires_in and refresh_token are required, and a missing one returns null. The
	 * other keys default to an empty string, 0 or false.
	 */
	public static Oauth2AccessToken parseAccessToken(JSONObject parseObj) {
		if (parseObj != null) {
			try {
				Oauth2AccessToken token = new Oauth2AccessToken();
				token.setUid(parseObj.optString(KEY_UID));
				token.setToken(parseObj.getString(KEY_ACCESS_TOKEN));
				token.setExpiresIn(parseObj.getString(KEY_EXPIRES_IN));
				token.setRefreshToken(parseObj.getString(KEY_REFRESH_TOKEN));
				token.setScope(parseObj.optString(KEY_SCOPE));
				token.setType(parseObj.optInt(KEY_LOGIN_TYPE));
				token.setRealAuth(parseObj.optBoolean(KEY_REAL_AUTH));
				token.setIsWeak(parseObj.optBoolean(KEY_IS_WEAK));
				return token;
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Same as parseAccessToken except that expires is read as an absolute long, matching what
	 * toJSON writes.
	 */
	public static Oauth2AccessToken parseLocalToken(JSONObject parseObj) {
		if (parseObj != null) {
			try {
				Oauth2AccessToken token = new Oauth2AccessToken();
				token.setUid(parseObj.optString(KEY_UID));
				token.setToken(parseObj.getString(KEY_ACCESS_TOKEN));
				token.setExpiresTime(parseObj.getLong(KEY_EXPIRES));
				token.setRefreshToken(parseObj.getString(KEY_REFRESH_TOKEN));
				token.setScope(parseObj.optString(KEY_SCOPE));
				token.setType(parseObj.optInt(KEY_LOGIN_TYPE));
				token.setRealAuth(parseObj.optBoolean(KEY_REAL_AUTH));
				token.setIsWeak(parseObj.optBoolean(KEY_IS_WEAK));
				return token;
			} catch (JSONException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 没有任何数据
	 */
	private Oauth2AccessToken() {
		// mRealAuth is not set here and keeps the default false.
		mUid = "";
		mAccessToken = "";
		mRefreshToken = "";
		mExpiresTime = 0;
		mScope = "";
		mType = 0;
		mIsWeak = false;
	}

	/** 创建一个有具体数据的AccessToken */
	public Oauth2AccessToken(String accessToken, long expiresTime, String uid,
			boolean realAuth) {
		// mType and mIsWeak keep their defaults of 0 and false.
		mRefreshToken = "";
		mScope = "";
		mAccessToken = accessToken;
		mExpiresTime = expiresTime;
		mUid = uid;
		mRealAuth = realAuth;
	}

	/** 获取Token过期时间 */
	public long getExpiresTime() {
		return mExpiresTime;
	}

	/** 获取授权的权限 */
	public String getScope() {
		return mScope;
	}

	/** 获取授权Token */
	public String getToken() {
		return mAccessToken;
	}

	/** 获取类型 */
	public int getType() {
		return mType;
	}

	/** 获取用户id */
	public String getUid() {
		return mUid;
	}

	/** 获取刷新Token */
	public String getgetRefreshToken() {
		return mRefreshToken;
	}

	private void setRealAuth(boolean b) {
		mRealAuth = b;
	}

	public boolean isRealAuth() {
		return mRealAuth;
	}

	/**
	 * 检查当前的Token是否有效(没过期)
	 * 
	 * @return 返回是否有效
	 */
	public boolean isSessionValid() {
		// A token with mExpiresTime 0, such as one whose expires_in was 0, counts as invalid even
		// when its access token is set.
		return !TextUtils.isEmpty(mAccessToken)
				&& (mExpiresTime != 0)
				&& (System.currentTimeMillis() < mExpiresTime);
	}

	public boolean isWeak() {
		return mIsWeak;
	}

	/**
	 * 设置ExpiresTime
	 */
	public void setExpiresIn(String expire_in) {
		// Example: "7200" at time T gives T + 7,200,000 ms. An empty value or "0" leaves
		// mExpiresTime unchanged, and a non-numeric value throws NumberFormatException.
		if (!TextUtils.isEmpty(expire_in) && !expire_in.equals("0"))
			setExpiresTime((System.currentTimeMillis() + Long
					.parseLong(expire_in) * 1000));
	}

	/**
	 * 设置ExpiresTime
	 */
	public void setExpiresTime(long expires_time) {
		mExpiresTime = expires_time;
	}

	public void setIsWeak(boolean b) {
		mIsWeak = b;
	}

	/**
	 * 设置RefreshToken
	 */
	public void setRefreshToken(String refresh_token) {
		mRefreshToken = refresh_token;
	}

	/**
	 * 设置Scope
	 */
	public void setScope(String mScope) {
		this.mScope = mScope;
	}

	/**
	 * 设置AuthToken
	 */
	public void setToken(String token) {
		mAccessToken = token;
	}

	/**
	 * 设置Type
	 */
	public void setType(int type) {
		mType = type;
	}

	/**
	 * 设置用户UID
	 */
	public void setUid(String uid) {
		mUid = uid;
	}

	/**
	 * Writes the absolute expires time rather than expires_in, so only parseLocalToken reads this
	 * form back as stored.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject object = new JSONObject();
		object.put(KEY_UID, mUid);
		object.put(KEY_ACCESS_TOKEN, mAccessToken);
		object.put(KEY_EXPIRES, mExpiresTime);
		object.put(KEY_REFRESH_TOKEN, mRefreshToken);
		object.put(KEY_SCOPE, mScope);
		object.put(KEY_LOGIN_TYPE, mType);
		object.put(KEY_REAL_AUTH, mRealAuth);
		object.put(KEY_IS_WEAK, mIsWeak);
		return object;
	}

	@Override
	public String toString() {
		// The value labelled expires_in is the absolute mExpiresTime; scope, type and the weak
		// flag are left out.
		StringBuilder sb = new StringBuilder();
		sb.append("uid: ").append(mUid).append(", ").append("access_token: ")
				.append(mAccessToken).append(", ").append("refresh_token: ")
				.append(mRefreshToken).append(", ").append("expires_in: ")
				.append(Long.toString(mExpiresTime)).append(", ")
				.append("real_auth: ").append(mRealAuth);
		return sb.toString();
	}

}
