/*
 * Prints messages to Logcat through one private print that every public method ends in; the
 * methods differ only in priority and in whether a tag is passed. A global tag and an on/off
 * switch are held in static fields and set only by Builder.build. Until a built Builder changes
 * them, logging stays on with the default tag.
 */
package com.selnolix.logincenter.dataloader.utils;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：写入 Logcat；getBuilder(...).setTag/setLogSwitch 设定默认标签与开关。
 */
public class LogUtil {
    /**
     * Used whenever a call passes a null or empty tag.
     */
    private static String sTag = "egame";
    private static boolean sLogSwitch = true;

    private static void print(int priority, String tag, String msg) {
        if (!sLogSwitch) {
            return;
        }
        // String.valueOf turns a null message into the text null instead of failing.
        Log.println(priority, tag == null || tag.isEmpty() ? sTag : tag, String.valueOf(msg));
    }

    /**
     * The context is not used; each Builder starts from the current global tag.
     */
    public static Builder getBuilder(Context context) {
        return new Builder();
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void log(String msg) {
        print(Log.INFO, null, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void logError(String msg) {
        print(Log.ERROR, null, msg);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void print(String msg) {
        print(Log.INFO, null, msg);
    }

    public static void printWithTag(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void vChen(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static class Builder {
        private String tag = sTag;
        /**
         * Starts true whatever the global switch is, so build turns logging back on unless
         * setLogSwitch(false) is called first.
         */
        private boolean logSwitch = true;

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Has no effect; it only keeps the chain going.
         */
        public Builder setLog2FileSwitch(boolean log2File) {
            return this;
        }

        public Builder setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        /**
         * Settings apply only here, and then to every later call on any thread; before build the
         * builder changes nothing.
         */
        public void build() {
            sTag = tag;
            sLogSwitch = logSwitch;
        }
    }
}
