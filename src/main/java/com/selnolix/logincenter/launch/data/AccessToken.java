/*
 * Holds token data mapped to snake_case JSON keys through Gson's SerializedName annotations.
 * objectFromData parses a JSON string into a new instance, and toJson writes an instance back as
 * JSON. Keys missing from the input leave string fields null and numeric fields 0.
 */
package com.selnolix.logincenter.launch.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用来保存扫码后获取到的token
 */

public class AccessToken {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("expires_in")
    private long mExpiresIn;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("app_secret")
    private String mAppSecret;
    @SerializedName("grant_type")
    private String mGrantType;
    @SerializedName("start_time")
    private long mStartTime;
    @SerializedName("sn")
    private String mSerialNum;

    /**
     * A fresh Gson is built on each call. Malformed JSON makes Gson throw JsonSyntaxException, and
     * null input returns null.
     */
    public static AccessToken objectFromData(String str) {

        return new Gson().fromJson(str, AccessToken.class);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getGrantType() {
        return mGrantType;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.mTokenType = tokenType;
    }

    public void setExpiresIn(long expiresIn) {
        this.mExpiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.mAppSecret = appSecret;
    }

    public void setGrantType(String grantType) {
        this.mGrantType = grantType;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setSerialNum(String serialNum) {
        this.mSerialNum = serialNum;
    }

    /**
     * Serializes the argument, not this object. Gson skips null fields by default, so unset
     * strings are absent from the output.
     */
    public String toJson(AccessToken accessToken) {
        return new Gson().toJson(accessToken);
    }
}
