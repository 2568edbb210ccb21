package com.controller.keyboard.view;

/**
 * A symbol of the keyboard as the key that types it (Windows virtual-key code) and whether Shift
 * must be held (isCap 1).
 */
public class SymbolKey {
    public byte keyCode;
    public byte isCap;

    public SymbolKey(byte keyCode, byte isCap) {
        this.keyCode = keyCode;
        this.isCap = isCap;
    }
}
