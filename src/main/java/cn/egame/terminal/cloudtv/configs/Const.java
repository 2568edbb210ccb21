/*
 * Groups the app's fixed values as static fields: keys and identifiers, a request path, numeric
 * flags and levels, login type codes and a content URI. Nothing here changes at run time, so other
 * code reads these fields directly. The nested interfaces and the enum only group related values.
 */
package cn.egame.terminal.cloudtv.configs;

import android.net.Uri;

public class Const {

	public static final float IMAGE_QUALITY = 0.9f;

	public static final int MAX_RETRY_COUNT = 4;

	/**
	 * These are bit flags. MODE_NONE is 0, MODE_ENABLED is 1 and MODE_EXTENDED is 1 shifted left
	 * once, giving 2. The two set modes can be combined with | and tested with &, so 1 | 2 gives
	 * 3.
	 */
	public static final int MODE_NONE = 0x00;
	public static final int MODE_ENABLED = 0x01;
	public static final int MODE_EXTENDED = 0x01 << 0x01;

	public static final String CHANNEL_ID= "YOUR_CHANNEL_ID";

	public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";

	public static final String DEVICE_KEY = "YOUR_DEVICE_KEY";

	public static final String PRODUCT_KEY = "YOUR_PRODUCT_KEY";
	/**
	 * Interface fields are implicitly public static final, so these three levels, 0 to 2, act as
	 * plain int constants.
	 */
	public interface StatusCodes {
		int LEVEL_LOW = 0;
		int LEVEL_MID = 1;
		int LEVEL_HIGH = 2;
	}
	public static final String PUSH_KEY = "YOUR_PUSH_KEY";
	public static final String SIGN_KEY = "YOUR_SIGN_KEY";
	/** 闪游云 SDK name*/
	public static final String SDK_TV_NAME = "lightplay_sdk_tv";
	/** 闪游云 SDK IPTV name*/
	public static final String SDK_IPTV_NAME = "lightplay_sdk_sc_iptv";
	public static final String SDK_KEY = "YOUR_SDK_KEY";
	public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
	public static final String TOKEN_KEY = "YOUR_TOKEN_KEY";

	public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_KEY";

	public static final String AUTH_KEY = "YOUR_AUTH_KEY";

	public static final String PAY_KEY = "YOUR_PAY_KEY";

	public static final String STAT_KEY = "YOUR_STAT_KEY";

	public static final String SHARE_KEY = "YOUR_SHARE_KEY";
	
	public static final String APP_ID = "YOUR_APP_ID";
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	public static final String PLATFORM_ID = "10000001";

	public static final String PLATFORM_CODE = "10000001";



	public static final String RANK_SUBMIT_PATH = "/api/v2/tv/rank/submit_socre.json";

	public static final String ENV_TEST_NAME = "CyberTest";

	public static final int SIGN_SEED = 553717763;

	public static final String ENCRYPT_SALT = "YOUR_ENCRYPT_SALT";

	public static final String VENDOR_NAME = "phytent";

	public static final String ROLE_VALUE_ONE = "1";
	public static final String ROLE_VALUE_TWO = "2";

	/** 云账户登录方式*/
	public enum LoginTypeEnum{
		/** 用户账号、密码登录*/
		LOGIN_TYPE_ACCOUNT_PASSWORD(3),
		/** 一次性登录密码登录*/
		LOGIN_TYPE_ONCE_PASSWORD(1),
		/**游客登录*/
		LOGIN_TYPE_VISITOR(13),
		/** 第三方自登陆登录*/
		LOGIN_TYPE_THIRD_PARTY(5);
		/**
		 * Each login way has a numeric code. The constants are not declared in code order, so
		 * compare through getLoginType() and not ordinal().
		 */
		private int loginType;
		LoginTypeEnum(int loginType){
			this.loginType = loginType;
		}
		public int getLoginType(){
			return this.loginType;
		}
	}
	/**
	 * These codes are strings, so match them with equals rather than ==.
	 */
	public interface LoginCodes {
		String CODE_NORMAL = "0";
		String CODE_REJECTED = "3";
	}
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;

	public static final int MODE_ONE = 1;


	public static final String BOX_MODEL = "skyworthbox";

	public static final int STATUS_DEFAULT=0;

	/**
	 * Parsed once when Const is first loaded, so every reader shares this same Uri object.
	 */
	public static final Uri DOWNLOAD_TASK_URI = Uri.parse("content://cn.egame.terminal.download.egametv/task");

}
