/*
 * Builds a keyboard for a requested type: wraps the type and the cached row in a query, lets the
 * registry pick the layout, and returns it with the type.
 */
package com.controller.keyboard.engine;

/**
 * 键盘引擎
 */
public class KeyboardEngine {

    /**
     * 键盘布局缓存
     */
    private final KeyLayoutCache layoutCache =
            new KeyLayoutCache(KeyboardType.EY_BOARD_LETTER_EN);

    /**
     * 键盘布局选择器
     */
    private final LayoutRegistry layoutSelector = new LayoutRegistry();

    public KeyboardResult createKeyboard(final KeyboardType keyboardType) {
        final KeyboardQuery query = new KeyboardQuery(keyboardType, layoutCache.layoutFor(keyboardType));
        final KeyboardLayout layout = layoutSelector.resolve(query);
        return new KeyboardResult(layout, keyboardType);
    }

}
