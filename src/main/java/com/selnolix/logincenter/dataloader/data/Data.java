/*
 * Holds the token fields that Gson fills from the refreshed-user JSON by their SerializedName
 * keys; with no setters, only deserialization sets them.
 */
package com.selnolix.logincenter.dataloader.data;

import com.google.gson.annotations.SerializedName;

/**
 * The new token of a refreshed user (UserRefreshMsg's "data").
 */
public class Data {
    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    /**
     * Left at 0 when the JSON has no expires_in.
     */
    @SerializedName("expires_in")
    private long mExpiresIn;
    @SerializedName("token_type")
    private String mTokenType;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getTokenType() {
        return mTokenType;
    }
}
