package com.draletro.core.datacenter.entity;

/**
 * A user saved on this device (UserInfo.xml): name and token.
 */
public class LocalUserInfo {
    private String name;
    private String token;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
