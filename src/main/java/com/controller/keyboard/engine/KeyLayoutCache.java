/*
 * Keeps prebuilt key rows by keyboard type. The constructor stores a single row for its type,
 * built from the lowercase marker alone; layoutFor returns that stored row or, for any other type,
 * a fresh empty row.
 */
package com.controller.keyboard.engine;

import java.util.HashMap;
import java.util.Map;

public class KeyLayoutCache {

    private final Map<String, KeyRow> layouts = new HashMap<>();

    public KeyLayoutCache(KeyboardType keyboardType) {
        layouts.put(cacheKey(keyboardType),
                buildKeys(keyboardType, "\u216b"));
    }

    private KeyRow buildKeys(final KeyboardType keyboardType, final String keys) {
        final KeyRow rowKeys = new KeyRow();
        for (int i = 0; i < keys.length(); i++) {
            rowKeys.add(KeyFactory.keyFor(keyboardType, String.valueOf(keys.charAt(i))));
        }
        return rowKeys;
    }

    private static String cacheKey(final KeyboardType keyboardType) {
        // Keys are @ plus the enum name, e.g. @EY_BOARD_LETTER_EN.
        return "@" + keyboardType.name();
    }

    public KeyRow layoutFor(final KeyboardType keyboardType) {

        KeyRow row = layouts.get(cacheKey(keyboardType));
        if (row != null) {
           return row;
        }
        return new KeyRow(0);
    }
}
