package com.controller.keyboard.engine;

/**
 * 键功能
 *
 * @see KeyboardType 所有功能键只存在于部分键盘内
 */
public enum KeyFunction {

    /**
     * 普通键
     */
    GENERAL,

    /**
     * 删除
     */
    FUNC_DELETE,

    /**
     * 确定
     */
    FUNC_OK,

    /**
     * 返回上层
     */
    FUNC_BACK,

    FUNC_NUMBER,

    FUNC_EN,

    FUNC_CN,

    /**
     * 大写
     */
    FUNC_CAPITAL,

    /**
     * 小写
     */
    FUNC_LETTER,

    /**
     * 空格
     */
    FUNC_SPACE,

    /**
     * 符号
     */
    FUNC_SYMBOL,

    /**
     * Placeholder key. KeyFactory gives it a single space as text, and it still counts as
     * functional.
     */
    FUNC_NULL_KEY,

    /**
     * 换行
     */
    FUNC_NEXT_LINE,

    /**
     * 左移键
     */
    FUNC_LEFT_ARROW,

    /**
     * 右移键
     */
    FUNC_RIGHT_ARROW
}
