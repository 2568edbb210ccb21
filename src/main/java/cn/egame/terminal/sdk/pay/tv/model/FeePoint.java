/*
 * Holds one fee point's ID, amount, code, name and alias, and derives a two-digit text form of the
 * amount for SMS use.
 */
package cn.egame.terminal.sdk.pay.tv.model;

/**
 * 计费点
 */
public class FeePoint {

	/**
	 * 计费点的ID
	 */
	public long toolsFlag;
	/**
	 * 计费点的金额
	 */
	public int toolsMoney;
	/**
	 * 短信金额，不足两位时前补0
	 */
	public String smsMoney;
	/**
	 * 工具代码
	 */
	public long toolsCode;
	/**
	 * 计费点的名称
	 */
	public String toolsName;
	/**
	 * 计费点的别名
	 */
	public String toolsAlias;

	public FeePoint(long toolsFlag, int toolsMoney, long toolsCode,
			String toolsName, String toolsAlias) {
		super();
		this.toolsFlag = toolsFlag;
		this.toolsMoney = toolsMoney;
		// Amounts below 10 get a leading zero: 5 gives "05", while 12 and 150 are kept as "12" and
		// "150".
		this.smsMoney = toolsMoney < 10 ? "0"+String.valueOf(toolsMoney):String.valueOf(toolsMoney);
		this.toolsCode = toolsCode;
		this.toolsName = toolsName;
		this.toolsAlias = toolsAlias;
	}

}
