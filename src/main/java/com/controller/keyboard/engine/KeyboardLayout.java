/*
 * An ordered list of key rows; copy duplicates each row list but shares the KeyEntry objects
 * inside.
 */
package com.controller.keyboard.engine;

import java.util.ArrayList;

public final class KeyboardLayout extends ArrayList<KeyRow> {

    public KeyboardLayout() {
    }

    public KeyboardLayout(int size) {
        super(size);
    }

    public KeyboardLayout copy() {
        KeyboardLayout copy = new KeyboardLayout(size());
        for (KeyRow row : this) {
            copy.add(new KeyRow(row));
        }
        return copy;
    }
}
