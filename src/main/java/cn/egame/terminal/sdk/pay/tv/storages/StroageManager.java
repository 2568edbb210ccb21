/*
 * Keeps payment-flow state in one lazily created, shared instance: the user, fee configuration and
 * chosen fee point, tokens, channel IDs, pay parameters, fee bytes and the result listener, as
 * public fields other code reads and writes directly. getChannelTv works out a TV channel string
 * on first use and caches it, and a private string map stores fee entries by key.
 */
package cn.egame.terminal.sdk.pay.tv.storages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;
import cn.egame.terminal.sdk.pay.tv.model.FeePoint;
import cn.egame.terminal.sdk.pay.tv.model.UserInfoBean;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import com.calbetra.agileplugin.redirect.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class StroageManager {
	/*
	 * 使用单例模式 ，把用到的全局变量都放在这个单例中 ，然后由StrageManager管理这些变量
	 */

	private static StroageManager instance;

	private Map<String, String> feeMaps;
	public String channelIdTv;
	/**
	 * 取得存储管理器的单例
	 */
	public static StroageManager ShareInstance() {
		// The instance and its feeMaps are created together on the first call, and every later
		// call returns that same object.
		if (instance == null) {
			instance = new StroageManager();
			instance.feeMaps = new HashMap<String, String>();
		}
		return instance;

	}

	public UserInfoBean userInfoBean;
	public FeeInfo feeInfo; 
	public FeePoint feePoint;
	public String correlator;
	public boolean isDownload=false;
	public byte[] feeInfoByteDownLoad;
	public byte[] feeInfoByte;
	public String accessToken;
	public int channelId;
	public Map<String,String> payParams;
	public EgameTvPayListener listener;
	/** 
	 * 取channeIdTv
	 * @param context
	 * @return
	 */
	public String getChannelTv(Context context) {
		// A null or empty value triggers the lookup; once set, the value is returned as is,
		// including one assigned directly to the public field.
		if (TextUtils.isEmpty(channelIdTv)) {
			Logger.lazy(" channIdTv Empty ============");
			// 判断是否是E游应用市场的包名
			try {
				PackageInfo info = PackageManager.getPackageInfo(context.getPackageManager(),context.getPackageName(), 0);
				if (info.packageName.equals("com.egame.tv")) {
					// E游应用市场的tv渠道
					channelIdTv = "00000000";
				} else {
					// 第三方应用的tv渠道
					channelIdTv = "11111111";
				}
			} catch (android.content.pm.PackageManager.NameNotFoundException e) {
				// If the package lookup fails, the third-party value is used, the same as for any
				// package other than the market app.
				channelIdTv = "11111111";
				Logger.erro(e);
			}
		}
		return channelIdTv;
	}
	
	public String getFeeMaps(String key) {
		if(feeMaps == null){
			return null;
		}
		return feeMaps.get(key);
	}



	public void setFeeMaps(String key,String value ) {
		// The map is created here if absent; putting an existing key replaces its value.
		if(feeMaps == null){
			feeMaps = new HashMap<String, String>();
		}
		feeMaps.put(key, value);
	}

}
