/*
 * A process-wide helper that binds to an external billing service over AIDL and uses it to log in.
 * bindPayService starts the bind. payConnection stores the service interface when the system
 * reports the connection and clears it on disconnect, so login can only reach the service after
 * that callback has run. login sends a fixed JSON request and returns the service's reply, or an
 * empty string on any exception. A second connection, once connected, queries an update service on
 * a worker thread and sends an update request if the service reports true.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.json.JSONObject;

public class SmartHomeLoginHelper {
    private static final String TAG = "SmartHomeLoginHelper";
    public static final String SPID = "880001";

    private AppOperateAidl updateService;
    private PayService payService;

    /**
     * The instance is created when the holder class is initialized, which the JVM does once, on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        private static final SmartHomeLoginHelper instance = new SmartHomeLoginHelper();

        private SingletonHolder() {

        }

        public static SmartHomeLoginHelper getInstance() {
            return instance;
        }
    }

    public static SmartHomeLoginHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    private SmartHomeLoginHelper() {

    }

    /**
     * 绑定计费service
     */
    public void bindPayService() {
        try {
            Context context = AppContext.getContext();
            Intent mIntent = new Intent();
            mIntent.setAction("com.tatv.plugin.service.IMyService");
            mIntent.setPackage("com.tatv.plugin");
            try {
                // BIND_AUTO_CREATE creates the service if it is not already running. The boolean
                // result is ignored, so a failed bind shows only as payService staying null.
                context.bindService(mIntent, payConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计费service的连接
     */
    private ServiceConnection payConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger3.debug(TAG, "jszj 计费aidl 连接成功！");
            // This runs later, as a system callback, not inside bindService.
            payService = PayService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger3.debug(TAG, "jszj 计费aidl 断开连接！");
            payService = null;
        }
    };

    /**
     * 登录
     */
    public String login() {
        String loginResultJson = "";
        JSONObject js = new JSONObject();
        try {
            js.put("spid", SPID);
            js.put("account", "");
            js.put("packagename", "cn.egame.terminal.cloudtv");
            js.put("classname", "cn.egame.terminal.cloudtv.activitys.PreLancherActivity");
            js.put("isselflogin", "1");
            String loginParams = js.toString();
            Logger3.debug(TAG, "jszj loginParm:" + loginParams);
            // If the connection has not arrived yet, payService is null; the resulting
            // NullPointerException is caught below and login returns an empty string.
            loginResultJson = payService.login(loginParams);
            Logger3.debug(TAG, "jszj loginResultJson:" + loginResultJson);
        } catch (Exception e) {
            Logger3.debug(TAG, "jszj loginResultJson:" + e);
            e.printStackTrace();
        }
        return loginResultJson;
    }

    /**
     * 解绑计费服务
     */
    public void unbindPayService() {
        // payConnection is set by its field initializer and is never reassigned here, so this
        // check passes. Unbinding a connection that was never bound throws
        // IllegalArgumentException, which is caught.
        if (payConnection != null) {
            try {
                AppContext.getContext().unbindService(payConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private ServiceConnection updateConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, final IBinder service) {
            Logger3.debug(TAG, "jszj 升级aidl 连接成功！");
            // The binder calls run on a new thread, away from the callback's thread, because they
            // wait on the remote side.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateService = AppOperateAidl.Stub.asInterface(service);
                    try {

                        boolean isNeedUpdate = updateService.isEnabled();
                        Logger3.debug(TAG, "updateService.isEnabled():" + isNeedUpdate);
                        // The update request is sent only when isEnabled returns true, and its
                        // reply is only logged.
                        if (isNeedUpdate) {
                            Logger3.debug(TAG, "jszj app需要更新");
                            String apppackjson = "{\"appId\":\"custom\",\"appName\":\"天翼云游戏\",\"packageName\":\"cn.egame.terminal.cloudtv\",\"operate\":\"UPDATE\"}";
                            String ret = updateService.handleRequest(apppackjson);
                            Logger3.debug(TAG, "jszj 更新结果：" + ret);
                        } else {
                            Logger3.debug(TAG, "jszj app没有更新");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger3.debug(TAG, "jszj 升级aidl 断开连接！");
            updateService = null;
        }
    };
}
