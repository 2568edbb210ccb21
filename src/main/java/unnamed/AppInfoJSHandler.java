/*
 * Answers JavaScript calls in the app_info module with client details read from an
 * AppInfoProvider. Both handle (through a callback) and handleSync (by return value) map the same
 * four keys to provider getters and wrap each value with buildResponse using code 0. An unmatched
 * key is logged under the module name and yields null on both paths. The key must be non-null,
 * since each branch calls key.equals on it.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 对 JS 提供客户端版本信息的模块
 *
 */
public class AppInfoJSHandler extends JsHandler {
	private static final String TAG = "AppInfoJSHandler";

	/**
	 * Source of every returned value; a getter is called on each request, so values are not cached
	 * here.
	 */
	private AppInfoProvider provider;

	private static final String MODULE_NAME = "app_info";
	private static final String KEY_VERSION_CODE = "version_code";
	private static final String KEY_VERSION_NAME = "version_name";
	private static final String KEY_CHANNEL_ID = "channel_id";
	private static final String KEY_CLIENT_UA = "client_ua";

	public AppInfoJSHandler(AppInfoProvider provider) {
		this.provider = provider;
	}

	/**
	 * Replies through the callback exactly once per call, whether or not the key matches; params
	 * is never read.
	 */
	@Override
	public void handle(String key, JSONObject params, ResultCallback3 callback) {
		if (key.equals(KEY_VERSION_CODE)) {
			JSONObject result = buildResponse(0,provider.getVersionCode());

			callback.onResult(result);
		} else if (key.equals(KEY_VERSION_NAME)) {
			JSONObject result = buildResponse(0,provider.getVersionName());

			callback.onResult(result);
		} else if (key.equals(KEY_CHANNEL_ID)) {
			JSONObject result = buildResponse(0,provider.getChannelId());

			callback.onResult(result);
		} else if (key.equals(KEY_CLIENT_UA)) {
			JSONObject result = buildResponse(0,provider.getClientUa());

			callback.onResult(result);
		} else {
			// An unknown key still completes the callback, passing null instead of a response.
			Logger5.warn(MODULE_NAME, "unknow method:" + key);
			callback.onResult(null);
		}
	}

	/**
	 * Synchronous twin of handle: same key table, params likewise unused, and null for an
	 * unsupported key after the warning.
	 */
	@Override
	public Object handleSync(String key, JSONObject params) {
		if (key.equals(KEY_VERSION_CODE)) {
			return buildResponse(0, provider.getVersionCode());
		}else if(key.equals(KEY_VERSION_NAME)){
			return buildResponse(0,provider.getVersionName());
		}else if(key.equals(KEY_CHANNEL_ID)){
			return buildResponse(0,provider.getChannelId());
		}else if(key.equals(KEY_CLIENT_UA)){
			return buildResponse(0, provider.getClientUa());
		}else{
			Logger5.warn(MODULE_NAME, "unSupported syncRequest:" + key);
		}

		return null;
	}

	@Override
	public String getModuleName() {
		return MODULE_NAME;
	}


	/**
	 * 提供 APP 版本信息的公共接口
	 *
	 */
	public interface AppInfoProvider {

		/**
		 * 获取版本号名称
		 *
		 * @return 客户端版本号名称
		 */
		String getVersionName();

		/**
		 * 获取版本号
		 *
		 * @return 客户端版本号
		 */
		String getVersionCode();

		/**
		 * 获取渠道号
		 *
		 * @return 客户端渠道号
		 */
		String getChannelId();


		/**
		 * 获取客户端UA
		 *
		 * @return 客户端ua
		 */
		String getClientUa();
	}

}
