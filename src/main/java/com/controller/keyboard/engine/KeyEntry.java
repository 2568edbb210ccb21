/*
 * Describes one key as fixed values: its caption, its function, the keyboard it was built for and
 * whether it is enabled.
 */
package com.controller.keyboard.engine;

import com.controller.utils.DisplayUtils;

public class KeyEntry {

    /**
     * 键盘文本
     */
    public final String text;

    /**
     * 是不是功能键
     */
    public final boolean functional;

    /**
     * 键盘类型
     */
    public final KeyboardType keyboardType;

    /**
     * 键是否可用
     */
    public final boolean enabled;

    /**
     * 键类型
     */
    public final KeyFunction keyType;

    public KeyEntry(String text, KeyFunction keyType, KeyboardType keyboardType, boolean enabled) {
        this.text = text;
        this.keyboardType = keyboardType;
        this.keyType = keyType;
        this.enabled = enabled;
        // Derived from keyType: any function but GENERAL is functional, e.g. FUNC_SPACE gives true
        // and a plain letter gives false.
        this.functional = !KeyFunction.GENERAL.equals(keyType);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyEntry)) return false;
        KeyEntry keyModel = (KeyEntry) o;
        // Only text and keyType decide equality, so entries differing just in keyboardType or
        // enabled are equal; hashCode uses the same two fields and must stay in step.
        return DisplayUtils.equalsSafe(text, keyModel.text) &&
                keyType == keyModel.keyType;
    }

    @Override
    public int hashCode() {
        return DisplayUtils.hashValues(text, keyType);
    }

    @Override
    public String toString() {
        return "KeyEntry{" +
                "text='" + text + '\'' +
                ", keyType=" + keyType +
                ",keyboardType=" + keyboardType +
                ", enabled=" + enabled +
                '}';
    }
}
