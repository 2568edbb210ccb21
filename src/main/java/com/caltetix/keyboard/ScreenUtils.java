package com.caltetix.keyboard;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the whole screen in pixels, as the input bars measure it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return getRealMetrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return getRealMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
