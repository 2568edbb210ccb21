package com.calbetra.agileplugin.redirect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Package lookups for plugin code: a plugin asks the package manager of the context it runs in,
 * which is the host's when it runs inside a host.
 */
public class PackageManager {

    public static ApplicationInfo getApplicationInfo(android.content.pm.PackageManager pm, String packageName, int flags)
            throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getApplicationInfo(packageName, flags);
    }

    public static PackageInfo getPackageInfo(android.content.pm.PackageManager pm, String packageName, int flags)
            throws android.content.pm.PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, flags);
    }
}
