/*
 * Stand-in for the Tianjin Unicom platform SDK's app description (see Commplatform).
 */
package com.sdk.commplatform.entry;

import android.content.Context;

/**
 * Setters only store the app id, key, context and version-check status; nothing here reads them
 * back.
 */
public class AppInfo {
    private String appId;
    private String appKey;
    private Context ctx;
    private int versionCheckStatus;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setVersionCheckStatus(int versionCheckStatus) {
        this.versionCheckStatus = versionCheckStatus;
    }
}
