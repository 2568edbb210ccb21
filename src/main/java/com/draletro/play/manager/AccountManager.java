/*
 * Keeps one shared account state: a lazily created singleton holds the local user info, a login
 * flag and a switch-user name. Load and save take a directory, append the fixed file name and pass
 * the result to the user info store; load replaces the held info only on a successful read.
 */
package com.draletro.play.manager;

import com.draletro.core.datacenter.entity.LocalUserInfo;

import java.io.File;

import unnamed.UserInfoStore;

public class AccountManager { // 账号管理
    private static String dataFileName = "/UserInfo.xml";
    private static AccountManager instance = null;
    private LocalUserInfo localUserInfo;
    private boolean hasLogined;
    private String switchUserName = "";

    protected AccountManager() {
        this.localUserInfo = new LocalUserInfo();
        this.hasLogined = false;
    }

    public static synchronized AccountManager getInstance() {
        // Synchronized, so concurrent first calls create only one instance.
        if (instance == null) instance = new AccountManager();
        return instance;
    }

    public boolean getLoginState() {
        return hasLogined;
    }

    public final String getSwitchUserName() {
        return this.switchUserName;
    }

    public LocalUserInfo getUserInfo() {
        return this.localUserInfo;
    }

    public void loadLocalUserInfo(String filePath) {
        try {
            LocalUserInfo loadedUserInfo;
            // The name starts with a slash, so "/data/app" gives "/data/app/UserInfo.xml".
            String fullFilePath = filePath + dataFileName;
            // A missing file, a null result or an exception keeps the previous info.
            if (new File(fullFilePath).exists() && (loadedUserInfo = UserInfoStore.getInstance().readUserInfo(fullFilePath)) != null) {
                this.localUserInfo = loadedUserInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveUserInfo(String filePath) {
        UserInfoStore.getInstance().updateOrCreate(filePath + dataFileName);
    }

    public void setLoginState(boolean hasLogined) {
        this.hasLogined = hasLogined;
    }

    public final void setSwitchUserName(String name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        this.switchUserName = name;
    }
}
