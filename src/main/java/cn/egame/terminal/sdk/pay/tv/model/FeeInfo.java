/*
 * Holds one game's fee configuration: developer and app identity, its fee points, allowed channel
 * IDs and package names. checkPackageName tests a caller's package against the configured names,
 * optionally also accepting its parent package. The getFeePointBy methods scan feePoints in list
 * order, returning the first match or null. sdkType, minVersion and fujianUserId are assigned
 * outside the constructor.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import cn.egame.terminal.sdk.pay.tv.utils.Logger;

import java.util.List;

public class FeeInfo {

	public String cpCode;
	public String cpName;
	public long appId;
	public String appName;
	public String gameCode;
	public int gameType;
	public List<FeePoint> feePoints;// 所有计费点
	public long[] channelIds;
	public List<String> packageNames;
	public int sdkType;
	/**
	 * sdk最小版本
	 */
	public int minVersion;
	/** The Fujian box account the core reads from the box's account service. */
	public String fujianUserId;

	public FeeInfo(String cpCode, String cpName, long appId, String appName,
			String gameCode, int gameType, List<FeePoint> feePoints,
			long[] channelIds, List<String> packageNames) {
		super();
		this.cpCode = cpCode;
		this.cpName = cpName;
		this.appId = appId;
		this.appName = appName;
		this.gameCode = gameCode;
		this.gameType = gameType;
		this.feePoints = feePoints;
		this.channelIds = channelIds;
		this.packageNames = packageNames;
	}

	/**
	 * 检查配置的包名是否等于传入的包名，或在允许时等于传入包名的上级包名
	 * 
	 * @param packageName
	 *            包名
	 * @param isExpand
	 *            是否允许上级包名
	 * @return 匹配时返回true
	 */
	public boolean checkPackageName(String packageName, boolean isExpand) {
		// Each configured name is tried in turn, and an empty list yields false.
		for (String p : packageNames) {
			Logger.lazy("checkPackageName p=" + p + ",packageName="
					+ packageName + ",isExpand=" + isExpand);
			if (p.equals(packageName)) {
				return true;
			} else if (isExpand) {
				// Drops the last dotted segment, so "com.a.game" matches a configured "com.a"; a
				// name with no dot makes lastIndexOf return -1 and substring throw.
				String presPackage = packageName.substring(0,
						packageName.lastIndexOf("."));
				if (presPackage.equals(p)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 通过别名获取对应的计费点
	 * 
	 * @param toolsAlias
	 * @return
	 */
	public FeePoint getFeePointByToolsAlias(String toolsAlias) {
		for (FeePoint feePoint : feePoints) {
			Logger.lazy("feePoint.toolsAlias=" + feePoint.toolsAlias);
			// Returns the first fee point in list order whose alias equals the argument; every fee
			// point needs a non-null toolsAlias or this comparison throws.
			if (feePoint.toolsAlias.equals(toolsAlias)) {
				return feePoint;
			}
		}
		return null;
	}

	/**
	 * 通过别名或计费点ID获取对应的计费点
	 * 
	 * @param toolsAliasCode
	 * @return
	 */
	public FeePoint getFeePointByToolsAliasOrToolsCode(String toolsAliasCode) {
		for (FeePoint feePoint : feePoints) {
			Logger.lazy("feePoint.toolsAlias=" + feePoint.toolsAlias);
			if (feePoint.toolsAlias.equals(toolsAliasCode)) {
				return feePoint;
			}
		}
		// Runs only when no alias matched, so aliases take precedence; toolsFlag is compared as
		// its decimal string, e.g. 1001 matches "1001".
		for (FeePoint feePoint : feePoints) {
			Logger.lazy("feePoint.toolsFlag=" + feePoint.toolsFlag);
			if (String.valueOf(feePoint.toolsFlag).equals(toolsAliasCode)) {
				return feePoint;
			}
		}
		return null;
	}

	/**
	 * 通过金额值获取对应的计费点
	 * 
	 * @param toolsMoney
	 * @return
	 */
	public FeePoint getFeePointByToolsMoney(int toolsMoney) {
		for (FeePoint feePoint : feePoints) {
			Logger.lazy("feePoint = " + feePoint.toolsMoney);
			// With duplicate amounts the earliest fee point in the list wins.
			if (feePoint.toolsMoney == toolsMoney) {
				return feePoint;
			}
		}
		return null;
	}

}
