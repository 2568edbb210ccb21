/*
 * Writes verbose Android log entries under one fixed tag. Each message is prefixed with the thread
 * name and the file, line and method of a frame taken from the call stack.
 */
package unnamed;

import android.util.Log;

public final class AsLogger {
    private static final String TAG = "Logger_AS";

    private static final boolean ENABLED = true;

    private static String buildMessage(String msg) {
        // Index 4 counts frames from the top of the current stack, so the reported caller depends
        // on the call depth above this line. Calling buildMessage from anywhere other than verbose
        // shifts which frame is reported.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String tag = "[T:" + Thread.currentThread().getName() + " F:" + caller.getFileName() + " L:"
            + caller.getLineNumber() + " M:" + caller.getMethodName() + "()]--" + msg;
        return tag;
    }

    public static void verbose(boolean newcmd, String msg) {
        if (!ENABLED) {
            return;
        }

        Log.v(TAG, buildMessage(msg));
    }
}
