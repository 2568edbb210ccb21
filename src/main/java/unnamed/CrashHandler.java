/*
 * Installs a single process-wide uncaught-exception handler that passes each crash to a
 * CrashThread and an optional callback, then kills the process. The constructor saves the previous
 * default handler before replacing it.
 */
package unnamed;

import android.content.Context;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static String LOG_HEADER = "==SAMPLEAPP==LOG==\n";
    private Thread.UncaughtExceptionHandler defaultHandler = null;
    private Context context = null;
    private static CrashHandler instance = null;
    private ErrorCallback callback = null;
    private CrashHandler(Context ctx, ErrorCallback cb) {
        context = ctx;
        callback =cb;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    public static Context getContext(CrashHandler handler) {
        return handler.context;
    }
    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static CrashHandler getInstance(Context ctx, ErrorCallback cb) {
        if (instance == null) {
            instance = new CrashHandler(ctx, cb);
        }
        return instance;
    }
    public static String getLogHeader() {
        return LOG_HEADER;
    }

    /**
     * Returns false only for a null throwable; otherwise the callback runs on the crashing thread
     * while the CrashThread may already be running.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new CrashThread(this, ex).start();
        if (callback != null) {
            callback.onError(ex);
        }
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The saved handler is used only for a null throwable; every real crash takes the kill
        // branch.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // The two-second sleep lets the CrashThread run before the process is killed; an
            // interrupt just ends the pause early.
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ignored) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

}
