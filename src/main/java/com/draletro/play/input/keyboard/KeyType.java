package com.draletro.play.input.keyboard;

/**
 * 键功能: what a key of the on-screen keyboard does (the same set as
 * com.controller.keyboard.engine.KeyFunction of the controller keyboard).
 */
public enum KeyType {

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

    FUNC_LETTER,

    FUNC_SPACE,

    FUNC_SYMBOL,

    FUNC_NULL_KEY,

    FUNC_NEXT_LINE,

    FUNC_LEFT_ARROW,

    FUNC_RIGHT_ARROW
}
