/*
 * Carries the requested keyboard type to the layout matchers, which read only that field.
 */
package com.controller.keyboard.engine;

import java.util.List;

public class KeyboardQuery {

    public final KeyboardType keyboardType;

    public KeyboardQuery(KeyboardType keyboardType, List<KeyEntry> keyEntries) {
        this.keyboardType = keyboardType;
    }
}
