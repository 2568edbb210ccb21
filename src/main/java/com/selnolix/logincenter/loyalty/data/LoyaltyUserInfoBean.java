package com.selnolix.logincenter.loyalty.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Answer of the loyalty service to a login or a token refresh: the user's loyalty token
 * ("accessToken", "refreshToken") in "data".
 */
public class LoyaltyUserInfoBean extends LoyaltyBaseResponseBean {

    public String getAccessToken() {
        return field("accessToken");
    }

    public String getRefreshToken() {
        return field("refreshToken");
    }

    private String field(String name) {
        JsonElement data = getData();
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) data).get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
