/*
 * Converts dp to pixels using the density of the context held by GamePadDataCenter, and returns 0
 * when there is no context.
 */
package com.controller.utils;

import android.content.Context;
import android.content.res.Resources;

import com.controller.data.GamePadDataCenter;

/**
 * 单位转化
 *
 */

public class DensityUtils {

    public static int dpToPx(int dp) {
        Context context = GamePadDataCenter.getInstance().getContext();
        if (null == context) {
            return 0;
        }
        Resources r = context.getResources();
        float px = dp * r.getDisplayMetrics().density;

        // Adding 0.5 rounds half up: 10 dp at density 2.75 gives 27.5, which is returned as 28.
        return (int) (px + 0.5F);
    }

}
