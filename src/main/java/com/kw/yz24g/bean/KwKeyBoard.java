/*
 * Pairs a key index and type with a HID code in an object whose fields can be set only through the
 * constructor, and defines the index constants 1 to 21 for the remote's buttons.
 */
package com.kw.yz24g.bean;

public class KwKeyBoard {

	/**
	 * The 0 defaults never survive construction, because the only constructor assigns all three
	 * fields.
	 */
	private int index = 0;
	private int type = 0;
	private int hidcode = 0;
	/** 上 */
	public static final int KEY_UP_IDX = 1;
	/** 下 */
	public static final int KEY_DOWN_IDX = 2;
	/** 左 */
	public static final int KEY_LEFT_IDX = 3;
	/** 右 */
	public static final int KEY_RIGHT_IDX = 4;
	/** 回车 */
	public static final int KEY_ENTER_IDX = 5;

	/** 关机 */
	public static final int KEY_POWER_IDX = 6;
	/** 返回 */
	public static final int KEY_BACK_IDX = 7;

	/** 主页 */
	public static final int KEY_HOME_IDX = 8;
	/** 菜单 */
	public static final int KEY_MENU_IDX = 9;
	/** 设置 */
	public static final int KEY_SETTING_IDX = 10;

	/** 音量+ */
	public static final int KEY_VOL_UP_IDX = 11;
	/** 音量- */
	public static final int KEY_VOL_DOWN_IDX = 12;

	/** 鼠标 */
	public static final int KEY_MOUSE_IDX = 13;

	/** 静音 */
	public static final int KEY_MUTE_IDX = 14;

	/** 麦克风 */
	public static final int KEY_MIC_IDX = 15;

	/** 频道+ */
	public static final int KEY_CH_UP_IDX = 16;
	/** 频道- */
	public static final int KEY_CH_DOWN_IDX = 17;

	/** 鼠标状态 */
	public static final int KEY_MOUSE_OF_IDX = 18;

	/** l键 */
	public static final int KEY_L_IDX = 19;
	/** r键 */
	public static final int KEY_R_KEY_IDX = 20;

	/** help */
	public static final int KEY_HELP_IDX = 21;

	/**
	 * Stores the arguments as given; index is not checked against the KEY_*_IDX range of 1 to 21.
	 */
	public KwKeyBoard(int index, int type, int hidcode) {
		this.index = index;
		this.type = type;
		this.hidcode = hidcode;

	}

	public int getHidcode() {
		return hidcode;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

}
