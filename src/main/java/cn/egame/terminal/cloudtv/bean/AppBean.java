package cn.egame.terminal.cloudtv.bean;

import android.graphics.drawable.Drawable;

/**
 * An app installed on the box: its name, package, version and icon.
 */
public class AppBean {

    private String name;
    private String packageName;
    private String versionCode;
    private Drawable icon;

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
