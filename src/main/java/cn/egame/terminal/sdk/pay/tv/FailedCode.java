/*
 * Holds negative int codes the TV payment SDK reports on failure: two-digit values for setup
 * problems such as missing clients or jars, the -100 group for input checked before payment, the
 * -200 group for initialisation, listener and code lookup, and -302 and the -400 group for network
 * and embedded-payment errors.
 */
package cn.egame.terminal.sdk.pay.tv;

public class FailedCode {
	public static final int ERROR_CODE_NO_PERMISSION = -400;
	public static final int ERROR_CODE_GET_UA_FAIL = -20;
	public static final int ERROR_CODE_NET_CANNOT_DOWNLOAD_CLIENT = -22;

	public static final int ERROR_CODE_USERINFO_FAIL = -17;
	public static final int ERROR_CODE_NO_TV_CLIENT = -16;
	public static final int ERROR_CODE_FILE_COPY_FAILED = -13;

	/**
	 * The two-digit codes are not in numeric order, and -14 and -15 have no constant in this
	 * class.
	 */
	public static final int ERROR_CODE_NO_TVSDK_JAR = -18;
	public static final int ERROR_CODE_DOWN_TV_CLIENT = -19;

	public static final int ERROR_CODE_NO_CORE_JAR = -21;

	// 支付前出错
	// 没有activity
	public static final int REASON_CODE_ACTIVITY_IS_NULL = -100;
	// 没有计方法调用参数Feeinfo
	public static final int REASON_CODE_FEEINFO_IS_NULL = -101;
	// 包名错误
	public static final int REASON_CODE_PACKAGENAME_ERROR = -102;
	// appkey错误
	public static final int REASON_CODE_APPKEY_INVALID = -103;
	// 道具名字为空
	public static final int REASON_CODE_TOOLSALIAS_IS_NULL = -105;
	// 道具价格为空
	public static final int REASON_CODE_TOOLSPRICE_IS_NULL = -106;
	
	// 积分用户参数为空
	public static final int REASON_CODE_JIFEN_USER_PARAMS_IS_NULL = -107;
	// 积分扣费代码为空
	public static final int REASON_CODE_JIFEN_TV_PARAMS_IS_NULL = -108;

	// TV资源包找不到
	public static final int REASON_CODE_JAR_RESOURCE_IS_NULL = -109;

	// 渠道号错误
	public static final int REASON_CODE_CHANNELID_INVALID = -203;
	// cp代码错误
	public static final int REASON_CODE_CPPARAM_INVALID = -205;
	// 道具表里面找不到这个代码
	public static final int REASON_CODE_SERVICE_CODE_INVALID = -204;

	// call sdk before init
	public static final int REASON_CODE_INIT_FAILED = -200;
	/**
	 * Codes -200 through -206 are each assigned exactly once, so every value in that range names a
	 * single failure.
	 */
	public static final int REASON_CODE_LISTENER_IS_NULL = -201;
	// 道具表里面找不到这个代码
	public static final int REASON_CODE_TOOLSCODE_INVALID = -202;
	
	// 快速接入错误
	public static final int REASON_CODE_PAY_CALL_FAST_ERROR = -206;

	// 支付网络错误
	public static final int REASON_CODE_GET_PAY_NET_ERROR = -302;

	// 内嵌支付sdk错误
	public static final int REASON_CODE_PAY_ACCOUNT_IS_NULL = -401;
	/**
	 * -401 and -402 carry the REASON_CODE prefix, while -400 in the same range uses the ERROR_CODE
	 * prefix.
	 */
	public static final int REASON_CODE_MONTH_PAY_PRODUCT_NAME_IS_NULL = -402;


	
	
}
