/*
 * Names the six requestable keyboards: number, symbol, and upper- or lowercase letter boards for
 * Chinese and English.
 */
package com.controller.keyboard.engine;

public enum KeyboardType {

    /**
     * 数字键盘
     */
    KEY_BOARD_NUMBER,

    /**
     * 大写中文
     */
    EY_BOARD_CAP_CN,

    /**
     * 大写英文
     */
    EY_BOARD_CAP_EN,

    /**
     * 小写中文
     */
    EY_BOARD_LETTER_CN,

    /**
     * 小写英文
     */
    EY_BOARD_LETTER_EN,

    /**
     * 符号键盘
     */
    EY_BOARD_SYMBOL
}
