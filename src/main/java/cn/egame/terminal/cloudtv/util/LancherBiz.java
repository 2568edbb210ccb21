/*
 * Builds lists of installed apps for display. Each list method asks the PackageManager for every
 * installed package and drops system apps, the package cn.egame.terminal.cloudtv and names matched
 * by isWhitelistedPackage. Each remaining PackageInfo becomes an AppBean with version code, icon,
 * label and package name. listThirdPartyApps and listUserInstalledApps apply the same filter and
 * fill the same fields.
 */
package cn.egame.terminal.cloudtv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.cloudtv.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class LancherBiz {
    private static String TAG = LancherBiz.class.getSimpleName();
    private Context context;

    public LancherBiz(Context context) {
        this.context = context;
    }

    public static boolean isSystemApp(PackageInfo pInfo) {
        // True when the FLAG_SYSTEM bit is set in the application flags, so a package whose flags
        // are 0 is not counted as a system app.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    public static ArrayList<AppBean> listThirdPartyApps(Context context) {
        ArrayList<AppBean> appsInstalled = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // Flags 0 asks for no extra package details; packageName, versionCode and
            // applicationInfo are still filled in.
            List<PackageInfo> appList = pm.getInstalledPackages(0);
            for (PackageInfo info : appList) {
                boolean notContains = isSystemApp(info) || info.packageName.equals("cn.egame.terminal.cloudtv") || isWhitelistedPackage(info.packageName);
                // True here means the package is kept: it is not a system app, not this app and
                // not on the exclusion list.
                boolean systemApp = !notContains;
                if (systemApp) {
                    AppBean appBean = new AppBean();
                    // Converted to a string by concatenation, so version code 42 is stored as
                    // "42".
                    appBean.setVersionCode("" + info.versionCode);
                    appBean.setIcon(info.applicationInfo.loadIcon(pm));
                    appBean.setName(info.applicationInfo.loadLabel(pm).toString());
                    appBean.setPackageName(info.packageName);
                    appsInstalled.add(appBean);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the apps gathered up to that point are returned
            // instead of an empty list.
            e.printStackTrace();
        }
        return appsInstalled;
    }

    public static ArrayList<AppBean> listUserInstalledApps(Context context) {
        ArrayList<AppBean> appsInstalled = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> appList = pm.getInstalledPackages(0);
            for (PackageInfo info : appList) {
                boolean notContains = isSystemApp(info) || info.packageName.equals("cn.egame.terminal.cloudtv") || isWhitelistedPackage(info.packageName);
                boolean systemApp = !notContains;
                if (systemApp) {
                    AppBean appBean = new AppBean();
                    appBean.setVersionCode("" + info.versionCode);
                    appBean.setIcon(info.applicationInfo.loadIcon(pm));
                    appBean.setName(info.applicationInfo.loadLabel(pm).toString());
                    appBean.setPackageName(info.packageName);
                    appsInstalled.add(appBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appsInstalled;
    }

    // Packages that are treated like preinstalled ones and left out of the app list.
    public static boolean isWhitelistedPackage(String packageName) {
        // Prefix match, so every package under com.syvovio is excluded; the rest need an exact
        // name. packageName must not be null.
        if (packageName.startsWith("com.syvovio")) {
            // Names such as com.syvovio.tv match, and so does com.syvoviox, because the prefix has
            // no trailing dot.
            return true;
        }
        if (packageName.equals("com.mediatek.chlauncher")) {
            return true;
        }
        if (packageName.equals("com.adobe.flashplayer")) {
            return true;
        }
        if (packageName.equals("com.android.soundrecorder")) {
            return true;
        }
        if (packageName.equals("com.google.android.voicesearch")) {
            return true;
        }
        if (packageName.equals("com.android.videoeditor")) {
            return true;
        }
        if (packageName.equals("cn.wps.moffice_i18n_TV")) {
            return true;
        }
        if (packageName.equals("com.huan.edu.lexue.frontend")) {
            return true;
        }
        if (packageName.equals("com.iflytek.xiri.ime")) {
            return true;
        }
        if (packageName.equals("com.ktcp.message.center")) {
            return true;
        }
        if (packageName.equals("com.ktcp.music")) {
            return true;
        }
        if (packageName.equals("com.ktcp.video")) {
            return true;
        }
        if (packageName.equals("com.theme.ios7")) {
            return true;
        }
        if (packageName.equals("com.theme.mu")) {
            return true;
        }
        if (packageName.equals("tv.huan.le.Mugen")) {
            return true;
        }
        if (packageName.equals("tv.huan.sdk.pay2")) {
            return true;
        }
        // Any name not matched above stays in the app list.
        return false;
    }
}
