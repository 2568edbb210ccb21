/*
 * Answers device queries from a JavaScript bridge under the name "device", using a
 * DeviceInfoProvider passed to the constructor. The async invoke and the sync invokeSync recognise
 * the same three method names (mac, device_info, pad_connected). Each asks the provider for its
 * value and wraps it with buildResult and code 0. Any other name is logged and answered with null.
 */
package unnamed;

import org.json.JSONObject;

public class DeviceJsHandler extends JsHandler{
    private static final String TAG = "DeviceJSHandler";
    private static final String DEVICE_NAME = "device";

    private static final String METHOD_MAC = "mac";
    private static final String METHOD_DEVICE_INFO = "device_info";
    private static final String METHOD_PAD_CONNECTED = "pad_connected";

    /**
     * The handler calls these fresh on every request and caches nothing, so each result reflects
     * the provider's state at call time.
     */
    public interface DeviceInfoProvider{
        String getMac();
        //将设备信息组件成JSON
        JSONObject getDeviceInfo();
        boolean isPadConnected();
    }

    private DeviceInfoProvider provider;

    //传入设备信息回调函数
    public DeviceJsHandler(DeviceInfoProvider provider){
        this.provider = provider;
    }

    //异步调用方法
    @Override
    public void invoke(String name, JSONObject data, JsResultCallback callback) {
        // The comparison is exact and case-sensitive, and a null name throws here before the
        // callback is reached.
        if (name.equals(METHOD_MAC)) {
            callback.onResult(buildResult(0, provider.getMac()));
        } else if(name.equals(METHOD_DEVICE_INFO)){
            callback.onResult(buildResult(0, provider.getDeviceInfo()));
        } else if (name.equals(METHOD_PAD_CONNECTED)) {
            callback.onResult(buildResult(0, provider.isPadConnected()));
        } else {
            Logger5.warn(DEVICE_NAME, "unknow method:"+name);
            // An unknown name still completes the callback, passing null, so a caller waiting on
            // it gets an answer.
            callback.onResult(null);
        }
    }
    //同步调用方法
    @Override
    public Object invokeSync(String name, JSONObject data) {
        if (name.equals(METHOD_MAC)) {
            return buildResult(0, provider.getMac());
        } else if (name.equals(METHOD_DEVICE_INFO)) {
            return buildResult(0, provider.getDeviceInfo());
        } else if (name.equals(METHOD_PAD_CONNECTED)) {
            return buildResult(0, provider.isPadConnected());
        } else {
            Logger5.warn(DEVICE_NAME, "unknow method:" + name);
            return null;
        }
    }

    //获取设备名称.
    @Override
    public String getName() {
        return DEVICE_NAME;
    }
}
