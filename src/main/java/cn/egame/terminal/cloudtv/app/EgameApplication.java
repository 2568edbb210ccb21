/*
 * Sets up the application process in two phases. attachBaseContext picks how extra dex files load:
 * BoostMultiDex below API 21, otherwise DexInstaller, which installs once in the main process and
 * just marks itself ready elsewhere. onCreate then runs initSdks, in every process on the
 * BoostMultiDex path but only in the main process otherwise. initSdks brings up logging, context,
 * HTTP and account helpers, the third-party SDK, the lifecycle tracker, the connectivity receiver
 * and a session id. clearActivities, getCurrentActivity and isForeground all read the
 * activityManager that initSdks creates.
 */
package cn.egame.terminal.cloudtv.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import cn.egame.terminal.cloudtv.receiver.NetWorkReceiver;
import cn.egame.terminal.cloudtv.util.EgameActivityManager;

import com.bytedance.boost_multidex.BoostMultiDex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.AccountManager;
import unnamed.PrimaryInitializer;
import unnamed.UsbLogger;
import unnamed.AppContextProvider;
import unnamed.SecondaryInitializer;
import unnamed.AppLog2;
import unnamed.DexInstaller;
import unnamed.SdkInitializer;
import unnamed.ServerConfig;
import unnamed.HttpClient3;
import unnamed.AppInfo;
import unnamed.Logger2;
import unnamed.FinalInitializer;
import unnamed.PreferenceUtil;

/**
 * The Class EgameApplication. Application全局类
 */

public class EgameApplication extends Application {

    private static String sLabel = "";

    private NetWorkReceiver networkReceiver = new NetWorkReceiver();

    /**
     * Stays null in any process where initSdks did not run; clearActivities checks for that, while
     * getCurrentActivity and isForeground assume it has run.
     */
    private EgameActivityManager activityManager;

    /**
     * Set in attachBaseContext, which runs before onCreate, so both methods follow the same
     * branch.
     */
    private boolean useBoostMultiDex;

    /**
     * Initialization.初始化操作
     */
    private void initSdks() {
        Logger2.init(this);
        Logger2.log("egame is start---->");
        AppContextProvider.init(this);
        PrimaryInitializer.init(this);
        HttpClient3.getInstance().init();
        AccountManager.init(this);

        // Must follow AccountManager.init, because it reads AccountManager.getInstance() to choose
        // the server.
        initThirdPartySdk();

        // Debug output of all three loggers is switched off here, after the SDKs are initialized.
        setDebugMode(false);

        activityManager = new EgameActivityManager(this);
        registerActivityLifecycleCallbacks(activityManager);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        SecondaryInitializer.init(this);
        // A new random id is stored each time initSdks runs, so each process start gets its own
        // session.
        PreferenceUtil.setSessionId(UUID.randomUUID().toString());
        FinalInitializer.init(this);
    }

    private void initDelayed() {
        initSdks();
    }

    private void initThirdPartySdk() {

        if (AccountManager.getInstance().isDebugServer()) {
            SdkInitializer.setServerUrl("http://");
        }

        SdkInitializer.setEncodedServerUrl(ServerConfig.encodedServerUrl);

        SdkInitializer.init(this, "8888106", "10000001");

        // 添加公共参数
        Map<String, String> params = new HashMap<>();
        // One common parameter whose value is itself a key=value pair, e.g. "channel_code="
        // followed by the channel code.
        params.put("param", "channel_code=" + AppInfo.getChannelCode());
        SdkInitializer.setCommonParams(params);
    }

    /**
     * Clear activities.
     */
    public void clearActivities() {
        if (activityManager != null) {
            activityManager.finishAllActivities();
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            useBoostMultiDex = true;
        }

        System.currentTimeMillis();
        if (useBoostMultiDex) {
            BoostMultiDex.install(this);
        } else {
            // Only the main process installs, and only once; other processes, or an already
            // installed one, just mark ready.
            if (DexInstaller.isMainProcess(base)
                    && !DexInstaller.isInstalled()) {
                DexInstaller.install(base);
            } else {
                DexInstaller.markReady();
            }
        }
    }

    /**
     * 获取当前的Activity
     */
    public Activity getCurrentActivity() {
        return activityManager.getCurrentActivity();
    }

    /** Closes every screen before the process ends. */
    public void exitApp() {
        clearActivities();
    }

    public boolean isForeground() {
        return activityManager.isMainActivityCreated();
    }

    /**
     * Switches the debug output of the logging components.
     */
    public void setDebugMode(boolean isDebug) {

        Logger2.setDebug(isDebug);
        AppLog2.setDebug(isDebug);
        UsbLogger.setDebug(isDebug);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (useBoostMultiDex) {
            // The task runs at once on the calling thread, so initialization is not actually
            // deferred.
            Runnable delayInitTask = () -> initDelayed();
            delayInitTask.run();
        } else {
            if (DexInstaller.isMainProcess(this)) {
                initSdks();
            }
        }
    }

}
