/*
 * Callback contract for reporting deleted characters, typed keys with a code and capital flag, and
 * confirmation.
 */
package com.controller.keyboard.view;

public interface KeyboardListener {
    void onDelete();                                  // 删除

    void onKey(String word, byte keyCode, byte isCap);    // 字符串

    void onConfirm();                                 // 确认键

    abstract class KeyboardListenerAdapter implements KeyboardListener {
    }
}
