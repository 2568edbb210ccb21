/*
 * Gson-mapped holder for an app id, secret, key, serial number and expiry; objectFromData builds
 * it from a JSON string.
 */
package com.selnolix.logincenter.launch.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ConfidenceKey {

    @SerializedName("app_id")
    private String mAppId;
    @SerializedName("app_secret")
    private String mAppSecret;
    /**
     * Kept as a String under the camelCase key expireIn, unlike the snake_case keys around it. A
     * numeric JSON value is read as its text, for example 100 becomes "100".
     */
    @SerializedName("expireIn")
    private String mExpireIn;
    @SerializedName("key")
    private String mKey;
    @SerializedName("sn")
    private String mSn;

    public static ConfidenceKey objectFromData(String str) {

        return new Gson().fromJson(str, ConfidenceKey.class);
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    public String getExpireIn() {
        return mExpireIn;
    }

    public String getKey() {
        return mKey;
    }

    public String getSn() {
        return mSn;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.mAppSecret = appSecret;
    }

    public void setExpireIn(String expireIn) {
        this.mExpireIn = expireIn;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    public void setSn(String sn) {
        this.mSn = sn;
    }
}
