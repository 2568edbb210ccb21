/*
 * Logs a caught throwable at error level under one tag, with its text as the message and its stack
 * trace attached.
 */
package unnamed;

import android.util.Log;

/**
 * 异常上报：把捕获的异常连同堆栈写入错误日志。
 */
public class ExceptionReporter {
    private static final String TAG = "ExceptionReporter";

    public static void report(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void reportException(Throwable e) {
        report(e);
    }
}
