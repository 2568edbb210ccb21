/*
 * Maps an IMSI to a carrier by prefix. fromImsi tests the telecom, mobile and unicom prefix lists
 * in that order and returns the first carrier whose prefix begins the IMSI. Empty input or no
 * match gives NOT_DEFINE.
 */
package cn.egame.terminal.sdk.log;

import android.text.TextUtils;

/** 
 * 类说明： 移动运营商
 */
public enum MobileCarrier {

	CHINA_TELECOM(1, "中国电信", new String[] { "46003", "46005", "46011" }), CHINA_MOBILE(
			2, "中国移动", new String[] { "46020", "46000", "46002", "46007" }), CHINA_UNICOM(
			3, "中国联通", new String[] { "46001", "46006" }), NOT_DEFINE(4, "未定义",
			new String[] {});

	private int code;

	private String displayName;

	private String[] mccCodes;

	private MobileCarrier(int code, String displayName, String[] mccCodes) {
		this.code = code;
		this.displayName = displayName;
		this.mccCodes = new String[mccCodes.length];
		System.arraycopy(mccCodes, 0, this.mccCodes, 0, mccCodes.length);
	}

	public int getCode() {
		return code;
	}

	public static MobileCarrier fromImsi(String imsi) {
		if (TextUtils.isEmpty(imsi)) {
			return NOT_DEFINE;
		}
		for (String mccCode : CHINA_TELECOM.mccCodes) {
			// Example: an IMSI beginning 46011 matches the third telecom prefix and returns
			// CHINA_TELECOM before the other lists are tried.
			if (mccCode.equals(imsi) || imsi.startsWith(mccCode)) {
				return CHINA_TELECOM;
			}
		}
		for (String mccCode : CHINA_MOBILE.mccCodes) {
			if (mccCode.equals(imsi) || imsi.startsWith(mccCode)) {
				return CHINA_MOBILE;
			}
		}
		for (String mccCode : CHINA_UNICOM.mccCodes) {
			if (mccCode.equals(imsi) || imsi.startsWith(mccCode)) {
				return CHINA_UNICOM;
			}
		}
		return NOT_DEFINE;
	}
}
