/*
 * At startup, swaps the class loader held in the base context's package info for a
 * MyPathClassLoader built from the app's APK path and wrapping the current loader, reaching
 * private fields by reflection.
 */
package cn.egame.terminal.sdk.pay.tv;

import android.content.Context;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.calbetra.agileplugin.component.AgilePluginApplication;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

public class EgameTvApplication extends AgilePluginApplication {
    /**
     * Reflected mClassLoader field, kept after onCreate.
     */
    private Field classLoaderField;

    @Override
    public void onCreate() {
        super.onCreate();
        Context activity = getBaseContext();
        // Any failure, such as a missing field, is caught and logged, and the app keeps its
        // original loader.
        try {
            Field packageInfoField = activity.getClass().getDeclaredField("mPackageInfo");
            packageInfoField.setAccessible(true);
            Object packageInfo = packageInfoField.get(activity);
            this.classLoaderField = packageInfo.getClass().getDeclaredField("mClassLoader");
            this.classLoaderField.setAccessible(true);
            Object mClassLoader = this.classLoaderField.get(packageInfo);
            // The old loader is passed to the new one along with the APK path from
            // getApplicationInfo().sourceDir.
            this.classLoaderField.set(packageInfo, new MyPathClassLoader(this, getApplicationInfo().sourceDir, (PathClassLoader) mClassLoader));
            Logger.lazy("change the classLoader");
        } catch (Exception e) {
            Logger.erro(e);
        }
    }
}
