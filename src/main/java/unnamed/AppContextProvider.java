/*
 * Holds the Application in one static field that init sets; until init runs, getContext, get and
 * getAppContext all return null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 上下文，由 EgameApplication.onCreate 调用 init 设置。
 */
public class AppContextProvider {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context get() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }
}
