/*
 * Classifies an Android NetworkInfo for logging. fromNetworkInfo returns WIFI_TYPE for Wi-Fi and
 * maps a mobile connection's subtype to a SUB_TYPE constant. It falls back to UNKNOW_SUB_TYPE for
 * an unmapped mobile subtype and to UNKNOW_TYPE for null or any other connection type. getTypeName
 * is the only accessor, and several constants share a name: SUB_TYPE5, SUB_TYPE6 and SUB_TYPE12
 * all give ct3g, so the name cannot tell them apart.
 */
package cn.egame.terminal.sdk.log;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** 
 * 类名称：NetworkType
 * 类描述： 网络类别
 */

public enum NetworkType {

	/**
	 * Each SUB_TYPE code equals the TelephonyManager subtype value it is mapped from, which is why
	 * 7 and 14 have no constant.
	 */
	SUB_TYPE1(1, "cu2g", "联通2G"), SUB_TYPE2(2, "cm2g", "移动2G"), SUB_TYPE3(3,
			"cu3g", "联通3G"), SUB_TYPE4(4, "ct2g", "电信2G"), SUB_TYPE5(5, "ct3g",
			"电信3G"), SUB_TYPE6(6, "ct3g", "电信3G"), SUB_TYPE8(8, "cu3g", "联通3G"), SUB_TYPE9(
			9, "HSUPA", "HSUPA"), SUB_TYPE10(10, "HSPA", "HSPA"), SUB_TYPE11(11,
			"IDEN", "IDEN"), SUB_TYPE12(12, "ct3g", "电信3G"), SUB_TYPE13(13,
			"cu3g", "联通3G"), SUB_TYPE15(15, "HSPAP", "HSPAP"), UNKNOW_SUB_TYPE(
			-2, "unknow", "未知类型"), UNKNOW_TYPE(-1, "unknow", "未知类型"), WIFI_TYPE(
			0, "wifi", "wifi网络");

	private int code;

	private String typeName;

	private String displayName;

	private NetworkType(int code, String typeName, String displayName) {
		this.code = code;
		this.typeName = typeName;
		this.displayName = displayName;
	}

	public String getTypeName() {
		return typeName;
	}

	public static NetworkType fromNetworkInfo(NetworkInfo networkInfo) {
		if (networkInfo == null) {
			return UNKNOW_TYPE;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI_TYPE;
		} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (networkInfo.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				return SUB_TYPE1;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				return SUB_TYPE2;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				return SUB_TYPE3;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return SUB_TYPE4;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				return SUB_TYPE5;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				return SUB_TYPE6;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return SUB_TYPE8;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				return SUB_TYPE9;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				return SUB_TYPE10;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return SUB_TYPE11;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				return SUB_TYPE12;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return SUB_TYPE13;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return SUB_TYPE15;
			// Unlisted subtypes such as NETWORK_TYPE_1xRTT (7) or NETWORK_TYPE_EHRPD (14) land
			// here.
			default:
				return UNKNOW_SUB_TYPE;
			}
		} else {
			return UNKNOW_TYPE;
		}
	}
}
