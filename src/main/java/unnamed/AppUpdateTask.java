/*
 * Runs a one-shot update request against an external service reached over an AIDL binder.
 * doInBackground asks getOperate for a binder, and when none is cached, publishAndWait parks the
 * worker thread on lock while onProgressUpdate binds on the main thread. onServiceConnected, or a
 * failed bindService, calls stopWaiting to release the worker. doUpdate then sends a JSON request
 * and reports the result to the callback, and onPostExecute unbinds and clears the static binder.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.annotation.WorkerThread;

import org.json.JSONObject;

public class AppUpdateTask<Params> extends AsyncTask<Params, String, Boolean> {
    public static final String BIND_STEP = "0";

    private static final String TAG = "UpdateVersionTask";
    private static final String APP_ID = "custom123456";
    /**
     * Worker/main-thread handshake: publishAndWait sets waiting and blocks on lock, and
     * stopWaiting clears it under the same lock.
     */
    private final Object lock = new Object();
    private boolean waiting = true;
    private RequestCallback callback;

    public AppUpdateTask(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Static and shared by all tasks: a task that starts while another still holds a binder reuses
     * it. Every task clears it in onPostExecute (as does a disconnect), so a task that starts after
     * that binds again.
     */
    private static AppOperateAidl cachedOperate;

    public static AppOperateAidl setOperate(AppOperateAidl operate) {
        cachedOperate = operate;
        return cachedOperate;
    }

    private void publishAndWait(String step, String value) {
        synchronized (lock) {
            waiting = true;
            //主线程处理完后会stopWait()
            try {
                Thread.sleep(500L);
            } catch (Exception ex) {

            }
            // Publishing while still holding lock makes stopWaiting block until the worker is
            // inside wait, so its notify cannot be lost.
            publishProgress(step, value);
            // Re-checking the flag keeps spurious wakeups or interrupts, which are only logged,
            // from ending the wait before stopWaiting runs.
            while (waiting) {
                try {
                    Logger7.log(TAG, "threadWait " + step);
                    lock.wait();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

            }
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger7.log(TAG, "onServiceConnected");
            setOperate(AppOperateAidl.Stub.asInterface(service));
            stopWaiting();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger7.log(TAG, "onServiceDisconnected");
            // Clearing the cache makes the next getOperate bind again instead of using a dead
            // binder.
            setOperate(null);
        }
    };

    private void unbindService() {
        try {
            // Android throws when this connection was never bound, for example after a failed bind
            // or when a cached binder was reused, so the exception is only logged.
            AppContextProvider.getContext().unbindService(connection);
        } catch (Exception e) {
            Logger7.log(TAG, e.getLocalizedMessage());
        }
    }

    @WorkerThread
    public AppOperateAidl getOperate() {
        AppOperateAidl ret = cachedOperate;
        if (ret != null) {
            return ret;
        }

        publishAndWait(BIND_STEP, "");
        // Still null when bindService failed, because stopWaiting released the worker without a
        // connection.
        return cachedOperate;
    }

    private Boolean doUpdate(AppOperateAidl operate) {
        Logger7.log(TAG, "开始更新");
        try {
            JSONObject object = new JSONObject();
            object.put("appId", APP_ID);
            object.put("appName", "示例应用");
            object.put("packageName", AppUtils.getPackageName(AppContextProvider.getContext()));
            object.put("operate", "UPDATE");
            Logger7.log("object =" + object.toString());
            // The reply string goes to callback.onSuccess with code 0.
            String result = operate.handleRequest(object.toString());
            Logger7.log(TAG, "更新结果 =" + result);
            ToastLogger.show("更新结果" + result);
            callback.onSuccess(0, result);
            return true;
        } catch (Exception e) {
            // Any failure, including a null operate from a failed bind, is reported as code -1 and
            // the task result is false.
            callback.onError(-1, "更新错误");
            e.printStackTrace();
            return false;
        }
    }

    public void stopWaiting() {
        Logger7.log(TAG, "stopWait");
        synchronized (lock) {
            waiting = false;
            // Wakes the single worker that may be blocked in publishAndWait.
            lock.notify();
        }
    }

    @Override
    public Boolean doInBackground(Params... params) {
        boolean result = false;
        try {
            AppOperateAidl operate = getOperate();
            result = doUpdate(operate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        unbindService();
        // Clearing the cache after unbinding makes a later task bind again rather than reuse this
        // binder.
        setOperate(null);
    }

    @Override
    public void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        Context context = AppContextProvider.getContext();
        boolean success = false;
        // Runs on the main thread, and only the bind step is acted on.
        if (BIND_STEP.equals(values[0])) {
            try {
                Intent intent = new Intent("com.ihome.android.market2.aidl.AppOperateAidl");
                intent.setPackage("com.ihome.android.market2");
                success = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                Logger7.log(TAG, "aidl init bindService " + success);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // With no bind there is no connection callback to wake the worker, so it is released
            // here.
            if (!success) {
                stopWaiting();
                Logger7.log(TAG, "aidl获取失败");
            }
        }
    }

}
