/*
 * Pairs a resolved layout with the keyboard type it was requested for.
 */
package com.controller.keyboard.engine;

public class KeyboardResult {

    /**
     * 键盘布局
     */
    public final KeyboardLayout layout;

    /**
     * 键盘类型
     */
    public final KeyboardType detectedType;

    public KeyboardResult(KeyboardLayout layout, KeyboardType detectedType) {
        this.layout = layout;
        // The engine passes the requested type straight through, so detectedType equals the
        // request.
        this.detectedType = detectedType;
    }

    @Override
    public String toString() {
        return "KeyboardEntry{" +
                ", layout=" + layout +
                ", detectedNumberType=" + detectedType +
                '}';
    }
}
