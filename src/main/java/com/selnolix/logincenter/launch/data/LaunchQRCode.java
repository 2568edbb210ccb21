/*
 * Gson-mapped holder for a uri and a nested data object. The nested object holds an access token,
 * refresh token, token type and expiry under snake_case keys. Only DataBean has an objectFromData
 * factory; the outer class has none.
 */
package com.selnolix.logincenter.launch.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 这是获取验证码界面的json数据的实体类
 */
public class LaunchQRCode {

    @SerializedName("uri")
    private String mUri;
    /**
     * Has no SerializedName, so its JSON key is the field name data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getUri() {
        return mUri;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setUri(String uri) {
        this.mUri = uri;
    }

    public static class DataBean {

        /**
         * A long here, whereas KeyMsg keeps its expiry as an int.
         */
        @SerializedName("expires_in")
        private long mExpiresIn;
        @SerializedName("refresh_token")
        private String mRefreshToken;
        @SerializedName("token_type")
        private String mTokenType;
        @SerializedName("access_token")
        private String mAccessToken;

        public static DataBean objectFromData(String str) {

            return new Gson().fromJson(str, DataBean.class);
        }

        public long getExpiresIn() {
            return mExpiresIn;
        }

        public String getRefreshToken() {
            return mRefreshToken;
        }

        public String getTokenType() {
            return mTokenType;
        }

        public String getAccessToken() {
            return mAccessToken;
        }

        public void setExpiresIn(long expiresIn) {
            this.mExpiresIn = expiresIn;
        }

        public void setRefreshToken(String refreshToken) {
            this.mRefreshToken = refreshToken;
        }

        public void setTokenType(String tokenType) {
            this.mTokenType = tokenType;
        }

        public void setAccessToken(String accessToken) {
            this.mAccessToken = accessToken;
        }
    }
}
