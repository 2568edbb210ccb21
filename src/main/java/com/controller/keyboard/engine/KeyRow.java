/*
 * A list of key entries forming one row; the collection constructor makes a shallow copy.
 */
package com.controller.keyboard.engine;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

public class KeyRow extends ArrayList<KeyEntry> {

    public KeyRow() {
    }

    public KeyRow(int size) {
        super(size);
    }

    public KeyRow(@NonNull Collection<? extends KeyEntry> c) {
        super(c);
    }
}
