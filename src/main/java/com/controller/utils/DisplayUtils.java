/*
 * Static helpers for screen metrics, aspect ratios of streaming quality levels, null-tolerant
 * equality and hashing, and whitespace stripping.
 */
package com.controller.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.draletro.play.api.PlayQualityLevel;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Display设备尺寸相关的工具类
 */

public class DisplayUtils {


    /**
     * Returns fromHeight over fromWidth for a quality level, and unlisted levels fall back to 1280
     * by 720. P1440 gives 2560 / 1440 and P1080 gives 1920 / 1080, both about 1.778, while P480
     * gives 848 / 480, about 1.767.
     */
    public static double getAspectRatio(PlayQualityLevel level) {
        int fromWidth;
        int fromHeight;
        switch (level) {
            case P1080:
                fromHeight = 1920;
                fromWidth = 1080;
                break;
            case P360:
                fromHeight = 640;
                fromWidth = 360;
                break;
            case P4K:
                fromHeight = 3840;
                fromWidth = 2160;
                break;
            case P1440:
                fromHeight = getWidthByHeight(1440);
                fromWidth = 1440;
                break;
            case P480:
                fromHeight = getWidthByHeight(480);
                fromWidth = 480;
                break;
            default:
                fromHeight = 1280;
                fromWidth = 720;
                break;
        }

        return fromHeight * 1.0D / (double) fromWidth;
    }

    /**
     * Returns 848 for 480 and otherwise 16/9 of the input with integer division, so 1440 gives
     * 2560.
     */
    private static int getWidthByHeight(int height) {
        if (height == 480) {
            return 848;
        }
        return height * 16 / 9;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The cast throws ClassCastException unless the context is an Activity.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 判断对象是否相等。
     * <p>
     * <pre>
     * equalsSafe(null, null)   = true
     * equalsSafe(null, "abc")  = false
     * equalsSafe("abc", null)  = false
     * equalsSafe("abc", "abc") = true
     * equalsSafe("abc", "ABC") = false
     * </pre>
     *
     * @param o1 要比较的对象1
     * @param o2 要比较的对象2
     * @return true：相等<br>
     * false：不相等
     */
    public static boolean equalsSafe(final Object o1, final Object o2) {
        return o1 == o2 || o1 != null && o1.equals(o2);
    }


    /**
     * 注释：生成hash
     */
    public static int hashValues(Object... values) {
        // A null varargs array hashes to 0, and each null element contributes 0.
        return Arrays.hashCode(values);
    }
    /**
     * 说明：去除报文本中的所有空格、回车、换行符、制表符
     */
    public static String removeWhitespace(String body) {
        if (body != null) {
            // The \s* alternative also matches empty runs, which are replaced with nothing, so the
            // result is the input with every ASCII whitespace character removed. Null input
            // returns an empty string.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(body);
            return matcher.replaceAll("");
        }
        return "";
    }
}
