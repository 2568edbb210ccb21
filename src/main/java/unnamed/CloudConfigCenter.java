/*
 * Keeps one process-wide cloud configuration object current. init creates the config manager and
 * loads the locally stored config. scheduleConfigRequest then fetches the config from the network
 * on a repeating timer, while a one-shot timer reports a timeout. Each fetch result replaces
 * cloudConfig: the parsed response on success, the manager's default on failure. The address
 * getters read whatever cloudConfig holds at that moment. The request path and the timeout path
 * share the stored callback, and each path clears it after using it.
 */
package unnamed;

import android.content.Context;

import com.draletro.core.cloudconfigcenter.CloudConfigManager;
import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.draletro.core.datareport.appreport.ReportCode;

import java.util.List;

public class CloudConfigCenter {
    /**
     * Volatile together with the second null check in getInstance, so no thread sees a partly
     * built instance and the lock is only taken while the instance is still null.
     */
    private static volatile CloudConfigCenter instance = null;


    /**
     * Null until init and again after releaseConfigManager; while it is null, fetch results no
     * longer change cloudConfig.
     */
    private CloudConfigManager configManager;
    /**
     * Null until loadConfig finds a local config; replaced by each later fetch result.
     */
    private CloudJsonEntity cloudConfig;
    /**
     * The caller's listener for the current schedule; set by scheduleConfigRequest and reset to
     * null after its first report.
     */
    private ConfigCallback callback;

    public interface ConfigCallback{
        void onResult(boolean isSuccess,String msg);
    }

    private CloudConfigCenter(){
    }

    public static CloudConfigCenter getInstance(){
        if(instance == null) {
            synchronized (CloudConfigCenter.class) {
                if(instance == null) {
                    instance = new CloudConfigCenter();
                }
            }
        }
        return instance;
    }

    public void releaseConfigManager(){
        configManager = null;
    }
    public void init(Context context){
        configManager = new CloudConfigManager(context);
        // Drops any listener left from an earlier schedule before the local load.
        callback = null;
        // Depends on configManager being set on the line above, because loadConfig dereferences
        // it.
        loadConfig();
    }

    public void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    public void scheduleConfigRequest(ConfigCallback callback, long timeoutMillis){
        setCallback(callback);
        // Repeats the request on a timer until it succeeds; a second timer reports a timeout.
        TimeoutManager.getInstance().addTimeoutWithNotify("timer_config_request_time", CacheKeys.CONFIG_REQUEST_DELAY, CacheKeys.CONFIG_REQUEST_PERIOD, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long timeoutTime) {
                requestConfig(new CloudConfigCenter.ConfigCallback() {
                    @Override
                    public void onResult(boolean isSuccess,String msg) {
                        Logger3.log(9, "CloudCenter", String.format("get cloud config result:%b, msg:%s",isSuccess,msg));
                        // Any response, success or failure, cancels the one-shot timeout, so an
                        // early failure is not followed by a timeout report.
                        TimeoutManager.getInstance().removeTimeout("timer_config_time");
                        if(CloudConfigCenter.this.callback != null){
                            CloudConfigCenter.this.callback.onResult(isSuccess,msg);
                        }
                        // Cleared after the first result, so later retries from the repeating
                        // timer still update cloudConfig but do not notify the caller again.
                        setCallback(null);
                        // Only success stops the repeating timer; after a failure the next tick
                        // sends another request.
                        if(isSuccess){
                            TimeoutManager.getInstance().removeTimeout("timer_config_request_time");
                        }
                    }
                });
            }
        }, true);
        // Fires once if no response has cancelled it within timeoutMillis and reports failure; the
        // repeating request timer keeps running.
        TimeoutManager.getInstance().addTimeoutOnce("timer_config_time", timeoutMillis, new TimeoutCallback() {
            @Override
            public void onTimeout(String timerId, long timeoutTime) {
                Logger3.log(9, "CloudCenter", "get cloud config time out");
                if(CloudConfigCenter.this.callback != null){
                    CloudConfigCenter.this.callback.onResult(false,"get cloud config timeout");
                }
                setCallback(null);
            }
        });

    }
    public CloudJsonEntity getCloudConfig() {
        return cloudConfig;
    }

    /**
     * Same value as getCloudConfig.
     */
    public CloudJsonEntity getCurrentConfig() {
        return getCloudConfig();
    }

    /**
     * Never returns null: when no address matches, a new empty AddressBean is returned.
     */
    public CloudJsonEntity.BodyBean.AddressBean getAddressOrDefault() {
        CloudJsonEntity.BodyBean.AddressBean address = getAddress();
        return address != null ? address : new CloudJsonEntity.BodyBean.AddressBean();
    }

    public CloudJsonEntity.BodyBean getBody(){
        if (cloudConfig == null){
            return null;
        }
        if(cloudConfig.getBody()!=null) {
            return cloudConfig.getBody();
        }
        return null;
    }

    /**
     * Returns the first non-null entry whose access key equals the app's access key; null when the
     * config, body or list is missing or empty, or when nothing matches.
     */
    public CloudJsonEntity.BodyBean.AddressBean getAddress(){
        if (cloudConfig == null){
            return null;
        }
        if(getCloudConfig().getBody()==null){
            return null;
        }
        List<CloudJsonEntity.BodyBean.AddressBean> address = getCloudConfig().getBody().getAddress();
        if(address == null || address.size() == 0){
            return null;
        }
        for(int i=0;i<address.size();i++){
            if(address.get(i)!=null && AppConfig.getInstance().getAppInfo().accessKey.equals(address.get(i).getAccessKey())){
                return address.get(i);
            }
        }
        return null;
    }

    /**
     * Needs init first; replaces cloudConfig with whatever the manager reads locally, including
     * null.
     */
    public void loadConfig() {
        cloudConfig = configManager.getLocalConfig();
    }

    private void requestConfig(ConfigCallback callback) {

        String url;
        // The endpoint depends on the app channel and, for one channel family, on whether envType
        // is 1.
        if(AppConfig.getInstance().getAppInfo().channel.contains("migu")) {
            if (AppConfig.getInstance().getEnvConfig().envType == 1) {
                url = "http://config-a.example:18147/v1/config/groove/27/android-v2-test";
            } else {
                url = "http://config-a.example:18147/v1/config/groove/26/android-v2";
            }

        }else{
            url = "http://config-b.example/v1/config/groove/20/android-v2";
        }
        // Client allows 1 retry and a timeout value of 3 per request.
        RetryHttpClient httpClient = (new RetryHttpClient.Builder())
                .setRetries(1)
                .setTimeout(3)
                .build();
        Logger3.log(9, "CloudCenter", String.format("request cloudCenter,url:%s", url));
        httpClient.getAsync(url, null, new HttpCallback() {
            @Override
            public CallEventListener getEventListener() {
                return null;
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger3.log(6, "CloudCenter", "config error:" + msg);

                // On failure the manager's default config replaces cloudConfig, so getters see
                // defaults rather than the previous config; skipped after releaseConfigManager.
                if (configManager != null) {
                    cloudConfig = configManager.getDefaultConfig();
                }

                if (callback != null) {
                    callback.onResult(false, msg);
                }
                // The failure is also sent to the app report manager with the error message.
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_CONFIG_HTTP_FILE_FAILED, "error msg: " + msg);
            }

            @Override
            public void onSuccess(String result, long duration) {
                // Success replaces cloudConfig with the parsed body before the callback runs, so
                // the callback already sees the new values.
                if (configManager != null) {
                    cloudConfig = configManager.parseConfig(result);
                }

                if (callback != null) {
                    callback.onResult(true, "successed");
                }
            }
        });
    }

}
